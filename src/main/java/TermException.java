/**
 * Checked exception for a syntax fault; getMessage returns the text of its code.
 */
public class TermException extends Exception {
    int m;

    public TermException (int m) {
        this.m = m;
    }

    public String getMessage () {
        return TE.stringSyntax (m);
    }
}
