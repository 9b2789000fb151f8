/**
 * Checked exception that carries a message text, which getMessage returns.
 */
public class OutputException extends Exception {
    String message;

    public OutputException (String m) {
        message = m;
    }

    public String getMessage () {
        return message;

    }
}
