import java.awt.Graphics;

/**
 * Builds an implicit product of two adjacent terms with no operator sign, placing the right term
 * one SIZEX after the left one. Its height is the larger of the two operands' ascents and
 * descents, and its value is their product.
 */
public class Prod0 extends BinTerm {
   Prod0(String s, int beg, int i, int end, int x, int y) throws TermException {
      super(x, y);
      try {
         left = AlgParser.constrTerm(s, beg, i, x, y);
         int xx = x + left.width + SIZEX;
         // Starts at i rather than i+1 because no operator character sits between the operands.
         right = AlgParser.constrTerm(s, i, end, xx, y);
         setComplete();
         setCorrect();
         setSyntax();
         setRuntime();
         width = left.width + SIZEX + right.width;
         asc = Math.max(left.asc, right.asc);
         desc = Math.max(left.desc, right.desc);
         value = left.value.mul(right.value);
         setComplexity();
      } catch (Exception exc) {
         if (exc instanceof TermException) throw (TermException) exc;
         else errConstr("Prod0", exc, s, beg, i, end);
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
      return right.write(g, c);
   }

   // --------------------------- LaTeX ----------------------------------------
   String toLatex() {
      // The operands are joined with no symbol, matching the implicit product.
      return left.toLatex() + right.toLatex();
   }
}
