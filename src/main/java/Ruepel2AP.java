import java.awt.Point;

/**
*  Klasse Ruepel2AP
*  Liest die Aufgaben aus den Applet-Parametern a01, a02, ...
*/

public class Ruepel2AP extends Ruepel2A
{
	public Ruepel2AP()
	{
		super();
	}
	public void start()
	{
		super.start();
		int i;
		String s;
		for(i = 0; i < r2.MAXITEMS; i++)
		{
			s = "a" + ((i + 1 < 10) ? "0" + (i + 1): "" + (i + 1));
			s = getParameter(s);
			if(s == null)s = "";
			r2.aString[i][0] = s;
		}
		r2.changeItem(0);
		r2.setCorrect();
		r2.vp.setViewPosition(new Point());
	}
}
