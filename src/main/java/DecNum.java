/*
 * Parses a decimal number with a comma. The superclass constructor gets the digits up to the
 * delimiter, and this class keeps the digits after it. It then adds them to the value as a
 * fraction over a power of ten.
 */
import java.awt.Graphics;
import java.math.BigInteger;

public class DecNum extends NatNum
// decimal number like 123,456
{
String decStr;
static final BigInteger BIG10 = BigInteger.valueOf(10);


  DecNum(String s, int beg, int i, int end, int x, int y) throws TermException
  // beg <= i < end, beg - begin, i - delimiter, end - end
  {
    super(s, beg, i, x, y);

    try
    {
      decStr = s.substring(i+1, end);
      // Without digits after the comma the number is incomplete; InfNum instances keep their
      // syntax code.
      complete = i < end-1;     // digits follow the delimiter
      if ( !complete  &&  !(this instanceof InfNum) )
        syntax = INCOMPL_DEC;          // number like 12,

      // The width counts the integer digits, the comma and the fraction digits.
      width = SIZEX * (natStr.length() + 1 + decStr.length());
    }
    catch (Exception exc)
    {
      errConstr("DecNum", exc, s, beg, i, end);
    }

    if (complete)
    {
      try
      {
        // e.g. 234,567 => 234 + 567 / 1000
        //   natStr           decStr
        //   beg...i          i+1...end
        BigInteger a = new BigInteger(decStr);
        // For 234,567 with the comma at i, end - i - 1 = 3, so 567/1000 is added to 234.
        BigInteger b = BIG10.pow(end - i - 1);

        value = value.add(new RatVal(a, b));
      }
      catch (ValueException exc) { ; }
    }
  }


  boolean isReady()
  {
    // A trailing zero in the fraction part keeps the number from counting as ready.
    return complete & !decStr.endsWith("0");
  }


  int write(Graphics g, boolean c)
  {
    drawString(g, natStr + "," + decStr, x, y);
    if (c)
      cursor(g, x + width, y);
    return x + width;
  }


  String toLatex()
  {
    // Braces around the comma keep LaTeX from adding space after it.
    return natStr + "{,}" + decStr;
  }

} // class DecNum
