/**
 * Builds a term tree from the range [beg, end) of a typed line by splitting the text itself.
 * constrTE picks a solution line, an equation or a plain term; constrTerm asks termType for the
 * range's kind and hands the split points to the matching constructor. termType tests operators
 * from loosest to tightest binding, then whole-range forms, so the first test that hits decides.
 * topLevel, partner and brackFault share the same bracket-depth counting.
 */
public class AlgParser
// builds the terms of a typed line
{
static final String OPEN = "([{", CLOSE = ")]}";


  static TE constrTE(String s, int beg, int end, int x, int y, Equation o)
            throws TermException
  {
    if (s.startsWith("L", beg))
      return new SolEqu(s, x, y, o); // solution, see menu Eingeben

    // Only an '=' inside the range counts, and the first one splits, e.g. "2x=3(" at index 2.
    int i = s.indexOf('=', beg);
    if (i >= 0 && i < end)
      return new Equation(s, beg, i, end, x, y, o);

    return constrTerm(s, beg, end, x, y);
  }


  static Term constrTerm(String s, int beg, int end, int x, int y)
              throws TermException
  {
    int t = termType(s, beg, end);

    switch (t)
    {
      case TE.EMPTY: return new Empty(x, y);
      case TE.SUM:
        // Splitting at the last top-level operator makes it bind left: "1-2-3" is Diff("1-2", "3")
        // = -4.
        return new Sum(s, beg, topLevel(s, beg, end, "+-", true), end, x, y);
      case TE.DIFF:
        return new Diff(s, beg, topLevel(s, beg, end, "+-", true), end, x, y);
      case TE.PLUS: return new Plus(s, beg, end, x, y);
      case TE.MINUS: return new Minus(s, beg, end, x, y);
      case TE.PROD:
        return new Prod(s, beg, topLevel(s, beg, end, "*:", true), end, x, y);
      case TE.QUOT:
        return new Quot(s, beg, topLevel(s, beg, end, "*:", true), end, x, y);
      case TE.PROD0:
        return new Prod0(s, beg, topLevel(s, beg, end, null, true), end, x, y);
      case TE.POW:
        // The first top-level '^' splits, so "2^3^2" is 2^(3^2).
        return new Pow(s, beg, topLevel(s, beg, end, "^", false), end, x, y);
      case TE.NATNUM: return new NatNum(s, beg, end, x, y);
      case TE.DECNUM:
        return new DecNum(s, beg, s.indexOf(',', beg), end, x, y);
      case TE.INFNUM:
        return new InfNum(s, beg, s.indexOf(',', beg), s.indexOf(';', beg), end, x, y);
      case TE.FRACNUM: return new FracNum(s, beg, s.indexOf('/', beg), end, x, y);
      case TE.MIXNUM:
        int j = s.indexOf('/', beg); // -1 while no '/' is typed
        // A '/' at or past end belongs to later text and is passed as -1 too.
        return new MixNum(s, beg, s.indexOf('#', beg), j < end ? j : -1, end, x, y);
      case TE.FRAC:
        return new Frac(s, beg, topLevel(s, beg, end, "/", true), end, x, y);
      case TE.PERCNUM1:
      case TE.PERCNUM2: return new PercNum(s, beg, end, x, y, t);
      case TE.VAR: return new Var(s, beg, x, y);
      case TE.STRANGE:
      case TE.MISS_NUM_PERC: throw new TermException(t);
    }
    return new Brack(s, beg, end, t, x, y); // also throws the bracket faults
  }


  static int termType(String s, int beg, int end)
  // type of the term that constrTerm builds from [beg, end)
  {
    if (beg >= end)
      return TE.EMPTY;

    // Bracket faults are checked for the whole range before any split.
    int t = brackFault(s, beg, end);
    if (t != 0)
      return t;

    int i = topLevel(s, beg, end, "+-", true);
    // Not at beg, the last sign is binary ("-3+4" splits at index 2); at beg it is the only one,
    // so "-2^2" is -(2^2).
    if (i >= beg)
    {
      boolean plus = s.charAt(i) == '+';
      if (i > beg)
        return plus ? TE.SUM : TE.DIFF;
      return plus ? TE.PLUS : TE.MINUS;
    }

    i = topLevel(s, beg, end, "*:", true);
    if (i >= 0)
      return s.charAt(i) == '*' ? TE.PROD : TE.QUOT;

    // Juxtaposition binds between * and ^: "2a^2" splits at index 1 into "2" and "a^2".
    if (topLevel(s, beg, end, null, true) >= 0)
      return TE.PROD0;
    if (topLevel(s, beg, end, "^", false) >= 0)
      return TE.POW;

    String n = s.substring(beg, end);
    if (n.matches("\\d*")) return TE.NATNUM;
    if (n.matches("\\d*,\\d*")) return TE.DECNUM;
    if (n.matches("\\d*,\\d*;\\d*")) return TE.INFNUM;
    if (n.matches("\\d*/\\d*")) return TE.FRACNUM;
    if (n.matches("\\d*#\\d*(/\\d*)?")) return TE.MIXNUM;

    // Digit-only fractions and mixed numbers were matched above; any other top-level '/' splits at
    // its last one, so "1/2/3" is (1/2)/3.
    if (topLevel(s, beg, end, "/", true) >= 0)
      return TE.FRAC;

    if (n.endsWith("%"))
    {
      // Empty or a number before '%' gives PERCNUM1; round brackets around a number, as
      // "(2#1/2)%", give PERCNUM2; anything else, as "a%", gives MISS_NUM_PERC.
      t = termType(s, beg, end - 1);
      if (t == TE.EMPTY || isNum(t))
        return TE.PERCNUM1;
      if (t == TE.BRACK1 && isNum(termType(s, beg + 1, end - 2)))
        return TE.PERCNUM2;
      return TE.MISS_NUM_PERC;
    }

    if (n.matches("[a-z]"))
      return TE.VAR;

    i = OPEN.indexOf(n.charAt(0));
    if (i >= 0)
    {
      // The bracket at beg must close at end - 1; never closing means it is still being typed, as
      // in "(1+2".
      int j = partner(s, beg, end);
      if (j == end - 1)
        return TE.BRACK1 + i;
      if (j < 0)
        return TE.LBRACK1 + i; // runs to the end
    }

    return TE.STRANGE;
  }


  static boolean isNum(int t)
  {
    return (t >= TE.NATNUM) & (t <= TE.INFNUM);
  }


  static boolean isBrack(int t)
  {
    return (t >= TE.BRACK1) & (t <= TE.BRACK3);
  }


  static int brackFault(String s, int beg, int end)
  // code of the first bracket fault, else 0
  {
    StringBuffer open = new StringBuffer();

    for (int i = beg; i < end; i++)
    {
      char ch = s.charAt(i);
      int k = CLOSE.indexOf(ch);
      int n = open.length();

      if (OPEN.indexOf(ch) >= 0)
        open.append(ch);
      else if (k >= 0)
      {
        if (n == 0)
          return TE.CLOS_BR1 + k;
        if (open.charAt(n - 1) != OPEN.charAt(k))
          return TE.VAR_BR;
        // i - 1 is at least beg here, as an opener was pushed earlier in the range.
        if (s.charAt(i - 1) == OPEN.charAt(k))
          return TE.EMPTY_BR1 + k;
        open.setLength(n - 1);
      }
    }
    return 0;
  }


  static int partner(String s, int beg, int end)
  // index of the bracket that closes the one at beg, else -1
  {
    int depth = 0;

    for (int i = beg; i < end; i++)
    {
      char ch = s.charAt(i);
      if (OPEN.indexOf(ch) >= 0)
        depth++;
      else if (CLOSE.indexOf(ch) >= 0 && --depth == 0)
        return i;
    }
    return -1;
  }


  static int topLevel(String s, int beg, int end, String ops, boolean last)
  // index of the last (or first) character outside brackets that is in ops,
  // for ops == null: that starts a factor right beside another one; else -1
  {
    int depth = 0, res = -1;

    for (int i = beg; i < end && (last || res < 0); i++)
    {
      char ch = s.charAt(i);
      // Depth is tested before this character changes it, so the '(' in "2(a+b)" counts as a
      // top-level factor start.
      if (depth == 0 && (ops == null ? i > beg && beside(s.charAt(i - 1), ch)
                                     : ops.indexOf(ch) >= 0))
        res = i;

      if (OPEN.indexOf(ch) >= 0)
        depth++;
      else if (CLOSE.indexOf(ch) >= 0)
        depth--;
    }
    return res;
  }


  static boolean beside(char a, char b)
  // e.g. 2a, ab, 2(, )(, a2
  {
    // A digit ends a factor only before a letter or opening bracket, so "22" and "2," stay one
    // number.
    boolean end = Character.isLetter(a) || CLOSE.indexOf(a) >= 0 || a == '%';

    if (end || Character.isDigit(a))
      if (Character.isLetter(b) || OPEN.indexOf(b) >= 0)
        return true;

    return end && Character.isDigit(b);
  }

} // class AlgParser
