/*
 * A percentage term: it parses a number in front of a percent sign and gives it the value of that
 * number divided by 100.
 */
import java.awt.Graphics;
import java.awt.Point;

public class PercNum extends Num {
    Num arg;

    /**
     * Input that starts with '%' is rejected with MISS_NUM_PERC. With type PERCNUM1 the argument
     * runs from beg to end - 1; otherwise it runs from beg + 1 to end - 2.
     */
    PercNum (String s, int beg, int end, int x, int y, int type) throws TermException {
        super (x, y);
        try {
            if (s.charAt (beg) == '%') {
                throw (new TermException (MISS_NUM_PERC));       // %
            }
            if (type == PERCNUM1) {
                arg = (Num) AlgParser.constrTerm (s, beg, end - 1, x, y);
            } else {
                arg = (Num) AlgParser.constrTerm (s, beg + 1, end - 2, x, y);
            }
            complete = arg.complete;
            syntax = arg.syntax;
            // Two SIZEX are added after the argument, for the gap and the percent sign.
            width = arg.width + 2 * SIZEX;
            asc = arg.asc;
            desc = arg.desc;
        }
        catch (Exception exc) {
            if (exc instanceof TermException) {
                throw (TermException)exc;
            }
            errConstr ("PercNum", exc, s);
        }
        value = arg.value.div (new RatVal (100L));
    }

    boolean isReady () {
        return false;
    }

    int write (Graphics g, boolean c) {
        // The percent sign is drawn one SIZEX after the end of the argument.
        int x0 = arg.write (g, false) + SIZEX;
        drawString (g, "%", x0, y);
        if (c) {
            cursor (g, x + width, y);
        }
        return x + width;
    }

    void move (int dx, int dy) {
        x += dx;
        y += dy;
        arg.move (dx, dy);
    }

    Point getCursorPosition () {
        return new Point (x + width, y);
    }

    String toLatex () {
        return arg.toLatex () + "\\,\\%";
    }
}
