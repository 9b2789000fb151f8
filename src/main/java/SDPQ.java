/*
 * Base for binary terms written as left operand, operator, right operand: it parses both sides of
 * s split at index i and places the right one three cells after the left, leaving a gap for the
 * operator. wrongSign underlines that operator in red, optionally extending under the right
 * operand.
 */
import java.awt.Color;
import java.awt.Graphics;

/**
* Klasse SDPQ
* Abstrakte Klasse für Terme der Form links Rechenzeichen rechts.
*/

public abstract class SDPQ extends BinTerm
{
	SDPQ(String s, int beg, int i, int end, int x, int y) throws TermException
	{
		super(x, y);
		try
		{
			left = AlgParser.constrTerm(s, beg, i, x, y);
			int xx = x + left.width + 3 * SIZEX;
			right = AlgParser.constrTerm(s, i + 1, end, xx, y);
			setComplete();
			setCorrect();
			setRuntime();
			width = left.width + 3 * SIZEX + right.width;
			asc = Math.max(left.asc, right.asc);
			desc = Math.max(left.desc, right.desc);
			setComplexity();
		}
		catch(Exception e)
		{
			// A TermException passes through unchanged; any other failure goes to errConstr.
			if(e instanceof TermException) throw (TermException)e;
			errConstr("SDPQ", e, s, beg, i, end);
		}
	}
	void wrongSign(Graphics g)
	{
		wrongSign(g, false);
	}
	void wrongSign(Graphics g, boolean withRight)
	{
		int xS = x + left.width + SIZEX;
		int yS = withRight ? y + right.desc + 12 : y + 12;
		g.setColor(Color.red);
		if(withRight) hLine(g, xS, yS, 2 * SIZEX + right.width);
		else hLine(g, xS, yS, SIZEX);
	}
}
