/*
 * While begin is set, a focus loss sends focus back to the Rechenblatt; begin is then cleared, so
 * later losses are ignored.
 */
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class R2Closure extends FocusAdapter
{
  private final R2.Rechenblatt rechenblatt;

  R2Closure(R2.Rechenblatt rechenblatt)
  { this.rechenblatt = rechenblatt; }

  public void focusLost(FocusEvent fe)
  { if (rechenblatt.begin) rechenblatt.requestFocus();
    rechenblatt.begin = false;  }
}
