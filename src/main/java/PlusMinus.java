/*
 * Base for a leading sign followed by an argument. The constructor parses the argument from the
 * character after the sign, places it two SIZEX to the right, and copies its status and metrics.
 * Runtime, width and complexity are set before setValue, which runs last. During comparison a
 * value that differs only in sign gets a red mark under the sign.
 */
import java.awt.Color;
import java.awt.Graphics;

public abstract class PlusMinus extends UnTerm {
    PlusMinus (String s, int beg, int end, int x, int y) throws TermException {
        super (x, y);
        try {
                                  // Anfang ein char später, wg. Anfangsplus bzw. Minus
            arg = AlgParser.constrTerm (s, beg + 1, end, x + 2 * SIZEX, y);
            correct = arg.correct;
            complete = arg.complete;
            syntax = arg.syntax;
            setRuntime ();
            setWidth ();
            asc = arg.asc;
            desc = arg.desc;
            setComplexity ();
            setValue ();
        }
        catch (Exception exc) {
            if (exc instanceof TermException) {
                throw (TermException)exc;
            }
            errConstr ("PlusMinus", exc, s, beg, end);
        }
    }

    /**
     * Only the generic code EMPTY_TERM is replaced, and any other error from the argument is kept.
     */
    void setSyntax (int errorID) {
        syntax = arg.syntax;
        if (syntax == EMPTY_TERM) {
            syntax = errorID;
        }
    }

    void setWidth () {
        width = arg.width + 2 * SIZEX;
        // A plain number moves one SIZEX closer to the sign and the width shrinks by the same
        // amount, while fractions keep the full gap.
        if (arg instanceof Num && !(arg instanceof FracNum)) {
            arg.move (-SIZEX, 0);   // In der Breite richtig, arg jedoch nicht lückenlos.
            width -= SIZEX;
        }
    }

    void compareTo (Graphics g, Term old) {
        if (value.equals (old.value)) {
            return;
        }
        if (value.equalsNeg (old.value)) {
            wrongSign (g);
        } else {
            super.compareTo (g, old);
        }
    }

    /**
     * Draws a red line one SIZEX long below the sign.
     */
    void wrongSign (Graphics g) {
        g.setColor (Color.red);
        hLine (g, x, y + 12, SIZEX);
    }
}
