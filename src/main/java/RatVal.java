/*
 * Exact rational number stored as two BigIntegers, with the denominator kept positive and the pair
 * coprime by simplify. Arithmetic with IntVal lifts the IntVal to a RatVal, and arithmetic with
 * polynomial values is handed to QPolVal. reduce narrows a whole value to IntVal. Output is either
 * a mixed fraction or a decimal string in which the repeating digits are overlined.
 */
import java.awt.Graphics;
import java.math.BigInteger;

public class RatVal extends NumVal

// Zahl<Faktor1,Faktor2>, Faktor2 # 0
{

/**
 * The checking constructors call simplify, so the denominator they leave is positive and shares no
 * factor with the numerator.
 */
BigInteger zähler, denom;
static final BigInteger BIG5 = BigInteger.valueOf(5L);
static final BigInteger BIG10 = BigInteger.valueOf(10L);

// Konstruktoren

RatVal(BigInteger e, BigInteger d)
throws ValueException
{
if (d.signum()==0) throw new ValueException(TE.DIV_BY_ZERO);  //  Operation oder Fkt.
zähler = e;  denom = d;                             //  für x = 0 nicht
simplify();                                         //  definiert
}

RatVal(BigInteger v)
{
zähler = v;  denom = BIG1;
}

RatVal(IntVal e, IntVal d)
throws ValueException
{
if (d.isZero()) throw new ValueException(TE.DIV_BY_ZERO);
zähler = e.val;  denom = d.val;
simplify();
}

RatVal(IntVal v)
{
zähler = v.val;  denom = BIG1;
}

RatVal(long e, long d)
throws ValueException
{
if (d == 0) throw new ValueException(TE.DIV_BY_ZERO);
zähler = BigInteger.valueOf(e);
denom = BigInteger.valueOf(d);
simplify();
}

RatVal(long v)
{
zähler = BigInteger.valueOf(v);  denom = BIG1;
}

RatVal()
{
    this(0L);
}

RatVal(String s1, String s2)
throws ValueException
{
// Empty strings stand for zero, so an empty denominator throws DIV_BY_ZERO and an empty numerator
// gives zero.
if (s2.equals("")) denom = BIG0;
else denom = new BigInteger(s2);
if (denom.signum()==0) throw new ValueException(TE.DIV_BY_ZERO);  //  Operation oder Fkt.
if (s1.equals("")) zähler = BIG0;
else zähler = new BigInteger(s1);
simplify();
}

RatVal(String s)
{
if (s.equals("")) zähler = BIG0;
else zähler = new BigInteger(s);
denom = BIG1;
}

public Object clone()
{
// Cloning goes through the checking constructor, which simplifies again.
try { return new RatVal(zähler, denom); }
catch (ValueException ve) { return null; }
}

Value reduce()
{
// Narrows to an IntVal when the denominator divides the numerator, so 6/3 gives 2.
if (isInt()) return(new IntVal(zähler.divide(denom)));
return this;
}

void simplify()
// Kürzt Faktoren, die zähler und denom gemeinsam haben
{
// Vorzeichen
if (denom.signum()<0) {
  zähler = zähler.negate();
  denom = denom.negate();
}
BigInteger f = zähler.gcd(denom);
zähler = zähler.divide(f);
denom = denom.divide(f);
}

// Rechenoperationen
// ==========================================================

Value add(Value v)
{
// IntVal operands are turned into RatVal and dispatched again, and polynomial operands switch to
// QPolVal arithmetic.
if (v instanceof IntVal)
  return add(new RatVal((IntVal)v));
else if (v instanceof RatVal) {
  RatVal rv2 = (RatVal) v;
  RatVal res = new RatVal(0L);

  // Computes a/b + c/d as (a*d + c*b)/(b*d) and simplifies it afterwards.
  res.zähler = zähler.multiply(rv2.denom).add(rv2.zähler.multiply(denom));
  res.denom = denom.multiply(rv2.denom);
  res.simplify();
  return res;
  }
else if (v instanceof PolVal || v instanceof QPolVal)
  return new QPolVal(this).add(v);
else return new IntVal(0L);
}

Value sub(Value v)
{
if (v instanceof IntVal)
  return sub(new RatVal((IntVal)v));
else if (v instanceof RatVal) {
  RatVal rv2 = (RatVal) v;
  RatVal res = new RatVal(0L);

  res.zähler = (zähler.multiply(rv2.denom)).subtract(rv2.zähler.multiply(denom));
  res.denom = denom.multiply(rv2.denom);
  res.simplify();
  return res;
  }
else if (v instanceof PolVal || v instanceof QPolVal)
  return new QPolVal(this).sub(v);
else return new IntVal(0L);
}

Value mul(Value v)
{
if (v instanceof IntVal)
  return mul(new RatVal((IntVal)v));
else if (v instanceof RatVal) {
  RatVal rv2 = (RatVal) v;
  RatVal res = new RatVal(0L);

  res.zähler = zähler.multiply(rv2.zähler);
  res.denom = denom.multiply(rv2.denom);
  res.simplify();
  return res;
  }
else if (v instanceof PolVal || v instanceof QPolVal)
  return new QPolVal(this).mul(v);
else return new IntVal(0L);
}

Value div(Value v)
{
if (v.isZero()) return(new IntVal(0L));   // div by zero
if (v instanceof IntVal)
  return div(new RatVal((IntVal)v));
else if (v instanceof RatVal) {
  RatVal rv2 = (RatVal) v;
  RatVal res = new RatVal();

  res.zähler = zähler.multiply(rv2.denom);
  // Division multiplies by the flipped divisor, (a/b)/(c/d) = (a*d)/(b*c); the zero test at the
  // top keeps c nonzero.
  res.denom = denom.multiply(rv2.zähler);
  res.simplify();
  return res;
  }
else if (v instanceof PolVal || v instanceof QPolVal)
  return new QPolVal(this).div(v);
else return new IntVal(0L);
}

Value pow(BigInteger expo)
throws ValueException
{
// A negative exponent computes the positive power and swaps numerator and denominator at the end,
// so a zero base then throws DIV_BY_ZERO from the constructor.
boolean pos = true;
BigInteger e = BIG1, d = BIG1;

if (expo.signum()<0) {
  pos = false; expo = expo.abs();
  }

// Obergrenzen für expo:

double a = Math.abs(zähler.doubleValue());
double b = expo.doubleValue();
// Results above 10^1000 are refused by comparing logarithms: numerator 10 with exponent 1001 gives
// 1001*ln10 > 1000*ln10, which throws EXP_TOO_BIG.
if (b * Math.log(a) > 1000 * Math.log(10)) throw new ValueException(TE.EXP_TOO_BIG);

// Bei 0, 1 und -1 zählt nur, ob expo gerade ist
if (a <= 1 && denom.equals(BIG1) && expo.compareTo(BigInteger.TWO) > 0) expo = BigInteger.TWO.subtract(expo.mod(BigInteger.TWO));
a = denom.doubleValue();
if (b * Math.log(a) > 1000 * Math.log(10)) throw new ValueException(TE.EXP_TOO_BIG);

// The power is built by repeated multiplication, one step per unit of exponent.
for (; expo.signum()>0; expo=expo.subtract(BIG1) ) {
  e=e.multiply(zähler);
  d=d.multiply(denom);
  }
return pos ? new RatVal(e,d) : new RatVal(d,e);
}

Value pow(Value v)
throws ValueException
{
return pow(v.getIntVal().val);
}

Value sqrt()  //  only for the numerator und denominator being squares!
throws ValueException
{
BigInteger e,d;
e = sqrt(zähler);  d = sqrt(denom);
return new RatVal(e,d);
}


// Negation
// ==========================================================

boolean isZero()
{
return zähler.signum()==0;
}

boolean isPositive()
{
// The sign comes from the product of both signs, so the result is right even for a negative
// denominator.
int signE = zähler.signum();
int signD = denom.signum();
return signE*signD>0;
}

boolean isNegative()
{
int signE = zähler.signum();
int signD = denom.signum();
return signE*signD<0;
}

void changeSign()
{
zähler = zähler.negate();
}

Value negate()
{
RatVal v = (RatVal) clone();
v.changeSign();
return v;
}

void invert()
{
// Swapping and simplifying again moves any sign back to the numerator, so -2/3 becomes 3/-2 and
// then -3/2.
BigInteger h = zähler;
zähler = denom;
denom = h;
simplify();
}

// ==========================================================

boolean isInt()
{
if (denom.signum() == 0) return false;
BigInteger r = zähler.remainder(denom);
return r.signum()==0;
}

IntVal getIntVal()
throws ValueException
{
if (!isInt()) throw new ValueException(TE.NOT_INT); // IntVal required
if (denom.signum() == 0) throw new ValueException(TE.DIV_BY_ZERO); // div by 0
return new IntVal(zähler.divide(denom));
}

PolVal toPolVal()
{ return null; }

QPolVal toQPolVal()
{ return new QPolVal(this); }

// Ausgabe
// ==========================================================

public String toString()
{
return( ""+zähler+"/"+denom);
}

int write(Graphics g, int x, int y)
{
// schreibt als gemischten Bruch

// Fehlerfall denom # 0 bereits behandelt

  if (denom.equals(BIG1)) {
    String s = ""+zähler;
    g.drawString(s,x,y);
    return x+SIZEX*s.length();
    }

  // Vorzeichen anstatt des Vorzeichenfeldes
  // wegen Überlappens von "-" und Bruchstrich
  // im Falle x=-1

  boolean neg = isNegative();
  String s1 = "";
  if (neg) s1 = "- ";

  // Rechnen mit Beträgen

  BigInteger b2 = zähler.abs();
  BigInteger b3 = denom.abs();
  BigInteger b1;
  try {
    b1 = b2.divide(b3);
    b2 = b2.remainder(b3);
    }
  catch (ArithmeticException e) { return x; }

  // The whole part is printed only when both it and the remainder are nonzero.
  if (b1.signum()!=0 && b2.signum()!=0) s1=s1+b1;

  g.drawString(s1,x,y);
  int xx = x+SIZEX*s1.length();
  String s2 = "";
  if (b2.signum()!=0) s2 = s2+b2;
  String s3 = ""+denom;

  // ergibt tatsächliche Pixelzahl, da Java-Ein-heit=Pixel
  int w2 = SIZEX*s2.length();
  // Numerator and denominator are right-aligned over a bar two pixels thick drawn 5 pixels above
  // the baseline, and the right edge is returned.
  int w3 = SIZEX*s3.length();
  int w = Math.max(w2,w3);
  g.drawString(s2,xx+w-w2,y-9);
  g.drawString(s3,xx+w-w3,y+9);
  int yy = y - 5;
  g.drawLine(xx,yy,xx+w,yy);
  g.drawLine(xx,yy+1,xx+w,yy+1);
  return xx+w;

}

void writeInfDec(Graphics g, int x, int y,
                 String decStr, String infStr)
{
// The overline starts after the non-repeating text, spans exactly the repeating digits and is
// drawn twice, 12 pixels above the baseline, for a two-pixel bar.
int x0 = x +(decStr.length()*SIZEX);
int w = infStr.length()*SIZEX;
int y0 = y-12;

g.drawString(decStr+infStr,x,y);
g.drawLine(x0,y0,x0+w,y0);
g.drawLine(x0,y0+1,x0+w,y0+1);
}


void writeDec(Graphics g, int x, int y)
throws OutputException
// Dezimalbruch, periodischer Anteil überstrichen
{

// Fehlerfall denom # 0 bereits behandelt

  if (denom.equals(BIG1)) {
    g.drawString(""+zähler,x,y);
    return;
    }

  // Vorzeichen anstatt des Vorzeichenfeldes
  // wegen Überlappens von "-" und Bruchstrich
  // im Falle x=-1

  boolean neg = isNegative();
  String s = "";
  if (neg) s = "-";

  // Rechnen mit Beträgen

  BigInteger b2 = zähler.abs();
  BigInteger b3 = denom.abs();
  BigInteger b1;
  try {
    b1 = b2.divide(b3);
    b2 = b2.remainder(b3);
    }
  catch (ArithmeticException e) { return; }

  // A comma separates the whole part from the fractional digits.
  String decStr = s+b1;
  if (b2.signum()==0) {
    g.drawString(decStr,x,y);
    return;
    }
  else decStr=decStr+",";

  // Länge des nicht periodischen Anteils ist das Maximum
  // der Exponenten von 2 und 5 im gekürzten Nenner

  long c=0L,d=0L;
  // For 1/6 the denominator has one factor 2 and no factor 5, so m is 1 and one step of long
  // division gives digit 1 with remainder 4.
  for (b1=b3; b1.remainder(BIG2).signum()==0; b1=b1.divide(BIG2)) c++;
  for (     ; b1.remainder(BIG5).signum()==0; b1=b1.divide(BIG5)) d++;
  long m = Math.max(c,d);
  for (long i = 0L; i < m; i++) {
    b2 = b2.multiply(BIG10);
    decStr = decStr + b2.divide(b3);
    b2 = b2.remainder(b3);
    }
  if (b2.signum()==0) {
    g.drawString(decStr,x,y);
    return;
    }


  // Abbruch, falls die Periode über 1000 Stellen lang ist

  String infStr = "";
  long n = 0;
  // The period ends when the remainder returns to its value at the start of the period: for 1/6,
  // remainder 4 gives digit 6 and comes back to 4, so only 6 is overlined.
  b1 = b2;
  do { n++;
       // After 1000 repeating digits the partial result is drawn and an OutputException reports
       // the abort.
       if (n>1000) {
         writeInfDec(g,x,y,decStr, infStr);
         throw new OutputException(
           "Umwandlung in Dezimalbruch abgebrochen!");
       }
       b2 = b2.multiply(BIG10);
       infStr = infStr + b2.divide(b3);
       b2 = b2.remainder(b3);
     } while (b2.compareTo(b1)!=0);
  writeInfDec(g,x,y,decStr, infStr);
  return;
}

void write(Graphics g, boolean frac, int x, int y)
throws OutputException
{
// frac selects the mixed fraction, and false selects the decimal form.
if (frac) write(g,x,y);
else writeDec(g,x,y);
}

} // class RatVal
