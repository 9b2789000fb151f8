/*
 * Checks the parser three ways: a table of lines with the syntax code each must build with or be
 * refused with, pairs whose values must agree to show how operators bind, and a seeded run of
 * random lines whose every prefix must either build or throw TermException.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class AlgParserTest {

  /** The syntax code of a line that builds, or the negative code of one that is refused. */
  static int code(String s) {
    try {
      // A refusal is returned negated, so -1002 means a TermException with code 1002; 1000 is what
      // the finished lines expect.
      return AlgParser.constrTE(s, 0, s.length(), 0, 0, null).syntax;
    } catch (TermException e) {
      return -e.m;
    }
  }

  @Test
  void faultCodes() {
    // Equation.unknown is static, so each test that parses equations sets the one it needs.
    Equation.unknown = 'x';
    Object[][] cases = {
      // refused
      {"07", -1002}, {")", -1201}, {"1]", -1202}, {"}", -1203}, {"(1]", -1211},
      {"()", -1221}, {"2[]", -1222}, {"{}", -1223}, {"#5", -1012}, {"/3", -1104},
      {"%", -1108}, {"a%", -1108}, {"(a)%", -1108}, {"1/2^2", -1143}, {"^2", -1141},
      {"1,+", -1102}, {"2*-3", -1122}, {"(1+)", -1111}, {"=1", -1302}, {"1;2", -1401},
      // unfinished, built with the reason
      {"1+", 1111}, {"1-", 1112}, {"2*", 1122}, {"2:", 1124}, {"-", 1152}, {"+", 1151},
      {"3/", 1105}, {"a/", 1105}, {"1#2", 1107}, {"5,", 1102}, {"0,;", 1103}, {"2^", 1142},
      {"(1+2", 41}, {"1+[1", 42}, {"2{", 43}, {"1=", 1303}, {"2x=3(", 41},
      // finished
      {",5", 1000}, {"(2#1/2)%", 1000}, {"8ab^2", 1000}, {"x=1", 1000},
    };
    for (Object[] c : cases) assertEquals(c[1], code((String) c[0]), (String) c[0]);
  }

  @Test
  void operatorsBindAsWritten() throws TermException {
    String[][] same = {
      {"1-2-3", "-4"}, {"-3+4", "1"}, {"12:3:2", "2"}, {"1/2/3", "1/6"}, {"-2^2", "-4"},
      {"2a^2", "2(a^2)"}, {"a^2b", "(a^2)b"}, {"2(a+b)c", "2c(a+b)"},
    };
    for (String[] p : same)
      assertEquals(AlgParser.constrTerm(p[1], 0, p[1].length(), 0, 0).value,
                   AlgParser.constrTerm(p[0], 0, p[0].length(), 0, 0).value, p[0]);
  }

  @Test
  @Timeout(120)
  void randomLinesAndTheirPrefixesBuildOrThrowTermException() {
    String alphabet = "0123456789#/,;%+-*:^()[]{}abc=";
    Equation.unknown = 'a';
    // Seed 2 makes the 3000 lines the same on every run.
    Random r = new Random(2);
    for (int k = 0; k < 3000; k++) {
      int n = 1 + r.nextInt(20);
      StringBuilder s = new StringBuilder();
      for (int j = 0; j < n; j++) s.append(alphabet.charAt(r.nextInt(alphabet.length())));
      // Each prefix is parsed, as the line would be after each typed key.
      for (int end = 1; end <= n; end++) {
        try {
          AlgParser.constrTE(s.toString(), 0, end, 0, 0, null);
        } catch (TermException e) {
        } catch (Exception e) {
          fail(s.substring(0, end) + ": " + e);
        }
      }
    }
    // Parsing must open no dialog, which Drive would have recorded in shown.
    assertEquals(java.util.List.of(), Drive.shown);
  }
}
