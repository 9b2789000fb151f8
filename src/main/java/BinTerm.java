/*
 * Base for two-operand terms: the set methods derive this node's flags and complexity from left
 * and right, whose own flags must already be set. compareTo walks the old and new trees to mark
 * where they differ, and the monomial and ready checks judge whether a product or quotient is in
 * final form.
 */
import java.awt.Graphics;
import java.awt.Point;

public abstract class BinTerm extends Term
// term with two operands
{
Term left, right;


  BinTerm(int x, int y)
  {
    super(x, y);
  }


  void setComplete()
  {
    complete = left.complete & right.complete;
  }


  void setCorrect()
  {
    correct = left.complete & left.correct & right.correct;
  }


  void setSyntax() throws TermException
  {
    // A fault on the left is thrown, e.g. "2*-3" parses as "2*" minus "3" and fails with the
    // left's 1122; a fault on the right is only stored.
    syntax = left.syntax;
    if (syntax != SYNTAX_OK)
      throw new TermException(syntax); // unfinished left operand

    syntax = right.syntax;
  }


  void setSyntax(int errorID) throws TermException
  // errorID replaces the generic code of an empty right operand
  {
    setSyntax();
    // Only EMPTY_TERM is replaced; other right-side codes stay.
    if (syntax == EMPTY_TERM)
      syntax = errorID;
  }


  void setRuntime()
  {
    runtime = left.runtime;
    if (runtime == RUNTIME_OK)
      runtime = right.runtime;
  }


  void setComplexity()
  {
    complexity = left.complexity + right.complexity + 1;
  }


  void move(int dx, int dy)
  {
    x += dx;
    y += dy;

    left.move(dx, dy);
    right.move(dx, dy);
  }


  Point getCursorPosition()
  {
    return right.getCursorPosition();
  }


  boolean containsVar(char v)
  {
    return left.containsVar(v) | right.containsVar(v);
  }


  void compareTo(Graphics g, Term old)
  {
    if (value.equals(old.value))
      return;

    if (!isEquivTypeTo(old))
    {
      underline(g);
      return;
    }

    BinTerm o = (BinTerm) old;
    // With one operand's value unchanged, only the other is compared further; e.g. "2*4" against
    // "2*3" marks only the 4.
    if (left.value.equals(o.left.value))
      right.compareTo(g, o.right);
    else if (right.value.equals(o.right.value))
           left.compareTo(g, o.left);
         else
           underline(g);
  }


  boolean[] monomArrayPQF()
  // slot 0: number factor, slots 1..26: variables a..z
  {
    boolean[] a = left.monomArray();
    boolean[] b = right.monomArray();
    if (a == null || b == null)
      return null;

    boolean[] res = new boolean[27];
    for (int i = 0; i < 27; i++)
    {
      // A slot set on both sides, as in "aa" or "2*3", means no single monomial.
      if (a[i] & b[i])
        return null; // repeated variable or second number
      res[i] = a[i] | b[i];
    }
    return res;
  }


  boolean prodIsReady()
  // e.g. 2a, 3ab^2; not 2*3, aa, a2
  {
    if (!(left.isReady() & right.isReady()) || monomArrayPQF() == null)
      return false;

    // "a2" fails here because its right operand holds the number.
    return !right.monomArray()[0]; // no number right of the rest
  }


  boolean quotIsReady(BinTerm t)
  // e.g. 1/x, (a-b)/(a+b); not a/a, 6:3
  {
    if (!(t.left.isReady() & t.right.isReady() & t.value instanceof QPolVal))
      return false;

    QPolVal q = (QPolVal) t.value;
    return q.zähler.equals(t.left.value) & q.denom.equals(t.right.value);
  }

} // class BinTerm
