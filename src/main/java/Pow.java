/*
 * Builds a power term from a substring, with the base before index i and the exponent after it,
 * sets its error codes and box layout, and evaluates left^right. MISS_BASE rejects an empty base
 * and MISS_BASE_BRACK a fraction base; setRuntime copies error codes from the parts and adds its
 * own, and the value is computed only while runtime stays RUNTIME_OK.
 */
import java.awt.Graphics;

public class Pow extends BinTerm {
   Pow(String s, int beg, int i, int end, int x, int y) throws TermException {
      super(x, y);
      try {
         if (i == beg) throw new TermException(MISS_BASE);
         constrBasExp(s, beg, i, end);
         setCorrect();
         setComplete();
         setSyntax(MISS_EXP);
         if (left instanceof FracNum || left instanceof MixNum || left instanceof Frac)
            throw new TermException(MISS_BASE_BRACK);
         setRuntime();
         setComplexity();
         width = left.width + right.width;
         // The exponent is raised by 12 above its own height, so the ascent spans its full height
         // plus that gap.
         asc = right.asc + 12 + right.desc;
         desc = left.desc;
      } catch (Exception exc) {
         if (exc instanceof TermException) throw (TermException) exc;
         else errConstr("Pow", exc, s, beg, i, end);
      }
      // The value is computed only when no runtime code other than RUNTIME_OK was set; a failing
      // pow stores its error code in runtime.
      if (runtime != RUNTIME_OK) return;
      try {
         value = left.value.pow(right.value);
      } catch (ValueException ve) { runtime = ve.m; }
   }

   // --------------- Hilfsmethoden zur Konstruktion ---------------------------
   void constrBasExp(String s, int beg, int i, int end) throws TermException {
      left = AlgParser.constrTerm(s, beg, i, x, y);
      int t = AlgParser.termType(s, i+1, end);
      // A bracketed exponent is built without its outer brackets.
      if (AlgParser.isBrack(t))
         right = AlgParser.constrTerm(s, i+2, end-1, x, y);
      else
         right = AlgParser.constrTerm(s, i+1, end, x, y);
      // Puts the exponent right after the base and lifts it by its descent plus 12, to match the
      // ascent set in the constructor.
      right.move(left.width, -right.desc-12);
   }

   void setRuntime() {
      // The exponent's error code takes precedence over the base's.
      runtime = right.runtime;
      if (runtime == RUNTIME_OK) runtime = left.runtime;
      if (runtime != RUNTIME_OK) return;
      Value lv = left.value;
      Value rv = right.value;
      // DIV_BY_ZERO flags a zero base with a negative numeric exponent; EXP_NOT_INT and EXP_VAR
      // flag non-integer rational or polynomial exponents.
      if (lv.isZero() && rv instanceof NumVal  && ((NumVal)rv).isNegative()) {
         runtime = DIV_BY_ZERO;
      }
      if (rv instanceof RatVal) {
         if (!rv.isInt()) runtime = EXP_NOT_INT;
      } else if (rv instanceof PolVal || rv instanceof QPolVal) {
         if (!rv.isInt()) runtime = EXP_VAR;
      }
   }

   // --------------------------- PolyTerm stuff -------------------------------

   boolean isMonom() { return left.isMonom() & right.isInt(); }

   boolean[] monomArray() { return left.monomArray(); }

   boolean isPolynom() { return left.isPolynom() & right instanceof NatNum; }

   /**
    * Holds only for a variable raised to a natural number other than 0 or 1.
    */
   boolean isReady() { return left instanceof Var & right instanceof NatNum &
                              !right.value.isZero() & !right.value.equals(new IntVal(1)); }

   Value replace(char ch, Value v) throws ValueException {
      return left.replace(ch, v).pow(right.replace(ch, v));
   }

   // --------------------------- Grafik ---------------------------------------
   int write(Graphics g, boolean c) {
      left.write(g, false);
      return right.write(g, c);
   }

   // --------------------------- LaTeX ----------------------------------------
   String toLatex() {
      return left.toLatex() + "^{" + right.toLatex() +"}";
   }
}
