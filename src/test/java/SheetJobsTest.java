/*
 * Exercises the sheet end to end through Drive: typing and refused keys, checking lines on RETURN,
 * equations and solution sets, the feedback figure, moving between lines and exercises, deleting,
 * help pages, saving and loading, LaTeX export, printing, the diagnostics window, exit with its
 * ini file, and applet parameters. Dialogs are answered from Drive.answers in the order they open,
 * and their titles and messages are read back from Drive.shown. Each test gets its own temporary
 * directory, and windows and shared Drive state are cleared after it.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of the exercise sheet (R2 in Ruepel2, Ruepel2A, Ruepel2AP), one test each. */
@Timeout(60)
class SheetJobsTest {
  /**
   * Boxed Integers, so Drive passes them as the pressed JOptionPane button rather than as text
   * input.
   */
  static final Integer YES = JOptionPane.YES_OPTION, NO = JOptionPane.NO_OPTION;

  @TempDir Path dir;

  @AfterEach
  void close() throws Exception {
    // Besides closing windows, this clears leftover answers and resets Equation.lm, which would
    // otherwise carry into the next test.
    Drive.closeAll();
  }

  static Value value(String s) throws TermException {
    // Values are compared, not text, so "9/16" matches any line whose value is 9/16.
    return AlgParser.constrTerm(s, 0, s.length(), 0, 0).value;
  }

  static String last() {
    // Drive records each dialog as "title: message", most recent last.
    return Drive.shown.get(Drive.shown.size() - 1);
  }

  @Test
  void typeALine() throws Exception {
    R2 r2 = Drive.ruepel2().r2;
    Drive.type(r2, "07");
    // The leading-zero key is refused and only "0" stays on the line.
    assertEquals("Fehlerhafte Eingabe: F\u00fchrende Null!", last());
    assertEquals("0", r2.newString);
    // Neither '!' nor the surplus ')' reaches the line, and the up arrow adds '^', as newString
    // shows; the value is 1/2 + 1/16 = 9/16.
    Drive.type(r2, "\b1/2+(1/4)!)\u21912");
    assertEquals("Fehlerhafte Eingabe: \u00dcberfl\u00fcssige runde Klammer!", last());
    assertEquals("1/2+(1/4)^2", r2.newString);
    assertTrue(r2.aa[0] instanceof Sum && r2.aa[0].asc > R2.SIZEY);
    assertEquals(value("9/16"), r2.aa[0].value);
  }

  @Test
  void sheetThatLosesTheFocusBeforeItHadItAsksForItBack() throws Exception {
    R2 r2 = Drive.ruepel2().r2;
    // Setting begin by hand stands for a sheet that never had the focus; the focus listeners must
    // clear it.
    r2.rbl.begin = true;
    java.awt.event.FocusEvent lost = new java.awt.event.FocusEvent(r2.rbl, java.awt.event.FocusEvent.FOCUS_LOST);
    Drive.edt(() -> { for (java.awt.event.FocusListener l : r2.rbl.getFocusListeners()) l.focusLost(lost); });
    assertFalse(r2.rbl.begin);
  }

  @Test
  void returnChecksTheLineAgainstTheLineAbove() throws Exception {
    R2 r2 = Drive.ruepel2().r2;
    Drive.click(r2.miOA);
    // Two lines: the exercise, then "1+", whose RETURN reports the missing second summand and does
    // not advance.
    Drive.type(r2, "1/2+1/4\n1+\n");
    assertEquals("Unvollst\u00e4ndige Eingabe!: Zweiter Summand fehlt!", last());
    Drive.type(r2, "\b\b1/0\n");
    assertEquals("Laufzeitfehler!: Division durch 0!", last());
    Drive.type(r2, "\b\b\b2/4+1/4\n");
    assertTrue(r2.lineOK && !r2.itemReady);
    assertEquals(2, r2.line);
    assertEquals(0, Drive.red(Drive.image(r2.rbl)));
    Drive.type(r2, "3/5\n");
    assertFalse(r2.lineOK);
    assertEquals(2, r2.line);
    assertTrue(Drive.red(Drive.image(r2.rbl)) > 0);
    Drive.type(r2, "\b4\n");
    assertTrue(r2.lineOK && r2.itemReady);
    assertEquals(3, r2.line);
    Drive.click(r2.miWNA);
    Drive.type(r2, "5-3\n5+4\n");
    BufferedImage img = Drive.image(r2.rbl);
    Term t = (Term) r2.aa[1];
    int underFive = 0;
    // Counts red only in the first character's column of "5+4"; its 5 equals the 5 above and must
    // stay unmarked.
    for (int x = t.x; x < t.x + TE.SIZEX; x++) for (int y = 0; y < 800; y++) if ((img.getRGB(x, y) & 0xffffff) == 0xff0000) underFive++;
    assertTrue(Drive.red(img) > 0 && underFive == 0);
  }

  @Test
  void exerciseTypesAndSolutions() throws Exception {
    R2 r2 = Drive.ruepel2().r2;
    Drive.click(r2.miOA);
    // The answers are queued in the order the three dialogs open.
    Drive.answers.add(YES);   // variables?
    Drive.answers.add(YES);   // an equation?
    Drive.answers.add("x");   // the unknown
    Drive.type(r2, "2x+3=7\n2x=4\n");
    assertTrue(r2.miTG.isSelected() && r2.lineOK);
    assertEquals(2, r2.itemType);
    Drive.click(r2.miOLM);
    Drive.click(r2.miEL1);
    Drive.type(r2, "2\n");
    assertTrue(r2.lineOK && r2.itemReady);
    // The third line is a solution set whose LaTeX form is "L = \{2\}".
    assertEquals("L = \\{2\\}", r2.aa[2].toLatex());
    Drive.click(r2.miWNA);
    Drive.type(r2, "x^2=-1\n");
    // No line is typed after RETURN; clicking miELL finishes the exercise, and the line stays 2.
    Drive.click(r2.miELL);
    assertTrue(r2.lineOK && r2.itemReady);
    assertEquals(2, r2.line);
  }

  @Test
  void feedbackFigureClosesOnAKeyOrItsWindow() throws Exception {
    R2 r2 = Drive.ruepel2().r2;
    Drive.type(r2, "1+1\n");
    assertNull(r2.anim);
    // The first RETURN only accepts the exercise line; a right final answer then shows the figure
    // with ok and ready set.
    Drive.type(r2, "2\n");
    Anim done = r2.anim;
    assertTrue(done.isVisible() && done.ok && done.ready);
    // Any typed key hides the figure and ends its thread, leaving thr null.
    Drive.edt(() -> done.dispatchEvent(new KeyEvent(done, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x')));
    assertFalse(done.isVisible());
    assertNull(done.thr);
    Drive.click(r2.miWNA);
    Drive.type(r2, "2*3\n5\n");
    Anim wrong = r2.anim;
    assertTrue(wrong.isVisible() && !wrong.ok);
    // Closing the window of a figure for a wrong answer must end its thread too.
    Drive.edt(() -> wrong.dispatchEvent(new WindowEvent(wrong, WindowEvent.WINDOW_CLOSING)));
    assertNull(wrong.thr);
  }

  @Test
  void navigateLinesAndExercisesInTheApplet() throws Exception {
    R2 r2 = Drive.applet(new Ruepel2A(), null).r2;
    r2.line = 0;
    Drive.click(r2.miOA);
    Drive.type(r2, "2*3\n6\n");
    Drive.click(r2.miWVZ);
    assertEquals(1, r2.line);
    assertEquals("6", r2.newString);
    Drive.click(r2.miWNA);
    assertEquals(1, r2.item);
    Drive.type(r2, "7");
    Drive.click(r2.miWVA);
    assertEquals(0, r2.item);
    assertEquals(1, r2.line);
    assertEquals(value("6"), r2.aa[1].value);
    // The typed exercise number counts from 1, so "20" selects item 19; "21" leaves it there, and
    // "2" brings back item 1 with its "7".
    Drive.answers.add("20");
    Drive.click(r2.miWAN);
    assertEquals(19, r2.item);
    Drive.answers.add("21");
    Drive.click(r2.miWAN);
    assertEquals(19, r2.item);
    Drive.answers.add("2");
    Drive.click(r2.miWAN);
    assertEquals("7", r2.newString);
  }

  @Test
  void deleteAfterAQuestion() throws Exception {
    R2 r2 = Drive.ruepel2().r2;
    Drive.type(r2, "1+2");
    Drive.click(r2.miWNA);
    Drive.type(r2, "3*4");
    // NO keeps the exercise, YES deletes only the current one, and miAAL with YES clears all and
    // returns to item 0.
    Drive.answers.add(NO);
    Drive.click(r2.miAL);
    assertEquals("Warnung: Soll diese Aufgabe\nwirklich gel\u00f6scht werden?", last());
    assertEquals("3*4", r2.aString[1][0]);
    Drive.answers.add(YES);
    Drive.click(r2.miAL);
    assertEquals("", r2.aString[1][0]);
    assertEquals("1+2", r2.aString[0][0]);
    Drive.answers.add(YES);
    Drive.click(r2.miAAL);
    assertEquals("", r2.aString[0][0]);
    assertEquals(0, r2.item);
  }

  @Test
  void helpPagesDrawTheirExamplesAndVersion() throws Exception {
    R2 r2 = Drive.ruepel2().r2;
    // Six help items open six Help windows, each painted into pages and closed by Drive.
    for (javax.swing.JMenuItem m : List.of(r2.miHGZ, r2.miHDB, r2.miHB, r2.miHPS, r2.miHBT, r2.miHP)) Drive.click(m);
    assertEquals(6, Drive.pages.size());
    assertEquals("Hinweise zur Eingabe von Potenzen", last());
    for (Window w : Window.getWindows()) if (w instanceof Help) assertFalse(w.isDisplayable());
    // Pages 2 to 6 must have over 20 black pixels in the region x 400 to 599, y 250 to 419, where
    // their examples are drawn.
    for (BufferedImage page : Drive.pages.subList(1, 6)) {
      int ink = 0;
      for (int x = 400; x < 600; x++) for (int y = 250; y < 420; y++) if ((page.getRGB(x, y) & 0xffffff) == 0) ink++;
      assertTrue(ink > 20);
    }
    Drive.click(r2.miV);
    assertTrue(last().startsWith("Information zum Programm: R\u00dcPEL (Version 0.76)"));
  }

  @Test
  void saveWithAndWithoutSolutionsAndLoadBack() throws Exception {
    R2 r2 = Drive.ruepel2().r2;
    Drive.click(r2.miOA);
    Drive.type(r2, "1/2+1/4\n3/4\n");
    Drive.click(r2.miWNA);
    Drive.type(r2, "2*3\n6\n");
    // Without a suffix ".ueb" is added: "ohne" is saved as ohne.ueb.
    Drive.answers.add(dir.resolve("ohne").toFile());
    Drive.click(r2.miDSA);
    Drive.answers.add(dir.resolve("mit.ueb").toFile());
    Drive.click(r2.miDSK);
    Drive.answers.add(dir.resolve("ohne").toFile());
    // Refusing to overwrite leaves ohne.ueb as saved without solutions: only the "§Aufgabe n"
    // headings and the first line of each exercise.
    Drive.answers.add(NO);   // overwrite?
    Drive.click(r2.miDSK);
    assertEquals(List.of("\u00a7Aufgabe 1", "1/2+1/4", "\u00a7Aufgabe 2", "2*3"), Files.readAllLines(dir.resolve("ohne.ueb")));
    assertEquals(List.of("\u00a7Aufgabe 1", "1/2+1/4", "3/4", "\u00a7Aufgabe 2", "2*3", "6"), Files.readAllLines(dir.resolve("mit.ueb")));
    Drive.type(r2, "9");
    Drive.answers.add(NO);   // save the changes?
    // A non-File answer cancels the chooser, so nothing is loaded and the typed "9" and the
    // modified flag remain.
    Drive.answers.add(NO);   // cancel the file chooser
    Drive.click(r2.miDL);
    assertEquals("9", r2.aString[1][2]);
    assertTrue(r2.modified);
    Drive.answers.add(NO);
    Drive.answers.add(dir.resolve("mit.ueb").toFile());
    // This time the file is chosen; loading mit.ueb restores item 0 with its solution line.
    Drive.click(r2.miDL);
    assertEquals(0, r2.item);
    assertEquals("6", r2.aString[1][1]);
    assertEquals(value("3/4"), r2.aa[1].value);
  }

  @Test
  void latexExport() throws Exception {
    R2 r2 = Drive.ruepel2().r2;
    Drive.click(r2.miOA);
    Drive.type(r2, "1/2+1/4\n3/4\n");
    Drive.answers.add(dir.resolve("blatt").toFile());
    Drive.click(r2.miDST);
    String tex = Files.readString(dir.resolve("blatt.tex"));
    // Fractions become \frac and the second line starts with "= ".
    assertTrue(tex.contains("{\\bf Aufgabe 1}\n\\vspace{2ex}\n\n$\\frac{1}{2} + \\frac{1}{4}$\n\n$= \\frac{3}{4}$\n"), tex);
    assertTrue(tex.endsWith("\\end{document}\n"));
  }

  /**
   * Scans upward from 5 pixels above the bottom, skipping a 5-pixel border, and returns the row of
   * the lowest black pixel, or 0 if there is none.
   */
  static int lowestInk(BufferedImage img) {
    for (int y = img.getHeight() - 5; y > 5; y--)
      for (int x = 5; x < img.getWidth() - 5; x++)
        if ((img.getRGB(x, y) & 0xffffff) == 0) return y;
    return 0;
  }

  @Test
  void printDrawsTheSheetAtPrinterScale() throws Exception {
    Ruepel2 f = Drive.ruepel2();
    Drive.click(f.r2.miOA);
    Drive.type(f.r2, "1/2+1/4\n3/4\n");
    Paper paper = new Paper();
    // Paper and imageable area match the 1000x800 image, so the sheet fits one page: page 0 exists
    // and page 1 does not.
    paper.setSize(1000, 800);
    paper.setImageableArea(0, 0, 1000, 800);
    PageFormat pf = new PageFormat();
    pf.setPaper(paper);
    BufferedImage page = new BufferedImage(1000, 800, BufferedImage.TYPE_INT_RGB);
    int[] res = new int[2];
    Drive.edt(() -> {
      res[0] = f.print(page.getGraphics(), pf, 0);
      res[1] = f.print(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics(), pf, 1);
    });
    assertEquals(Printable.PAGE_EXISTS, res[0]);
    assertEquals(Printable.NO_SUCH_PAGE, res[1]);
    // Printing must leave the screen scale vf at 1.0.
    assertEquals(1.0, TE.vf);
    int screen = lowestInk(Drive.image(f.r2.rbl)), printed = lowestInk(page);
    // The printed sheet's lowest ink row must lie beyond 50 but under 0.85 of the screen's, e.g.
    // between 50 and 340 when the screen gives 400.
    assertTrue(printed > 50 && printed < 0.85 * screen, printed + " / " + screen);
  }

  @Test
  void diagnosticsWindowShowsTheCurrentLine() throws Exception {
    R2 r2 = Drive.ruepel2().r2;
    Drive.type(r2, "3/");
    Drive.click(r2.miDT);
    Window test = null;
    for (Window w : Window.getWindows()) if (w instanceof R2.Test && w.isVisible()) test = w;
    String s = Drive.strings(test);
    // For "3/" it must draw the line, its kind, the syntax and runtime reasons, and a false flag.
    for (String t : List.of("3/", "Bruchzahl", "Nenner fehlt!", "Division durch 0!", "false")) assertTrue(s.contains("\"" + t + "\""), t);
  }

  /** Started as a process of its own: closes the window, or chooses Datei > Ende with an argument. */
  public static class End {
    public static void main(String[] a) throws Exception {
      Ruepel2 f = Drive.ruepel2();
      Drive.edt(() -> {
        if (a.length > 0) f.r2.miDE.doClick();
        else f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
      });
      // If the program has not exited within 20 seconds, it exits with 3, which fails the check
      // for 0.
      Thread.sleep(20000);
      System.exit(3);
    }
  }

  @Test
  void endSavesTheIniFileAndExits() throws Exception {
    File ueb = Files.createFile(dir.resolve("a.ueb")).toFile();
    // Runs the program twice: once with no argument, once with "ende".
    for (String[] how : List.of(new String[0], new String[] {"ende"})) {
      Path ini = dir.resolve("ruepel.ini");
      Files.writeString(ini, "openfile=" + ueb + "\n");
      // Same java and class path; "SheetJobsTest$End" is the binary name of the nested class.
      ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "SheetJobsTest$End");
      pb.command().addAll(List.of(how));
      // The process works in dir, where ruepel.ini lies, and must end with code 0.
      Process p = pb.directory(dir.toFile()).inheritIO().start();
      assertEquals(0, p.waitFor());
      // The ini file is rewritten with the absolute path of the open file and with empty savefile
      // and latexfile entries.
      assertEquals(List.of("openfile=" + ueb.getAbsolutePath(), "savefile=", "latexfile="), Files.readAllLines(ini));
    }
  }

  @Test
  void appletWithExercisesFromParameters() throws Exception {
    Map<String, String> params = Map.of("a01", "1/2+1/4", "a02", "(a+b)^2", "a03", "2x+3=7");
    // The stub answers getParameter from the map and returns null for the URLs and the context.
    AppletStub stub = new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return null; }
      public URL getCodeBase() { return null; }
      public String getParameter(String name) { return params.get(name); }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int width, int height) { }
    };
    R2 r2 = Drive.applet(new Ruepel2AP(), stub).r2;
    assertEquals(0, r2.item);
    assertEquals("1/2+1/4", r2.newString);
    assertEquals("2x+3=7", r2.aString[2][0]);
    // With no a04 parameter, the fourth exercise stays empty.
    assertEquals("", r2.aString[3][0]);
    Drive.click(r2.miOA);
    // RETURN accepts the preset exercise line, and "3/4" finishes it.
    Drive.type(r2, "\n3/4\n");
    assertTrue(r2.lineOK && r2.itemReady);
  }
}
