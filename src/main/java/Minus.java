/*
 * Unary minus term: the PlusMinus parent parses the operand into arg, after which the value is
 * negated. Substitution negates the result from arg, and drawing and LaTeX put a minus sign before
 * arg.
 */
import java.awt.Graphics;

public class Minus extends PlusMinus
{
    Minus(String s, int beg, int end, int x, int y) throws TermException
    {
        super(s, beg, end, x, y); 
        setSyntax(INCOMPL_MINUS);
        value = value.negate();  
    }
    
    boolean isReady()
    {
        return arg.isReady();
    }
    
    Value replace(char ch, Value v) throws ValueException
    {
        return arg.replace(ch, v).negate();
    }
    
    int write(Graphics g, boolean c)
    {
        drawString(g, "-", x, y);   
        // The return value of arg, its right edge, is also this term's right edge.
        return arg.write(g, c); 
    }
    
    String toLatex()
    {
        return "-" + arg.toLatex();
    }
}
