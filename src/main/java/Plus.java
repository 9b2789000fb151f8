/*
 * Unary plus: its value, evaluation and drawing all come from the argument, with a "+" drawn in
 * front.
 */
import java.awt.Graphics;

public class Plus extends PlusMinus {
    Plus (String s, int beg, int end, int x, int y) throws TermException {
        super (s, beg, end, x, y);
        // Turns the generic syntax code EMPTY_TERM taken from the argument into INCOMPL_PLUS.
        setSyntax (INCOMPL_PLUS);
    }

    boolean isReady () {
        return false;
    }

    Value replace (char ch, Value v) throws ValueException {
        return arg.replace (ch, v);
    }

    int write (Graphics g, boolean c) {
        drawString (g, "+", x, y);
        return arg.write (g, c);
    }

    String toLatex () {
        return "+" + arg.toLatex ();
    }
}
