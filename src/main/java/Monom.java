/*
 * Represents one polynomial term as a BigInteger coefficient times powers of the 26 variables a to
 * z, where exponent slot i belongs to the letter 'a' + i. Callers build terms through the
 * constructors, combine them in place (add, multiply, divide, changeSign) or through copies (mul,
 * div, pow, negate), and then print them as text or draw them with superscript exponents. The
 * in-place add only sums coefficients (a zero term takes the other's exponents), so callers must
 * first check isEquiv. Every copying operation starts from clone, so the result never shares
 * BigInteger slots with the source.
 */
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.math.BigInteger;

public class Monom implements Cloneable {
    final BigInteger BIG0 = BigInteger.valueOf (0);
    final BigInteger BIG1 = BigInteger.valueOf (1);
    private BigInteger coeff;                //Koeffizient
    /**
     * Always length 26, and every slot starts at zero, so a missing variable means exponent zero
     * rather than null.
     */
    private BigInteger expo [];          //Exponent

    Monom () {
        coeff = BIG0;
        expo = new BigInteger [26];
        for (int i = 0; i < 26; i++) {
            expo[i] = BIG0;
        }
    }

    Monom (long c) {
        this ();
        coeff = BigInteger.valueOf (c);
    }

    Monom (BigInteger c) {
        this ();
        coeff = c;
    }

    Monom (IntVal c) {
        this (c.val);
    }

    /**
     * A letter outside a to z leaves every exponent at zero and makes the coefficient zero, which
     * turns the term into the zero term instead of throwing.
     */
    Monom (char ch) {
        this ();
        coeff = BIG1;
        try {
            expo [ch - 'a'] = BIG1;
        }
        catch (IndexOutOfBoundsException ie) {
            coeff = BIG0;
        }
    }

    /**
     * A negative exponent returns early, before the coefficient is set, so the result is the zero
     * term.
     */
    Monom (long c, char ch, long e) {
        this ();
        if (e < 0) {
            return;
        }
        coeff = BigInteger.valueOf (c);
        try {
            expo [ch - 'a'] = BigInteger.valueOf (e);
        }
        catch (IndexOutOfBoundsException ie) {
            coeff = BIG0;
        }
    }

    BigInteger getCoeff () {
        return coeff;
    }

    void setCoeff (BigInteger b) {
        coeff = b;
    }

    /**
     * Returns the internal array, so a caller that writes into it changes this term.
     */
    BigInteger [] getExpo () {
        return expo;
    }

    BigInteger getExpo (int i) {
        return expo [i];
    }

    void setExpo (int i, BigInteger b) {
        expo [i] = b;
    }

    /**
     * Rebuilds the coefficient and each exponent from their decimal text, which gives the copy its
     * own array.
     */
    public Object clone () {
        Monom s = new Monom ();
        s.coeff = new BigInteger(coeff + "");
        for (int i = 0; i < 26; i++) {
            s.expo [i] = new BigInteger(expo [i]+ "");
        }
        return s;
    }

    boolean isZero () {
        return  coeff.equals (BIG0);
    }

    boolean isInt () {
        if (isZero ()) {
            return true;
        }
        for (int i = 0; i < 26; i++) {
            if (expo [i].signum () != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * A zero term is treated as matching any term, so zero can be added to anything; otherwise all
     * 26 exponents must be equal.
     */
    boolean isEquiv (Monom m) {
        if (coeff.equals (BIG0)) {
            return true;
        }
        if (m.coeff.equals (BIG0)) {
            return true;
        }
        for (int i = 0; i < 26; i++) {
            if (!expo [i].equals (m.expo [i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the coefficients are summed and the exponents of this term are kept; the zero term takes
     * those of m.
     */
    void add (Monom m) {
        if (isZero ()) expo = ((Monom) m.clone ()).expo;
        coeff = coeff.add (m.coeff);
    }

    void multiply (Monom m) {
        coeff = coeff.multiply (m.coeff);
        for (int i = 0; i < 26; i++) {
            expo [i] = expo [i].add (m.expo [i]);
        }
    }

    Monom mul (Monom m) {
        Monom res = (Monom) clone ();
        res.coeff = coeff.multiply (m.coeff);
        for (int i = 0; i < 26; i++) {
            res.expo [i] = expo [i].add (m.expo [i]);
        }
        return res;
    }

    /**
     * The coefficient uses BigInteger.divide, which truncates toward zero, so 7a2 divided by 2a
     * gives 3a.
     */
    Monom div (Monom m2) {
        Monom res = (Monom) clone ();
        res.coeff = coeff.divide (m2.coeff);
        for (int i = 0; i < 26; i++) {
            res.expo [i] = res.expo [i].subtract (m2.expo [i]);
        }
        return res;
    }

    /**
     * Example: 2a3 to the power 2 gives coefficient 4 and exponent 6.
     */
    Monom pow (int e) {
        Monom res = (Monom)clone ();
        res.coeff = coeff.pow (e);
        for (int k = 0; k < 26; k++) {
            res.expo [k] = expo [k].multiply (BigInteger.valueOf (e));
        }
        return res;
    }

    void changeSign () {
        coeff = coeff.negate ();
    }

    Monom negate () {
        Monom res = (Monom) clone ();
        res.coeff = res.coeff.negate ();
        return res;
    }

    void divide (BigInteger b) {
        coeff = coeff.divide (b);
    }

    void divide (int i, BigInteger e) {
        expo [i] = expo [i].subtract (e);
    }

    /**
     * Example: coefficient -1 on a2 with first false gives "- " followed by an empty string,
     * because the magnitude 1 is dropped for non-constant terms; a constant -1 keeps "1" and gives
     * "- 1".
     */
    String coeffToString (boolean first) {
        int sign = coeff.signum ();
        String s =  coeff + "";
        if (sign < 0) {
            s = s.substring (1);
        }
        if (s.equals ("1") && !isInt ()) {
            s = "";
        }
        if (first && sign < 0) {
            s = "-" + s;
        }
        if (!first) {
            if (sign > 0) {
                s = "+ " + s;
            }
            if (sign < 0) {
                s = "- " + s;
            }
        }
        return s;
    }

    /**
     * Builds the same text that write draws, with the exponents inline, and measures it so that
     * the layout width matches the drawing.
     */
    int width (boolean first) {
        String s = coeffToString (first);
        for (int i = 0; i < 26; i++) {
            BigInteger e = expo [i];
            if (!e.equals (BIG0)) {
                s += (char) ('a' + i);
                if (!e.equals (BIG1)) {
                    s += expo [i];
                }
            }
        }
        s += " ";
        return TE.fmC.stringWidth (s);
    }

    /**
     * Exponents of 1 are not shown, and other exponents are drawn 8 pixels higher as superscripts.
     * Returns the x position after a trailing space width, ready for the next term.
     */
    int write (Graphics g, int x, int y, boolean first) {
        FontMetrics fm = Term.fmC;
        String s = coeffToString (first);
        g.drawString (s, x, y);
        x += fm.stringWidth (s);
        for (int i = 0; i < 26; i++) {
            BigInteger e = expo [i];
            if (!e.equals (BIG0)) {
                s =  "" + (char) ('a' + i);
                g.drawString (s, x, y);
                x += fm.stringWidth (s);
                if (!e.equals (BIG1)) {
                    s =  "" + expo [i];
                    g.drawString (s, x, y - 8);
                    x += fm.stringWidth (s);
                }
            }
        }
        return x + fm.stringWidth (" ");
    }

    /**
     * Debug form, for example "+3a^2 b^1 ", in which every nonzero exponent is printed, including
     * 1.
     */
    public String toString () {
        String s = coeff + "";
        if (coeff.signum () > 0) {
            s = "+" + s;
        }
        for (int i = 0; i < 26; i++) {
            BigInteger e = expo [i];
            if (e.signum () != 0) {
                s += (char)('a' + i) + "^";
                s += e + " ";
            }
        }
        return s;
    }

    /**
     * Only the coefficient and the power of ch enter the result, by repeated multiplication, so
     * the exponents of other variables are dropped. Example: 3a2b with ch 'a' and v 5 gives 75. A
     * zero or negative exponent returns just the coefficient.
     */
    Value replace (char ch, Value v) {
        Value res = new IntVal(coeff);
        BigInteger e = expo [ch - 'a'];
        while (e.signum () > 0) {
            res = res.mul (v);
            e = e.subtract (BIG1);
        }
        return res;
    }

}
