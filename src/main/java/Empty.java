/*
 * Placeholder term with syntax EMPTY_TERM, value 0 and no width. When drawn, it shows at most a
 * cursor at its own position.
 */
import java.awt.Graphics;
import java.awt.Point;

public class Empty extends Term
// blank term
{

  Empty(int x, int y)
  {
    super(x, y);
    syntax = EMPTY_TERM; // empty
    value = new IntVal();
  }


  boolean isMonom()
  {
    return false;
  }


  boolean[] monomArray()
  {
    return null;
  }


  boolean isPolynom()
  {
    return false;
  }


  boolean isReady()
  {
    return false;
  }


  boolean containsVar(char v)
  {
    return false;
  }


  Value replace(char ch, Value v)
  {
    // Substitution always yields 0, whatever the variable.
    return new IntVal(0);
  }


  int write(Graphics g, boolean c)
  {
    if (c)
      cursor(g, x, y);

    // Returns x unchanged because the term takes no horizontal space.
    return x;
  }


  Point getCursorPosition()
  {
    return new Point(x, y);
  }


  void move(int dx, int dy)
  {
    x = x + dx;
    y = y + dy;
  }


  public String toString()
  {
    return "";
  }


  String toLatex()
  {
    return "";
  }


  /**
   * An empty term produces no comparison marks.
   */
  void compareTo(Graphics g, Term old)
  {
  }

} // class Empty
