/*
 * Builds an explicit product term from a substring split at operator index i, with SDPQ building
 * both operands, and evaluates left times right. An empty left operand is MISS_FACT1. Drawing puts
 * a small dot between the operands, and LaTeX output uses \cdot.
 */
import java.awt.Graphics;

public class Prod extends SDPQ {
   Prod(String s, int beg, int i, int end, int x, int y) throws TermException {
      super(s, beg, i, end, x, y);
      try {
         if (i == beg) throw new TermException(MISS_FACT1);
         setSyntax(MISS_FACT2);
         value = left.value.mul(right.value);
      } catch (Exception exc) {
         if (exc instanceof TermException) throw (TermException) exc;
         else errConstr("Prod", exc, s, beg, i, end);
      }
   }

   // --------------------------- PolyTerm stuff -------------------------------

   boolean isMonom() { return left.isMonom() & right.isMonom(); }

   boolean[] monomArray() { return monomArrayPQF(); }

   boolean isPolynom() { return isMonom(); }

   boolean isReady() { return prodIsReady(); }

   Value replace(char ch, Value v) throws ValueException {
      return left.replace(ch, v).mul(right.replace(ch, v));
   }

   // --------------------------- Grafik ---------------------------------------
   int write(Graphics g, boolean c) {
      left.write(g, false);
      // The dot is drawn 1.5 SIZEX right of the left operand's end and 5 above the baseline.
      fillOval(g, x+left.width+3*SIZEX/2, y-5, 3.0, 3.0);
      return right.write(g, c);
   }

   // --------------------------- LaTeX ----------------------------------------
   String toLatex() {
      return left.toLatex() + " \\cdot " + right.toLatex();
   }
}
