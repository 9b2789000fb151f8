/*
 * Shows a short timed feedback dialog with a stick figure and a speech bubble, reacting to state
 * the constructor reads from r2: whether the line was correct, whether the item is finished, and
 * whether the input repeats earlier input. The constructor records that state, picks one remark
 * per pool and one animation variant at random, and starts a thread. run advances the elapsed time
 * t, paints each frame into an off-screen image and copies it to the dialog roughly every 50 ms.
 * paint picks the remark pool and animation from ok, ready and rep, and the animation methods
 * build the figure from the body and head helpers as functions of t. After ten seconds, or on the
 * first typed key, closeWindow stops the loop, disposes the dialog and gives focus back through
 * r2.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.StringTokenizer;

import javax.swing.JDialog;


 public class Anim extends JDialog implements KeyListener, Runnable {

   R2 r2;

   /**
    * Animation thread; run keeps looping only while this field still refers to it, so setting it
    * to null in closeWindow is what stops the loop.
    */
   Thread thr;
   /**
    * Elapsed animation time in seconds, advanced by run from wall-clock deltas; every animation
    * method derives its pose from it, and it ends at the first value of 10 or more.
    */
   double t;

   Graphics screenGraphics;
   Graphics bufferGraphics;
   Image bufferImage;

   /**
    * Snapshot of r2 taken once in the constructor: ok from r2.lineOK, ready from r2.itemReady, rep
    * whether the input repeats earlier input; paint uses these three to choose the remark and the
    * animation.
    */
   boolean ok,
           ready,
           rep;

   /**
    * Fixed random index into the matching remark array, chosen once so the bubble shows the same
    * text in every frame of this dialog.
    */
   int iFehler,
       iFehlerWh,
       iRichtig,
       iRichtigWh,
       iEnde,
       iEndeF;

   /**
    * Animation variant numbers starting at 1 for the dispatch switches; aFehler is 1 to 3, while
    * aRichtig and aEnde are always 1 because random(1) truncates a value below 1 to 0.
    */
   int aFehler,
       aRichtig,
       aEnde;

   /**
    * Random per-dialog parameters: w0 is a phase angle in [0, 2π) for the eye movements, and h0 is
    * the final pool height in [0, 400), the product of two uniform values, so it is skewed towards
    * small heights.
    */
   double w0,
          h0;

   /**
    * Multiplier that turns degrees into radians for every angle in this class.
    */
   final static double GRAD = Math.PI/180;
   /**
    * Size in pixels of both the dialog and the off-screen buffer image.
    */
   final static int BREITE = 500;
   final static int HOEHE  = 400;
   /**
    * Centre and radius of the head; the body hangs from its lowest point (200, 210), and the
    * speech bubble tail starts at its upper-right corner (230, 150).
    */
   final static int X_KOPF = 200;
   final static int Y_KOPF = 180;
   final static int R_KOPF = 30;
   final static int L_ARM = 60;
   /**
    * Legs are twice the arm length: 120 pixels against 60.
    */
   final static int L_BEIN = 2*L_ARM;

   final static Color SCHWARZ = Color.black,
                      WEISS   = Color.white,
                      BLAU    = Color.blue,
                      GELB    = Color.yellow,
                      GRUEN   = Color.green;

   final static Stroke DUENN  = new BasicStroke(1f),
                       MITTEL = new BasicStroke(3f),
                       DICK   = new BasicStroke(10f);


   /**
    * Returns a uniform integer in 0 to n-1, or in 0 to s.length-1 for the array form;
    * Math.random() is below 1, so the upper bound is never reached.
    */
   int random (int n)  { return (int) (n*Math.random()); }
   int random (Object[] s)  { return (int) (s.length*Math.random()); }

   /**
    * Remarks for an incorrect line that does not repeat earlier input; line breaks inside a remark
    * split it into separate bubble lines.
    */
   final static String kFehler[] = { "Das stimmt noch nicht ganz!",
          "Das gefällt mir nicht \n hundertprozentig.",
          "Wie bitte?",
          "???",
          "Das kannst du einem \n anderen erzählen!",
          "Wirklich?",
          "Das ist wohl \n nicht ganz richtig.",
          "Wenn das stimmt, \n dann bin ich Deep Thought.",
          "Musst du meine Nerven \n so strapazieren?",
          "Das tut weh!",
          "Das dürfte noch noch \n nicht ganz stimmen.",
          "Etwas kühn!",
          "Noch so ein Fehler \n und ich stürze ab!",
          "Rätselhaft!",
          "Fürchterlich!",
          "Ziemlich gruselig!",
          "Schauderhaft!",
          "Traurig!",
          "Brutal!",
          "Hast du schon einmal an \n Nachhilfestunden gedacht?",
          "Ich will ja nicht \n widersprechen, aber ...",
          "Dieser Fehler ist \n megaout!",
          "Nimm dich halt zusammen!",
          "Willst du meine Schalt- \n kreise ruinieren?",
          "Würfelst du deine Ergebnisse \n etwa aus?",
          "Dieser Rechenschritt \n stößt auf Bedenken.",
          "Heiliger Sankt Benedikt, \ndu bist wohl wieder eingenickt.",
          "Erbarmen!",
          "Igittigitt!",
          "Hast du kein Mitleid \n mit deinem alten Computer?",
          "Du bringst mich völlig \n durcheinan$&;\u00db#?\u00a7\u00e7!",
          "Es ist noch kein Meister \n vom Himmel gefallen.",
          "Du machst ja mehr Fehler \n als ein Pentium-Prozessor!",
          "1+1 müsste demnach 3 ergeben.",
          "Hast du dir das wirklich \u00fcberlegt?",
          "Überschätze nicht meine Geduld!",
          "Manchmal geht anscheinend \n alles schief!",
          "Irren ist menschlich!",
          "Knapp daneben \n ist auch daneben!",
          "Das geht mir eindeutig \n zu weit.",
          "Können wir jetzt wieder \n ernsthaft weitermachen?",
          "Ich kann zwar nicht \n bis zwei zählen,\naber das h\u00e4tte ich \n gerade noch herausgebracht.",
          "Etwas mehr Konzentration, \n wenn ich bitten darf!",
          "Soll das vielleicht \n ein Scherz sein?",
          "Mich legst du nicht \n so schnell herein!",
          "Gestattest du, \n dass ich dich ein wenig \nkritisiere?",
          "Wenn du so weitermachst,\n verpetze ich dich \nbei deinem Mathematiklehrer.",
          "Am liebsten w\u00fcrde ich \n davonlaufen.",
          "Ächz! Stöhn!",
          "So ein Feler \n würde mir nie \n passieren.",
          "Übung macht den Meister!",
          "Gegen Konzentrationsmangel \n empfehle ich: DOPPELHIRN",
          "Dieser Rechenschritt \n kommt mir ziemlich \nverwegen vor.",
          "Und ich habe dich bisher immer \nfür einen hervorragenden \n Mathematiker gehalten!",
          "Jetzt habe ich dich doch einmal \n bei einer kleinen \nUnachtsamkeit erwischt.",
          "Das hat dir dein Lehrer \n aber ganz anders \n beigebracht.",
          "Noch besteht Hoffnung.",
          "Allmählich wird es \n jetzt aber bedenklich.",
          "Arithmetik? Algebra? \n Was zum Teufel treibst du da?",
          "Eigenartig!",
          "Das war wohl Trick 17 \n mit Selbstüberlistung.",
          "Auweia!",
          "Eine hochinteressante Idee, \n aber leider völlig falsch!",
          "Du schreckst wohl \n vor gar nichts zurück!",
          "Ach, das tut mir furchtbar weh, \nwenn ich solche Fehler seh.",
          "Erzähl mir keine \n Schauermärchen!",
          "Deine seltsamen Theorien \n kenne ich inzwischen.",
          "Hoffentlich war das nur \n ein schlechter Scherz!",
          "Da verbiegt es einem ja \n die Zehennägel!",
          "Deine Rechenschritte sind \nallmählich eine Katastrophe!",
          "Ich krieg' die Krise!",
          "Witzbold!",
          "Rette sich, wer kann!",
          "Grauenhaft!",
          "Merkwürdig, was du hier rechnest!",
          "Ich muss dir in Zukunft \nwohl genauer auf die Finger schauen.",
          "Willst du dich wirklich \nvor allen Leuten blamieren?",
          "Peinlich!",
          "Du findest das am Ende \n wohl noch lustig?",
          "Das ist ja \u00e4tzend!",
          "Wenn du wieder \n ordentlich weitermachst, \nverspreche ich dir ...",
          "Wann hat dieses grausame Spiel \nendlich ein Ende?",
          "Ich bin gespannt, \nob du in einer Stunde \n weitergekommen bist.",
          "Einer von uns hat Unrecht, \naber wer wohl?",
          "Nimm's nicht tragisch, \naber das war \n schon wieder falsch.",
          "Wenn es dir ein Trost ist: \n An dieser Aufgabe \n" +
                 "sind schon ganz andere \n gescheitert.",
          "Warum qu\u00e4lst du mich \n so entsetzlich?",
          "In den n\u00e4chsten Ferien \n wird aber flei\u00dfig ge\u00fcbt!",
          "Ich h\u00e4tte nie gedacht, \n dass man bei dieser Aufgabe \n" +
                 "Fehler machen kann.",
          "Das k\u00f6nnte noch b\u00f6se enden.",
          "Rechnen ist doch eigentlich \n ein Kinderspiel!",
          "Vielleicht hast du gerade \n nur die Taste \n" +
                 "nicht getroffen.",
          "Ich hoffe, \n das war nur ein Ausrutscher.",
          "Ich sehe schwarz.",
          "Man hat es schon schwer \n im Leben.",
          "Willst du mich \n etwa veralbern?",
          "Willst du mich vielleicht \n" +
                 "in den Wahnsinn treiben?",
          "Du machst mich ganz fertig!",
          "Krass!",
          "Du l\u00e4sst dich aber leicht \n" +
                 "aufs Glatteis f\u00fchren.",
          "Hoffentlich ist das alles \n nur ein Albtraum!",
          "Es ist wirklich \n zum Weinen!",
          "Du siehst ganz sch\u00f6n alt aus \n" +
                 "bei dieser Aufgabe.",
          "H\u00f6r jetzt endlich einmal auf \n" +
                 "mit dem Herumbl\u00f6deln!",
          "Ich glaube, das ist \n" +
                 "die L\u00f6sung zu einer \n" +
                 "ganz anderen Aufgabe.",
          "Es ist allm\u00e4hlich \n zum Verzweifeln!",
          "Einspruch!",
          "Das ist die absolute H\u00e4rte!",
          "Wenn du so weitermachst, \n" +
                 "werden sie dich noch \n" +
                 "zum Tor der Woche w\u00e4hlen.",
          "Bisher hast du dich nicht \n" +
                 "mit Ruhm bekleckert.",
          "Deine Murkser \n sind kaum noch zu ertragen.",
          "Ich seh' dich fischen hier im Tr\u00fcben. \n" +
                 "Da hilft nur eines: \u00dcben! \u00dcben!",
          "Hilfe! Hilfe!",
          "Ich glaube, du befindest dich \n" +
                 "im Moment auf dem Holzweg.",
          "Du tappst wohl in jede Falle!",
          "Raten hilft in der Mathematik \n selten weiter!"
        };

   /**
    * Remarks for an incorrect line when rep is set.
    */
   final static String kFehlerWh[] = { "Nicht sehr einfallsreich!",
          "Nicht schon wieder!",
          "Ich kann es einfach \n" +
                 " nicht mehr sehen!",
          "Du kannst anscheinend \n ziemlich stur sein.",
          "Das war wohl Absicht!",
          "Das ist immer noch falsch.",
          "Du solltest es vielleicht \n" +
                 "einmal mit anderen \n" +
                 "Tasten probieren."
        };

   /**
    * Remarks for a correct line when the item is not yet finished and rep is not set.
    */
   final static String kRichtig[] = { "Stimmt!",
          "Genau!",
          "Exakt!",
          "Weiter so!",
          "Cool!",
          "Toll!",
          "Richtig!",
          "Völlig richtig!",
          "Einwandfrei!",
          "Da hast du nicht ganz Unrecht.",
          "Nicht übel!",
          "Stark!",
          "Bärenstark!",
          "Da kann ich dir nicht widersprechen.",
          "Stimmt haargenau!",
          "Beim alten Pythagoras! \n Du hast recht!",
          "Fabelhaft!",
          "So gut rechnen \n möchte ich auch k\u00f6nnen!",
          "Du wirst mir langsam unheimlich!",
          "Das h\u00e4tte ich dir nicht zugetraut!",
          "Bravo!",
          "Bravissimo!",
          "Du hast gro\u00dfe Fortschritte gemacht!",
          "Beeindruckend, \n wie du das machst!",
          "Das war so gut, \n dass mir die Worte fehlen!",
          "Ich bin tief beeindruckt.",
          "Donnerwetter!",
          "Raffiniert!",
          "Mathematik ist sicher \n dein Lieblingsfach!",
          "Darauf w\u00e4re ich selbst \n nie gekommen!",
          "Selbst ein Mathematikprofessor \n" +
                 "h\u00e4tte es nicht besser gekonnt.",
          "Geradezu traumhaft!",
          "Ich habe immer an deine \n F\u00e4higkeiten geglaubt.",
          "Damit bin ich nat\u00fcrlich \n einverstanden.",
          "Mensch, bist du heute \n aber gut drauf!",
          "Treffer!",
          "Das stimmt zweifellos.",
          "Hast du vielleicht \n heimlich ge\u00fcbt?",
          "Ich glaube, \n" +
                 " ich habe dich bisher \n" +
                 "immer ein wenig untersch\u00e4tzt.",
          "Ich bin begeistert!"
        };

   /**
    * Remarks for a correct line when rep is set, whether or not the item is finished.
    */
   final static String kRichtigWh[] = { "Das kommt mir irgendwie \n bekannt vor.",
          "G\u00e4hn! Schnarch!",
          "Hoffentlich f\u00e4llt dir \n" +
                 "irgendwann etwas anderes ein!",
          "Kannst du zur Abwechslung \n" +
                 "nicht einmal etwas anderes \n eintippen?",
          "Hatten wir das \n nicht schon einmal?"
        };

   /**
    * Remarks for a finished item when rep is not set.
    */
   final static String kEnde[] = { "Ph\u00e4nomenal!",
          "Prima!",
          "Nicht schlecht!",
          "Hervorragend!",
          "Ausgezeichnet!",
          "Genial!",
          "Keine schlechte Leistung!",
          "Fantastisch!",
          "Eine reife Leistung!",
          "Adam Riese w\u00fcrde staunen!",
          "Du rechnest fast schon so gut \n" +
                 "wie Carl Friedrich Gau\u00df!",
          "Exorbitant!",
          "Eine imponierende Leistung!",
          "Gigantisch!",
          "Pfundig!",
          "Du bist ein echter Mathe-Profi!",
          "Exzellent!",
          "Dein Intelligenzquotient \n" +
                 "scheint \u00fcber 200 zu liegen!",
          "Du hast sicher \n eine Eins in Mathematik!",
          "Wo hast du so gut rechnen gelernt?",
          "Das war doch nicht schwer - oder?",
          "Hut ab vor dieser Leistung!",
          "Das war einsame Spitze!",
          "Das war absolute Weltklasse!",
          "Du hast eine Goldmedaille \n verdient!",
          "Du bist eine Mathematik-Koryph\u00e4e!",
          "Sagenhaft!",
          "Das war geradezu olympiareif!",
          "Ich gratuliere!",
          "Gl\u00fcckwunsch!",
          "Du bist anscheinend \n der beste Mathematiker\n" +
                 "zwischen Nordkap und Sizilien."
        };

   /**
    * Pool with its own random index, iEndeF; the selection in paint picks one of the other five
    * pools.
    */
   final static String kEndeF[] = { "Immerhin! \n Doch noch geschafft!",
          "Das wurde aber \n auch langsam Zeit!",
          "Rekordverd\u00e4chtig!",
          "Schwamm dr\u00fcber!"
        };

   Anim (R2 r2)
   { super();
     this.r2 = r2;
     // Clears r2.rbl.begin on r2 before the dialog opens.
     r2.rbl.begin = false;
     while (r2.h == null) r2.line++;
     addWindowListener(new AnimClosure(this));
     setBounds(200,100,BREITE,HOEHE);
     setVisible(true);
     addKeyListener(this);
     // Focus is requested so that keyTyped receives the first key and can close the dialog early.
     requestFocus();

     // double buffering: frames are drawn into bufferImage, then copied to the screen
     screenGraphics = getGraphics();
     // The image can be created only once the dialog is visible, which is why setVisible comes
     // before this line.
     bufferImage = createImage(BREITE,HOEHE);
     bufferGraphics = bufferImage.getGraphics();

     ok = r2.lineOK;
     ready = r2.itemReady;

     // rep is true when the current line of this item has the same text as the line before it, or
     // when r2.newString equals r2.oldString; reading r2.line - 1 requires r2.line to be at least
     // 1 here.
     String[] aStr = r2.aString[r2.item];
     rep = aStr[r2.line].equals(aStr[r2.line - 1]) ||
           r2.newString.equals(r2.oldString);


     // random(kFehler.length) and random(kFehler) give the same range; each remark index is drawn
     // independently of the others.
     iFehler = random(kFehler.length);
     iFehlerWh = random(kFehlerWh);
     iRichtig = random(kRichtig);
     iRichtigWh = random(kRichtigWh);
     iEnde = random(kEnde);
     iEndeF = random(kEndeF);

     aFehler  = 1 + random(3);
     aRichtig = 1 + random(1);
     aEnde    = 1 + random(1);

     w0 = Math.random() * 2 * Math.PI;
     h0 = Math.random() * Math.random() * HOEHE;

     // t is set to 0 only after the thread has started; run reads it only from its first loop pass
     // onwards.
     thr = new Thread(this);
     thr.start();
     t = 0;
   }


   // speech bubble with the selected comment, its tail pointing at the head
   void sprechblase (Graphics2D g, String[] options, double x, double y) {

     // Picks the stored index by comparing array identity against the static pools, so a caller
     // must pass one of those six arrays; any other array would fall back to index 0.
     int i = 0,
         maxB = 0;
     String text = "";

     if (options == kFehler) i = iFehler;
     else if (options == kFehlerWh) i = iFehlerWh;
     else if (options == kRichtig) i = iRichtig;
     else if (options == kRichtigWh) i = iRichtigWh;
     else if (options == kEnde) i = iEnde;
     else if (options == kEndeF) i = iEndeF;
     text = options[i];

     // Splits the remark at newlines; StringTokenizer merges consecutive breaks and keeps
     // surrounding spaces, so those spaces count towards the measured width.
     StringTokenizer st = new StringTokenizer(text,"\n");
     int n = st.countTokens();

     // Widths are measured with the font of r2.window, not with the font set on g in paint.
     FontMetrics fm = r2.window.getFontMetrics(r2.window.getFont());
     int j;
     for (j=0; j<n; j++) { int b = fm.stringWidth(st.nextToken());
                           if (b > maxB) maxB = b;
                         }

     // Bubble semi-axes: half the widest line plus a 30-pixel margin across, and 8 pixels per line
     // plus three more lines' worth down; for a widest line of 100 px and 2 lines this gives aEll
     // 80 and bEll 40.
     int aEll = maxB/2 + 30;
     int bEll = (n+3) * 8;

     // The open arc starts at 290° and runs 345° to 275°, leaving a 15° gap below and right of
     // centre where the tail joins.
     Arc2D.Double arc = new Arc2D.Double(x - aEll, y - bEll, 2*aEll, 2*bEll,290,345,Arc2D.OPEN);
     g.setStroke(DUENN);
     g.setColor(SCHWARZ);
     g.draw(arc);

     // The tail runs from the head's upper-right corner to both ends of the gap; x + a·cos, y −
     // b·sin gives those ends because Arc2D measures angles relative to the framing rectangle.
     Point2D.Double origin = new Point2D.Double(X_KOPF + R_KOPF,Y_KOPF-R_KOPF);
     double angle = 275*GRAD;
     Point2D.Double startPoint = new Point2D.Double();
     startPoint.x = x + aEll*Math.cos(angle);
     startPoint.y = y - bEll*Math.sin(angle);
     angle = 290*GRAD;
     Point2D.Double endPoint = new Point2D.Double();
     endPoint.x = x + aEll*Math.cos(angle);
     endPoint.y = y - bEll*Math.sin(angle);
     g.draw(new Line2D.Double(origin,startPoint));
     g.draw(new Line2D.Double(origin,endPoint));

     st = new StringTokenizer(text,"\n");
     for (j=0; j<n; j++) { String z = st.nextToken();
                           int b = fm.stringWidth(z);
                           int xx = (int) (x - b/2.0);
                           int yy = (int) (y + (j - n/2.0)*16 + 12);
                           g.drawString(z,xx,yy);
                         }
   }

   /**
    * Draws a straight segment with whatever stroke and color are currently set on g.
    */
   void linie (Graphics2D g, double x0, double y0, double x1, double y1)
   { Line2D.Double lin = new Line2D.Double(x0,y0,x1,y1);
     g.draw(lin);
   }

   // fills with the current color, then outlines in black
   void kreis (Graphics2D g, double x, double y, double r)
   { Ellipse2D.Double ell = new Ellipse2D.Double(x-r,y-r,2*r,2*r);
     // Because kreis leaves the color at black, callers set the fill color again before each call,
     // which is why setColor appears twice in a row in the head methods.
     g.fill(ell);
     g.setColor(SCHWARZ);
     g.draw(ell);
   }

   /**
    * Head turned sideways by angle w in radians: the eyes sit at horizontal offsets R·sin(w ±
    * 20°), so they shift together as w changes, and at w = 0 they sit about 10 px either side of
    * centre.
    */
   void kopf1 (Graphics2D g, double w)
   {
     g.setStroke(MITTEL);
     g.setColor(WEISS);
     kreis(g,X_KOPF,Y_KOPF,R_KOPF);
     g.setStroke(DUENN);

     g.setColor(WEISS);
     double dx1 = R_KOPF * Math.sin(w + 20*GRAD);
     kreis(g,X_KOPF+dx1,Y_KOPF-5,3);

     double dx2 = R_KOPF * Math.sin(w - 20*GRAD);
     g.setColor(WEISS);
     kreis(g,X_KOPF+dx2,Y_KOPF-5,3);

     // Mouth width dx1 − dx2 equals 2R·sin 20°·cos w, about 20.5 px at w = 0 and about 10.3 px at
     // the 30° limit used by aFehler1; it is drawn in black because kreis left that color set.
     Ellipse2D.Double ell = new Ellipse2D.Double(X_KOPF+dx2,Y_KOPF+10,dx1-dx2,6);
     g.draw(ell);
   }

   /**
    * Head drawn in the caller's fill color with pupil size r and gaze direction (dx, dy); the
    * pupils move by r/3 along that direction, with dy pointing up on screen.
    */
   void kopf2 (Graphics2D g, double r, double dx, double dy)
   {
     g.setStroke(MITTEL);
     kreis(g,X_KOPF,Y_KOPF,R_KOPF);
     g.setStroke(DUENN);

     g.setColor(WEISS);
     kreis(g,X_KOPF-10,Y_KOPF-5,6);
     g.setColor(WEISS);
     kreis(g,X_KOPF+10,Y_KOPF-5,6);

     g.setColor(BLAU);
     kreis(g,X_KOPF-10+dx*r/3,Y_KOPF-5-dy*r/3,r/2);
     g.setColor(BLAU);
     kreis(g,X_KOPF+10+dx*r/3,Y_KOPF-5-dy*r/3,r/2);

     // Lower half of an ellipse centred 5 px below the head centre, 20 + 2r wide and 4r tall; for
     // r = 6 it is 32 × 24 and reaches 17 px below the centre.
     Arc2D.Double arc = new Arc2D.Double(X_KOPF-10-r,Y_KOPF+5-2*r,20+2*r,4*r,180,180,Arc2D.OPEN);
     g.draw(arc);
   }

   /**
    * Head with spinning pupils at angle w and hair of length lh; the pupils move 4 px with
    * opposite horizontal direction in the two eyes and the same vertical direction.
    */
   void kopf3 (Graphics2D g, double w, double lh)
   {
     g.setStroke(MITTEL);
     kreis(g,X_KOPF,Y_KOPF,R_KOPF);
     g.setStroke(DUENN);

     g.setColor(WEISS);
     kreis(g,X_KOPF-10,Y_KOPF-5,6);

     g.setColor(WEISS);
     kreis(g,X_KOPF+10,Y_KOPF-5,6);

     double h1 = 2*Math.cos(w),
            h2 = 2*Math.sin(w);
     g.setColor(SCHWARZ);
     kreis(g,X_KOPF-10+2*h1,Y_KOPF-5-2*h2,3);

     g.setColor(SCHWARZ);
     kreis(g,X_KOPF+10-2*h1,Y_KOPF-5-2*h2,3);

     // The mouth arc grows with the hair, reaching radius 8 when lh is 40.
     double r = lh/5;
     Arc2D.Double arc = new Arc2D.Double(X_KOPF-10-r,Y_KOPF+15-2*r,20+2*r,4*r,180,180,Arc2D.OPEN);
     g.draw(arc);

     // hair standing on end, growing with lh
     int wi;
     // 21 strands from 40° to 140°, each starting on the head outline and running lh pixels
     // outward.
     for (wi=40; wi<=140; wi+=5)
       { double cos = Math.cos(wi * GRAD),
                sin = Math.sin(wi * GRAD);
         linie(g,X_KOPF+R_KOPF*cos     ,Y_KOPF-R_KOPF*sin     ,
                 X_KOPF+(R_KOPF+lh)*cos,Y_KOPF-(R_KOPF+lh)*sin);
       }
   }

   /**
    * Two arms of length 60 and two legs of length 120, mirrored about the vertical and all
    * starting at the bottom of the head; the angle is measured from straight down, so w1 = 70°
    * gives nearly horizontal arms (dx about 56, dy about 20) and values above 90° raise them above
    * that point.
    */
   void koerper1 (Graphics2D g, double w1, double w2)
   { g.setStroke(DICK);
     g.setColor(SCHWARZ);
     double x = X_KOPF,
            y = Y_KOPF + R_KOPF;
     double dx = L_ARM*Math.sin(w1), dy = L_ARM*Math.cos(w1);
     linie(g,x,y,x-dx,y+dy);
     linie(g,x,y,x+dx,y+dy);
     dx = L_BEIN*Math.sin(w2);
     dy = L_BEIN*Math.cos(w2);
     linie(g,x,y,x-dx,y+dy);
     linie(g,x,y,x+dx,y+dy);
   }

   void aFehler1 (Graphics2D g)
   { double w1 = 70*GRAD,
            w2 = 20*GRAD;
     // The body is drawn before the head so the head covers the joint of the thick lines.
     koerper1(g,w1,w2);
     double w = 0.0,
            tt = t - Math.floor(t);
     // head shakes left and right once per second
     switch ((int) (4*tt) % 4) {
        case 0: w = tt*120*GRAD; break;
        case 1:
        case 2: w = GRAD*(60 - 120*tt); break;
        case 3: w = GRAD*(120*tt - 120);
      }
     kopf1(g,w);
   }

   void aFehler2 (Graphics2D g)
   { double w1 = 70*GRAD,
            w2 = 20*GRAD;
     koerper1(g,w1,w2);
     g.setColor(GRUEN);
     // Pupils spin at 2 radians per second from the random phase w0, and the hair grows 8 px per
     // second until it stops at 40 px at t = 5.
     kopf3(g,2*t + w0,Math.min(8*t,40));
   }

   void aFehler3 (Graphics2D g)
   { double w1 = 70*GRAD,
            w2 = 20*GRAD;
     koerper1(g,w1,w2);
     kopf1(g,0.0);

     // rising pool of tears
     g.setColor(BLAU);
     // The pool rises linearly from 0 to h0 over ten seconds and is filled first so the tears are
     // drawn over it.
     double h = h0 * t/10;
     Rectangle2D.Double r = new Rectangle2D.Double(0,HOEHE-h,BREITE,h);
     g.fill(r);

     // Tears stop at ten seconds; run can still paint one frame with t just past 10 before it
     // closes the dialog.
     if (t >= 10) return;

     // falling teardrops below both eyes
     int sq;
     // The start index alternates between 0 and 1 every tenth of a second, so drops at offsets i²
     // appear to move down; the loop stops once 180 + i² passes 400, so the last drop is at i = 14
     // with an offset of 196.
     for (int i = (int) (t*10) % 2; i <= 30; i+=2)
        { sq = i*i;
          if (Y_KOPF+sq > HOEHE) break;
          // Drop outlines start under the eye centres at ±10 and are drawn in blue, the color
          // still set from the pool.
          Ellipse2D.Double k = new Ellipse2D.Double(X_KOPF-12,Y_KOPF-6+sq,4,4);
          g.draw(k);
          k = new Ellipse2D.Double(X_KOPF+8,Y_KOPF-6+sq,4,4);
          g.draw(k);
        }
   }

   void aRichtig1 (Graphics2D g)
   { double w1 = 70*GRAD,
            w2 = 20*GRAD;
     koerper1(g,w1,w2);
     // Pupils grow from radius 4 to 6 during the first second and circle at one radian per second
     // from the random phase w0.
     double r  = Math.min(4 + 2*t,6),
            dx = Math.cos(t + w0),
            dy = Math.sin(t + w0);
     g.setColor(GELB);
     kopf2(g,r,dx,dy);
   }

   /**
    * Head first, body after, so the raised arms are painted over the head; the arms rise from 70°
    * to 120° over five seconds and then stay there.
    */
   void aEnde1 (Graphics2D g)
   { g.setColor(GELB);
     kopf2(g,6,0,0);
     double w = GRAD * Math.min(70 + 10*t,120);
     double w2 = 15*GRAD;
     koerper1(g,w,w2);
   }

   /**
    * Runs the error animation selected by aFehler in the constructor.
    */
   void animFehler (Graphics2D g2d)
   { switch (aFehler) {
       case 1: aFehler1(g2d); break;
       case 2: aFehler2(g2d); break;
       case 3: aFehler3(g2d);
     }
   }

   void animRichtig (Graphics2D g2d)
   { switch (aRichtig) {
       case 1: aRichtig1(g2d); break;
     }
   }

   void animEnde (Graphics2D g2d)
   { switch (aEnde) {
       case 1: aEnde1(g2d);
     }
   }

   /**
    * Fills the whole buffer white each frame, since the previous frame is not cleared otherwise;
    * the font set here is the one the bubble text is drawn in.
    */
   public void paint(Graphics g)
   {
     g.setFont(new Font("SansSerif",Font.BOLD,12));
     g.setColor(WEISS);
     g.fillRect(0,0,BREITE,HOEHE);

     Graphics2D g2d = (Graphics2D) g;

     String[] komm;
     // Pool choice: a wrong line gives kFehlerWh or kFehler depending on rep; a correct line with
     // rep gives kRichtigWh whether or not the item is finished; otherwise kRichtig if unfinished,
     // else kEnde.
     if (!ok && rep) komm = kFehlerWh;
     else if (!ok)   komm = kFehler;
     else if (!ready && rep) komm = kRichtigWh;
     else if (!ready)        komm = kRichtig;
     else if (rep)           komm = kRichtigWh;
     else                    komm = kEnde;
     // Bubble centred at (300, 80), above and to the right of the head.
     sprechblase(g2d,komm,3*X_KOPF/2,80);

     if (!ok) animFehler(g2d);
     else if (!ready) animRichtig(g2d);
     else animEnde(g2d);
   }

   // animation loop; closes the dialog after 10 seconds
   public void run()
   { long t1 = System.currentTimeMillis(),
          t0;
     // The first pass adds almost no time because t1 starts at the current time; each later pass
     // adds the real time since the previous pass, so t follows wall-clock time whatever the frame
     // rate.
     while (thr == Thread.currentThread()) {
        t0 = t1;
        t1 = System.currentTimeMillis();
        if (t < 10)
                 t += (t1 - t0)/1000.0;
           else { EventQueue.invokeLater(this::closeWindow); return; }
        // The dialog is brought to the front each frame so it stays on top for as long as it runs.
        toFront();
        try {thr.sleep(50);} catch (InterruptedException ie) {}
        // Each frame is drawn completely into the buffer and then copied in one drawImage call, so
        // no partly drawn frame is shown.
        paint(bufferGraphics);
        screenGraphics.drawImage(bufferImage,0,0,this);
   } }

   /**
    * Clearing thr first makes run leave its loop on its next check, before the graphics it uses
    * are disposed here.
    */
   void closeWindow()
   { thr = null;
     setVisible(false);
     dispose();
     screenGraphics.dispose();
     bufferGraphics.dispose();
     // Gives focus back to r2.rbl and then calls r2.autoScroll once the dialog has gone.
     r2.rbl.requestFocus();
     r2.autoScroll();
   }

   /**
    * Any typed key ends the animation before the ten seconds are up.
    */
   public void keyTyped(KeyEvent ke)
            { closeWindow(); }

   public void keyPressed(KeyEvent ke) { }
   public void keyReleased(KeyEvent ke) { }
 }
