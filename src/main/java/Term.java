/*
 * Expression nodes get their shared contract here: subclasses supply the polynomial tests,
 * substitution of a value for a variable and the visual comparison with the previous step. isInt
 * and isEquivTypeTo classify nodes purely by concrete class, cursor and omission draw the blue
 * input cursor and a red omission mark, and withoutZeros trims leading zeros from digit strings.
 */
import java.awt.Color;
import java.awt.Graphics;

public abstract class Term extends TE
{ 

/*!
-----------------------------------------------------------
constructor
-----------------------------------------------------------
!*/

Term(int x,int y)
{ super(x,y);
}

/*!
-----------------------------------------------------------
isMonom()
-----------------------------------------------------------
!*/

abstract boolean isMonom();

/*!
-----------------------------------------------------------
monomArray()
-----------------------------------------------------------
!*/

abstract boolean[] monomArray();

/*!
-----------------------------------------------------------
isPolynom()
-----------------------------------------------------------
!*/

abstract boolean isPolynom();

/*!
-----------------------------------------------------------
replace()
-----------------------------------------------------------
!*/

abstract Value replace(char v,Value val)
throws ValueException;

/*!
-----------------------------------------------------------
compareTo()
-----------------------------------------------------------
!*/

abstract void compareTo(Graphics g,Term old);

/*!
-----------------------------------------------------------
isInt()
-----------------------------------------------------------
!*/

 boolean isInt()
{ if (this instanceof NatNum) return true;
  // Only a natural number, or a Minus node directly wrapping one, counts; a bracketed or computed
  // integer does not.
  if (this instanceof Minus)
  { Term n=((Minus)this).arg;
    if (n instanceof NatNum) return true;
  }
  return false;
}

/*!
-----------------------------------------------------------
isEquivTypeTo(Term)
-----------------------------------------------------------
!*/

 boolean isEquivTypeTo(Term t)
{ if (this instanceof Num && t instanceof Num) return true;
  if (this instanceof Sum && t instanceof Sum) return true;
  if (this instanceof Diff && t instanceof Diff) return true;
  // Dot and implicit products count as one kind, as do quotient and fraction bar; any two Num
  // nodes match, and other kinds match only themselves.
  if (  (this instanceof Prod || this instanceof Prod0)
       &&(t instanceof Prod || t instanceof Prod0) ) return true;
  if (  (this instanceof Quot || this instanceof Frac)
       &&(t instanceof Quot || t instanceof Frac) ) return true;
  if (this instanceof Pow && t instanceof Pow) return true;
  if (this instanceof Plus && t instanceof Plus) return true;
  if (this instanceof Minus && t instanceof Minus) return true;
  if (this instanceof Brack && t instanceof Brack) return true;
  return false;
}

/*!
-----------------------------------------------------------
cursor(),omission()
-----------------------------------------------------------
!*/

void cursor(Graphics g,int x,int y)
{ g.setColor(Color.blue);
  hLine(g,x,y,SIZEX);
  g.setColor(Color.black);
}

void omission(Graphics g,int x0,int y0)
{ int x1=x+x0, y1=y-12, y2=y+y0;
  int sx2=SIZEX/2, sx6=SIZEX/6, sy2=6;
  g.setColor(Color.red);
  // Two doubled strokes from one sixth and five sixths of SIZEX meet at the centre, and a doubled
  // bar spans the full width.
  g.drawLine(x1+sx6,y1-4,x1+sx2,y2-4);
  g.drawLine(x1+sx6-1,y1-4,x1+sx2-1,y2-4);
  g.drawLine(x1+SIZEX*5/6,y1-4,x1+sx2,y2-4);
  g.drawLine(x1+SIZEX*5/6+1,y1-4,x1+sx2+1,y2-4);
  g.drawLine(x1,y-sy2-4,x1+SIZEX,y-sy2-4);
  g.drawLine(x1,y-sy2-5,x1+SIZEX,y-sy2-5);
  g.setColor(Color.black);
}

/*!
-----------------------------------------------------------
withoutZeros()
-----------------------------------------------------------
!*/

static String withoutZeros(String s)
{ while (s.length()>1 && s.startsWith("0")) s= s.substring(1);
  return s;
}

}
