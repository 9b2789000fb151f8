/*
 * Builds terms at (20, 50) with a fixed scale and character width, then checks the final-form
 * tests and reads the red marks that compareTo paints into an image to see which operand gets
 * marked.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BinTermTest {

  @BeforeAll
  static void screen() {
    // Fixing vf and SIZEX makes pixel positions computable in the tests.
    TE.vf = 1;
    TE.SIZEX = 7;
  }

  static Term term(String s) throws TermException {
    return AlgParser.constrTerm(s, 0, s.length(), 20, 50);
  }

  @Test
  void productsAndQuotientsInFinalForm() throws TermException {
    for (String s : new String[] {"2a", "3ab^2", "1/x", "x/2", "(a-b)/(a+b)"}) assertTrue(term(s).isReady(), s);
    for (String s : new String[] {"2*3", "aa", "a2", "2a*3", "(a^2-b^2)/(a^2+2ab+b^2)", "a/a", "6:3"})
      assertFalse(term(s).isReady(), s);
  }

  /** The leftmost and rightmost red column that the marks of a new line against an old one take. */
  static int[] marks(Term t, String old) throws TermException {
    BufferedImage img = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
    // Only pure red pixels count as marks; the span is their leftmost and rightmost column.
    t.compareTo(img.getGraphics(), term(old));
    int[] span = {-1, -1};
    for (int x = 0; x < 300; x++)
      for (int y = 0; y < 100; y++)
        if ((img.getRGB(x, y) & 0xffffff) == 0xff0000) {
          if (span[0] < 0) span[0] = x;
          span[1] = x;
        }
    return span;
  }

  @Test
  void wrongLineMarksTheOperandThatDiffers() throws TermException {
    BinTerm t = (BinTerm) term("2*4");
    assertArrayEquals(new int[] {-1, -1}, marks(t, "4*2"));
    // The left operands are equal, so marking starts at or right of the right operand.
    assertTrue(marks(t, "2*3")[0] >= t.right.x);
    t = (BinTerm) term("5*3");
    assertTrue(marks(t, "2*3")[1] <= t.left.x + t.left.width);
    t = (BinTerm) term("2+5");
    assertArrayEquals(new int[] {t.x, t.x + t.width}, marks(t, "2*3"));
    t = (BinTerm) term("5+3");
    // With SIZEX 7 the expected mark is one character wide, from x + left.width + 7 to x +
    // left.width + 14.
    int sign = t.x + t.left.width + TE.SIZEX;
    assertArrayEquals(new int[] {sign, sign + TE.SIZEX}, marks(t, "5-3"));
  }

  @Test
  void fractionCursorStandsWhereItIsDrawn() throws TermException {
    Term t = term("3/4444444");
    BufferedImage img = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
    // For a denominator wider than its numerator, the cursor x must equal what write returns.
    assertEquals(t.write(img.getGraphics(), true), t.getCursorPosition().x);
  }
}
