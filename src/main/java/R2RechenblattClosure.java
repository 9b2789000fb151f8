/*
 * Focus listener like R2Closure: the first focus loss while begin is set returns focus to the
 * Rechenblatt, and clearing begin makes every later loss leave focus alone.
 */
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class R2RechenblattClosure extends FocusAdapter
{
    final R2.Rechenblatt rechenblatt;
    final R2 r2;

    R2RechenblattClosure(R2.Rechenblatt rechenblatt, R2 r2)
	{ this.rechenblatt = rechenblatt;
          this.r2 = r2;
        }

    public void focusLost(FocusEvent fe)
	{
    	if(rechenblatt.begin) {
    		rechenblatt.requestFocus();
    	}
        rechenblatt.begin = false;
    }
}
