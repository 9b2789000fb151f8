/*
 * Builds a bracket term from a substring and draws it. The opening character is skipped and the
 * inner text is parsed as the argument, shifted right by SIZEX. Syntax, correctness, completeness,
 * size and value are then taken from that argument. The type code decides whether the term also
 * owns a closing bracket: such types consume the last character, add a second SIZEX of width and
 * draw a right glyph. When the argument is at most one text line high, the brackets are printed as
 * characters. Otherwise they are drawn as arcs and lines scaled to the argument's ascent plus
 * descent.
 */
import java.awt.Graphics;

public class Brack extends UnTerm
// ( ... ) [ ... ] { ... }
{
int type;

  Brack(String s, int beg, int end, int t, int x, int y) throws TermException
  {
    super (x, y);

    // These type codes are rejected at once, and the TermException carries the code itself.
    switch (t)
    {
      case CLOS_BR1:
      case CLOS_BR2:
      case CLOS_BR3:
      case VAR_BR:
      case EMPTY_BR1:
      case EMPTY_BR2:
      case EMPTY_BR3:
        throw new TermException(t);
    }

    // bracket with a closing bracket
    boolean br = AlgParser.isBrack(t);

    try
    {
      // argument without the closing bracket
      int e = br ? end - 1 : end;
      // The argument begins one character after the opening bracket, and its x is shifted by SIZEX
      // so that it sits right of the left glyph.
      arg = AlgParser.constrTerm(s, beg + 1, e, x + SIZEX, y);
      type = t;
      setSyntax(br);
      // Non-short-circuit operators evaluate both sides; an open bracket needs only a correct
      // argument, while a closed one also needs a complete argument.
      correct = arg.correct & (!br | arg.complete);
          // a closed bracket needs a complete argument
      complete = br & arg.complete;
      setRuntime();

      // One SIZEX for the left glyph, and one more for the right glyph only when the type has a
      // closing bracket.
      width = arg.width + SIZEX;
      if (br)
        width = width + SIZEX;

      asc = arg.asc;
      desc = arg.desc;

      // Any incorrect or incomplete bracket gets value 0 instead of the argument's value.
      if (correct & complete)
        value = arg.value;
      else
        value = new IntVal(0);

      setComplexity();
    }
    catch (Exception exc)
    {
      // A TermException is rethrown unchanged so that its code reaches the caller; any other
      // exception goes to errConstr.
      if (exc instanceof TermException)
        throw (TermException) exc;

      errConstr("Brack", exc, s, beg, end);
    }
  }


  void setSyntax(boolean br) throws TermException
  {
    syntax = arg.syntax;
    // Throws with the argument's own syntax code. For an open bracket whose argument is OK or
    // empty, the syntax becomes the bracket type code.
    if ( !arg.correct  ||  (br & !arg.complete) )
       throw new TermException(syntax);

    if (syntax == SYNTAX_OK || syntax == EMPTY_TERM)
      if (!br)
        syntax = type;
  }


  boolean isReady()
  {
    // A bracket term is never reported ready.
    return false;
  }


  Value replace(char ch, Value v) throws ValueException
  {
    return arg.replace(ch, v);
  }


  void lBrack1(Graphics g)
  {
    // Only a single-line argument (ascent up to 12, no descent) gets the plain character.
    if ( (asc <= 12) & (desc == 0) )
      {
        drawString(g, "(", x, y);
        return;
      }

    // Draws an arc of a circle through a chord of half-length a with bulge b, where r = (a*a +
    // b*b) / (2b). For asc 20 and desc 10: h = 24, a = 12, r = 37, and alpha = round(atan(12/25))
    // = 26, so the arc spans 154 to 206 degrees.
    int h = (asc + desc) - 6;
    int a = h / 2;
    int b = 2;
    int r = (a * a + b * b) / (2 * b);
    int alpha = (int) Math.round(Math.atan((double) a / (r - a)) * 180 / Math.PI);

    drawArc(g, x + 4 - b, y - 6 - r, 2 * r, 2 * r, 180 - alpha, 2 * alpha);
  }


  void rBrack1(Graphics g)
  {
    if ( (asc <= 12) & (desc == 0) )
      {
        drawString(g, ")", x + width - SIZEX, y);
        return;
      }

    int h = (asc + desc) - 6;
    int a = h / 2;
    int b = 2;
    int r = (a * a + b * b) / (2 * b);
    int alpha = (int) Math.round(Math.atan((double) a / (r - a)) * 180 / Math.PI);

    // Mirror of lBrack1: the circle sits to the left, so its right edge lies near x + width - 2,
    // and the arc is centred on 0 degrees.
    drawArc(g, x + width - 4 + b - 2 * r, y - 6 - r, 2 * r, 2 * r, 360 - alpha, 2 * alpha);
  }


  void lBrack2(Graphics g)
  {
    if ( (asc <= 12) & (desc == 0) )
      {
        drawString(g, "[", x, y);
        return;
      } 

    int h = (asc + desc) - 6;
    int x0 = x + 2;
    // With h = 24, y1 = y - 15 and y2 = y + 9, giving a stroke of length h with 4-pixel serifs.
    // The divisions are integer divisions.
    int y1 = y - (12 + 2 * h) / 4;
    int y2 = y + (2 * h - 12) / 4;

    drawLine(g, x0, y1, x0, y2);
    drawLine(g, x0, y1, x0 + 4, y1);
    drawLine(g, x0, y2, x0 + 4, y2);
  }


  void rBrack2(Graphics g)
  {
    if ( (asc <= 12) & (desc == 0) )
      {
        drawString(g, "]", x + width - SIZEX, y);
        return;
      } 

    int h = (asc + desc) - 6;
    int y1 = y - (12 + 2 * h) / 4;
    int y2 = y + (2 * h - 12) / 4;
    int x0 = x + width - 2;

    drawLine(g, x0, y1, x0, y2);
    drawLine(g, x0, y1, x0 - 4, y1);
    drawLine(g, x0, y2, x0 - 4, y2);
  }


  void lBrack3(Graphics g)
  {
    if ( (asc <= 12) & (desc == 0) )
      {
        drawString(g, "{", x, y);
        return;
      } 

    // The stroke is split at y0; the two middle arcs, with radius r, meet in a tip r pixels left
    // of the stroke, and the hooks curl right at y1 and y2.
    int r = 4;
    int h = (asc + desc) - 6;
    int x0 = x + r / 2;
    int y0 = y - 3;
    int y1 = y0 - h / 2;
    int y2 = y0 + h / 2;

    drawArc(g, x0, y1, 2 * r, 2 * r, 90, 90); // up hook

    drawLine(g, x0, y0 - r, x0, y1 + r); // part up

    drawArc(g, x0 - 2* r, y0 - 2 * r, 2 * r, 2 * r, 270, 90); // up middle
    drawArc(g, x0 - 2* r, y0, 2 * r, 2 * r, 0, 90);           // down middle

    drawLine(g, x0, y0 + r, x0, y2 - r); // part down

    drawArc(g, x0, y2 - 2 * r, 2 * r, 2 * r, 180, 90); // down hook
  }


  void rBrack3(Graphics g)
  {
    if ( (asc <= 12) & (desc == 0) )
      {
        drawString(g, "}", x + width - SIZEX, y);
        return;
      } 

    // Mirror of lBrack3: the tip points right, and the hooks curl left.
    int r = 4;
    int h = (asc + desc) - 6;
    int x0 = x + width - r / 2;
    int y0 = y - 3;
    int y1 = y0 - h / 2;
    int y2 = y0 + h / 2;

    drawArc(g, x0 - 2* r, y1, 2 * r, 2 * r, 0, 90); // up hook

    drawLine(g, x0, y0 - r, x0, y1 + r); // part up

    drawArc(g, x0, y0 - 2 * r, 2 * r, 2 * r, 180, 90); // up middle
    drawArc(g, x0, y0, 2 * r, 2 * r, 90, 90);           // down middle

    drawLine(g, x0, y0 + r, x0, y2 - r); // part down

    drawArc(g, x0 - 2* r, y2 - 2 * r, 2 * r, 2 * r, 270, 90); // down hook
  }


  int write(Graphics g, boolean c)
  {
    boolean br = AlgParser.isBrack(type);

    // Both closed and open bracket types draw a left glyph.
    switch (type)
    {
      case BRACK1: lBrack1(g); break;
      case BRACK2: lBrack2(g); break;
      case BRACK3: lBrack3(g); break;
      case LBRACK1: lBrack1(g); break;
      case LBRACK2: lBrack2(g); break;
      case LBRACK3: lBrack3(g); break;
    }

    // The argument shows the cursor only for an open bracket; otherwise the cursor is drawn after
    // the closing glyph.
    arg.write(g, c & !br);

    switch (type)
    {
      case BRACK1: rBrack1(g); break;
      case BRACK2: rBrack2(g); break;
      case BRACK3: rBrack3(g); break;
    }

    if (c & br)
      cursor(g, x + width + SIZEX, y);

    return x + width + SIZEX;
  }


  String toLatex()
  {
    // Open types are closed with the invisible delimiter "\right." so that \left stays balanced.
    String res = "\\left";
    switch (type)
    {
      case BRACK1: // ( ... )
      case LBRACK1: // ( ...
        res = res + '(';
        break;
      case BRACK2: // [ ... ]
      case LBRACK2: // [ ...
        res = res + '[';
        break;
      case BRACK3: // { ... }
      case LBRACK3: // { ...
        res = res + "\\{";
        break;
    }
    res = res + arg.toLatex();
    switch (type)
    {
      case BRACK1: // ( ... )
        res = res + "\\right)";
        break;
      case BRACK2: // [ ... ]
        res = res + "\\right]";
        break;
      case BRACK3: // { ... }
        res = res + "\\right\\}";
        break;
      case LBRACK1: // ( ...
      case LBRACK2: // [ ...
      case LBRACK3: // { ...
        res = res + "\\right.";
        break;
    }
    return res;
  }

} // class Brack
