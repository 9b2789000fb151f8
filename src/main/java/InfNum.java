/*
 * Represents a repeating decimal such as 2,8;3. The DecNum parent handles the digits up to the
 * semicolon, infStr holds the period after it, and the constructor adds the period's exact value
 * as a fraction to the inherited value. isReady, write and toLatex then use infStr to check
 * completeness, draw the overline and emit LaTeX.
 */
import java.awt.Graphics;
import java.math.BigInteger;

//------------------------------------------------------------------------------
// Periodischer Dezimalbruch                                                   -
//------------------------------------------------------------------------------

public class InfNum extends DecNum
{
    String infStr;
    
    InfNum(String s, int beg, int comma, int semi, int end, int x, int y) throws TermException
    {
        super(s, beg, comma, semi, x, y);
        try {
            infStr = s.substring(semi+1, end);
            // The result is complete only if at least one period digit follows the semicolon (semi
            // < end-1).
            complete = beg <= comma & comma < semi & semi < end-1;
            if (!complete) syntax = INCOMPL_INF;
            width += infStr.length()*SIZEX;
        }
        catch (Exception exc) {
            errConstr("InfNum", exc, s, beg, comma, semi, end);
        }
        // With an empty period, value stays the DecNum part and infStr is never parsed.
        if (semi >= end - 1) return;  
        BigInteger a = new BigInteger(infStr);
        // The period is worth a/((10^p - 1)·10^(semi-comma-1)), where p is the number of period
        // digits. For "2,8;3": comma=1, semi=3, end=5, so b = 9·10 = 90, and 3/90 = 1/30 is added
        // to 2.8.
        BigInteger b = BIG10.pow(end-semi-1).subtract(BIG1);
        b = b.multiply(BIG10.pow(semi-comma-1));
        try {
            value = value.add(new RatVal(a, b));
        }
        catch (ValueException exc) { }  
    }
    
    /**
     * A period of all 9s or all 0s is rejected: res9 and res0 become true only when some digit
     * differs from 9 or from 0, so ";9" and ";00" are not ready.
     */
    boolean isReady()
    {
        if (!complete) return false;
        int n = infStr.length();
        boolean res9 = false, res0 = false;
        for (int i=0; i<n; i++) {
            if (infStr.charAt(i) != '9') res9 = true;
            if (infStr.charAt(i) != '0') res0 = true;
        }
        return complete & res9 & res0;  
    }
    
    int write(Graphics g, boolean c) 
    {
        drawString(g, natStr+',' + decStr + infStr, x, y); 
        // The overline spans only the period digits at the right end of the width, 12 pixels above
        // the baseline.
        int w = infStr.length()*SIZEX;
        hLine(g, x+width-w, y-12, w);
        if (c) cursor(g, x+width, y);
        return x+width;
    }  

    String toLatex()
    {
        return natStr + "{,}" + decStr + "\\overline{" + infStr + "}";
    }
}
