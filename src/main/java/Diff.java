/*
 * Subtraction term. The superclass constructor receives the operand bounds, and this class sets
 * the value to left minus right. For feedback, compareTo checks a previous Sum or Diff step
 * against a few rewrite patterns. A pattern that shows a sign mistake is marked with wrongSign,
 * and only the operand that differs is compared further. When no pattern matches, the generic
 * superclass comparison is used.
 */
import java.awt.Graphics;

public class Diff extends SumDiff
// -
{

  Diff(String s, int beg, int i, int end, int x, int y) throws TermException
  {
    super(s, beg, i, end, x, y);

    try
    {
      // MISS_SUBTR is passed as this operator's code for a missing operand.
      setSyntax(MISS_SUBTR);

      value = left.value.sub(right.value);
    }
    catch (Exception exc)
    {
      if (exc instanceof TermException)
        throw (TermException) exc;

      errConstr("Diff", exc, s, beg, i, end);
    }
  }


  Value replace(char ch, Value v) throws ValueException
  {
    return (left.replace(ch, v)).sub( right.replace(ch, v) );
  }


  int write(Graphics g, boolean c)
  {
    left.write(g, false);
    // The minus sign is drawn one SIZEX after the left operand ends.
    drawString(g, "-", x + left.width + SIZEX, y);
    return right.write(g, c);
  }


  String toLatex()
  {
    return left.toLatex() + " - " + right.toLatex();
  }


  boolean compareToSum(Graphics g, Sum old)
  {
    // The patterns are tried in order, and the first match wins. The first two mean the sign was
    // flipped wrongly; the third, where b equals -c, is a valid rewrite.
    Value oR = old.right.value;

       // a - b = a + c, b = -c
    if (left.value.equals(old.left.value))
    {
      wrongSign(g);
      right.compareTo(g, old.right);
      return true;
    }

       // a - b = c + b, a = c
    if (right.value.equals(oR))
    {
      wrongSign(g);
      left.compareTo(g, old.left);
      return true;
    }

       // a - b = c + (-b), a = c
    if (right.value.equalsNeg(oR))
    {
      left.compareTo(g, old.left);
      return true;
    }

    return false;
  }


  boolean compareToDiff(Graphics g, Diff old)
  {
       // a - b = c - (-b), a = c
    if (right.value.equalsNeg(old.right.value))
    {
      wrongSign(g);
      left.compareTo(g, old.left);
      return true;
    }

       // a - b = a - c, b = c
    if (left.value.equals(old.left.value))
    {
      right.compareTo(g, old.right);
      return true;
    }

       // a - b = c - b, a = c
    if (right.value.equals(old.right.value))
    {
      left.compareTo(g, old.left);
      return true;
    }

    return false;
  }


    // Analysis

  void compareTo(Graphics g, Term old)
  {
    // Equal values mean the step is correct, so nothing is marked.
    if (value.equals(old.value))
      return;

    boolean corrected = false;

    if (old instanceof Diff) 
    {
      corrected = compareToDiff(g, (Diff) old);
    }
    else if (old instanceof Sum)
    {
      // The |= operator acts as plain assignment here, since corrected is still false.
      corrected |= compareToSum(g, (Sum) old);
    }

    // Falls back to the generic comparison when no pattern explains the change.
    if (!corrected)
      super.compareTo(g, old);
  }

} // class Diff
