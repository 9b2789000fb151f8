/*
 * Shows a modal help dialog that paints input hints and worked examples for one of six input
 * kinds, and offers helper methods for message, warning, yes/no and input boxes over the window of
 * the R2 object. The constructor first takes that R2 object from whichever of four container types
 * it receives. With index INIT it shows no window: it only checks R2's static field author against
 * the code table w and sets r2.line to -1 on a mismatch. For any other index it sizes, titles and
 * shows the dialog, and paint then uses the same index to pick one page-drawing method. Closing
 * the window disposes it and hands focus back to r2.rbl.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.Field;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

//------------------------------------------------------------------------------
// Hilfe-Fenster                                                               -
//------------------------------------------------------------------------------

public class Help extends JDialog
    implements WindowListener
{
    /**
     * Taken from the owning container in the constructor, and left null when the container is none
     * of the four accepted types; every painting and box helper below reads rbl or window from it.
     */
    R2 r2;
    /**
     * Chooses the page, checked against INIT and the INPUT_ constants both in the constructor and
     * in paint.
     */
    int index;
    /**
     * Dialog height in pixels, also used by paint as the height of the background rectangle so it
     * covers the whole dialog.
     */
    int hoehe;
    
    /**
     * Fixed dialog width, which paint also uses as the width of the background fill.
     */
    static final int BREITE = 600;
    /**
     * Default height, used by the two-argument constructor.
     */
    static final int HOEHE = 400;

    /**
     * INIT is not a help page: it makes the constructor run only the author check and never show a
     * window.
     */
    static final int INIT          = 0;
    static final int INPUT_INTNUM  = 1;
    static final int INPUT_DECNUM  = 2;
    static final int INPUT_FRACNUM = 3;
    static final int INPUT_PERCNUM = 4;
    static final int INPUT_FRAC    = 5;
    static final int INPUT_POW     = 6;

    /**
     * The font fH is used for the explanation text and headings, and the monospaced fC for the
     * typed example input so that its characters line up.
     */
    static final Color   BLACK = Color.black;
    static final Color BLUE = Color.blue;
    static final Font fH = new Font("SansSerif", Font.BOLD, 12);
    static final Font fC = new Font("Monospaced", Font.PLAIN, 12);

    // Zeichencodes in umgekehrter Reihenfolge
    static final int[] w = { 0x74, 0x64, 0x6E, 0x65, 0x46, 0x20,
                                    0x72, 0x65, 0x74, 0x6C, 0x61, 0x57};;

    /**
     * Constructor: idx picks the page, or the INIT check, and height sets the dialog height.
     */
    Help(Container cont, int idx, int height)
    //--------------------------------------------------------------------------
    // Konstruktor                                                             -
    //--------------------------------------------------------------------------
    {
        // Made modal before setVisible, so setVisible(true) blocks until the dialog is hidden; the
        // lines after it therefore run only after the user closes the help.
        setModal(true);
        // Each accepted container type has its own r2 field, and the first matching instanceof
        // test wins.
        if (cont instanceof Ruepel2) 
            r2 = ((Ruepel2)cont).r2;
        else if (cont instanceof Ruepel2AP) 
            r2 = ((Ruepel2AP)cont).r2;
        else if (cont instanceof Ruepel2A) 
            r2 = ((Ruepel2A)cont).r2;
        else if (cont instanceof Rechner2) 
            r2 = ((Rechner2)cont).r2;
        
        index = idx;
        hoehe = height;

        // In the INIT case the comparison reads the table w from its end (index 11 = w.length-1
        // for its twelve entries), so the field must spell the codes back to front; any mismatch
        // returns at once with r2.line set to -1.
        if (idx == INIT) {
            // Feld "author" von r2 mit den Zeichencodes vergleichen
            Class c = r2.getClass();
            Field f = null;
            String s;
            try {
                // getDeclaredField finds only a field declared in r2's own class, not an inherited
                // one; if it is absent, that counts as a mismatch.
                f = c.getDeclaredField("author");
            }
            catch (NoSuchFieldException nsfe) {
                r2.line = -1; return;
            }
            try {
                // A null target works here because the field is read as a static field; an access
                // failure leaves s null.
                s = (String)f.get(null);
            }
            catch (IllegalAccessException iae) { s = null; }
            // Only the first w.length characters of s are compared, so any characters after them
            // are ignored.
            for (int j=0; j<w.length; j++)
                if ((s.charAt(j)) != w[11-j]) {
                    r2.line = -1;
                    return;
                }
        }
        else {
            // A title is built only for indices 1 to 6; any other value keeps just the common
            // prefix, and paint then draws only the background.
            setSize(BREITE, hoehe);
            String t = "Hinweise zur Eingabe von ";
            if (idx == INPUT_INTNUM) t += "ganzen Zahlen";
            else if (idx == INPUT_DECNUM) t += "Dezimalbrüchen";
            else if (idx == INPUT_FRACNUM) t += "Brüchen und gemischten Zahlen";
            else if (idx == INPUT_PERCNUM) t += "Prozentsätzen";
            else if (idx == INPUT_FRAC) t += "Bruchtermen";
            else if (idx == INPUT_POW) t += "Potenzen";
            setTitle(t);
            setResizable(false);
            addWindowListener(this);
            // Because the dialog is modal, this call returns only after closeWindow has hidden it.
            setVisible(true);
            // Clears the begin flag of r2.rbl after the help has been closed.
            r2.rbl.begin = false;
        }
    }

    /**
     * Same as the full constructor, using the default height HOEHE (400).
     */
    Help(Container cont, int idx)
    {
        this(cont, idx, HOEHE);   
    }

    /**
     * y is passed to drawString, so it is the baseline of the first line, and each further line is
     * 20 pixels lower: three lines starting at y=50 sit at 50, 70 and 90.
     */
    void text(Graphics g, String[] s, int x, int y)
    //--------------------------------------------------------------------------
    // Text mit x,y links oben                                                 -
    //--------------------------------------------------------------------------
    {
        g.setFont(fH);
        for (int i=0; i<s.length; i++)
            g.drawString(s[i], x, y+20*i);
    }

    /**
     * Draws the raw input s in the monospaced font at x1, then parses the whole string (positions
     * 0 to length) with AlgParser.constrTE, placing the resulting term at x2 on the same baseline.
     * Each row therefore shows the typed form next to the rendered form, and o is passed on to the
     * parser.
     */
    void example(Graphics g, String s, int x1, int x2, int y, Equation o)
    //--------------------------------------------------------------------------
    // Beispiel mit Interpretation                                             -
    //--------------------------------------------------------------------------
    {
        g.setFont(fC);
        g.drawString(s, x1, y);
        TE te = null;
        try {
            te = AlgParser.constrTE(s, 0, s.length(), x2, y, o);
        }
        catch (Exception e) { }
        // false turns off the cursor that write draws after the term when c is true, as seen in
        // InfNum.write.
        te.write(g, false);          
    }
    
    void example(Graphics g, String s, int x1, int x2, int y)
    {
        // Same as above, with no Equation given to the parser.
        example(g, s, x1, x2, y, null);
    }

    /**
     * Integer examples are drawn as plain strings, not through example, so they get no rendered
     * column.
     */
    void helpInputIntNum(Graphics g)
    //--------------------------------------------------------------------------
    // Hilfe für INPUT_INTNUM                                                  -
    //--------------------------------------------------------------------------
    {
        String[] s = 
            {"Ganze Zahlen können wahlweise mit den normalen Tasten",
                "oder mit den Tasten des Ziffernblocks eingegeben werden.",
                "Zahlen mit führender Null wie etwa 08 sind nicht erlaubt."};
        text(g, s, 100, 50);

        // The heading is drawn in blue and the colour set back to black; the colour stays on g for
        // all later drawing in the same paint.
        g.setColor(BLUE);
        g.drawString("Beispiele", 250, 150);
        // text() left fH set, so fC is set again here before the examples.
        g.setFont(fC);
        g.setColor(BLACK);
        g.drawString("42", 250, 200);
        g.drawString("+123456789", 250, 220);
        g.drawString("-273", 250, 240);   
    }

    /**
     * The column headers at x=100 and x=400 match the x1 and x2 given to example, so each input
     * sits under "Eingabe" and its rendered value under "Zahl".
     */
    void helpInputDecNum(Graphics g)
    //--------------------------------------------------------------------------
    // Hilfe für INPUT_DECNUM                                                  -
    //--------------------------------------------------------------------------
    {
        String[] s = 
            { "Endliche Dezimalbrüche werden - wie in Deutschland üblich -",
                "mit Komma geschrieben. Steht vor dem Komma keine Zahl, so",
                "wird automatisch 0 ergänzt.",
                "Bei periodischen Dezimalbrüchen muss man mit einem Strichpunkt",
                "den Beginn der Periode angeben."};
        text(g, s, 100, 50);

        g.setColor(BLUE);
        g.drawString("Beispiele", 250, 180);
        g.drawString("Eingabe", 100, 230);
        g.drawString("Zahl", 400, 230);
        g.setColor(BLACK);
        example(g, "1,23", 100, 400, 280);
        // Nothing stands between the comma and the semicolon, so all of 142857 is the repeating
        // period, which InfNum draws with a line over it.
        example(g, "0,;142857", 100, 400, 300);
        // In 2,8;3 the semicolon starts the period after the digit 8, which is the value 2.8333...
        example(g, "2,8;3", 100, 400, 320);
    }

    /**
     * In a mixed number the hash separates the whole part from the fraction: 1#2/3 is the hash and
     * slash layout that MixNum's constructor takes apart.
     */
    void helpInputFracNum(Graphics g)
    //--------------------------------------------------------------------------
    // Hilfe für INPUT_FRACNUM                                                 -
    //--------------------------------------------------------------------------
    {
        String[] s = 
            { "Brüche werden mit Hilfe eines schrägen Bruchstrichs / ",
                "(Taste 7 zusammen mit der Umschalt- oder Shift-Taste)",
                "geschrieben.",
                "Bei gemischten Zahlen verwendet man am Ende der ganzen",
                "Zahl das Zeichen # (rechts neben der Taste Ä), um den",
                "Beginn des Bruchs zu kennzeichnen."};
        text(g, s, 100, 50);

        g.setColor(BLUE);
        g.drawString("Beispiele", 250, 200);
        g.drawString("Eingabe", 100, 250);
        g.drawString("Zahl", 400, 250);
        g.setColor(BLACK);
        // Fraction rows are 50 pixels apart instead of 20, which leaves room for the stacked
        // rendering.
        example(g, "3/4", 100, 400, 300);
        example(g, "1#2/3", 100, 400, 350);        
    }

    /**
     * Rows with a bracketed fraction are spaced 40 pixels apart (360, 400) against 20 for the
     * plain decimals above them, giving room for the taller rendered fractions.
     */
    void helpInputPercNum(Graphics g)
    //--------------------------------------------------------------------------
    // Hilfe für INPUT_PERCNUM                                                 -
    //--------------------------------------------------------------------------
    {
        String[] s =
            { "Vor dem Prozentzeichen (%) kann entweder eine natürliche Zahl,",
                "ein Dezimalbruch (endlich oder unendlich), ein Bruch oder",
                "eine gemischte Zahl stehen.",
                "Brüche und gemischte Zahlen müssen zur Vermeidung von Miss-",
                "verständnissen in runde Klammern eingeschlossen werden."};
        text(g, s, 100, 50);

        g.setColor(BLUE);
        g.drawString("Beispiele", 250, 180);
        g.drawString("Eingabe", 100, 230);
        g.drawString("Zahl", 400, 230);
        g.setColor(BLACK);
        example(g, "99%", 100, 400, 280);
        example(g, "0,5%", 100, 400, 300);
        example(g, "66,;6%", 100, 400, 320);
        example(g, "(1/4)%", 100, 400, 360);
        example(g, "(2#1/2)%", 100, 400, 400);
    }

    /**
     * The nested example (x-1/x)/(1-x/(2x)) needs the brackets the text asks for, since the
     * numerator and denominator are compound.
     */
    void helpInputFrac(Graphics g)
    //--------------------------------------------------------------------------
    // Hilfe für INPUT_FRAC                                                    -
    //--------------------------------------------------------------------------
    {
        String[] s =
            { "Auch bei Bruchtermen wird der Bruchstrich durch einen",
                "Schrägstrich (Taste 7 zusammen mit der Umschalt- oder",
                "Shift-Taste) ausgedrückt. Bei zusammengesetztem Zähler",
                "oder Nenner muss man eine Klammer verwenden."};
        text(g, s, 100, 50);

        g.setColor(BLUE);
        g.drawString("Beispiele", 250, 200);
        g.drawString("Eingabe", 100, 250);
        g.drawString("Bruchterm", 400, 250); 
        g.setColor(BLACK);
        example(g, "a/(a+1)", 100, 400, 300);
        example(g, "(x-1/x)/(1-x/(2x))", 100, 400, 380);
    }
    
    /**
     * Lists power inputs; the examples use ^ with a bracketed compound exponent or base.
     */
    void helpInputPow(Graphics g)
    //--------------------------------------------------------------------------
    // Hilfe für INPUT_POW                                                     -
    //--------------------------------------------------------------------------
    {
        String[] s =
            { "Für Potenzen verwendet man die Pfeiltaste nach oben.",
                "Je nach Betriebssystem und Browser-Version ist unter",
                "Umständen auch die Taste ^ möglich. Bei zusammengesetzter",
                "Basis oder zusammengesetztem Exponenten sind Klammern",
                "zu verwenden. Der Exponent muss ganzzahlig sein."};
        text(g, s, 100, 50);

        g.setColor(BLUE);
        g.drawString("Beispiele", 250, 200);
        g.drawString("Eingabe", 100, 250);
        g.drawString("Potenz", 400, 250); 
        g.setColor(BLACK);
        example(g, "5^3", 100, 400, 280);
        example(g, "x^(8-5)", 100, 400, 320);
        example(g, "((a+2)/(a-2))^2", 100, 400, 360);
    }
    
    /**
     * Fills the full BREITE × hoehe area with a light orange first, so that earlier content does
     * not show through. It then draws one page chosen by index, and INIT or an unknown index
     * leaves only the background.
     */
    public void paint(Graphics g)
    {  
        Color c = new Color(255, 200, 128);
        g.setColor(c);
        g.fillRect(0, 0, BREITE, hoehe);
        g.setColor(BLACK);

        if (index == INPUT_INTNUM) helpInputIntNum(g);
        else if (index == INPUT_DECNUM) helpInputDecNum(g);
        else if (index == INPUT_FRACNUM) helpInputFracNum(g);
        else if (index == INPUT_PERCNUM) helpInputPercNum(g);
        else if (index == INPUT_FRAC) helpInputFrac(g);
        else if (index == INPUT_POW) helpInputPow(g);
    }

    /**
     * Splits text at '©' and uses only the first two tokens: it keeps the first, appends "©  " and
     * the characters of w in reverse order, then adds the second token from its fifteenth
     * character on. The text must therefore contain a '©' followed by a token of at least 14
     * characters, or StringTokenizer or substring throws.
     */
    void info(String title, String text) 
    //--------------------------------------------------------------------------
    // Informationsbox ausgeben und Vorgang dadurch unterbrechen               -
    //--------------------------------------------------------------------------
    {
        // Every box helper here first moves focus to r2.rbl, then opens its box over r2.window.
        r2.rbl.requestFocus();
        StringTokenizer st = new StringTokenizer(text, "©");
        String w1 = st.nextToken();
        String w2 = st.nextToken();
        text = w1 + "©  ";
        for (int i=0; i<w.length; i++) text += (char)w[11-i];
        text += w2.substring(14);
        // showMessageDialog returns only after the user dismisses the box.
        JOptionPane.showMessageDialog(r2.window, 
            text, title, JOptionPane.INFORMATION_MESSAGE);
    }

    void warning(String title, String text) 
    //--------------------------------------------------------------------------
    // Warnbox ausgeben und Vorgang dadurch unterbrechen                       -
    //--------------------------------------------------------------------------
    {
        r2.rbl.requestFocus();
        JOptionPane.showMessageDialog(r2.window, 
            text, title, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Short form using the fixed title "Warnung".
     */
    void warning(String text) 
    {
        warning("Warnung", text);
    }

    /**
     * Closing the box without choosing gives CLOSED_OPTION, which is treated like "no".
     */
    boolean yesno(String title, String text)
    //--------------------------------------------------------------------------
    // Frage, ob yes oder no gemeint                                           -
    //--------------------------------------------------------------------------
    {
        r2.rbl.requestFocus();
        int y = JOptionPane.showConfirmDialog(r2.window, text, title, 
            JOptionPane.YES_NO_OPTION);        
        return y == JOptionPane.YES_OPTION;
    }

    /**
     * The default is shown prefilled in the input field. A cancelled prompt (null) or non-numeric
     * text makes Integer.parseInt throw NumberFormatException, so the result is 0, not def; for
     * example "12a" gives 0.
     */
    int inputInt(String title, String text, int def)
    //--------------------------------------------------------------------------
    // Fragt nach einem int-Wert                                               -
    //--------------------------------------------------------------------------
    {
        r2.rbl.requestFocus();
        String s = JOptionPane.showInputDialog(r2.window, text, "" + def); 
        try {
            return Integer.parseInt(s);
        }
        catch (NumberFormatException nfe) {
            return 0;
        }
    }

    /**
     * Only the first character counts: "xyz" gives 'x', "Abc" gives def, and a cancelled or empty
     * input also gives def.
     */
    char inputLowChar(String text, char def) 
    //--------------------------------------------------------------------------
    // Fragt nach einem Kleinbuchstaben                                        -
    //--------------------------------------------------------------------------
    {
        r2.rbl.requestFocus();
        String s = JOptionPane.showInputDialog(r2.window, text, "" + def); 
        if (s != null && s.length() > 0) {
            char ch = s.charAt(0);
            if (Character.isLowerCase(ch)) return ch;
        }
        return def;
    }

    /**
     * Hides and disposes the dialog, which releases the modal setVisible call in the constructor,
     * then puts focus back on r2.rbl and calls r2.autoScroll. windowClosing is its caller here.
     */
    void closeWindow()
    {
        setVisible(false);
        dispose();
        r2.rbl.requestFocus();
        r2.autoScroll();
    }

    /**
     * Of the WindowListener methods, only windowClosing does anything; the others are empty.
     */
    public void windowOpened(WindowEvent we)
    {
    }
    
    public void windowClosing(WindowEvent we) 
    {
        closeWindow();        
    }
    
    public void windowClosed(WindowEvent we) 
    {
    }
    
    public void windowActivated(WindowEvent  we)
    {
    }
    
    public void windowDeactivated(WindowEvent  we)
    {
    }
    
    public void windowIconified(WindowEvent  we)
    {
    }
    
    public void windowDeiconified(WindowEvent  we)
    {
    }
}
