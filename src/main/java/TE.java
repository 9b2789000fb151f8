/*
 * Shared base for term and equation nodes: each node keeps its parse state (complete, correct, a
 * syntax code and a runtime code), a layout box (x, y, width, ascent, descent), a complexity count
 * and its computed value. Integer constants name the node kinds and the error outcomes, and
 * stringSyntax and stringRuntime turn those codes into German messages. Static drawing helpers
 * take logical coordinates and multiply each by the shared factor vf before calling Graphics, so
 * subclasses lay themselves out in unscaled units. Subclass constructors report parse failures
 * through errConstr, which opens a warning dialog.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public abstract class TE
{ 

/*!
-----------------------------------------------------------
member data
-----------------------------------------------------------
!*/

boolean complete= false, correct= true;
/**
 * SYNTAX_OK and RUNTIME_OK mean no error; any other value is one of the codes declared below.
 */
int syntax= SYNTAX_OK;
int runtime= RUNTIME_OK;
/**
 * A new node starts with zero width, an ascent of 12 and no descent; underline draws nothing while
 * width is still 0.
 */
int width= 0, asc= 12, desc= 0;
int x,y,complexity;
Value value;

// type of TE

static final int UNKNOWN= 0;
// Term
static final int EMPTY= 1;
/**
 * Node-kind codes are grouped by tens: number forms in the 10s, binary operators in the 20s, signs
 * in the 30s and brackets in the 40s.
 */
static final int VAR= 10, NATNUM= 11, FRACNUM= 12, MIXNUM= 13, DECNUM= 14;
static final int INFNUM= 15, PERCNUM1= 16, PERCNUM2= 17;
static final int SUM= 21, DIFF= 22, PROD= 23, PROD0= 24, QUOT= 25, FRAC= 26;
static final int POW= 27;
static final int PLUS= 31, MINUS= 32;
static final int LBRACK1= 41, LBRACK2= 42, LBRACK3= 43;
static final int BRACK1= 44, BRACK2= 45, BRACK3= 46;
// Equation
static final int EQU= 51;

// consequences of syntactical errors
static final int SYNTAX_OK= 1000, EMPTY_TERM= 1001, LEAD_ZERO= 1002;
/**
 * Syntax codes lie in the 1000s, runtime codes in the 2000s and output codes in the 3000s, so the
 * ranges never overlap and one int field can hold any of them.
 */
static final int MIX_ERR1= 1011, MIX_ERR2= 1012, MIX_ERR3= 1013;
static final int
  INCOMPL_DEC= 1102, INCOMPL_INF= 1103,
  MISS_ENUM= 1104, MISS_DENOM= 1105, MISS_FRAC= 1106,
  MISS_LINE= 1107, MISS_NUM_PERC= 1108,
  MISS_SUMM= 1111, MISS_SUBTR= 1112, MISS_FACT1= 1121, MISS_FACT2= 1122,
  MISS_DIVID= 1123, MISS_DIVIS= 1124, MISS_BASE= 1141, MISS_EXP= 1142,
  MISS_BASE_BRACK= 1143, INCOMPL_PLUS= 1151, INCOMPL_MINUS= 1152;
static final int CLOS_BR1= 1201, CLOS_BR2= 1202, CLOS_BR3= 1203;
static final int VAR_BR= 1211, EMPTY_BR1= 1221, EMPTY_BR2= 1222, EMPTY_BR3= 1223;
static final int NO_EQU= 1301, MISS_LEFT_SIDE= 1302, MISS_RIGHT_SIDE= 1303;
static final int WRONG_VAR= 1304, STRANGE= 1401;

// consequences of run-time errors
static final int RUNTIME_OK= 2000, DIV_BY_ZERO= 2001, NOT_INT= 2002;
static final int EXP_NOT_INT= 2003, EXP_VAR= 2004;
static final int EXP_TOO_BIG= 2005, RAD_NEG= 2006, IRRAT_NUM= 2007;
static final int EQU_TOO_DIFF= 2102, IRRAT_SOL= 2106;

// results of output process
static final int OUTPUT_OK= 3000, INF_TOO_LONG= 3001;

/**
 * One hidden frame, shared by all nodes, is the owner of every warning dialog.
 */
static final JFrame errWindow= new JFrame();

// input function parameters
static double vf;
static final int SIZEY= 12;
static Font fC;
static FontMetrics fmC;
/**
 * Cell width used by the cursor and omission marks in Term.
 */
static int SIZEX;

/*!
-----------------------------------------------------------
constructor
-----------------------------------------------------------
!*/

TE(int x,int y)
{ this.x= x;
  this.y= y;
  complexity= 0;
  // Complexity starts at 0 and the value at a fresh IntVal until a subclass computes the real
  // ones.
  value= new IntVal();
}

/*!
-----------------------------------------------------------
stringSyntax(int s)
-----------------------------------------------------------
!*/

static String stringSyntax(int s)
{ switch (s)
  { case LBRACK1: return "Runde Klammer ge\u00f6ffnet!";
    case LBRACK2: return "Eckige Klammer ge\u00f6ffnet!";
    case LBRACK3: return "Geschweifte Klammer ge\u00f6ffnet!";
    case SYNTAX_OK: return "Kein Fehler!";
    case EMPTY_TERM: return "Leere Eingabe!";
    case LEAD_ZERO: return "F\u00fchrende Null!";
    case MIX_ERR1:
      return "Position von '#' in gemischter Zahl fehlerhaft!";
    case MIX_ERR2: return "Ganzzahliger Anteil fehlt!";
    case MIX_ERR3: return "Position von '/' in gemischter Zahl fehlerhaft!";
    case INCOMPL_DEC: return "Dezimalbruch unvollst\u00e4ndig!";
    case INCOMPL_INF: return "Unendlicher Dezimalbruch unvollst\u00e4ndig!";
    case MISS_ENUM: return "Z\u00e4hler fehlt!";
    case MISS_DENOM: return "Nenner fehlt!";
    case MISS_FRAC: return "Bruch fehlt!";
    case MISS_LINE: return "Bruchstrich und Nenner fehlen!";
    case MISS_NUM_PERC: return "Keine Zahl vor dem Prozentzeichen!";
    case MISS_SUMM: return "Zweiter Summand fehlt!";
    case MISS_SUBTR: return "Subtrahend fehlt!";
    case MISS_FACT1: return "Erster Faktor fehlt!";
    case MISS_FACT2: return "Zweiter Faktor fehlt!";
    case MISS_DIVID: return "Dividend fehlt!";
    case MISS_DIVIS: return "Divisor fehlt!";
    case MISS_BASE: return "Basis fehlt!";
    case MISS_EXP: return "Exponent fehlt!";
    case MISS_BASE_BRACK: return "Klammer um Basis fehlt!";
    case INCOMPL_PLUS: return "Plus-Ausdruck unvollst\u00e4ndig!";
    case INCOMPL_MINUS: return "Minus-Ausdruck unvollst\u00e4ndig!";
    case CLOS_BR1: return "\u00dcberfl\u00fcssige runde Klammer!";
    case CLOS_BR2: return "\u00dcberfl\u00fcssige eckige Klammer!";
    case CLOS_BR3: return "\u00dcberfl\u00fcssige geschweifte Klammer!";
    case VAR_BR: return "Verschiedenartige Klammern!";
    case EMPTY_BR1: return "Runde Klammer leer!";
    case EMPTY_BR2: return "Eckige Klammer leer!";
    case EMPTY_BR3: return "Geschweifte Klammer leer!";
    case NO_EQU: return "Keine Gleichung!";
    case MISS_LEFT_SIDE: return "Linke Seite der Gleichung fehlt!";
    case MISS_RIGHT_SIDE: return "Rechte Seite der Gleichung fehlt!";
    case WRONG_VAR: return "Nur Kleinbuchstaben als Variable erlaubt!";
    case STRANGE: return "Unverst\u00e4ndlich!";
    default: return "";
  }
}

/*!
-----------------------------------------------------------
stringRuntime(int rt)
-----------------------------------------------------------
!*/

static String stringRuntime(int rt)
{ switch (rt)
  { case RUNTIME_OK: return "Kein Fehler!";
    case DIV_BY_ZERO: return "Division durch 0!";
    case NOT_INT: return "Wert nicht ganzzahlig!";
    case EXP_NOT_INT: return "Exponent nicht ganzzahlig!";
    case EXP_VAR: return "Nur ganze Zahlen als Exponent zugelassen!";
    case EXP_TOO_BIG: return "Exponent zu gro\u00df!";
    case RAD_NEG: return "Radikand negativ!";
    case IRRAT_NUM: return "Irrationale Zahl!";
    case EQU_TOO_DIFF: return "Gleichung zu schwierig!";
    case IRRAT_SOL: return "Irrationale L\u00f6sungen!";
    default: return "";
  }
}

/*!
-----------------------------------------------------------
hLine(),drawLine(),fillOval(),drawArc(),drawString()
-----------------------------------------------------------
!*/

static void hLine(Graphics g,int x,int y,int w)
{ if (w==0) return;
  // Each endpoint is scaled and rounded separately: vf=1.5, x=10, w=21, y=8 gives 15 and
  // round(46.5)=47 on row 12.
  int xx0= (int)Math.round(vf*x), xx1= (int)Math.round(vf*(x+w));
  int yy= (int)Math.round(vf*y);
  g.drawLine(xx0,yy,xx1,yy);
  // Unless R2.printer is set, a second line one device pixel lower makes the stroke two pixels
  // thick; that offset is not scaled.
  if (!R2.printer) g.drawLine(xx0,yy+1,xx1,yy+1);
}

/**
 * Both endpoints are scaled by vf and rounded to the nearest pixel.
 */
static void drawLine(Graphics g,double x0,double y0,double x1,double y1)
{ int xx0= (int)Math.round(vf*x0), yy0= (int)Math.round(vf*y0);
  int xx1= (int)Math.round(vf*x1), yy1= (int)Math.round(vf*y1);
  g.drawLine(xx0,yy0,xx1,yy1);
}

static void fillOval(Graphics g,double x,double y,double w,double h)
{ int xx= (int)Math.round(vf*x), yy= (int)Math.round(vf*y);
  int ww= (int)Math.round(vf*w), hh= (int)Math.round(vf*h);
  g.fillOval(xx,yy,ww,hh);
}

/**
 * Only the bounding box is scaled; the start angle w0 and extent wi are degrees and pass
 * unchanged.
 */
static void drawArc(Graphics g,double x,double y,double w,double h,int w0,int wi)
{ int xx= (int)Math.round(vf*x), yy= (int)Math.round(vf*y);
  int ww= (int)Math.round(vf*w), hh= (int)Math.round(vf*h);
  g.drawArc(xx,yy,ww,hh,w0,wi);
}

/**
 * Only the baseline position is scaled; glyph size comes from whatever font g already holds.
 */
static void drawString(Graphics g,String s,int x,int y)
{ int xx= (int)Math.round(vf*x), yy= (int)Math.round(vf*y);
  g.drawString(s,xx,yy);
}

/*!
-----------------------------------------------------------
write()
-----------------------------------------------------------
!*/

abstract int write(Graphics g,boolean c);

/*!
-----------------------------------------------------------
getCursorPosition()
-----------------------------------------------------------
!*/

abstract Point getCursorPosition();

/*!
-----------------------------------------------------------
move()
-----------------------------------------------------------
!*/

abstract void move(int dx,int dy);

/*!
-----------------------------------------------------------
isReady()
-----------------------------------------------------------
!*/

abstract boolean isReady();

/*!
-----------------------------------------------------------
containsVar()
-----------------------------------------------------------
!*/

abstract boolean containsVar(char v);

/*!
-----------------------------------------------------------
toLatex()
-----------------------------------------------------------
!*/

abstract String toLatex();

/*!
-----------------------------------------------------------
stringType()
-----------------------------------------------------------
!*/

String stringType()
{ if (this instanceof Empty) return "Leerer Term"; 
  if (this instanceof Var) return "Variable"; 
  if (this instanceof InfNum) return "Unendlicher periodischer Dezimalbruch";
  if (this instanceof DecNum) return "Endlicher Dezimalbruch";
  if (this instanceof MixNum) return "Gemischte Zahl";
  if (this instanceof FracNum) return "Bruchzahl";
  if (this instanceof NatNum) return "Nat\u00fcrliche Zahl";
  if (this instanceof PercNum) return "Prozentsatz";
  if (this instanceof Sum) return "Summe";
  if (this instanceof Diff) return "Differenz";
  if (this instanceof Prod) return "Produkt";
  if (this instanceof Prod0) return "Produkt (ohne Malpunkt)";
  if (this instanceof Quot) return "Quotient";
  if (this instanceof Frac) return "Bruchterm";
  if (this instanceof Pow) return "Potenz";
  if (this instanceof Plus) return "Plus-Ausdruck";
  if (this instanceof Minus) return "Minus-Ausdruck";
  // A Brack whose type is none of the three bracket codes falls through to the remaining checks
  // and can end with the last message.
  if (this instanceof Brack)
  { int t=((Brack)this).type;
    if (t==BRACK1) return "Runde Klammer";
    if (t==BRACK2) return "Eckige Klammer";
    if (t==BRACK3) return "Geschweifte Klammer";
  }
  if (this instanceof SolEqu) return "L\u00f6sungsmenge einer Gleichung"; 
  if (this instanceof Equation) return "Gleichung"; 
  return "R\u00e4tselhaft!";
}

/*!
-----------------------------------------------------------
stringSyntax()
-----------------------------------------------------------
!*/

String stringSyntax()
{ return stringSyntax(syntax);
}

/*!
-----------------------------------------------------------
stringRuntime()
-----------------------------------------------------------
!*/

String stringRuntime()
{ return stringRuntime(runtime);
}

/*!
-----------------------------------------------------------
stringOutput(int i)
-----------------------------------------------------------
!*/

String stringOutput(int i)
{ switch (i)
  { case OUTPUT_OK: return "Kein Fehler!";
    case INF_TOO_LONG: return "Umwandlung in Dezimalbruch abgebrochen!";
    default: return "";
  }
}

/*!
-----------------------------------------------------------
underline()
-----------------------------------------------------------
!*/

void underline(Graphics g)
{ if (width==0) return;
  // The red line sits 3 logical units below the descent so it clears the lowest glyphs, and the
  // colour is reset to black for the next drawing call.
  g.setColor(Color.red);
  hLine(g,x,y+desc+3,width);
  g.setColor(Color.black);
}

/*!
-----------------------------------------------------------
warning()
-----------------------------------------------------------
!*/

void warning(String title,String text)
{ JOptionPane.showMessageDialog(errWindow, text, title,
    JOptionPane.WARNING_MESSAGE);
}

/*!
-----------------------------------------------------------
errConstr(String type,...)
-----------------------------------------------------------
!*/

void errConstr(String type,Exception e,String s)
{ warning("Fehler in "+type+"-Konstruktor!",
    "Art: "+e.getClass()+"\n"
   +"s = "+s);
}

/**
 * Each errConstr overload shows the exception class, the input string and the scan positions the
 * constructor reached, and they differ only in how many positions are listed.
 */
void errConstr(String type,Exception e,String s,int i)
{ warning("Fehler in "+type+"-Konstruktor!",
    "Art: "+e.getClass()+"\n"
   +"s = "+s+"\n"
   +"i = "+i);
}

void errConstr(String type,Exception e,String s,int beg,int end)
{ warning("Fehler in "+type+"-Konstruktor!",
    "Art: "+e.getClass()+"\n"
   +"s = "+s+"\n"
   +"beg = "+beg+"\n"
   +"end = "+end);
}

void errConstr(String type,Exception e,String s,int beg,int i,int end)
{ warning("Fehler in "+type+"-Konstruktor!",
    "Art: "+e.getClass()+"\n"
   +"s = "+s+"\n"
   +"beg = "+beg+"\n"
   +"i = "+i+"\n"
   +"end = "+end);
}

void errConstr(String type,Exception e,String s,int beg,int i,int j,int end)
{ warning("Fehler in "+type+"-Konstruktor!",
    "Art: "+e.getClass()+"\n"
   +"s = "+s+"\n"
   +"beg = "+beg+"\n"
   +"i = "+i+"\n"
   +"j = "+j+"\n"
   +"end = "+end);
}

}
