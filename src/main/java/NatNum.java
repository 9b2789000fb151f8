/*
 * Parses and draws a decimal natural number taken from the character range beg to end of the
 * input, with a fixed width of SIZEX per digit.
 */
import java.awt.Graphics;
import java.awt.Point;

public class NatNum extends Num {
    String natStr;

    NatNum (String s, int beg, int end, int x, int y) throws TermException {
        super (x, y);
        // An empty range still builds a number, shown as "0", but it is marked as incomplete.
        complete = end > beg;
        try {
            natStr = s.substring (beg, end);
            if (natStr.equals ("")) {
                natStr = "0";
            }
            // Rejects a leading zero such as "07" with LEAD_ZERO, while a lone "0" is accepted.
            if (end - beg > 1 && natStr.startsWith ("0")) {
                throw(new TermException (LEAD_ZERO));
            }
            width = SIZEX * natStr.length ();
            value = new IntVal (natStr);
        }
        catch (Exception exc) {
            // Term errors pass through unchanged, and any other failure, such as a bad range, is
            // reported through errConstr.
            if (exc instanceof TermException) {
                throw (TermException)exc;
            }
            errConstr ("NatNum", exc, s, beg, end);
        }
    }

    boolean isReady () {
        return true;
    }

    int write (Graphics g, boolean c) {
        drawString (g, natStr, x, y);
        if (c) {
            cursor (g, x + width, y);
        }
        return x + width;
    }

    Point getCursorPosition () {
        return new Point (x + width, y);
    }

    String toLatex () {
        return natStr;
    }
}
