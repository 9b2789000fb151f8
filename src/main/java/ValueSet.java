import java.awt.Graphics;
import java.util.HashSet;
import java.util.Iterator;

/*
   class ValueSet

   Eine Menge von Werten, aufgebaut auf HashSet.

   Konstruktoren
     ValueSet   konstruiert Datenobjekt.

   Methoden
     equals     stellt Gleichheit zweier Wertemengen fest.
     contains   stellt fest, ob ein gleicher Wert enthalten ist.
     write      zeichnet die Wertemenge.
*/
@SuppressWarnings("serial")
class ValueSet extends HashSet
{
	ValueSet() { super(10); }
	ValueSet(Value v)
		{ super(10); add(v); }
	@SuppressWarnings("unchecked")
	public boolean equals(Object obj)
	{
		if (!(obj instanceof ValueSet)) return false;
		// eine Definitionsmenge gleicht keiner Wertemenge
		if (obj instanceof DefSet) return false;
		ValueSet vs = (ValueSet)obj;
		return containsAll(vs) & vs.containsAll(this);
	}
	public boolean contains(Object obj)
	{
		if (!(obj instanceof Value)) return false;
		Value v = (Value)obj; Iterator it = iterator();
		while (it.hasNext())
			if (it.next().equals(v))
				return true;
		return false;
	}
	void write(Graphics g, int x, int y)
	{
		if (this instanceof DefSet)
		{
			g.drawString("D",x,y); return;
		}
		g.drawString("{",x,y); x += TE.SIZEX;
		Iterator it = iterator();
		while (it.hasNext())
		{
			x = ((Value)it.next()).write(g,x,y);
			if (it.hasNext())
				{ g.drawString("; ",x,y); x+=2*TE.SIZEX; }
		}
		g.drawString("}",x,y);
	}
	public String toString()
	{
		String result = "{";
		Iterator it = iterator();
		while (it.hasNext())
		{
			result += it.next();
			if (it.hasNext()) result += "; ";
		}
		result += "}"; return result;
	}
}
