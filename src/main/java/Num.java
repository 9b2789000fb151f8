/*
 * Shared base for numeric leaf terms: it moves them, reports them as constant monomials, and
 * supplies helpers that subclasses use to lay out and draw fractions with the numerator above the
 * denominator. It also marks a number against an older term during comparison, adding an omission
 * mark or underlining it when the values differ.
 */
import java.awt.Graphics;
import java.awt.Point;
import java.math.BigInteger;

public abstract class Num extends Term {
    static final BigInteger BIG1 = BigInteger.valueOf (1);

    Num (int x, int y) {
        super (x, y);
        complexity = 0;
    }

    void move (int dx, int dy) {
        x += dx;
        y += dy;
    }

    boolean isMonom () {
        return true;
    }

    /**
     * Index 0 is the only flag set, and the 26 variable slots stay false because a number contains
     * no variable.
     */
    boolean [] monomArray () {
        boolean [] a = new boolean [27];
        a [0] = true;
        return a;
    }

    boolean isPolynom () {
        return true;
    }

    /**
     * True only for a proper, reduced fraction. Examples: 3/4 is true; 2/4 is false because the
     * gcd is 2; 5/4 is false because the numerator is not smaller; 0/4 is false.
     */
    boolean fracIsReady (String enumStr, String denomStr) {
        BigInteger zähler = new BigInteger (enumStr);
        BigInteger denom = new BigInteger (denomStr);
        if (zähler.signum () == 0) {
            return false;   // So wird 0 / n nicht gekürzt.
        }
        if (zähler.compareTo (denom) >= 0) {
            return false;
        }
        BigInteger gcd = zähler.gcd (denom).abs ();
        if (!gcd.equals (BIG1)) {
            return false;
        }
        return true;
    }

    boolean containsVar (char v) {
        return false;
    }

    Value replace (char ch, Value v) {
        return value;
    }

    /**
     * Without a fraction line the cursor follows the numerator; with a line and an empty
     * denominator it sits one SIZEX back, inside the denominator; otherwise it follows the wider
     * of the two parts.
     */
    Point getCursorPositionFrac (int x0, int w1, int w2, boolean line) {
        Point p = new Point ();
        if (w2 == 0 && !line) {   //kein Bruch
            p.x = x0 + w1;
            p.y = y - 12;
        } else if (w2 == 0) {     //ein Bruch, in den Nenner.
            p.x = x0 + w1 - SIZEX;
            p.y = y + 12;
        } else {
            p.x = x0 + Math.max (w1, w2);
            p.y = y + 12;
        }
        return p;
    }

    // Das ist eigentlich nicht write!!! Es wird von der Unterklasse aufgerufen.
    int writeFrac (Graphics g, String enumStr, boolean line, String denomStr, int x0, boolean c) {
        // Both parts are right-aligned against x + width, so the shorter one is moved inward.
        int w1 = SIZEX * enumStr.length ();
        int w2 = SIZEX * denomStr.length ();
        int x1 = x + width - w1;//drawPosition waagerecht,  bei Zähler und Nenner.
        int x2 = x + width - w2;
        drawString (g, enumStr, x1, y - 12);
        if (line) {
            drawLine (g, x0, y - 3, x + width, y - 3);
        }
        // The denominator is drawn only once the term is complete.
        if (complete) {
            drawString (g, denomStr, x2, y + 12);
        }
        Point posC = getCursorPositionFrac (x0, w1, w2, line);
        if (c) {
            cursor (g, posC.x, posC.y);
        }
        return posC.x;
    }

    int setFracMetrics (String enumStr, String denomStr) {
        int w1 = enumStr.length ();
        int w2 = denomStr.length ();
        // The width comes from the longer string, and the fixed ascent and descent leave room for
        // one text row above and one below the line.
        width = SIZEX * Math.max (w1, w2);
        asc = 24;
        desc = 12;
        return width;
    }

    boolean compareToBinTerm (Graphics g, BinTerm old) {
        if (value.equals (old.left.value)) {
                                  // Auslassungspunkte in linkem Operanden
            omission (g, width, 0);
            return true;
        }
        return false;
    }

    /**
     * Equal values leave the term unmarked. A sign-only difference puts an omission mark half a
     * SIZEX to the left, and a match with the left operand of an older binary term puts one after
     * the number; any other difference is underlined.
     */
    void compareTo (Graphics g, Term old) {
        if (value.equals (old.value)) {
            return;
        }
        boolean corrected = false;
        if (value.equalsNeg (old.value)) {
            omission (g, -SIZEX / 2, 0);
            corrected = true;
        } else if (old instanceof BinTerm) {
            corrected |= compareToBinTerm (g, (BinTerm) old);
        }
        if (!corrected) {
            underline (g);
        }
    }
}
