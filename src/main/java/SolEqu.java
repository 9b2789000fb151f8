/*
 * Solution-set line: "LD" takes its solution from o's definition set, "LL" is the empty set, and
 * "L" followed by values separated by '|' gives a finite set whose parsed terms are kept in
 * vector. When lm is set, layout, drawing and LaTeX use set notation such as L = {…}; otherwise
 * German text is used. compareTo underlines the line when its solution differs from the old
 * equation's.
 */
import java.awt.Graphics;
import java.awt.Point;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* Klasse SolEqu
*/
public class SolEqu extends Equation
{
	/**
	 * 1 for "LD", 2 for "LL", 3 for a listed set.
	 */
	int type;
	Vector vector;

	SolEqu(String s, int x, int y, Equation o)
	{
		super(x, y);
		complete = true;
		vector = new Vector();
		int xC = x;
		try
		{
			if(s.equals("LD"))
			{
				type  = 1;
				solution = new DefSet(o);
			}
			else if(s.equals("LL"))
			{
				type = 2;
				solution = new ValueSet();
			}
			else if(s.startsWith("L"))
			{
				type = 3;
				solution = new ValueSet();
				s = s.substring(1);
				StringTokenizer st = new StringTokenizer(s, "|");
				// Leaves room for the prefix: 5 cells for "L = {" when lm is set, otherwise 4 for
				// "x = ".
				xC = x + (lm ? 5: 4) * SIZEX;
				while(st.hasMoreTokens())
				{
					String v = st.nextToken();
					Term t = AlgParser.constrTerm(v, 0, v.length(), xC, y);
					vector.addElement(t);
					solution.add(t.value);
					// The separator takes 2 cells for "; " or 10 for " oder x = ".
					xC += t.width + (lm ? 2: 10) * SIZEX;
				}
				// After a bare "L" or a trailing '|', an Empty term holds the slot for the next
				// value; for example "L3|" gives [3, Empty].
				if(s.equals("") || s.endsWith("|"))
					vector.addElement(new Empty(xC, y));
			}
			setMetrics();
		}
		catch(Exception exc)
		{
			errConstr("SolEqu", exc, s);
		}
	}

	void setMetrics()
	{
		if(type == 1)
		{
			// Widths match the drawn texts: "L = D" is 5 characters and "Unendlich viele
			// Lösungen!" is 25; "L = { }" is 7 and "Keine Lösung!" is 13.
			width = (lm ? 5: 25) * SIZEX;
			return;
		}
		int n = vector.size();
		if(type == 2)
		{
			width = (lm ? 7: 13) * SIZEX;
			return;
		}
		width = (lm ? 5: 4) * SIZEX;
		for(int i = 0; i < n; i++)
		{
			Term t = (Term)vector.elementAt(i);
			width += t.width;
			if(i < n - 1) width += (lm ? 2: 10) * SIZEX;
			if(t.asc > asc)asc = t.asc;
			if(t.desc > desc)desc = t.desc;
		}
		// Two extra cells when lm is set, for the closing brace drawn after the last value.
		if(lm)width += 2 * SIZEX;
	}

	Point getCursorPosition()
	{
		return new Point(x, y);
	}

	void move(int dx, int dy)
	{
		x += dx;
		y += dy;
		if(vector == null)return;
		for(int i = 0; i < vector.size(); i++)
		{
			Term t = (Term)vector.elementAt(i);
			t.move(dx, dy);
		}
	}

	boolean isReady()
	{
		// The whole-domain and empty-set forms have no terms to finish; a listed set is ready only
		// when every term is.
		if(type == 1 || type == 2)return true;
		for(int i = 0; i < vector.size(); i++)
		{
			Term t = (Term)vector.elementAt(i);
			if(!t.isReady())return false;
		}
		return true;
	}
	
	boolean containsVar(char v)
	{
		return true;
	}

	int write(Graphics g, boolean c)
	{
		String s;
		int xC=x, n=vector.size(), i;
		Term t;
		if(type == 1)
		{
			s = (lm ? "L = D": "Unendlich viele Lösungen!");
			drawString(g, s, x, y);
			xC = x + s.length() * SIZEX;
		}
		else if(type == 2)
		{
			s = (lm ? "L = { }": "Keine Lösung!");
			drawString(g, s, x, y);
			xC = x + s.length() * SIZEX;
		}
		else
		{
			s = (lm ? "L = {" : "" + unknown + " = ");
			drawString(g, s, x, y);
			xC = x + s.length() * SIZEX;
			for(i = 0; i < n; i++)
			{
				t = (Term)vector.elementAt(i);
				// Only the last term receives c.
				xC = t.write(g, (c && i == n - 1));
				if(i < n - 1)
				{
					s = (lm ? "; " : " oder " + unknown + " = ");
					drawString(g, s, xC, y);
					xC += s.length() * SIZEX;
				}
			}
			if(c)xC += SIZEX;
			if(lm)drawString(g, "}", xC, y);
		}
		return xC;
	}

	String toLatex()
	{
		if(type == 1)
			return (lm ? "L = D" : "\\mbox{Unendlich viele Lösungen!}");
		// Braces are escaped as \{ and \} because bare braces only group in LaTeX.
		if(type == 2)
			return (lm ? "L = \\{ \\}" : "\\mbox{Keine Lösung!}");
		{
			int i,n;
			Term t;
			String s = lm ? "L = \\{": "";
			n = vector.size();
			for(i = 0; i < n; i++)
			{
				t = (Term)vector.elementAt(i);
				if(!lm) s += unknown + " = ";
				s += t.toLatex();
				if(i < n - 1) s += lm ? "; " : "\\mbox{ oder }";
			}
			if(lm)s += "\\}";
			return s;
		}
	}

	void compareTo(Graphics g, Equation old)
	{
		// Solutions are compared as sets, and nothing is drawn when they match.
		if(solution.equals(old.solution))return;
		underline(g);
	}

}
