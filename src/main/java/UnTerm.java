import java.awt.Graphics;
import java.awt.Point;

/*
   abstract class UnTerm

   Ein unärer Term beinhaltet einen anderen Operanden.

   Attribute
     Term arg   Argument.

   Konstruktoren
     UnTerm     konstruiert Datenobjekt.

   Methoden
     move       bewegt Term.
     getCursorPosition liefert Position des Cursors innerhalb des Terms.
     setRuntime übernimmt runtime des Arguments.
     setComplexity übernimmt Komplexität des Arguments.
     setValue   übernimmt Wert des Arguments.
*/

public abstract class UnTerm extends Term
{
	Term arg = null;

	UnTerm(int x, int y)
		{ super(x,y); }

	void move(int dx, int dy)
	{
		x += dx; y += dy; arg.move(dx,dy);
	}

	Point getCursorPosition()
		{ return arg.getCursorPosition();
	}
	void setRuntime()
	{
		runtime = arg.runtime;
	}
	void setComplexity()
	{
		complexity = arg.complexity;
	}
	void setValue()
	{
		value = arg.value;
	}
	void setAscDesc()
		{ asc = arg.asc; desc = arg.desc; }
	/*
		Feststellung der Termart
	*/
	boolean isMonom()
		{ return arg.isMonom(); }
	boolean[] monomArray()
		{ return arg.monomArray(); }
	boolean isPolynom()
		{ return arg.isPolynom(); }
	boolean containsVar(char v)
		{ return arg.containsVar(v); }
	/*
		Markierung unterschiedlicher Terme
	*/
	void compareTo(Graphics g, Term old)
	{
		if (value.equals(old.value)) return;
		if (!isEquivTypeTo(old))
			underline(g);
		else arg.compareTo(g,((UnTerm)old).arg);
	}
}
