/*
 * Term node for a:b, whose value is the left value divided by the right, flagged DIV_BY_ZERO when
 * the divisor evaluates to zero; it is drawn and exported with a colon.
 */
import java.awt.Graphics;

public class Quot extends SDPQ
{
Quot(String str, int beg, int i, int end, int X, int Y)
throws TermException
{
super(str,beg,i,end,X,Y);

try {

// Ausdruck a:b

  if (i == beg)  throw new TermException(MISS_DIVID);

  setSyntax(MISS_DIVIS);

  value = left.value.div(right.value);
  if (right.runtime == RUNTIME_OK && right.value.isZero())
    runtime = DIV_BY_ZERO;
  }
catch (Exception exc) {
  // Term errors pass through unchanged, and any other exception goes to errConstr.
  if (exc instanceof TermException) throw ((TermException) exc);
  errConstr("Quot", exc, str, beg, i, end);
  }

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
// The divisor is evaluated first, so a zero divisor throws before the dividend is evaluated.
Value r = right.replace(ch, v);
if (r.isZero()) throw new ValueException(DIV_BY_ZERO);
return left.replace(ch, v).div(r);
}

int write(Graphics g, boolean c)
{
left.write(g,false);
drawString(g,":", x+left.width+SIZEX, y);
return right.write(g,c);
}

String toLatex()
{
return left.toLatex()+":"+right.toLatex();
}

} // class Quot
