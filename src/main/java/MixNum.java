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
            if (hash<beg || hash>end-1) throw new TermException(1011); 
            if (hash == beg) throw new TermException(1012);
            
            if (slash == hash+1) throw new TermException(1104);
            if (slash > end-1) throw new TermException(1013);
            
            complete = hash+1 < slash  & slash < end-1;
            if (hash == end-1) syntax = 1106; 
            else if (slash <= hash+1) syntax = 1107; 
            else if (slash == end-1) syntax = 1105;   
            
            line = slash > hash;
            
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
            value = value.add(new RatVal(enumStr, denomStr));
        }
        catch (ValueException exc) {
            runtime = 2001;
        } 
    }
    
    boolean isReady()
    {
        return complete && fracIsReady(enumStr, denomStr);
    }
    
    int write(Graphics g, boolean c) 
    {
        int x0 = (int)Math.round(x+(double)SIZEX/vf*natStr.length());
        drawString(g, natStr, x, y);
        return writeFrac(g, enumStr, line, denomStr, x0, c);
    }  
    
    String toLatex()
    {
        return natStr + "\\frac{" + enumStr + "}{" + denomStr + "}";  
    }
}
