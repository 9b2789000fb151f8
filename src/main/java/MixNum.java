/*
 * Represents a mixed number such as 1#2/3. The NatNum parent takes the whole part before the hash,
 * and the constructor splits the rest at the slash into enumStr and denomStr, flags incomplete
 * input and adds the fraction to the value. Drawing puts the whole part to the left of a fraction
 * drawn by writeFrac.
 */
import java.awt.Graphics;

//------------------------------------------------------------------------------
// Gemischte Zahl                                                              -
//------------------------------------------------------------------------------

public class MixNum extends NatNum
{
    String enumStr;
    String denomStr;  
    boolean line;
    
    MixNum(String s, int beg, int hash, int slash, int end, int x, int y) throws TermException 
    {
        super(s, beg, hash, x, y);
        try {
            // These position checks throw TermException, which is rethrown unchanged below; any
            // other exception goes to errConstr instead.
            if (hash<beg || hash>end-1) throw new TermException(MIX_ERR1); 
            if (hash == beg) throw new TermException(MIX_ERR2);
            
            if (slash == hash+1) throw new TermException(MISS_ENUM);
            if (slash > end-1) throw new TermException(MIX_ERR3);
            
            // Needs at least one numerator and one denominator digit: in "1#2/" (hash 1, slash 3,
            // end 4) complete is false and syntax becomes MISS_DENOM.
            complete = hash+1 < slash  & slash < end-1;
            if (hash == end-1) syntax = MISS_FRAC; 
            else if (slash <= hash+1) syntax = MISS_LINE; 
            else if (slash == end-1) syntax = MISS_DENOM;   
            
            line = slash > hash;
            
            // A slash index below beg means no slash was found, so everything after the hash is
            // the numerator.
            if (slash < beg) enumStr = s.substring(hash+1, end);
            else if (slash > hash+1) enumStr = s.substring(hash+1, slash);
            else enumStr = "";  
     
            if (hash+1 < slash & slash < end-1) denomStr = s.substring(slash+1, end);
            else denomStr = "";
              
            width += setFracMetrics(enumStr, denomStr);
        }
        catch (Exception exc) { 
            if (exc instanceof TermException) throw (TermException)exc;
            errConstr("MixNum", exc, s, beg, hash, slash, end); 
        }
        
        try {
            // A failure building the fraction, such as a zero denominator, is recorded as runtime
            // DIV_BY_ZERO instead of ending construction.
            value = value.add(new RatVal(enumStr, denomStr));
        }
        catch (ValueException exc) {
            runtime = DIV_BY_ZERO;
        } 
    }
    
    boolean isReady()
    {
        return complete && fracIsReady(enumStr, denomStr);
    }
    
    int write(Graphics g, boolean c) 
    {
        // The fraction starts after the whole part, whose width is natStr.length() steps of
        // SIZEX/vf.
        int x0 = (int)Math.round(x+SIZEX/vf*natStr.length());
        drawString(g, natStr, x, y);
        return writeFrac(g, enumStr, line, denomStr, x0, c);
    }  
    
    String toLatex()
    {
        return natStr + "\\frac{" + enumStr + "}{" + denomStr + "}";  
    }
}
