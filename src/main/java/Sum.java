/*
 * Sum term left + right: its value is the sum of both operand values. compareTo, given the term
 * from the previous line, tries to pin an error on the sign or on one operand.
 */
import java.awt.Graphics;

/**
* Klasse Sum, Summe zweier Terme
*/

public class Sum extends SumDiff
{
	Sum(String s, int beg, int i, int end, int x, int y) throws TermException
	{
		super(s, beg, i, end, x, y);
		try
		{
			setSyntax(MISS_SUMM);
			value = left.value.add(right.value);
		}
		catch(Exception exc)
		{
			if(exc instanceof TermException) throw (TermException)exc;
			errConstr("Sum", exc, s, beg, i, end);
		}
	}
	Value replace(char ch, Value v) throws ValueException
	{
		return left.replace(ch, v).add(right.replace(ch, v));
	}

	int write(Graphics g, boolean c)
	{
		left.write(g, false);
		// The plus sign sits one cell after the left operand, in the middle of SDPQ's three-cell
		// gap.
		drawString(g, "+", x + left.width + SIZEX, y);
		return right.write(g, c);
	}

	String toLatex()
	{
		return left.toLatex() + " + " + right.toLatex();
	}

	/**
	 * Tried in order: a negated right side marks a sign error, an equal left side sends the search
	 * into the right operand, and an equal right side sends it into the left. The result tells
	 * whether a cause was found.
	 */
	boolean compareToSum(Graphics g, Sum o)
	{
		if(right.value.equalsNeg(o.right.value))
		{
			wrongSign(g);
			left.compareTo(g, o.left);
			return true;
		}
		if(left.value.equals(o.left.value))
		{
			right.compareTo(g, o.right);
			return true;
		}
		if(right.value.equals(o.right.value))
		{
			left.compareTo(g, o.left);
			return true;
		}
		return false;
	}

	boolean compareToDiff(Graphics g, Diff o)
	{
		Value nR = right.value;
		Value oR = o.right.value;
		// An equal right value means a − b was rewritten as a + b, which is marked as a sign
		// error; a negated right value is a valid rewrite, so only the left operand is examined.
		if(nR.equals(oR))
		{
			wrongSign(g);
			left.compareTo(g, o.left);
			return true;
		}
		if(nR.equalsNeg(oR))
		{
			left.compareTo(g, o.left);
			return true;
		}
		return false;
	}

	void compareTo(Graphics g, Term old)
	{
		// Equal values need no marks.
		if(value.equals(old.value))return;
		boolean corrected = false;
		if(old instanceof Sum)
			corrected = compareToSum(g, (Sum)old);
		else if(old instanceof Diff)
			corrected |= compareToDiff(g, (Diff)old);
		// When no pattern applies, the inherited comparison is used.
		if(!corrected) super.compareTo(g, old);
	}

}
