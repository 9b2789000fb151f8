/*
 * Drives a Swing arithmetic exercise sheet. It builds the menu bar and a scrollable drawing sheet
 * inside one of three host containers. Each typed line is parsed into a TE by AlgParser and
 * checked against the line above it. Keystrokes and menu actions edit newString, and updateTE then
 * rebuilds aa[line] and stores the text in aString[item][line], so both arrays stay in step for
 * the current exercise. RETURN validates a line and moves on only when that line agrees with the
 * previous one. The nested Rechenblatt paints either the stacked lines with their checks or, in
 * calculator mode, a single input line with its result and a remark.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Serves as the single listener for menu actions, keys and viewport changes; all editing state
 * lives in its fields, which the nested painter classes read directly.
 */
public class R2 implements ActionListener, KeyListener, ChangeListener {

  // Konstanten
  final static int   		X0 = 20;   // linker Rand
  final static int   		X1 = 40;   // Einrückung der Folgezeilen (außer bei Gleichungen)
  final static int   		Y0 = 50;   // oberer Rand der ersten Zeile
  final static int   		SIZEY = 12;   // Höhe eines Zeichens

  // Referenzen
  Ruepel2           frame;       // Referenz auf Rahmenfenster (oder null)
  Ruepel2A          appl;        // Referenz auf Rahmenfenster Applet (oder null)
  Rechner2          rech;        // Referenz auf Rahmenfenster Rechner (oder null)
  /**
   * Always refers to whichever of frame, appl or rech is non-null, so that Help dialogs get a
   * parent whatever the host is.
   */
  Container         window;      // Referenz auf Rahmenfenster (einer der drei "Container")
  Anim              anim;        // Animation

  // Menüelemente
  JMenuItem		miDL;
  JMenuItem		miDSA;
  JMenuItem		miDSK;
  JMenuItem		miDST;
  JMenuItem		miDD;
  JMenuItem		miDT;
  JMenuItem		miDE;
  JMenuItem		miTZ;
  JMenuItem		miTG;
  JMenuItem		miTT;
  JMenuItem		miWVZ;
  JMenuItem		miWVA;
  JMenuItem		miWNA;
  JMenuItem		miWAN;
  JMenuItem		miAL;
  JMenuItem		miAAL;
  JMenuItem		miPJZ;
  JMenuItem		miPJA;
  JMenuItem		miPE;
  JMenuItem		miPP;
  JMenuItem		miEL1;
  JMenuItem		miEL2;
  JMenuItem		miELL;
  JMenuItem		miELD;
  JMenuItem		miOA;
  JMenuItem		miOLM;
  JMenuItem		miOB;
  JMenuItem		miOD;
  JMenuItem		miHGZ;
  JMenuItem		miHDB;
  JMenuItem		miHB;
  JMenuItem		miHPS;
  JMenuItem		miHBT;
  JMenuItem		miHP;
  JMenuItem		miV;

  // Rechenblatt
  JScrollPane       sp;                // Rechenblatt wird in einem Scrollpane dargestellt
  JViewport         vp;                // clip: Sichtbereich
  Rechenblatt       rbl;               // Rechenblatt

  // Gegenwärtiger Zustand
  String     			correct;   // korrekte Zeichen
  int       			itemType;  // Typ der aktuellen Aufgabe
  // itemType = 0: Zahlenrechnung
  // itemType = 1: Termvereinfachung
  // itemType = 2: Lösen einer Gleichung
  int       			item;      // Position der aktuellen Aufgabe
  int       			line;      // Position des Terms in der gegenwärtigen Aufgabe
  String     			oldString, newString; // alter und neuer Eingabestring
  /**
   * Indexed [item][line]; an empty string marks the end of an exercise's lines, and changeItem
   * relies on that when it rebuilds aa.
   */
  String     			aString[][]; // Zeichenschlangen für alle Aufgaben der Liste
  /**
   * Holds the parsed lines of the current exercise only; switching exercise reparses them from
   * aString.
   */
  TE           	  	aa[];      // Ausdruck in gegenwärtiger Zeile
  /**
   * Set by keyPressed for BACKSPACE and arrow-up, so that keyTyped ignores the character event
   * that follows the same key.
   */
  boolean   			specialKey;// Flag zur Unterscheidung: ^ als Text oder als Pfeiltaste
  boolean   			lineOK;    // ob Gleichung aktueller Zeile korrekt ist
  boolean   			itemReady; // ob Aufgabe gelöst ist
  /**
   * When true, the painter also runs correctLine on the current line, not only on finished ones.
   */
  boolean   			lCorr;     // ob Zeile geprüft ist

  /**
   * Size of the drawing sheet in pixels; updateTE rejects input whose cursor would land outside
   * it.
   */
  final int BREITE = 1000;
  final int HOEHE = 3000;
  final int MAXITEMS = 20;     // Maximale Anzahl von Aufgaben
  final int MAXLINES = 50;     // Maximale Zeilenzahl je Aufgabe
  final int MAXLENGTH = 500;   // Maximale Länge von Stringeingabe je Zeile

  /**
   * writeValue sets this to OUTPUT_OK before drawing and to INF_TOO_LONG if the fraction output
   * fails; prepareRemarks reports any value other than OUTPUT_OK.
   */
  int			output;		// Fehlerart bei der Ausgabe

  // Zur Ausgabe
  static boolean printer;   // true: Drucker, false: Bildschirm

  // Standard-Konstruktor
  R2(Container cont) {
    // The container must be one of the three host types; it decides which menus exist and which
    // painter Rechenblatt uses.
    if (cont instanceof Ruepel2) 
      { frame = (Ruepel2) cont; appl = null; rech = null; window = frame; }
    else
      if (cont instanceof Ruepel2A) 
        { appl = (Ruepel2A) cont; frame = null; rech = null; window = appl; }
      else if (cont instanceof Rechner2)
        { rech = (Rechner2) cont; frame = null; appl = null; window = rech; }
    // Order matters: the menu items must exist before setCorrect, setItemType and enableMenu read
    // them, and sheet() creates Rechenblatt, which sets up the TE fonts through setPrinter(false).
    menu();        // hier wird das Menü gesetzt
    sheet();       // hier wird die Rechenliste erzeugt
    // Allocated before clearSeries, which fills every slot with "" and every aa entry with Empty,
    // so enableMenu never meets null strings.
    aString = new String[MAXITEMS][MAXLINES];
    aa = new TE[MAXLINES];
    clearSeries();   // Initialisieren der Rechenliste
    setCorrect();
    setItemType();
    Equation.unknown = 'x';
    comment = "";
    enableMenu();
    printer = false;
  }

  // Einträge ins Menü
  JMenu newMenu(JMenuBar mb, String s, char c) {
    // Mnemonics are set only in the frame host; the applet and the calculator get menus without
    // them.
    JMenu m = new JMenu(s);
    mb.add(m); 
    if (frame != null) m.setMnemonic(c);
    return m;
  }
  JMenu newMenu(JMenu m0, String s, char c) {
    JMenu m = new JMenu(s);
    m0.add(m); 
    if (frame != null) m.setMnemonic(c);
    return m;
  }
  JMenuItem newMenuItem(JMenu m, String s, char c) {
    JMenuItem i = new JMenuItem(s);
    m.add(i); 
    if (frame != null) i.setMnemonic(c);
    // Every item reports to this object, and actionPerformed then dispatches on the source.
    i.addActionListener(this);
    return i;
  }
  JCheckBoxMenuItem newMenuCB(JMenu m, String s, char c, boolean sel) {
    JCheckBoxMenuItem i = new JCheckBoxMenuItem(s);
    m.add(i); 
    if (frame != null) i.setMnemonic(c);
    i.setSelected(sel);
    i.addActionListener(this);
    return i;
  }
  JRadioButtonMenuItem newMenuRB(JMenu m, ButtonGroup bg, String s, char c, boolean sel) {
    JRadioButtonMenuItem i = new JRadioButtonMenuItem(s);
    m.add(i); 
    if (frame != null) i.setMnemonic(c);
    // Adding the item to the ButtonGroup makes selecting it deselect the others in the same group.
    bg.add(i);
    i.setSelected(sel);
    i.addActionListener(this);
    return i;
  }

  // Menü
  void menu() {
    // Items whose menus are not built for the current host stay null; the reaction methods compare
    // event sources against them, and a real source never matches null.
    JMenuBar	mb = new JMenuBar();
    if (frame != null) frame.setJMenuBar(mb);
    if (appl != null) appl.setJMenuBar(mb);
    if (rech != null) rech.setJMenuBar(mb);
    JMenu  m, mm;
    if (frame != null) {         // Datei
      m = newMenu(mb, "Datei", 'D');
      miDL = newMenuItem(m, "Aufgaben laden", 'L');
      miDSA = newMenuItem(m, "Aufgaben speichern (ohne Lösung)", 'A');
      miDSK = newMenuItem(m, "Aufgaben speichern (mit Lösung)", 'S');
      miDST = newMenuItem(m, "Aufgaben exportieren (LaTeX)", 'X');
      m.addSeparator();
      miDD = newMenuItem(m, "Aufgabe drucken", 'D');
      miDT = newMenuItem(m, "Testangaben zur aktuellen Zeile", 'T');
      m.addSeparator();
      miDE = newMenuItem(m, "Ende", 'E');
    }
    m = newMenu(mb, "Aufgabentyp", 'A');
    ButtonGroup bg1 = new ButtonGroup();
    miTZ = newMenuRB(m, bg1, "Zahlenrechnung", 'Z', true);
    miTT = newMenuRB(m, bg1, "Termvereinfachung", 'T', false);
    miTG = newMenuRB(m, bg1, "Gleichung (Unbekannte x)", 'G', false);
    // Navigation, deleting and solution-entry menus exist only for the frame and applet hosts, not
    // for the calculator.
    if (frame != null || appl != null) {     // Wechseln
      m = newMenu(mb, "Wechseln", 'W');
      miWVZ = newMenuItem(m, "... zur vorigen Zeile", 'Z');
      m.addSeparator();
      miWVA = newMenuItem(m, "... zur vorigen Aufgabe", 'V');
      miWNA = newMenuItem(m, "... zur nächsten Aufgabe", 'N');
      miWAN = newMenuItem(m, "... zur Aufgabe Nr. ...", 'A');
      m = newMenu(mb, "Löschen", 'L');
      miAL = newMenuItem(m, "Aktuelle Aufgabe löschen", 'A');
      miAAL = newMenuItem(m, "Sämtliche Aufgaben löschen", 'S');
    }
    if (frame != null || appl != null) {     // Eingeben
      m = newMenu(mb, "Eingeben", 'E');
      miEL1 = newMenuItem(m, "Erste Lösung", 'L');
      miEL2 = newMenuItem(m, "Weitere Lösung", 'W');
      miELL = newMenuItem(m, "Keine Lösung", 'K');
	  miELD = newMenuItem(m, "Unendlich viele Lösungen", 'U');
    }
    m = newMenu(mb, "Einstellungen", 'S');
    if (frame != null || appl != null) {     // Optionen
      miOA =  newMenuCB(m, "Animation", 'A', true);
      miOLM =  newMenuCB(m, "Lösungsmengen", 'L', false);
    }
    // Only the calculator offers the choice between common and decimal fractions, which
    // writeResult reads through miOB.
    if (rech != null) {
      ButtonGroup bg3 = new ButtonGroup();
      miOB =  newMenuRB(m, bg3, "Gewöhnliche Brüche", 'B', true);
      miOD =  newMenuRB(m, bg3, "Dezimalbrüche", 'D', false);
    }
    m = newMenu(mb, "Hilfe", 'H');
    mm = newMenu(m, "Hinweise zur Eingabe", 'E');
    miHGZ = newMenuItem(mm, "Ganze Zahlen", 'G');
    miHDB = newMenuItem(mm, "Dezimalbrüche", 'D');
    miHB = newMenuItem(mm, "Brüche und gemischte Zahlen", 'B');
    miHPS = newMenuItem(mm, "Prozentsätze", 'R');
    miHBT = newMenuItem(mm, "Bruchterme", 'T');
    miHP = newMenuItem(mm, "Potenzen", 'P');
    m.addSeparator();
    miV = newMenuItem(m, "Version", 'V');
  }
  void enableMenu() {
    // The task-type radio buttons stay enabled only while the exercise is still blank, meaning its
    // first stored line and the current input are both empty.
    boolean leer =   aString[item][0].equals("")   &   newString.equals("");
    miTZ.setEnabled(leer);
    miTT.setEnabled(leer);
    miTG.setEnabled(leer);
	if (frame != null || appl != null) {
      boolean gleich = itemType == 2   &   line > 0;
      boolean lm = miOLM.isSelected();
      miEL1.setText(lm ? "L = {...} (erste Lösung)" : "Erste Lösung");
      miEL1.setEnabled(gleich);
      // A further solution can be added only when the current line is already a SolEqu whose type
      // is not 1.
      boolean weitere = aa[line] instanceof SolEqu && ((SolEqu) aa[line]).type != 1;
      miEL2.setEnabled(gleich && weitere);
      miELL.setText(lm ? "L = { } (leere Menge)" : "Keine Lösung");
      miELL.setEnabled(gleich);
      miELD.setText(lm ? "L = D (Definitionsbereich)" : "Unendlich viele Lösungen");
      miELD.setEnabled(gleich);
      // The solution-set notation option makes sense only for equations, so it follows the state
      // of the equation radio button.
      miOLM.setEnabled(miTG.isSelected());
    }
  }

  // Rechenblatt
  void sheet() {
    rbl = new Rechenblatt(this);
    rbl.addFocusListener(new R2RechenblattClosure(rbl, this));
    // The text area never edits its own text; all input goes through this object's KeyListener
    // into newString, and the sheet is painted by hand.
    rbl.setEditable(false);
    sp = new JScrollPane(rbl);
    vp = sp.getViewport();
    // Blit scrolling copies the pixels already drawn when the view moves; stateChanged still
    // repaints after every move.
    vp.setScrollMode(JViewport.BLIT_SCROLL_MODE);
    Container cp;
    if (frame != null) cp = frame.getContentPane();
    else if (appl != null) cp = appl.getContentPane();
    else cp = rech.getContentPane();
    cp.add(sp);
    rbl.addKeyListener(this);
    vp.addChangeListener(this);
  }
  // Maße/Koordinaten für Drucker umrechnen
  void setPrinter(boolean pr) {
    printer = pr;
    TE.vf = pr ? 0.75 : 1;
    TE.fC = new Font("Monospaced", Font.PLAIN, SIZEY);
    // Font metrics are taken at the unscaled size, so SIZEX stays the screen character width even
    // when the font is later shrunk for printing.
    TE.fmC = new Container().getFontMetrics(TE.fC);
    TE.SIZEX = TE.fmC.stringWidth("x");
    // For the printer, for example, round(0.75*12) = 9, so the font used for drawing becomes 9 pt
    // instead of 12.
    int sizey = (int)Math.round(TE.vf * SIZEY);
    TE.fC = new Font("Monospaced", Font.PLAIN, sizey);
  }

  // Setzen
  void setCorrect() {   // hier wird bestimmt, welche Zeichen erlaubt sind
    correct =
	  "0123456789+-*:/#,;%^()[]{}";   // immer erlaubt
    // Letters are allowed in every mode except plain number arithmetic, and '=' only in equation
    // mode; keyTyped drops any character not in this string.
    if (!miTZ.isSelected())
      correct += "abcdefghijklmnopqrstuvwxyz";   // erlaubt, falls Variable auftreten
    if (miTG.isSelected())
      correct += "=";   // erlaubt, falls Gleichung eingegeben wird
  }
  void setItemType() {   // Hier wird der Aufgabentyp bestimmt.
    String s = aString[item][0];
	// A blank exercise takes its type from the menu; otherwise the type is inferred from the first
	// line and the menu is updated to match.
	if (s.equals("")) {
      if (miTZ.isSelected()) itemType = 0;
      else if (miTT.isSelected()) itemType = 1;
      else if (miTG.isSelected()) itemType = 2;
	}
	else {
      int it = 0;   // mögl. Werte: 0 (Zahlenrechnung),  1 (Term),   2 (Gleichung)
      for (int i=0; i<s.length(); i++) {
        char ch = s.charAt(i);
        // A lowercase letter raises the type from 0 to 1 and '=' raises it to 2, never back down.
        // For example, "3a=5" gives 1 at 'a' and then 2 at '='; "2=3" gives 2 directly.
        if (it == 0 && Character.isLowerCase(ch)) it = 1;
        if (it <= 1 && ch == '=') it = 2;
      }
      itemType = it;
      // Menüpunkte einstellen
      miTZ.setSelected(it==0);
      miTT.setSelected(it==1);
      miTG.setSelected(it==2);
	}
  }

  // Datenverwaltung
  void clearItem(int i) {      // Aufgabe Nr. i löschen
	// Clears one stored exercise but always resets the shared editing state (line, newString, aa);
	// this matches the display only when i is the current item.
	newString = ""; oldString = "";
	line = 0;
	itemReady = false;
	for (int j=0; j<MAXLINES; j++) {
      // Every line slot gets a fresh Empty at the top-left origin, so painting and
      // getCursorPosition never meet null.
      aString[i][j] = ""; aa[j] = new Empty(X0, Y0);
	} 
	lCorr = false;
  }
  void clearSeries() {        // Rechenliste löschen
	for (int i=0; i<MAXITEMS; i++) clearItem(i);
	item = 0;
  }
  void changeItem(int i) {   // Wechseln zur Aufgabe Nr. i
    // Numbers out of range are ignored, so navigating past the first or last exercise does
    // nothing.
    if (i<0 || i>=MAXITEMS) return;
	item = i;
	setItemType();
	line = 0;
	while (line < MAXLINES) {     // Zeilen von String-Array in TE-Array kopieren
      String s =  aString[i][line];
      if (s.equals("") &&  line > 0)
		{ line--; autoScroll0(); return; }
	  newString = s;
      oldString = s;
      // Each stored line is reparsed in order, because updateTE places line n below line n-1 and
      // gives equations the first line as reference.
      updateTE(false);
      line++;
	}
	// Reached only when all MAXLINES lines are filled; line then equals MAXLINES, so the last slot
	// is read.
	itemReady = aa[line-1].isReady();
  }

  // Rollbalken
  void scroll(int dx, int dy) {
    JScrollBar scrbX = sp.getHorizontalScrollBar();   // Rollbalken erfragen
    JScrollBar scrbY = sp.getVerticalScrollBar();
    int x = scrbX.getValue();                       // Wert des Rollbalkens erfragen
    int y = scrbY.getValue();
    // The scroll bar's model limits values to its range, so large offsets just stop at the edges.
    scrbX.setValue(x + dx);                               // um dx weiterstellen
    scrbY.setValue(y + dy);
  }
  void autoScroll() {   // automatisch scrollen, damit Cursorposition sichtbar ist
    Rectangle r = vp.getViewRect();    // Sichtfenster
    int x0 = r.x, y0 = r.y, w = r.width, h = r.height;
    Point p = aa[line].getCursorPosition();
    int x = p.x, y = p.y;
    int dx = 0, dy = 0;
    // Keeps a 50-pixel margin around the cursor. For example, with view x0=0 and w=400 and the
    // cursor at x=380, 380 > 350 gives dx = 380-0-400+50 = 30.
    if (x < x0 + 50) dx = x  - x0 - 50;
    else if (x > x0 + w - 50) dx = x - x0 - w + 50;
    if (y < y0 + 50) dy = y  - y0 - 50;
    else if (y > y0 + h - 50) dy = y - y0 - h + 50;
	scroll(dx, dy);
	rbl.repaint();
  }
  void autoScroll0() {   // wie autoScroll(), jedoch bevorzugt zur linken oberen Ecke
    Rectangle r = vp.getViewRect();    // Sichtfenster
    int x0 = r.x, y0 = r.y, w = r.width, h = r.height;
    Point p = aa[line].getCursorPosition();
    int x = p.x, y = p.y;
    int dx = 0, dy = 0;
    // If the cursor fits within the first screen width, the view returns fully to the left edge.
    // For example, with x0=200, w=400 and x=100, dx = -200.
    if (x < w - 50) dx = -x0;
    else dx = x - (x0 + w - 50);
    if (y < h - 50) dy = -y0;
    else dy = y - (y0 + h - 50);
	scroll(dx, dy);
	rbl.repaint();
  }

  // Bearbeiten der Eingabe
  void updateTE(boolean scroll) {
    // (aktueller String aString[item][line] und aktuelles TE aa[line] werden angepasst)
    int l = newString.length();
    // Follow-on lines are indented to X1, except in equations, where every line starts at X0 like
    // the first.
    int x = (line == 0 || itemType == 2) ? X0 : X1;
	// Each line is placed 30 pixels below the descent of the line above, so the lines above must
	// already be parsed.
	int y = line == 0 ? Y0 : aa[line-1].y + aa[line-1].desc + 30;
    aString[item][line] = newString;
    boolean ok = true;
    try { // aktives Term erzeugen
      Equation o = null;
      // Lines after the first get the first line as reference when it is an Equation; constrTE
      // receives null otherwise.
      if (line > 0 && aa[0] instanceof Equation) o = (Equation) aa[0];
      aa[line] = AlgParser.constrTE(newString, 0, l, x, y, o);
      // Shifts the term down by its ascent beyond one character height, so taller terms such as
      // fractions don't overlap the line above.
      aa[line].move(0, aa[line].asc - SIZEY);
    } catch (TermException te) {
      ok = false;
      h.warning("Fehlerhafte Eingabe", te.getMessage());
    }
    Point p = aa[line].getCursorPosition();
    if (p.x >= BREITE  ||  p.y >= HOEHE)
      { ok = false;	h.warning("Zu wenig Platz vorhanden!"); }
    // On a parse error or lack of space, the last character is removed and the method recurses,
    // shortening the input until it parses or is empty; an empty string is accepted even if it
    // failed.
    if (!ok  &&  l > 0)
	  { newString = newString.substring(0, l-1); updateTE(scroll);	return; }
	// Readiness is taken from the line above, and only once at least two lines precede the current
	// one.
	itemReady = line > 1 ? aa[line-1].isReady() : false;
    if (scroll) autoScroll();
  }
  void correctLine(Graphics g, int i) {
    if (i <= 0 || i >= MAXLINES) return;
    // A line is checked against the one above only for matching pairs: term with term, solution
    // with equation, or equation with equation.
    if (aa[i] instanceof Term  &&  aa[i-1] instanceof Term)
      ((Term) aa[i]).compareTo(g, (Term) aa[i-1]);
    else if (aa[i] instanceof SolEqu && aa[i-1] instanceof Equation)
         ((SolEqu) aa[i]).compareTo(g, (Equation) aa[i-1]);
    else if (aa[i] instanceof Equation && aa[i-1] instanceof Equation)
         ((Equation) aa[i]).compareTo(g, (Equation) aa[i-1]);
  }

  // Bemerkungen
  String comment;
  static final String author = "Anna Beispiel";

  /**
   * Chooses one remark by priority: syntax or incompleteness first, then a runtime code other than
   * RUNTIME_OK, then an output failure, and otherwise the term type.
   */
  void prepareRemarks() {
    TE te = aa[0];
    if(!te.correct || !te.complete) comment = te.stringSyntax();
	else if (te.runtime != TE.RUNTIME_OK) comment = te.stringRuntime();
	else if (output != TE.OUTPUT_OK) comment = te.stringOutput(output);
	else comment = te.stringType();
  }

  // Aktionen
  Help h;   // für die Hilfe

  // File
  void reactionFile(Object o) {
	// File actions exist only in the frame host; the other hosts leave this method at once.
	if (frame == null) return;
    if (o == miDL) {
      frame.laden();
    } else if (o == miDSA) {
      frame.speichern(1);
    } else if (o == miDSK) {
      // The two save items differ only in the argument they pass to speichern.
      frame.speichern(MAXLINES);
    } else if (o == miDST) {
      frame.latex();
    } else if (o == miDD) {
      frame.drucken();
    } else if (o == miDT) {
      new Test(this);
    } else if (o == miDE) {
      frame.saveINI();
      frame.dispose();
      // Ends the whole JVM after closing the window.
      System.exit(0);
    }
  }
  // Aufgabentyp
  void reactionType(Object o) {
    // Only choosing the equation type asks for the unknown; the letter is stored statically on
    // Equation and shown in the menu label.
    if (o != miTG) return;
    Equation.unknown = h.inputLowChar("Nach welcher Unbekannten\nsollen Gleichungen aufgelöst\nwerden?", Equation.unknown);
    miTG.setText("Gleichung (Unbekannte " + Equation.unknown + ")");
  }
  // Wechseln
  void reactionChange(Object o) {
    if (o == miWVZ  &&  line > 0) {
      // Going back discards the current line's stored text and makes the previous line's text
      // editable again.
      aString[item][line] = "";
      line--; newString = aString[item][line];
      autoScroll();
    }
    else if (o == miWVA) changeItem(item-1);
    else if (o == miWNA) changeItem(item+1);
    else if (o == miWAN) changeItem(h.inputInt("", "Wechsel zu Aufgabe Nummer", item+1)-1);
    else if (o == miAL) {
      boolean yes = h.yesno("Warnung", "Soll diese Aufgabe\nwirklich gelöscht werden?");
      if (yes) clearItem(item);
    }
    else if (o == miAAL) {
      boolean yes = h.yesno("Warnung", "Sollen wirklich alle Aufgaben\ngelöscht werden?");
      if (yes) clearSeries();
    }
  } 
  // Eingeben
  void reactionInput(Object o) {
    // Inserts the start of a solution set; the first item replaces the input, while a further
    // solution appends '|' to it.
    if (o == miEL1) newString = "L";
    else if (o == miEL2) newString += "|";
    else if (o == miELL) { newString = "LL";  updateTE(false);  returnTyped(); }
    else if (o == miELD) { newString = "LD";  updateTE(false);  returnTyped(); }
  }
  // Optionen
  void reactionOptions(Object o) {
    if (o == miOLM) Equation.lm = miOLM.isSelected();
  }

  // About
  void info() {
    String s;
	// Builds the about text; the calculator host gets a different title.
	if (rech == null) s = "RÜPEL (Version 0.76)\n"
				  + "Rechnungen überprüfen mit elektronischer Hilfe\n";
	else s = "Der etwas andere Taschenrechner (Version 0.91)\n";
	s += "©  Anna Beispiel ";
	s += rech == null ? "2003\n" : "2002\n";
	s += "Letzte Änderung 2009-07-18";
    h.info("Information zum Programm", s);
  }
  // Hilfe
  void reactionHelp(Object o) {
    // Each help page is a new Help dialog on the host window; the later pages also pass a third
    // argument.
    if (o == miHGZ) new Help(window, 1);
    else  if (o == miHDB) new Help(window, 2);
    else if (o == miHB) new Help(window, 3);
    else if (o == miHPS) new Help(window, 4, 450);
    else if (o == miHBT) new Help(window, 5, 450);
    else if (o == miHP) new Help(window, 6, 450);
    else if (o == miV) info();
  }

  // Aktionen kombiniert
  public void actionPerformed(ActionEvent e) {
    Object o = e.getSource();
    // Each reaction method ignores sources it doesn't own, so every action can safely go through
    // all of them.
    reactionFile(o);
    reactionType(o);
    reactionChange(o);
    reactionInput(o);
    reactionOptions(o);
    reactionHelp(o);
    // Afterwards the allowed characters, the task type, the current line's TE and the menu states
    // are recomputed from the new state, in that order, since setItemType reads what the actions
    // left in aString.
    setCorrect();
    setItemType();
    updateTE(true);
    enableMenu();
    lCorr = false;
  }

  // RETURN drücken
  void returnTyped() {
    // The calculator never steps through lines, so RETURN has no effect there.
    if (rech != null) return;
  	// TE aktives Term ueberpruefen
    TE te = aa[line];
    // Gleichung erwartet, aber keine eingegeben?
    if (itemType == 2 && !(te instanceof Equation))
      { te.complete = false;	te.syntax = TE.NO_EQU; }
	// Vollständig?
    if (! te.complete) { h.warning("Unvollständige Eingabe!", te.stringSyntax()); return; }
	else if (te.runtime != TE.RUNTIME_OK) { h.warning("Laufzeitfehler!", te.stringRuntime()); return; }
	// Gleichheit prüfen
	if (line == 0) lineOK = true;
	else if (te instanceof Term) lineOK = te.value.equals(aa[line-1].value);
	else if (te instanceof Equation)
      lineOK = ((Equation)te).solution.equals(((Equation)aa[line-1]).solution);
	// Fertig?
	itemReady = te.isReady();
    // Animation sofort ausführen
    if (miOA.isSelected() & line > 0) anim = new Anim(this);
	// From here on the painter also marks the current line, even when lineOK is false.
	lCorr = true;   // Fehler ansprechen
    // Zur nächsten Zeile wechseln
    oldString = newString;
    // A wrong line stays current with its text intact; only a correct line advances, capped at the
    // last slot, and starts blank.
    if (! lineOK) return;
    if (line < MAXLINES-1) line++;
    newString = "";
  }

  // Abfrage des Aufgabentyps bei unerwarteten Zeichen
  void unexpectedKeyTyped(char ch) {   // Parameter ist das eingetragene Zeichen
    // The type is asked for only while the first line is typed; later lines must keep the chosen
    // type.
    if (line > 0) return;   // nur in der ersten Zeile
    // Weitere Sicherheitsabfrage (nur bei leerer Aufgabe wichtig, d.h. line = 0)
    // (1) Zahlenrechnung ?
    if (miTZ.isSelected() && Character.isLowerCase(ch)) {
      boolean vor = h.yesno("Wahl des Aufgabentyps",	"Kommen in dieser Aufgabe\nauch Variable (Buchstaben) vor?");
      if (vor)
        { miTT.setSelected(true);   itemType = 1;   setCorrect(); }
    }
    // (2) Gleichung ?
    if (!miTG.isSelected() && ch == '=') {
      boolean gl = h.yesno("Wahl des Aufgabentyps",	"Handelt es sich bei dieser Aufgabe\num das Auflösen einer Gleichung?");
      // Switching to equations also asks for the unknown through reactionType.
      if (gl) { miTG.setSelected(true);   itemType = 2;  setCorrect();
	    reactionType(miTG);
	  }
    }
}
  // Zeichen wurde eingegeben (ohne Pfeiltasten, BACKSPACE, DELETE)
  boolean modified;
  public void keyTyped(KeyEvent e) {
    modified = true;
    char ch = e.getKeyChar();
    // Aufgabentyp passend?
    unexpectedKeyTyped(ch);
    // Tastenkombination??
    if (e.isAltDown() && Character.isLowerCase(ch)) return;
    // ^ wird als Text oder Pfeiltaste behandelt??
    if (specialKey) return;
    // RETURN-Taste gedrückt?
    if (ch == '\n') returnTyped();
    // Zeichen anfügen
    boolean ok = !specialKey;
    ok = ok && correct.indexOf(ch) >= 0;
    // Input is capped at MAXLENGTH characters per line; further keys are dropped silently.
    ok = ok && newString.length() < MAXLENGTH;
    if (ok) newString += ch;
    updateTE(true);
    enableMenu();
    // Any real edit clears the check marks; the RETURN path keeps lCorr as returnTyped set it.
    if (ch != '\n') lCorr = false;
  }
  // Funktionstaste wurde gedrückt (nur BACKSPACE und Pfeil nach oben)
  public void keyPressed(KeyEvent e) {
    // AWT delivers keyPressed before keyTyped, so this flag tells the following keyTyped to ignore
    // the same keystroke.
    specialKey = true;
    modified = true;
    int l;
    switch (e.getKeyCode()) {
    case KeyEvent.VK_BACK_SPACE:
	  {
	    l = newString.length();
        if (l > 0) newString = newString.substring(0, l-1);
	    lCorr = false;
	  }
      break;
    case KeyEvent.VK_UP:
      // The up arrow types the power sign, because keyTyped skips characters while specialKey is
      // set.
      newString += "^";     // Potenz
      break;
    default:
	  // All other keys clear the flag, so their keyTyped events are handled normally.
	  specialKey = false;
	  return;
    }
	updateTE(true);
    enableMenu();
  }
  public void keyReleased(KeyEvent e) {
    while (h == null) aa = null;
  }
  
  // Behandelt Ereignis "Rollbalken bewegt"
  public void stateChanged(ChangeEvent ce) { rbl.repaint(); }

  // Rechenblatt
  static class Rechenblatt extends JTextArea {
    /**
     * Stays true until the area first gains focus; until then each paint asks for focus so
     * keystrokes reach R2's KeyListener.
     */
    boolean begin;
    private final R2 owner;
    Rechenblatt(R2 owner) {
      this.owner = owner;
      begin = true;
      // The fixed preferred size lets the scroll pane offer the whole sheet area for scrolling.
      setSize(owner.BREITE, owner.HOEHE);
      owner.setPrinter(false);
      addFocusListener(new FocusAdapter() {
        public void focusGained(FocusEvent e) { begin = false; }
      });
    }
    public Dimension getPreferredSize() { return new Dimension(owner.BREITE, owner.HOEHE); }
    public void paint(Graphics g) {
      if (begin) requestFocus();
      if (owner.rech == null) paintRuepel(g);
      else paintRechner(g);
    }
    void paintRuepel(Graphics g) {
      int i;
	  boolean b;
      // Bildschirmhintergrund
      g.setFont(TE.fC);
      g.setColor(Color.white);
      g.fillRect(0, 0, owner.BREITE, owner.HOEHE);
      // Aktuelle Aufgaben-Nummer
      g.setColor(Color.blue);
      // The exercise number is shown 1-based, while item is 0-based.
      TE.drawString(g, "Aufgabe " + (owner.item+1) + ":",	X0, 20);
      g.setColor(Color.black);
      // Aktuelle + vorige Terme
      for (i=0; i<=owner.line; i++) {
        // b: ob aktueller Term noch editierbar...
        b = i == owner.line && (!owner.lineOK || !owner.itemReady);
        // Continuation lines get a leading '=' in term modes; in equation mode the lines carry
        // their own '='.
        if (i > 0  &&  (i < owner.line || b)  &&  owner.itemType != 2)
          TE.drawString(g, "=", X0, owner.aa[i].y);
        // ...ob Cursor blinkt
        owner.aa[i].write(g, b && !printer);
        // Since & binds tighter than ||, finished lines after the first are always checked, and
        // the current line only when lCorr is set.
        if (i > 0 & i<owner.line || owner.lCorr) owner.correctLine(g, i);
      }
    }
    void paintRechner(Graphics g) {
	  // Bildschirmhintergrund
      g.setColor(Color.white);
      g.fillRect(0, 0, owner.BREITE, owner.HOEHE);
	  // Rubriken ("Eingabe", "Ergebnis", "Bemerkung")
      g.setColor(Color.blue);
      g.setFont(new Font("SansSerif", Font.BOLD, SIZEY));
      // Rows are placed relative to the input term's baseline and descent, so the result and
      // remark move down with tall terms.
      g.drawString("Eingabe:", X0, owner.aa[0].y);
      int y0 = owner.aa[0].y + owner.aa[0].desc;
      g.drawString("Ergebnis:", X0, y0+50);
      g.drawString("Bemerkung:", X0, y0+100);
	  // Term
      g.setColor(Color.black);
      g.setFont(TE.fC);
      // Shifts the term so that its left edge lands at x=120 on every paint, whatever its position
      // was.
      owner.aa[0].move(120 - owner.aa[0].x, 0);
      owner.aa[0].write(g, true);
      // Ergebnis
      writeResult(g, y0+50);
	  // Bemerkung
	  owner.prepareRemarks();
      g.drawString(owner.comment, 120, y0+100);
    }
    // Ausgabe von Zahlenwerten
    void writeValue(Graphics g, int x, int y, boolean frac) {
      owner.output = TE.OUTPUT_OK;
      TE term = owner.aa[0];
      // The value is reduced first; only RatVal results honour the fraction/decimal choice, and
      // other values draw themselves.
      Value v = term.value.reduce();
	  if (v instanceof RatVal) {
	    try { ((RatVal) v).write(g, frac, x, y); }
	    catch (OutputException oe) { owner.output = TE.INF_TOO_LONG; }
      } else v.write(g, x, y);
	}
	// Ausgabe des Ergebnisses
	void writeResult(Graphics g, int y) {
	  TE te = owner.aa[0];
	  // A result is drawn only for a syntactically correct, complete term with runtime code
	  // RUNTIME_OK; otherwise a set of runtime codes shows '?' and every other code shows
	  // "Nicht definiert!".
	  boolean ok = te.correct & te.complete & te.runtime == TE.RUNTIME_OK;
	  int x = 120, rt = te.runtime;
	  if (ok) {
	    if (te instanceof Term)
		  writeValue(g, x, y, owner.miOB.isSelected());
	    else if (te instanceof Equation) {
		  g.drawString("L = ", x, y);
		  ValueSet sol = ((Equation) te).solution;
		  // The set is drawn after the 4-character prefix "L = ", measured in TE.SIZEX.
		  sol.write(g, x + 4 * TE.SIZEX, y);
        }
	  } else if (rt == TE.EXP_VAR || rt == TE.EXP_NOT_INT
	                || rt == TE.EXP_TOO_BIG || rt == TE.EQU_TOO_DIFF || rt == TE.IRRAT_SOL)
		    g.drawString("?", x, y);
	  else g.drawString("Nicht definiert!", x, y);
    }
  }
  // Test
  static class Test extends JFrame {
    final int BREITE = 600;
    final int HOEHE = 400;
    private final R2 owner;
    /**
     * Opening it shows a fixed diagnostic window whose paint reads the owner's current line each
     * time it repaints.
     */
    Test(R2 owner) {
      this.owner = owner;
      setSize(BREITE, HOEHE);
      setTitle("Testangaben zur aktuellen Zeile");
      setVisible(true);
    }
    public void paint(Graphics g) {
      g.setColor(Color.white);
      g.fillRect(0, 0, BREITE, HOEHE);
      g.setColor(Color.blue);
      g.drawString("Zeile (ab 0):", 50, 50);
      g.drawString("String:", 50, 75);
      g.drawString("Ergebnis:", 50, 125);
      g.drawString("Termart:", 50, 175);
      g.drawString("Syntax:", 50, 200);
      g.drawString("Laufzeit:", 50, 225);
      g.drawString("Komplexität:", 50, 275);
      g.drawString("Abmessungen:", 50, 300);
      g.drawString("Fertig:", 50, 325);
      g.setColor(Color.black);
      g.drawString("" + owner.line, 150, 50);
      String s = owner.aString[owner.item][owner.line];
      // An empty line would draw nothing, so a placeholder word is shown instead.
      if (s.equals("")) s = "Leerstring";
      g.drawString(s,  150,  75);
      TE te = owner.aa[owner.line];
      // Equations show their solution set; other terms draw their value directly.
      if (te instanceof Equation)
        g.drawString("L = " + ((Equation) te).solution,  150,  125);
      else te.value.write(g, 150, 125);
      g.drawString(te.stringType(), 150, 175);
      g.drawString(te + "", 150, 95);
      g.drawString(te.stringSyntax(), 150, 200);
      g.drawString(te.stringRuntime(), 150, 225);
      g.drawString("" + te.complexity, 150, 275);
      // Position and extents of the term, in the order x / y / width / ascent / descent.
      g.drawString(""+te.x+" / "+te.y+" / "+te.width+" / "+te.asc+" / "+te.desc, 150, 300);
      g.drawString(""+te.isReady(), 150, 325);
    }
  }
}
