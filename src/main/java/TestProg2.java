/*
 * Feeds 1000 random strings to the parser for editable expressions and lists in the combo box
 * every exception other than TermException, while printing each input to the console.
 */
import java.awt.Color;
import java.awt.Container;

import javax.swing.JApplet;
import javax.swing.JComboBox;

public class TestProg2 extends JApplet
{
	JComboBox co; boolean ok;

	public void start()
	{
		Container cp = getContentPane();
		cp.setLayout(null);
		cp.setBackground(Color.white);
		co = new JComboBox();
		co.setBounds(50,140,400,20); cp.add(co);

		// fehlerfreier Parser
		String correct = "0123456789#/,;%+-*:^()[]{}abc=";
		for (int i=0; i<1000; i++)
		{
			// Math.random is below 1, so n runs from 1 to 20.
			int n = (int)(20*Math.random()+1); String s = "";
			for (int j=0; j<n; j++)
			{
				int k = (int)(correct.length()*Math.random());
				s += correct.charAt(k);
			}
			testTE(s); System.out.println(""+i+"  "+s);
		}
	}
	TE testTE(String s)
	{
		ok = true; TE t = null; String f = "";
		try { t = AlgParser.constrTE(s,0,s.length(),0,0,null); }
			catch(Exception exc)
			{
				ok = false;
				// TermException counts as an ordinary rejection and is not listed.
				if (!(exc instanceof TermException))
					f = ""+exc.getClass()+": "+s+" ("+(t == null ? null : t.getClass())+")";
				if (!f.equals("")) co.addItem(f);
			}
		return t;
	}
}
