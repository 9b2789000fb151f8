/*
 * Applet host that rebuilds r2 and Help on every start.
 */
import javax.swing.JApplet;

/**
*  Klasse Ruepel2A
*/

public class Ruepel2A extends JApplet
{
	R2 r2;
	public Ruepel2A()
	{
	}
	public void start()
	{
		r2 = new R2(this);
		r2.h = new Help(this, 0);
	}
	public void stop()
	{
		removeAll();
	}
}
