/*
 * Holds a quotient of two polynomials as a numerator and denominator PolVal, reduced by simplify
 * whenever it is built from two polynomials. Arithmetic cross-multiplies the two fractions, builds
 * a new QPolVal, which simplifies, and then calls reduce, so a result can drop to RatVal or
 * PolVal. Other operands enter through their toQPolVal. write draws the fraction with a bar, the
 * numerator centred above it and the denominator below.
 */
import java.awt.Graphics;
import java.math.BigInteger;

public class QPolVal extends Value
{
// Quotient zweier Polynome

PolVal zähler, denom;

QPolVal() {
  zähler = new PolVal(0L);
  denom = new PolVal(1L);
}

QPolVal(PolVal e, PolVal d) throws ValueException
{
  // A zero denominator is rejected before anything is stored, and simplify then reduces the pair.
  if (d.isZero()) throw new ValueException(TE.DIV_BY_ZERO);
  zähler = (PolVal) e.clone();
  denom = (PolVal) d.clone();
  simplify();
}

QPolVal(PolVal v) {
  zähler = (PolVal) v.clone();
  denom = new PolVal(1L);
}

QPolVal(IntVal v) {
  zähler = new PolVal(v);
  denom = new PolVal(1L);
}

QPolVal(RatVal v) {
  zähler = new PolVal(v.zähler);
  denom = new PolVal(v.denom);
}

public Object clone()
{
QPolVal qpv = new QPolVal();
qpv.zähler = (PolVal) zähler.clone();
qpv.denom = (PolVal) denom.clone();
return qpv;
}

void simplify()
// Kürzt Faktoren, die zähler und denom gemeinsam haben
{
// Reduces in three passes: by the gcd of the two coefficient gcds, then for each index 0 to 25 by
// the smaller of the two minExpo results, then by the polynomial gcd through quotient.
BigInteger b1, b2, b;
b1 = zähler.gcdCoeff();
b2 = denom.gcdCoeff();
b = b1.gcd(b2);
zähler.divide(b);
denom.divide(b);
for (int i=0; i < 26; i++) {
	b1 = zähler.minExpo(i);
	b2 = denom.minExpo(i);
	b = b1.min(b2);
	zähler.divide(i,b);
	denom.divide(i,b);
	}
if (denom.isZero()) return;
PolVal gcd = zähler.gcd(denom);

zähler = zähler.quotient(gcd);
denom = denom.quotient(gcd);

// Vorzeichen
if (denom.getSize() != 1) return;
b = denom.getSummand(0).getCoeff();
if (b.signum() < 0) {
  zähler.changeSign();
  denom.changeSign();
}
}

boolean isZero()
{
return zähler.isZero();
}

void changeSign()
{
zähler.changeSign();
}

Value negate()
{
QPolVal qpv = (QPolVal) clone();
qpv.changeSign();
return qpv;
}

boolean isInt()
{
BigInteger b1, b2;

// True only if both parts convert to integers and the numerator divides exactly, so 6/3 passes and
// 7/3 does not; a failed conversion counts as false.
try {
  b1 = zähler.getIntVal().val;
  b2 = denom.getIntVal().val;
}
catch (ValueException ve) { return false; }
if (b2.signum() == 0) return false;
return b1.remainder(b2).signum()==0;
}

IntVal getIntVal() throws ValueException
{
if (!isInt()) throw new ValueException(TE.NOT_INT);
BigInteger b1 = zähler.getIntVal().val;
BigInteger b2 = denom.getIntVal().val;
return new IntVal(b1.divide(b2));
}

boolean isRat()
{
return zähler.isInt() && denom.isInt();
}

RatVal getRatVal()
{
if (!isRat()) return new RatVal();
try {
  return new RatVal(zähler.getIntVal(),
                    denom.getIntVal());
                  }
catch (ValueException e) { return new RatVal(); }
}

PolVal toPolVal()
{ return null; }

QPolVal toQPolVal()
{ return this; }

Value reduce()
{
  // QPolVal -> RatVal
if (isRat()) return getRatVal();

  // QPolVal -> PolVal
if (denom.equals(new IntVal(1L))) return zähler;

  // QPolVal -> QPolVal
return this;
}

// Rechenoperationen

Value add(Value v)
{
// Computes a/b + c/d as (a*d + c*b)/(b*d); the constructor simplifies and reduce narrows the type.
QPolVal qpv = v.toQPolVal();
PolVal pv = (PolVal) zähler.mul(qpv.denom);
pv = (PolVal) pv.add(qpv.zähler.mul(denom));
Value result;
try { result = new QPolVal(pv,
                           (PolVal) denom.mul(qpv.denom));
    }
catch (ValueException ve) { result = new IntVal(0L); }
return result.reduce();
}

Value sub(Value v)
{
QPolVal qpv = v.toQPolVal();
PolVal pv = (PolVal) zähler.mul(qpv.denom);
pv = (PolVal) pv.sub(qpv.zähler.mul(denom));
Value result;
try { result = new QPolVal(pv,
                           (PolVal) denom.mul(qpv.denom));
    }
catch (ValueException ve) { result = new IntVal(0L); }
return result.reduce();
}

Value mul(Value v)
{
QPolVal qpv = v.toQPolVal();
PolVal pv1 = (PolVal) zähler.mul(qpv.zähler);
PolVal pv2 = (PolVal) denom.mul(qpv.denom);
Value result;
try { result = new QPolVal(pv1,pv2); }
catch (ValueException ve) { result = new IntVal(0L); }
return result.reduce();
}

Value div(Value v)
{
QPolVal qpv = v.toQPolVal();
// Computes (a/b)/(c/d) as (a*d)/(b*c), so a zero c leaves a zero denominator, which the
// constructor rejects.
PolVal pv1 = (PolVal) zähler.mul(qpv.denom);
PolVal pv2 = (PolVal) denom.mul(qpv.zähler);
Value result;
try { result = new QPolVal(pv1,pv2); }
catch (ValueException ve) { result = new IntVal(0L); }
return result.reduce();
}

Value pow(BigInteger expo) throws ValueException
{
// Both parts are raised separately, and the numerator's own div combines them, so the result type
// follows that div.
Value v1 = zähler.pow(expo);
Value v2 = denom.pow(expo);
return v1.div(v2);
}


Value pow(Value v) throws ValueException
{
return pow(v.getIntVal().val).reduce();
}

Value sqrt()
{
return new IntVal(0L);
}

public String toString()
{
return "("+ zähler + ")/(" + denom + ")";
}

int write(Graphics g, int x, int y)
{
// The bar spans the wider part and the narrower part is centred by half the difference; widths 30
// and 50 shift the numerator by 10. The return value is the right edge.
int w1 = zähler.width();
int w2 = denom.width();
int w = Math.max(w1,w2);
TE.hLine(g,x,y-5,w);
zähler.write(g,x+(w-w1)/2,y-9);
denom.write(g,x+(w-w2)/2,y+15);
return x+w;
}

}// class QPolVal
