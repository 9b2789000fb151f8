/*
 * Parses "left = right" around a delimiter and solves it for the static unknown. Both sides are
 * built first, then the flags, size and value follow. The value is left minus right, reduced, and
 * for polynomial values only the numerator is kept. setSolution then takes the coefficients of
 * degree 0 to 2 in the unknown and builds the solution set. It drops each solution for which
 * either side of origEqu fails to evaluate. origEqu lets a derived equation test candidates and
 * build its DefSet against the equation it came from. compareTo marks which side of a step
 * changed.
 */
import java.awt.Graphics;
import java.awt.Point;
import java.math.BigInteger;
import java.util.Iterator;

public class Equation extends TE
// Term = Term
{
static char unknown;  // variable of unknown
static boolean lm;
Term left, right;
  // if equation is derived then 'origEqu' is
  // the equation, from that was derived,
  // else 'origEqu' is itself
Equation origEqu;
ValueSet solution;


  Equation(int x, int y)
  {
    super (x, y);
  }


  Equation(String s, int beg, int i, int end, int x, int y, Equation o)
           throws TermException
  // init equation
  // i - delimiter index
  {
    super (x, y);

    // The static unknown must be a lowercase letter before any equation is built.
    if ( !Character.isLowerCase(unknown) )
      throw new TermException(WRONG_VAR);

    try
    {
      left = AlgParser.constrTerm(s, beg, i, x, y);

      // The right side starts three SIZEX after the left, leaving room for a space, '=' and a
      // space; write places '=' at left.width + SIZEX.
      int xx = x + left.width + 3 * SIZEX;
      right = AlgParser.constrTerm(s, i+1, end, xx, y);
      // The empty-left check runs after both sides are parsed, so their parse errors are thrown
      // first.
      if (i == beg)
        throw new TermException(MISS_LEFT_SIDE); // empty before =

      setComplete();
      setSyntax();
      setCorrect();
      setRuntime();

      width = left.width + 3 * SIZEX + right.width;
      asc = Math.max(left.asc, right.asc);
      desc = Math.max(left.desc, right.desc);

      setComplexity();
      setValue();

      origEqu = (o == null)  ?  this : o;
      setSolution();
    }
    catch (Exception exc)
    {
      if (exc instanceof TermException)
        throw (TermException) exc;

      errConstr("Equation", exc, s, beg, i, end);
    }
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
    // A bad left side throws. Problems on the right are only recorded in syntax.
    syntax = left.syntax;
    if (syntax != SYNTAX_OK)
      throw new TermException(syntax);

    if (right instanceof Empty)
      syntax = MISS_RIGHT_SIDE;
    else if (!(right.correct & right.complete))
      syntax = right.syntax;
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


  void setValue()
  {
    PolVal pol;

    // For a QPolVal only the numerator is reduced, so the denominator is dropped from the value.
    value = left.value.sub(right.value);
    if (value instanceof PolVal)
      pol = (PolVal) value;
    else if (value instanceof QPolVal)
      pol = ((QPolVal) value).zähler;
    else
      return;

    value = pol.reduce();
  }


  ValueSet getSol0(PolVal c0)
  {
    // If the constant term is zero, every value of the domain solves the equation; otherwise there
    // is no solution.
    if (c0.isZero())
      return new DefSet(origEqu); // 0 = 0
    else
      return new ValueSet(); // 1 = 0
  }


  ValueSet getSol1(PolVal c0, PolVal c1)
  {
    // Solves c1*x + c0 = 0; for 2x + 4, c0 becomes -4 and dividing by 2 gives -2.
    c0.changeSign();
    Value val = c0.div(c1);

    return new ValueSet(val.reduce());
  }


  ValueSet getSol2(PolVal c0, PolVal c1, PolVal c2)
  {
    // Only integer coefficients are handled; anything else sets EQU_TOO_DIFF and gives an
    // UnknownSet.
    if  (!(c0.isInt()  &  c1.isInt()  &  c2.isInt()))
    {
      runtime = EQU_TOO_DIFF;
      return new UnknownSet();
    }

    // x_i = (-b +- sqrt(b^2 - 4ac)) / 2a

    Value discr = c1.mul(c1);     // b^2
    // For x^2 - 5x + 6, discr = 25 - 24 = 1, root = 1, and the solutions are (5 + 1) / 2 = 3 and
    // (5 - 1) / 2 = 2.
    Value h = new PolVal(4).mul(c2).mul(c0);
    discr = discr.sub(h);         // - 4ac

    IntVal root = (IntVal) discr.reduce();

    if (root.isNegative())
      return new ValueSet();

    ValueSet sol;
    try
    {
      // A ValueException from sqrt marks the root as not extractable.
      root = (IntVal) root.sqrt();
    }
    catch (ValueException ve)
    {
      runtime = IRRAT_SOL; // can't extract the root
      return new UnknownSet();
    }
    h = new PolVal(2).mul(c2);  // 2a
    Value val = (c1.negate().add(root)).div(h);
    sol = new ValueSet(val.reduce());

    // A zero discriminant gives a single solution.
    if (root.isZero())
      return sol;

    val = (c1.negate().sub(root)).div(h);
    sol.add(val.reduce());

    return sol;
  }


   // ax^2 + bx + c = 0

  void setSolution()
  {
    PolVal pol;

    // The value is normalised to a polynomial; for rational kinds only the numerator counts, and
    // other kinds become a default PolVal.
    if (value instanceof IntVal)
      pol = new PolVal((IntVal) value);
    else if (value instanceof RatVal)
            pol = new PolVal(((RatVal) value).zähler);
         else if (value instanceof PolVal)
                pol = (PolVal) value;
              else if (value instanceof QPolVal)
                    pol = ((QPolVal) value).zähler;
                  else // other types of value
                    pol = new PolVal();

    int var = unknown - 'a';
    BigInteger n = pol.deg(var);
    // A negative degree is clamped to 0 so that it is handled by getSol0.
    if (n.signum() < 0)
      n = BigInteger.valueOf(0);

    PolVal coeff0 = pol.getCoeff(var, 0); // c
    PolVal coeff1 = pol.getCoeff(var, 1); // b
    PolVal coeff2 = pol.getCoeff(var, 2); // a

    if ( n.equals(BigInteger.valueOf(0)) )
      solution = getSol0(coeff0);
    else if ( n.equals(BigInteger.valueOf(1)) )
           solution = getSol1(coeff0, coeff1);
         else if ( n.equals(BigInteger.valueOf(2)) ) 
                solution = getSol2(coeff0, coeff1, coeff2);
              else                      // degree higher than 2
                {
                  runtime = EQU_TOO_DIFF;
                  solution = new UnknownSet();
                  return;
                }

    // drop the solutions the original equation is not defined for
    for (Iterator it = solution.iterator(); it.hasNext();)
    {
      Value v = (Value) it.next();
      Term lt, rt;

      if (origEqu == null)
      {
        lt = left;  rt = right;
      }
      else
      {
        lt = origEqu.left;
        rt = origEqu.right;
      }

      try
      {
        // The results are discarded; only whether replace throws matters.
        lt.replace(unknown, v);
        rt.replace(unknown, v);
      }
      catch (ValueException ve)
      {
        solution.remove(v);
        // After a removal the loop restarts with a fresh iterator, so values already checked are
        // tested again.
        it = solution.iterator();
      }
    }
  }


  boolean isReady()
  {
    // While the static lm flag is set, only SolEqu instances can be ready.
    if ( lm  &&  !(this instanceof SolEqu) )
      return false;

    // Ready when one side is exactly the unknown and the other side is ready and does not contain
    // it.
    if (left instanceof Var  &&  ((Var) left).ch == unknown)
      return right.isReady() & !right.containsVar(unknown);

    if (right instanceof Var  &&  ((Var) right).ch == unknown)
      return left.isReady() & !left.containsVar(unknown);

    return false;
  }


  boolean containsVar(char v)
  {
    return left.containsVar(v) | right.containsVar(v);
  }


  int write(Graphics g, boolean c)
  {
    left.write(g, false);

    drawString(g, "=", x + left.width + SIZEX, y);

    return right.write(g, c);
  }


  Point getCursorPosition()
  {
    // The cursor always belongs to the right side.
    return right.getCursorPosition();
  }


  void move(int dx, int dy)
  {
    x += dx;
    y += dy;

    left.move(dx, dy);
    right.move(dx, dy);
  }


  public String toString()
  {
    return "" + left + " = " + right;
  }


  String toLatex()
  {
    return left.toLatex() + "=" + right.toLatex();
  }


  void compareTo(Graphics g, Equation old)
  {
    // If the solution set is unchanged, nothing is marked. Otherwise the differing side is
    // compared further, or the whole equation is underlined when both sides differ.
    if (solution.equals(old.solution))
      return;

    Term t0L = old.left;
    Term t0R = old.right;

    if (left.value.equals(t0L.value))
      right.compareTo(g, t0R);
    else if (right.value.equals(t0R.value))
           left.compareTo(g, t0L);
         else
           underline(g);
  }

} // class Equation
