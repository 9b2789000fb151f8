/*
 * Checks the algebra parser: each pair of expressions is parsed, their values are compared, and
 * every parse failure or mismatch is added as an entry to a combo box.
 */
import java.awt.Color;
import java.awt.Container;

import javax.swing.JApplet;
import javax.swing.JComboBox;

public class TestProg1 extends JApplet
{
	JComboBox co; boolean ok;

	public void start()
	{
		Container cp = getContentPane();
		// Null layout, so the combo box is placed only by its setBounds rectangle.
		cp.setLayout(null);
		cp.setBackground(Color.white);
		co = new JComboBox();
		co.setBounds(50,140,400,20); cp.add(co);

		testTerms("1#2/3","5/3");
		testTerms("0,2","1/5");
		testTerms("0,;142857","1/7");
		testTerms("0,1;2","11/90");
		testTerms("0,;9","1");
		testTerms("5%","0,05");
		testTerms("(33#1/3)%","1/3");

		testTerms("1+2","3");
		testTerms("1-2","-1");
		testTerms("2*3","6");
		testTerms("2:3","2/3");
		testTerms("2/3+1/12","3/4");
		testTerms("2^3","8");
		testTerms("5^0","1");
		testTerms("2^2^3","2^8");
		testTerms("2^(-10)","1/1024");
		testTerms("(2/3)^4","16/81");
		testTerms("(-2)*(-5)","10");

		testTerms("a+a","2a");
		testTerms("a-a","0");
		testTerms("a*a","a^2");
		testTerms("a:a","1");
		testTerms("a+(-a)","0");
		testTerms("(a+b)^2","a^2+2ab+b^2");
		testTerms("(a-b)^2","a^2-2ab+b^2");
		testTerms("(a+b)(a-b)","a^2-b^2");
		testTerms("a^(a+1-a)","a");
		testTerms("b^((6c)/(2c))","b^3");
		testTerms("(x^2+y^2)(x+y)(x-y)","x^4-y^4");
		testTerms("(a^2-b^2)/(a^2+2ab+b^2)","(a-b)/(a+b)");
		testTerms("1/(1-1/(1-x))","1-1/x");
		testTerms("((a+b)/(a-b))^(-1)","(a-b)/(a+b)");
		testTerms("a^((2a-4b)/(a-2b))","a^2");
		testTerms("a-{b-[c+(-d+e)]}","a-b+c-d+e");

		testTerms("(-1)^100","1");
		testTerms("(-1)^101","-1");
		testTerms("(a+2b^2)^2-(a-2b^2)^2","8ab^2");
		testTerms("1+1","3"); // Test für FehlerTest
	}
	Term testTerm(String s)
	{
		// The flag is reset on each call, so after testTerms it reflects only the second parse.
		ok = true; Term t = null;
		try { t = AlgParser.constrTerm(s,0,s.length(),0,0); }
		catch(Exception exc)
		{
			ok = false; String f;
			// Term errors are listed under a fixed label, other exceptions under their class name.
			if (exc instanceof TermException) f = "TermException: "+s;
			else f = ""+exc.getClass()+": "+s;
			co.addItem(f);
		}
		return t;
	}
	void testTerms(String s1, String s2)
	{
		Term t1 = testTerm(s1);
		Term t2 = testTerm(s2);
		// Value.equals subtracts and tests for zero, so 2/3+1/12 and 3/4 match though they are
		// written differently.
		if (t1 != null && t2 != null && !t1.value.equals(t2.value)) co.addItem(s1+" != "+s2);
		// A blank entry separates a failure from the next test.
		if (!ok) co.addItem("");
	}
}
