/*
 * Runs the calculator and the two self-test applets in frames through Drive and checks what they
 * draw or list; the strings come from a DebugGraphics log, where each drawn string is quoted.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The jobs of the calculator and the self-test applets, one test each. */
@Timeout(120)
class AppletJobsTest {

  @AfterEach
  void close() throws Exception {
    // Disposes every window and clears Drive's shared queues and records, so one test's dialog
    // answers cannot reach the next.
    Drive.closeAll();
  }

  @Test
  void calculatorShowsResultAndRemark() throws Exception {
    R2 r2 = Drive.applet(new Rechner2(), null).r2;
    r2.line = 0;
    Drive.type(r2, "1/6+1/6");
    String s = Drive.strings(r2.rbl);
    assertTrue(s.contains("\"Summe\"") && s.contains("\"3\""), s);
    Drive.click(r2.miOD);
    assertTrue(Drive.strings(r2.rbl).contains("\"0,3\""));
    Drive.type(r2, "+");
    s = Drive.strings(r2.rbl);
    assertTrue(s.contains("\"Zweiter Summand fehlt!\"") && s.contains("\"Nicht definiert!\""));
    // Eight backspaces clear the 8 characters of "1/6+1/6+"; each later run of backspaces likewise
    // matches the length of the line before it: 7, 13 and 18.
    Drive.type(r2, "\b\b\b\b\b\b\b\b2^(1/2)");
    s = Drive.strings(r2.rbl);
    assertTrue(s.contains("\"?\"") && s.contains("\"Exponent nicht ganzzahlig!\""));
    Drive.type(r2, "\b\b\b\b\b\b\b(-2)^99999999");
    assertTrue(Drive.strings(r2.rbl).contains("\"Exponent zu gro\u00df!\""));
    Drive.type(r2, "\b\b\b\b\b\b\b\b\b\b\b\b\b(-1/1)^99999999999");
    assertTrue(Drive.strings(r2.rbl).contains("\"-1\""));
    Drive.type(r2, "\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b\b");
    // Queued for the input dialog that miTG opens, naming the unknown.
    Drive.answers.add("x");
    Drive.click(r2.miTG);
    Drive.type(r2, "x^2=4");
    s = Drive.strings(r2.rbl);
    assertTrue(s.contains("\"L = \"") && s.contains("\"-2\"") && s.contains("\"Gleichung\""), s);
    Drive.type(r2, "\b\b\b3=8");
    // Three backspaces leave "x^", so the line becomes "x^3=8".
    s = Drive.strings(r2.rbl);
    assertTrue(s.contains("\"?\"") && s.contains("\"Gleichung zu schwierig!\""));
  }

  @Test
  void identitiesSelfTestListsOnlyTheDeliberateFault() throws Exception {
    TestProg1 t = Drive.applet(new TestProg1(), null);
    assertEquals(1, t.co.getItemCount());
    assertEquals("1+1 != 3", t.co.getItemAt(0));
  }

  @Test
  void randomStringsSelfTestListsNothing() throws Exception {
    PrintStream out = System.out;
    // Standard output is discarded while TestProg2 runs and restored in finally even if an
    // assertion fails.
    System.setOut(new PrintStream(OutputStream.nullOutputStream()));
    try {
      TestProg2 t = Drive.applet(new TestProg2(), null);
      assertEquals(0, t.co.getItemCount());
    } finally {
      System.setOut(out);
    }
    assertEquals(java.util.List.of(), Drive.shown);
  }
}
