/*
 * Builds a fraction term from two subterms split at a delimiter. One outer bracket pair is dropped
 * on either side when termType reports a bracket there. The value is numerator divided by
 * denominator. DIV_BY_ZERO is recorded only if no earlier runtime error exists. setMetrics stacks
 * the numerator above a line drawn 5 pixels above the baseline and the denominator below it,
 * centring both.
 */
import java.awt.Graphics;
import java.awt.Point;

public class Frac extends BinTerm
// Bruch _/_
{


  Frac(String s, int beg, int i, int end, int x, int y) throws TermException
  {
    super(x, y);

    try
    {
      constrEnumDenom(s, beg, i, end);
      setSyntax(MISS_DENOM);
      setCorrect();
      setComplete();
      setComplexity();
      setMetrics();
      setRuntime();

      value = left.value.div(right.value);
      // The division is done before the zero check; a zero denominator then sets runtime only when
      // it is still RUNTIME_OK.
      if (runtime == RUNTIME_OK)
        if (right.value.isZero())
          runtime = DIV_BY_ZERO;
    }
    catch (Exception exc)
    {
      if (exc instanceof TermException)
        throw (TermException) exc;

      errConstr("Frac", exc, s, beg, i, end);
    }
  }


  void constrEnumDenom(String s, int beg, int i, int end) throws TermException
  {
    int t1 = AlgParser.termType(s, beg, i);
    int t2 = AlgParser.termType(s, i + 1, end);

         // Denominator or enumerator with parenthesis
         // Frac - grouping
    boolean br = AlgParser.isBrack(t1);

    // For a bracket type, beg+1 to i-1 skips the brackets around the numerator.
    if (br)
      left = AlgParser.constrTerm(s, beg + 1, i - 1, x, y);
    else
      left = AlgParser.constrTerm(s, beg, i, x, y);

    br = AlgParser.isBrack(t2);

    // Likewise, i+2 to end-1 skips the brackets around the denominator.
    if (br)
      right = AlgParser.constrTerm(s, i + 2, end - 1, x, y);
    else
      right = AlgParser.constrTerm(s, i + 1, end, x, y);
  }


  void setMetrics()
  {
    // The widest part plus one SIZEX on each side. The numerator is raised so its bottom sits 12
    // above the baseline, and the denominator is lowered by its own ascent.
    width = Math.max(left.width, right.width) + 2 * SIZEX;

    asc = 12 + left.asc + left.desc;
    desc = right.asc + right.desc;

    left.move((width - left.width) / 2, -left.desc - 12);
    right.move((width - right.width) / 2, right.asc);

  }


  boolean isMonom()
  {
    return left.isMonom() & right.isMonom();
  }


  boolean[] monomArray()
  {
    return monomArrayPQF();
  }


  boolean isPolynom()
  {
    return false;
  }


  boolean isReady()
  {
    return quotIsReady(this);
  }


  Value replace(char ch, Value v) throws ValueException
  {
    Value r;

    r = right.replace(ch, v);
    // The denominator is checked before the numerator is evaluated.
    if (r.isZero())
      throw new ValueException(DIV_BY_ZERO);
     // division by zero

    return (left.replace(ch, v)).div(r);
  }


  int write(Graphics g, boolean c)
  {
    left.write(g, false);
    hLine(g, x, y - 5, width);
    // While incomplete, the cursor stays in the denominator; afterwards it is drawn after the
    // fraction.
    right.write(g, !complete & c);

    if (complete & c)
      cursor(g, x + width + SIZEX, y);

    return x + width + SIZEX;
  }


  Point getCursorPosition()
  {
    if (!complete)
      return right.getCursorPosition();

    return new Point(x + width + SIZEX, y);
  }


  String toLatex()
  {
    return "\\displaystyle\\frac{" + left.toLatex() + "}{" + right.toLatex() + "}";
  }

} // class Frac
