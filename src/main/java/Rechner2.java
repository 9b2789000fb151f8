/*
 * Applet whose start builds an R2 with a Help, and whose stop removes all components.
 */
import javax.swing.JApplet;

public class Rechner2 extends JApplet {

R2 r2;

@Override
public void start()
{
r2 = new R2(this);
r2.h = new Help(this,0);
}

@Override
public void stop()
{
this.removeAll();
}

} // class Rechner2
