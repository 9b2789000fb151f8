/*
 * Builds a numeric fraction from the digit strings on either side of the delimiter. A missing
 * numerator throws MISS_ENUM. A missing denominator leaves the term incomplete with syntax
 * MISS_DENOM. Both strings pass through withoutZeros, and the value is a RatVal of them. A
 * ValueException from it is recorded as DIV_BY_ZERO.
 */
import java.awt.Graphics;
import java.awt.Point;

public class FracNum extends Num
// Bruch aus Zahlen _/_
{
String enumStr, denomStr;


  FracNum(String s, int beg, int i, int end, int x, int y) throws TermException
  {
    super(x, y);

    try
    {
      if (i == beg)
        throw new TermException(MISS_ENUM);

      // Complete only with at least one character on each side of the delimiter.
      complete = (beg < i) & (i < end - 1);
      if (i == end - 1)
        syntax = MISS_DENOM;

      enumStr = withoutZeros(s.substring(beg, i));
      denomStr = withoutZeros(s.substring(i + 1, end));

      setFracMetrics(enumStr, denomStr);
    }
    catch (Exception exc)
    {
      if (exc instanceof TermException)
        throw (TermException) exc;

      errConstr("FracNum", exc, s, beg, i, end);
    }

    try
    {
      // z.B. 23 45 => 23 / 45
      //      enumStr       denomStr

      value = new RatVal(enumStr, denomStr);
    }
    catch (ValueException e)   // "Runtime: division by zero!"
    {
      // On failure, value keeps whatever it held before.
      runtime = DIV_BY_ZERO;
    }
  }


  boolean isReady()
  {
    return complete && fracIsReady(enumStr, denomStr);
  }


  int write(Graphics g, boolean c)
  {
    return writeFrac(g, enumStr, true, denomStr, x, c);
  }


  Point getCursorPosition()
  {
    int w1 = SIZEX * enumStr.length();
    int w2 = SIZEX * denomStr.length();
    // The widths come from the digit counts, as for drawing.
    return getCursorPositionFrac(x, w1, w2, true);
  }


  String toLatex()
  {
    // Unlike Frac, there is no \displaystyle prefix.
    return "\\frac{" + enumStr + "}{" + denomStr + "}";
  }

} // class FracNum
