/*
 * Base for numeric values. It provides an exact integer square root that fails unless the root is
 * whole, and it orders two values by the sign of their difference.
 */
import java.math.BigInteger;

public abstract class NumVal extends Value {
    final static BigInteger BIG2 = BigInteger.valueOf (2);

    abstract boolean isPositive ();

    abstract boolean isNegative ();

    // Ganzzahlige Quadratwurzel durch Intervallhalbierung.
    static BigInteger sqrt (BigInteger v) throws ValueException {
        if (v.signum () < 0) {
            throw new ValueException (TE.RAD_NEG);  // Wurzel aus negativer Zahl
        }
        if (v.equals (BIG1)) {
            return BIG1;
        }

        BigInteger xL = BIG0;        // Linke und rechte Grenze.
        BigInteger xR = v;
        while (true) {
            BigInteger xM = xL.add (xR).divide (BIG2);
                                  // Mitte des Intervalls
            BigInteger q = xM.multiply (xM);
                                  // Mitte zum Quadrat

            int comp = q.compareTo (v);  // Vergleich xM * xM mit v
            if (comp == 0) {      // genau gefunden
                return xM;
            } else if (comp < 0) {
                xL = xM;                  // xM wird linke Grenze.
            } else {
                xR = xM;
            }
            if (xR.subtract (xL).compareTo (BIG1) > 0) {
                continue;
            }
            throw new ValueException (TE.IRRAT_NUM);
                                  // v hat keine ganzzahlige Wurzel.
        }
    }

    /**
     * A difference that is not numeric counts as equal and returns 0.
     */
    int compareTo (NumVal v) {
        Value diff = sub (v);
        if (!(diff instanceof NumVal)) {
            return 0;
        }
        NumVal diffN = (NumVal) diff;
        if (diffN.isZero ()) {
            return 0;
        } else if (diffN.isPositive ()) {
            return 1;
        } else {
            return -1;
        }
    }
}
