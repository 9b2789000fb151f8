import java.awt.Graphics;
import java.awt.Point;

/*
   class Var

   Eine Variable ist ein Elementarterm aus einem einzelnen Buchstaben.

   Konstruktoren
     Var        konstruiert Datenobjekt.

   Methoden
     move       bewegt Term.
     isReady    Term ist vollständig.
     replace    ersetzt die Variable durch einen Wert.
     write      zeichnet Term.
     getCursorPosition gibt Position des Cursors hinter der Variablen zurück.
     toString   beschreibt Term als String.
     toLatex    beschreibt Term als String in Latex-Syntax.
     compareTo  unterstreicht Term bei abweichendem Wert.
*/
public class Var extends Term
{
	char ch;

	Var(String s, int i, int x, int y)
	{
		super(x,y);
		try
		{
			ch = s.charAt(i); complete = true;
			width = SIZEX; value = new PolVal(new Monom(ch));
		}
		catch(Exception exc) {errConstr("Var",exc,s,i);}
	}

	void move(int dx, int dy)
	{
		x += dx; y += dy;
	}

	boolean isMonom()
		{ return true; }

	boolean[] monomArray()
	{
		boolean[] a = new boolean[27];
		a[1+ch-'a'] = true; return a;
	}

	boolean isPolynom()
		{ return true; }

	boolean isReady()
		{ return true; }

	boolean containsVar(char v)
		{ return v==ch; }

	Value replace(char c, Value v)
	{
		if (c==ch) return v; else return value;
	}

	int write(Graphics g, boolean c)
	{
		drawString(g,""+ch,x,y); 
		if (c) cursor(g,x+SIZEX,y); return x+SIZEX;
	}

	Point getCursorPosition()
		{ return new Point(x+SIZEX,y); }

	public String toString()
	{
		return ""+ch;
	}
	String toLatex()
	{
		return ""+ch;
	}
	void compareTo(Graphics g, Term old)
	{
		if (value.equals(old.value)) return;
			underline(g);
	}
}
