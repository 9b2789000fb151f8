/*
 * Represents a multivariate polynomial as an unordered list of Monom summands and does the
 * polynomial arithmetic and drawing for it. Every change goes through addMonom, which merges a
 * summand into one equivalent to it and drops the result if it becomes zero, so equivalent
 * summands do not pile up in the list. Results from add, sub, mul, div and pow are turned into
 * QPolVal when the other operand is rational, and are reduced to IntVal when they turn out
 * constant. The gcd is built from leadCoeff, content, quotient and pseudoRemainder over a main
 * variable picked by getMainVar.
 */
import java.awt.Graphics;
import java.math.BigInteger;
import java.util.Vector;

public class PolVal extends Value {
   /**
    * Holds Monom summands in no fixed order; an empty vector is the zero polynomial.
    */
   Vector vector = new Vector();

   PolVal() {
   }

   PolVal(Monom s) {
      // A zero monomial is never stored, so zero starts as an empty list.
      if (!s.isZero()) vector.addElement(s);
   }

   PolVal(BigInteger v) { this(new Monom(v)); }
   PolVal(IntVal v) { this(new Monom(v)); }
   PolVal(long v) { this(new Monom(v)); }

   int getSize() { return vector.size(); }

   Monom getSummand(int i) { return (Monom)vector.elementAt(i); }

   public Object clone() {
      // Each summand is cloned because addMonom stores the Monom it is given, and the copy must
      // not share summands that later merges would mutate.
      PolVal p = new PolVal();
      for (int i=0; i<getSize(); i++) {
         p.addMonom((Monom)getSummand(i).clone());
      }
      return p;
   }

   // merge with an equivalent summand, otherwise append
   void addMonom(Monom m2) {
      for (int i=0; i<getSize(); i++) {
         Monom m1 = getSummand(i);
         if (m2.isEquiv(m1)) {
            m1.add(m2);
            // Removing the merged summand when it cancels keeps zero terms out of the list, which
            // isZero and isInt rely on.
            if (m1.isZero()) vector.removeElementAt(i);
            return;
         }
      }
      vector.addElement(m2);
   }

   void subMonom(Monom m2) { addMonom(m2.negate()); }

   PolVal mulMonom(Monom m) {
      PolVal res = new PolVal();
      for (int i=0; i<getSize(); i++) {
         // The summand is cloned before mul so this polynomial's own summands stay untouched.
         Monom m0 = (Monom)getSummand(i).clone();
         res.addMonom(m0.mul(m));
      }
      return res;
   }

   boolean isZero() {
      // Zero means no summands or a single zero summand; two or more summands count as nonzero.
      if (getSize() > 1) return false;
      if (getSize() == 0) return true;
      return getSummand(0).isZero();
   }

   boolean isInt() {
      if (getSize() > 1) return false;
      if (getSize() == 0) return true;
      return getSummand(0).isInt();
   }

   IntVal getIntVal() throws ValueException {
      // NOT_INT signals a polynomial that is not a constant; the empty list gives 0.
      if (!isInt()) throw new ValueException(TE.NOT_INT);
      if (getSize() == 0) return new IntVal(0);
      return new IntVal(getSummand(0).getCoeff());
   }

   PolVal toPolVal() { return this; }

   QPolVal toQPolVal() { return new QPolVal(this); }

   Value reduce() {
      try {
         // A constant polynomial reduces to IntVal; any other polynomial stays as it is.
         return getIntVal();
      } catch (ValueException ve) {
         return this;
      }
   }

   void changeSign() {
      for (int i=0; i<getSize(); i++) {
         getSummand(i).changeSign();
      }
   }

   Value negate() {
      // changeSign works in place, so it is applied to a clone to leave this polynomial unchanged.
      PolVal pv = (PolVal)clone();
      pv.changeSign();
      return pv;
   }

   Monom leadMonom() {
      // Expects at least one summand. Exponent arrays are compared lexicographically over 26
      // variable slots, slot 0 deciding first; for x^2 against x*y, slot 0 gives 2 > 1, so x^2
      // leads. On a tie the next slot decides, and an equal array keeps the earlier summand.
      int iMax = 0;
      BigInteger[] eMax = getSummand(0).getExpo();
      for (int i=1; i<getSize(); i++) {
         BigInteger[] e = getSummand(i).getExpo();
         for (int j=0; j<26; j++) {
            int comp = e[j].compareTo(eMax[j]);
            if (comp < 0) break;
            if (comp > 0) {
               iMax = i;
               eMax = e;
               break;
            }
         }
      }
      return getSummand(iMax);
   }

   BigInteger deg(int v) {
      // The empty polynomial has degree -1, so in pseudoRemainder the difference r.deg(v) -
      // g.deg(v) turns negative and the loop ends once r is empty.
      if (getSize() == 0) return BigInteger.valueOf(-1);
      BigInteger max = getSummand(0).getExpo(v);
      int n = getSize();
      for (int i=1; i<n; i++) {
         BigInteger b = getSummand(i).getExpo(v);
         if (b.compareTo(max) > 0) max = b;
      }
      return max;
   }

   PolVal leadCoeff(int v) {
      PolVal res = new PolVal();
      BigInteger maxExpo = deg(v);
      // When v does not occur, this returns zero rather than the whole polynomial; content uses
      // that zero as its sign that no term in v is left.
      if (maxExpo.signum() == 0) return new PolVal(0);
      for (int i=0; i<getSize(); i++) {
         Monom m = getSummand(i);
         if (m.getExpo(v).equals(maxExpo)) {
            m = (Monom)m.clone();
            // Setting v's exponent to 0 strips v^deg, so for 3x^2y + x^2 + x and v = x the result
            // is 3y + 1.
            m.setExpo(v, BIG0);
            res.addMonom(m);
         }
      }
      return res;
   }

   Value add(Value v) {
      Value result;
      if (v instanceof IntVal) {
         result = add(new PolVal((IntVal)v));
      } else if (v instanceof RatVal) {
         // Rational operands promote this to QPolVal so the sum keeps fractional coefficients.
         result = (new QPolVal(this)).add(v);
      } else if (v instanceof PolVal) {
         PolVal pv1 = (PolVal)clone();
         PolVal pv2 = (PolVal)v;
         for (int i=0; i<pv2.getSize(); i++) {
            // pv2's summands go into the clone one by one, merging with equivalent terms.
            pv1.addMonom((Monom)pv2.getSummand(i).clone());
         }
         result = pv1;
      } else if (v instanceof QPolVal) {
         return (new QPolVal(this)).add(v);
      } else {
         result = new IntVal(0);
      }
      return result;
   }

   Value sub(Value v) {
      Value result;
      if (v instanceof IntVal) {
         result = sub(new PolVal((IntVal)v));
      } else if (v instanceof RatVal) {
         result = (new QPolVal(this)).sub(v);
      } else if (v instanceof PolVal) {
         PolVal pv1 = (PolVal)clone();
         PolVal pv2 = (PolVal)v;
         for (int i=0; i<pv2.getSize(); i++) {
            // subMonom adds the negated summand, so matching terms cancel and are removed.
            pv1.subMonom(pv2.getSummand(i));
         }
         result = pv1;
      } else if (v instanceof QPolVal) {
         result = (new QPolVal(this)).sub(v);
      } else {
         result = new IntVal(0);
      }
      return result;
   }

   PolVal mul(Monom m) {
      PolVal res = (PolVal)clone();
      for (int i=0; i<getSize(); i++) {
         // Multiplies the clone's summands in place by m.
         res.getSummand(i).multiply(m);
      }
      return res;
   }

   Value mul(Value v) {
      Value result;
      if (v instanceof IntVal)
         result = mul(new PolVal((IntVal)v));
      else if (v instanceof RatVal)
         result = (new QPolVal(this)).mul(v);
      else if (v instanceof PolVal) {
         PolVal pv1 = new PolVal();
         PolVal pv2 = (PolVal)v;
         for (int i=0; i<getSize(); i++) {
            for (int j=0; j<pv2.getSize(); j++) {
               Monom s1 = getSummand(i);
               Monom s2 = pv2.getSummand(j);
               // Every pair of summands is multiplied and merged, so like products add up; for
               // (x+1)(x-1), the two x terms cancel and leave x^2 - 1.
               Monom s = s1.mul(s2);
               pv1.addMonom(s);
            }
         }
         result = pv1;
      }
      else if (v instanceof QPolVal)
         result = (new QPolVal(this)).mul(v);
      else
         result = new IntVal(0);
      return result;
   }

   PolVal quotient(PolVal g) {
      PolVal f = (PolVal)clone();
      PolVal q = new PolVal();
      // Repeatedly divides the leading monomial of f by g's and subtracts; the loop ends only when
      // f becomes empty, so g must divide this exactly and no remainder is returned.
      while (f.getSize() > 0) {
         Monom lMF = f.leadMonom();
         Monom lMG = g.leadMonom();
         Monom m = lMF.div(lMG);
         q.addMonom(m);
         f = (PolVal)f.sub(g.mul(m));
      }
      return q;
   }

   Value div(Value v) {
      Value result;
      try {
         // An integer divisor gives a QPolVal directly; a failing construction falls back to 0,
         // and the result is reduced to IntVal when possible.
         if (v instanceof IntVal)
            result = new QPolVal(this, new PolVal((IntVal)v));
         else if (v instanceof RatVal || v instanceof PolVal || v instanceof QPolVal)
            result = (new QPolVal(this)).div(v);
         else
            result = new IntVal(0);
      } catch (ValueException ve) {
         result = new IntVal(0);
      }
      return result.reduce();
   }

   Value pow(BigInteger expo) throws ValueException {
      boolean pos = expo.signum() >= 0;
      // A negative exponent is handled by raising to its absolute value and taking 1/res at the
      // end.
      if (!pos) expo = expo.abs();
      if (expo.compareTo(BigInteger.valueOf(1000)) > 0) {
         throw new ValueException(TE.EXP_TOO_BIG);
      }
      int n = getSize();
      // intValue is within range here because the exponent is at most 1000.
      int e = expo.intValue();
      if (n == 0) return new IntVal(0);
      PolVal res;
      if (n == 1) {
         Monom m = getSummand(0).pow(e);
         res = new PolVal(m);
      } else {
         // With several summands, the product of the summand count and the exponent is capped at
         // 100: three summands may be raised to 33 (99) but not to 34 (102). A single monomial is
         // handled by Monom.pow without this cap.
         if (n*e > 100) throw new ValueException(TE.EXP_TOO_BIG);
         res = new PolVal(1);
         while (expo.signum() > 0) {
            res = (PolVal)res.mul(this);
            expo = expo.subtract(BIG1);
         }
      }
      if (pos) return res;
      try {
         return new QPolVal(new PolVal(1), res);
      } catch (ValueException ve) {
         return new IntVal(0);
      }
   }

   Value pow(Value v) throws ValueException {
      // getIntVal throws for a non-integer exponent, so only integer powers are computed here.
      return pow(v.getIntVal().val).reduce();
   }

   Value sqrt() {
      return new IntVal(0);
   }

   void divide(BigInteger b) {
      for (int i=0; i<getSize(); i++) getSummand(i).divide(b);
   }

   void divide(int v, BigInteger e) {
      for (int i=0; i<getSize(); i++) getSummand(i).divide(v, e);
   }

   PolVal pseudoRemainder(PolVal g, int v) {
      // A divisor without v gives zero here.
      if (g.deg(v).signum() == 0) return new PolVal(0);
      PolVal r = (PolVal)clone();
      BigInteger k = r.deg(v).subtract(g.deg(v));
      if (k.signum() < 0) return r;
      // Each step multiplies r by g's leading coefficient in v and subtracts lc(r)·v^k·g, which
      // cancels r's top degree. For r = x^2 and g = 2x + 1 the steps give -x, then 1, and k = -1
      // ends the loop.
      while (k.signum() >= 0) {
         Monom m = new Monom(1);
         m.setExpo(v,k);
         PolVal t = r.leadCoeff(v).mulMonom(m);
         PolVal r1 = (PolVal)g.leadCoeff(v).mul(r);
         PolVal r2 = (PolVal)t.mul(g);
         r = (PolVal)r1.sub(r2);
         k = r.deg(v).subtract(g.deg(v));
      }
      return r;
   }

   BigInteger gcdCoeff() {
      int n = getSize();
      // The gcd of all integer coefficients as a positive number; an empty polynomial gives 0.
      if (n == 0) return BIG0;
      BigInteger res = getSummand(0).getCoeff();
      for (int i=1; i<n; i++) res = res.gcd(getSummand(i).getCoeff());
      return res.abs();
   }
   
   PolVal gcd(PolVal g) {
      if (isZero()) return (PolVal)g.clone();
      if (g.isZero()) return (PolVal)clone();
      // If both are constants, the result is the integer gcd of their coefficients; if only one
      // is, it is the gcd of that constant and the other's coefficients.
      if (isInt() && g.isInt()) {
         BigInteger b1 = getSize()>0 ? getSummand(0).getCoeff() :
                                         BIG0;
         BigInteger b2 = g.getSize()>0 ? g.getSummand(0).getCoeff() :
                                         BIG0;
         return new PolVal(b1.gcd(b2));
      }
      if (isInt()) {
         BigInteger c1 = getSummand(0).getCoeff();
         BigInteger c2 = g.gcdCoeff();
         BigInteger c3 = c1.gcd(c2);
         return new PolVal(c3);
      }
      if (g.isInt()) {
         BigInteger c1 = gcdCoeff();
         BigInteger c2 = g.getSummand(0).getCoeff();
         BigInteger c3 = c1.gcd(c2);
         return new PolVal(c3);
      }
      
      // Both inputs are split into content and primitive part in v. The pseudo-remainder sequence
      // runs on the primitive parts, and its last nonzero member, scaled by the gcd of the leading
      // coefficients and made primitive again, is multiplied by the gcd of the contents.
      int v = getMainVar(g);
      PolVal cf = content(v);
      PolVal f = quotient(cf);
      PolVal cg = g.content(v);
      g = g.quotient(cg);
      PolVal gamma = f.leadCoeff(v).gcd(g.leadCoeff(v));
      PolVal c = cf.gcd(cg);
      while (!g.isZero()) {
         PolVal t = f.pseudoRemainder(g, v);
         f = g;
         g = t;
      }
      // A final remainder with no v means the primitive parts share no factor in v, so only the
      // gcd of the contents is left.
      if (f.deg(v).signum() == 0) return c;
      PolVal f1 = (PolVal)gamma.mul(f);
      f = f1.quotient(f.leadCoeff(v));
      f = f.quotient(f.content(v));
      return (PolVal)c.mul(f);
   }

   int getMainVar(PolVal g) {
      // Picks the lowest variable slot with a positive exponent in this polynomial's first such
      // summand, then in g's, and falls back to slot 0.
      for (int i=0; i<getSize(); i++) {
         Monom m = getSummand(i);
         for (int v=0; v<26; v++) if (m.getExpo(v).signum() > 0) return v;
      }
      for (int i=0; i<g.getSize(); i++) {
         Monom m = g.getSummand(i);
         for (int v=0; v<26; v++) if (m.getExpo(v).signum() > 0) return v;
      }
      return 0;
   }

   PolVal content(int v) {
      if (isZero()) return new PolVal(0);
      if (isInt()) return (PolVal)clone();
      PolVal pv1     =  new PolVal(1);
      PolVal pvMinus1 = new PolVal(-1);
      // Works as a gcd of the coefficients in v: it starts with the leading one and strips each
      // coefficient's terms from f before taking the next.
      PolVal r = leadCoeff(v);
      Monom m = new Monom(1);
      m.setExpo(v, deg(v));
      PolVal f = (PolVal)sub(r.mulMonom(m));
      while ( !f.isZero() && !r.equals(pv1) && !r.equals(pvMinus1) ) {
         PolVal t = f.leadCoeff(v);
         // A zero leading coefficient means f no longer contains v, so the rest of f is the last
         // coefficient and is folded in with one gcd.
         if (t.isZero()) return r.gcd(f);
         // A coefficient of ±1 makes the content a unit, so the remaining terms are not needed.
         if (t.equals(pv1) || t.equals(pvMinus1)) return new PolVal(1);
         r = r.gcd(t);
         m = new Monom(1);
         m.setExpo(v, f.deg(v));
         f = (PolVal)f.sub(t.mulMonom(m));
      }
      return r;
   }

   BigInteger minExpo(int v) {
      int n = getSize();
      // An empty polynomial gives 0 rather than -1 as in deg.
      if (n == 0) return BIG0;
      BigInteger min = getSummand(0).getExpo(v);
      for (int i=1; i<n; i++) {
         Monom s = getSummand(i);
         if (s.getExpo(v).compareTo(min) < 0) min = s.getExpo(v);
      }
      return min;
   }

   // Graphic stuff
   int width() {
      if (getSize() == 0) return Term.fmC.stringWidth("0");
      int w = 0;
      // The first summand is flagged so it can be drawn differently from later ones.
      for (int i=0; i<getSize(); i++) w += getSummand(i).width(i==0);
      return w;
   }

   int write(Graphics g, int x, int y) {
      if (getSize() == 0) {
        g.drawString("0", x, y);
        // Returns the x position after the drawn text; an empty polynomial draws "0".
        return x + SIZEX;
      }
      for (int i=0; i<getSize(); i++) x = getSummand(i).write(g, x, y, i==0);
      return x;
   }


   // String representation
   public String toString() {
      String s = "";
      if (getSize() == 0) return "0 (leere Liste)";
      for (int i=0; i<getSize(); i++) {
         s = s + getSummand(i) + " ";
      }
      return s;
   }
   
   // without pre-condition
   PolVal getCoeff(int v, int deg) {
      PolVal res = new PolVal();
      BigInteger deg0 = BigInteger.valueOf(deg);
      // Unlike leadCoeff, any degree works, including 0, which collects the terms free of v; each
      // match has v's exponent reset to 0 and is merged.
      for (int i=0; i<getSize(); i++) {
         Monom m = (Monom)getSummand(i).clone();
         BigInteger expo = m.getExpo(v);
         if (expo.equals(deg0)) {
            m.setExpo(v, expo.subtract(deg0));
            res.addMonom(m);
         }
      }
      return res;
   }
}
