import java.awt.Graphics;
import java.math.BigInteger;

/*
   abstract class Value

   Abstrakter Wert eines Terms mit den Rechenoperationen.

   Konstanten
     static BigInteger BIG0,BIG1
                wird öfters gebraucht.
     static int SIZEX
                wird aus TE übernommen.
     static int SIZEY
                Zeichenhöhe.
*/
public abstract class Value
{
	static final BigInteger BIG0 = BigInteger.valueOf(0);
	static final BigInteger BIG1 = BigInteger.valueOf(1);

	static final int SIZEX = TE.SIZEX;
	static final int SIZEY = 12;

	/*
		Rechenoperationen
	*/
	abstract boolean isZero();
	abstract boolean isInt();
	abstract IntVal getIntVal() throws ValueException;

	abstract Value add(Value v);
	abstract Value sub(Value v);
	abstract Value mul(Value v);
	abstract Value div(Value v);
	abstract Value pow(Value v) throws ValueException;
	abstract Value sqrt() throws ValueException;
	abstract void changeSign();
	abstract Value negate();
	abstract Value reduce();

	abstract PolVal toPolVal();
	abstract QPolVal toQPolVal();

	abstract int write(Graphics g, int x, int y);

	public boolean equals(Object obj)
	{
		if (!(obj instanceof Value)) return false;
		return sub((Value)obj).isZero();
	}
	boolean equalsNeg(Value v)
		{ return add(v).isZero(); }
	boolean equalsAbs(Value v)
		{ return equals(v) || equalsNeg(v); }
}
