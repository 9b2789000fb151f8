import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DebugGraphics;
import javax.swing.JApplet;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Drives the program as a pupil would: keys to the sheet and menu clicks on the event thread.
 * Answers the modal dialogs from a script (an Integer for JOptionPane's buttons, a String for an
 * input, a File for a file chooser, anything else cancels it), paints and closes Help pages, and records what was shown.
 */
class Drive {
  static final List<String> shown = new ArrayList<>();
  static final List<BufferedImage> pages = new ArrayList<>();
  static final ArrayDeque<Object> answers = new ArrayDeque<>();

  static {
    Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
      if (e.getID() == WindowEvent.WINDOW_OPENED) EventQueue.invokeLater(() -> answer(((WindowEvent) e).getWindow()));
    }, AWTEvent.WINDOW_EVENT_MASK);
  }

  static void answer(Window w) {
    JOptionPane p = find(w, JOptionPane.class);
    JFileChooser fc = find(w, JFileChooser.class);
    Object a = p != null || fc != null ? answers.poll() : null;
    if (p != null) {
      shown.add(((Dialog) w).getTitle() + ": " + p.getMessage());
      if (a instanceof String) p.setInputValue(a);
      p.setValue(a instanceof Integer ? a : JOptionPane.OK_OPTION);
    } else if (fc != null && !(a instanceof java.io.File)) {
      fc.cancelSelection();
    } else if (fc != null) {
      fc.setSelectedFile((java.io.File) a);
      fc.approveSelection();
    } else if (w instanceof Help) {
      shown.add(((Dialog) w).getTitle());
      try { pages.add(image(w)); } catch (Exception x) { throw new RuntimeException(x); }
      w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
    }
  }

  static <T> T find(Container c, Class<T> type) {
    for (Component x : c.getComponents()) {
      if (type.isInstance(x)) return type.cast(x);
      T t = x instanceof Container ? find((Container) x, type) : null;
      if (t != null) return t;
    }
    return null;
  }

  interface Action { void run() throws Exception; }

  static void edt(Action a) throws Exception {
    if (EventQueue.isDispatchThread()) { a.run(); return; }
    Exception[] ex = new Exception[1];
    EventQueue.invokeAndWait(() -> { try { a.run(); } catch (Exception e) { ex[0] = e; } });
    if (ex[0] != null) throw ex[0];
  }

  /** Starts the desktop program as main does and begins behind the author check. */
  static Ruepel2 ruepel2() throws Exception {
    edt(() -> Ruepel2.main(new String[0]));
    Ruepel2 r = null;
    for (Frame f : Frame.getFrames()) if (f instanceof Ruepel2) r = (Ruepel2) f;
    r.r2.line = 0;
    return r;
  }

  /** Starts an applet as its host does, inside a window of its own. */
  static <A extends JApplet> A applet(A a, java.applet.AppletStub stub) throws Exception {
    edt(() -> {
      JFrame f = new JFrame();
      f.add(a);
      if (stub != null) a.setStub(stub);
      f.setSize(800, 600);
      f.setVisible(true);
      a.init();
      a.start();
    });
    return a;
  }

  /** Types keys into the sheet: \b is BACKSPACE, \n RETURN, ↑ the arrow key. */
  static void type(R2 r2, String keys) throws Exception {
    for (char ch : keys.toCharArray()) edt(() -> {
      Component c = r2.rbl;
      int code = ch == '\b' ? KeyEvent.VK_BACK_SPACE : ch == '↑' ? KeyEvent.VK_UP : ch == '\n' ? KeyEvent.VK_ENTER : KeyEvent.VK_UNDEFINED;
      c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, ch == '↑' ? KeyEvent.CHAR_UNDEFINED : ch));
      if (ch != '↑') c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
      c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    });
  }

  static void click(javax.swing.AbstractButton item) throws Exception {
    edt(item::doClick);
  }

  static BufferedImage image(Component c) throws Exception {
    BufferedImage img = new BufferedImage(1000, 800, BufferedImage.TYPE_INT_RGB);
    edt(() -> c.paint(img.getGraphics()));
    return img;
  }

  static int red(BufferedImage img) {
    int n = 0;
    for (int x = 0; x < img.getWidth(); x++)
      for (int y = 0; y < img.getHeight(); y++)
        if ((img.getRGB(x, y) & 0xffffff) == 0xff0000) n++;
    return n;
  }

  /** The strings that a painting draws. */
  static String strings(Component c) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    edt(() -> {
      DebugGraphics.setLogStream(new PrintStream(out, true, "UTF-8"));
      DebugGraphics g = new DebugGraphics(new BufferedImage(1000, 800, BufferedImage.TYPE_INT_RGB).getGraphics());
      g.setDebugOptions(DebugGraphics.LOG_OPTION);
      c.paint(g);
    });
    return out.toString("UTF-8");
  }

  static void closeAll() throws Exception {
    edt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    shown.clear(); pages.clear(); answers.clear();
    Equation.lm = false;
  }
}
