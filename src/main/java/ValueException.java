/**
 * Checked exception for a runtime fault, carrying its code.
 */
public class ValueException extends Exception {
    int m;

    public ValueException (int m) {
        this.m = m;
    }
}
