/*
 * Wraps an arbitrary-size integer as the exact integer case of the numeric value types. For
 * arithmetic with another value, the code checks that value's runtime type: two IntVals give an
 * IntVal, and otherwise this value is promoted to the other operand's type (RatVal, PolVal or
 * QPolVal) and the operation is handed to it. Dividing by an integer gives a RatVal, and pow
 * builds integer powers by repeated multiplication behind a size guard.
 */
import java.awt.Graphics;
import java.math.BigInteger;

public class IntVal extends NumVal 
{
    /**
     * Changed in place only by changeSign; clone and negate build new objects.
     */
    BigInteger val;
    
    IntVal(BigInteger v)
    {
        val = v;
    } 
    
    IntVal(long v)
    {
        val = BigInteger.valueOf(v);
    }
    
    IntVal()
    {
        this(0L);
    }
    
    IntVal(String s)
    {
        val = new BigInteger(s);
    }
    
    public Object clone()
    {
        return new IntVal(val);
    }

    public String toString()
    {
        return "" + val;
    }
    
    boolean isZero() 
    {
        return val.signum() == 0;
    }
    
    boolean isInt()
    {
        return true;
    }
    
    IntVal getIntVal()
    {
        return this;
    }
    
    PolVal toPolVal()
    {
        return new PolVal(this);
    }
    
    QPolVal toQPolVal()
    {
        return new QPolVal(this);
    }
    
    boolean isPositive()
    {
        return val.signum() > 0;
    }
    
    boolean isNegative()
    {
        return val.signum() < 0;
    }
    
    Value reduce()
    {
        return this;
    }
    
    Value add(Value v)
    {
        if (v instanceof IntVal) return new IntVal(val.add(((IntVal)v).val));
        else if (v instanceof RatVal) return new RatVal(this).add(v);
        else if (v instanceof PolVal) return new PolVal(this).add(v);
        else if (v instanceof QPolVal) return new QPolVal(this).add(v);
        else return new IntVal(0); 
    }
    
    Value sub(Value v)
    {
        if (v instanceof IntVal) return new IntVal(val.subtract(((IntVal)v).val));
        else if (v instanceof RatVal) return new RatVal(this).sub(v);
        else if (v instanceof PolVal) return new PolVal(this).sub(v);
        else if (v instanceof QPolVal) return new QPolVal(this).sub(v);
        else return new IntVal(0);
    }
    
    Value mul(Value v)
    {
        if (v instanceof IntVal) return new IntVal(val.multiply(((IntVal)v).val));
        else if (v instanceof RatVal) return new RatVal(this).mul(v);
        else if (v instanceof PolVal) return new PolVal(this).mul(v);
        else if (v instanceof QPolVal) return new QPolVal(this).mul(v);
        else return new IntVal(0);
    }
    
    Value div(Value v)
    {
        // A zero divisor gives IntVal 0 instead of an exception.
        if (v.isZero()) return new IntVal(0);  
        else if (v instanceof IntVal) {
            try {
                // The integer quotient is kept exact as a RatVal, for example 6 divided by 4.
                return new RatVal(this, (IntVal)v);
            }
            catch (ValueException e) { return null; }
        }
        else if (v instanceof RatVal) return new RatVal(this).div(v);
        else if ((v instanceof PolVal)||(v instanceof QPolVal)) return new QPolVal(this).div(v); 
        else return new IntVal(0); 
    }
    
    Value pow(BigInteger expo) throws ValueException
    {
        boolean pos = true;
        BigInteger p = BIG1;
        if (expo.signum() < 0) {
            pos = false;
            expo = expo.abs();
        }
        double a = Math.abs(val.doubleValue());
        double b = expo.doubleValue();   
        // |a|^b above 10^1000 is rejected, tested through logarithms: 10^1001 throws EXP_TOO_BIG,
        // while 2^3000 (about 10^903) passes.
        if (b*Math.log(a) > 1000.0*Math.log(10.0)) throw new ValueException(TE.EXP_TOO_BIG);
        // Bei den Basen 0, 1 und -1 zählt nur, ob expo gerade ist
        if (a <= 1 && expo.compareTo(BigInteger.TWO) > 0) expo = BigInteger.TWO.subtract(expo.mod(BigInteger.TWO));
        // Repeated multiplication takes expo steps; the guard above keeps the product below about
        // 1000 digits.
        while (expo.signum() > 0) {
            p = p.multiply(val);
            expo = expo.subtract(BIG1); 
        } 
        // A negative exponent gives the reciprocal, e.g. 2^-3 = 1/8; if RatVal rejects the
        // denominator, 0 is returned.
        if (pos) return new IntVal(p);   
        else try {
            return new RatVal(BIG1, p); 
        }
        catch (ValueException e) { return new IntVal(0); }  
    }
    
    Value pow(Value v) throws ValueException
    {
        // Only the integer form of the exponent value, via getIntVal, is used.
        return pow(v.getIntVal().val);   
    }

    Value sqrt() throws ValueException
    {
        return new IntVal(sqrt(val));
    }
    
    void changeSign()
    {
        val = val.negate();
    }
    
    Value negate()
    {
        IntVal v = new IntVal(val);
        v.changeSign();
        return v;
    }
    
    /**
     * Advances x by SIZEX per character of the decimal string, so "-273" moves 4·SIZEX.
     */
    int write(Graphics g, int x, int y)
    {
        String s = "" + val;
        g.drawString(s, x, y);      
        return x + SIZEX*s.length();
    }
}
