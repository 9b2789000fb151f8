/*
 * Routes a window-closing request of the frame to the held Anim's closeWindow.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AnimClosure extends WindowAdapter
{
  private final Anim anim;

  AnimClosure(Anim anim)
  { this.anim = anim; }

  public void windowClosing(WindowEvent we)
  { anim.closeWindow(); }
}
