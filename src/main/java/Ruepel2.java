/*
 * Main window that keeps the last opened, saved and LaTeX-exported files in ruepel.ini, which is
 * read when the window is built and written when it closes. laden parses a text file of items into
 * r2.aString, where each item starts with a line beginning with '§'. speichern writes the same
 * format back, and latex renders every line through AlgParser into a LaTeX document. drucken sets
 * up a PrinterJob that calls back into print, and closing the window saves the INI file before the
 * program exits.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
* Klasse Ruepel2
*/

public class Ruepel2 extends JFrame implements Printable
{
	static final File INIFILE = new File("ruepel.ini");
	/**
	 * These select which remembered file, which chooser filter and which dialog kind
	 * getSelectedFile uses.
	 */
	static final int OPEN = 1;
	static final int SAVE = 2;
	static final int LATEX = 3;
	static final int OK = 4;
	static final int CANCEL = 5;

	R2 r2 = new R2(this);
	/**
	 * These are the last files used for each dialog; they are stored in the INI file and
	 * preselected in the chooser.
	 */
	File openfile;
	File savefile;
	File latexfile;

	public Ruepel2()
	{
		super();
		// Help is attached first, so warnings work from then on, including the one saveINI may
		// show on close.
		r2.h = new Help(this, 0);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				saveINI();
				dispose();
				System.exit(0);
			}
		});
		openINI();
	}

	/**
	 * Returns the trimmed text after '=' when s starts with key t, else null; for example
	 * "savefile = /tmp/a.ueb" with t "savefile" gives "/tmp/a.ueb". Matching is by prefix only.
	 */
	String wert(String s, String t)
	{
		if(!s.startsWith(t))return null;
		int i = s.indexOf('=');
		return s.substring(i + 1).trim();
	}

	/**
	 * Returns the first matching line's value; non-String entries, such as the trailing null that
	 * openINI stores, are skipped.
	 */
	String wert(Vector li, String t)
	{
		String s;
		for(int i = 0; i < li.size(); i++)
		{
			Object o = li.elementAt(i);
			if(o instanceof String)
			{
				s = wert((String)o, t);
				if(s != null)return s;
			}
		}
		return null;
	}

	void openINI()
	{
		try
		{
			FileReader fr = new FileReader(INIFILE);
			BufferedReader in = new BufferedReader(fr);
			Vector v = new Vector();
			String s;
			// Reads until end of file or the first empty line; the final null or empty string is
			// added to the list as well.
			do
			{
				s = in.readLine();
				v.addElement(s);
			}while(s != null && !s.equals(""));
			// A key missing from the file makes new File(null) throw, and the empty catch swallows
			// it, leaving this field and the later ones unset.
			openfile = new File(wert(v, "openfile"));
			savefile = new File(wert(v, "savefile"));
			latexfile = new File(wert(v, "latexfile"));
			in.close();
		}
		catch(Exception exc)
		{
		}
	}

	/**
	 * Only an existing file is written with its absolute path; otherwise the key gets an empty
	 * value.
	 */
	void save(PrintWriter pw, String t, File f)
	{
		if(f != null && f.exists())
			pw.println(t + "=" + f.getAbsolutePath());
		else pw.println(t + "=");
	}

	void saveINI()
	{
		try
		{
			FileWriter fwr = new FileWriter(INIFILE);
			PrintWriter out = new PrintWriter(fwr);
			save(out, "openfile", openfile);
			save(out, "savefile", savefile);
			save(out, "latexfile", latexfile);
			out.close();
		}
		catch(Exception exc)
		{
			r2.h.warning("INI-Datei nicht korrekt gespeichert!");
		}
	}

	File getSelectedFile(int type)
	{
		File dir;
		File f = null;
		if(type == OPEN)f = openfile;
		if(type == SAVE)f = savefile;
		if(type == LATEX)f = latexfile;
		// A remembered file that no longer exists is ignored, and the chooser opens in the current
		// directory.
		boolean ok = (f != null && f.exists());
		int bu;
		dir = ok ? f.getParentFile(): new File(".");
		JFileChooser fch = new JFileChooser(dir);
		if(type == LATEX)fch.setFileFilter(new TexFilter());
		else fch.setFileFilter(new UebFilter());
		if(ok)fch.setSelectedFile(f);
		if(type == OPEN)
   			bu = fch.showOpenDialog(this);
		else bu = fch.showSaveDialog(this);
		f = fch.getSelectedFile();
		// Any result other than approval yields null, even when the chooser holds a selection.
		if(bu != JFileChooser.APPROVE_OPTION)f = null;
		return f;
	}

   void laden()
   {
		// Unsaved changes are offered for saving, with every line of every item, before they are
		// replaced.
		if(r2.modified)
		{
			boolean save = r2.h.yesno("Warnung", "Sollen die Änderungen \n abgespeichert werden?");
			if(save)speichern(r2.MAXLINES);
		}
		File f = getSelectedFile(OPEN);
		if(f == null)return;
		r2.clearSeries();
		r2.modified = false;
		openfile = f;
		try(FileReader fr = new FileReader(f);
			BufferedReader in = new BufferedReader(fr))
		{
			int i,j;
			String s;
			// i starts at -1, so lines before the first '§' marker are dropped; a marker line
			// raises i and sets j to -1, so the next line lands in row 0. For "§Aufgabe 1", "3+4",
			// "7" this gives aString[0][0]="3+4" and aString[0][1]="7". An empty line or end of
			// file stops both loops.
			for(i = -1; i < r2.MAXITEMS; i++)
			{
				s = "";
				for(j = 0; j < r2.MAXLINES; j++)
				{
					s = in.readLine();
					if(s == null || s.equals("")) break;
					if(s.charAt(0) == '§')
					{
						i++;
						j = -1;
					}
					else if(i >= 0 && j >= 0)
						r2.aString[i][j] = s;
				}
				if(s == null || s.equals(""))break;
			}
		}
		catch(Exception exc)
		{
			r2.h.warning("Fehler beim Laden!");
		}
		// Shows the first item and scrolls to the top, also after a failed load.
		r2.changeItem(0);
		r2.vp.setViewPosition(new Point());
   }
   /**
    * n caps how many lines per item are written; laden passes r2.MAXLINES so that everything is
    * saved.
    */
   void speichern(int n)
   {
		File f = getSelectedFile(SAVE);
		if(f == null)return;
		String s;
		s = f.getAbsolutePath();
		// The .ueb extension is added before the overwrite check, so the check tests the real
		// target file.
		if(!s.endsWith(".ueb"))f = new File(s + ".ueb");
		if(f.exists())
		{
			boolean yes = r2.h.yesno("Warnung", "Es existiert schon eine Datei\nmit diesem Namen.\nSoll diese Datei wirklich\nüberschrieben werden?");
			if(!yes)return;
		}
		// The file is remembered even if the write below fails.
		savefile = f;
		try
		{
			FileWriter fwr = new FileWriter(f);
			PrintWriter out = new PrintWriter(fwr);
			int i,j;
			for(i = 0; i < r2.MAXITEMS; i++)
			{
				s = r2.aString[i][0];
				// Items with an empty first line are skipped. The marker number keeps the item's
				// position, but laden ignores it and counts markers, so a lone item 3 reloads into
				// slot 0.
				if(!s.equals(""))
				{
					out.println("§Aufgabe " + (i + 1));
					for(j = 0; j < r2.MAXLINES && j < n; j++)
					{
						s = r2.aString[i][j];
						if(s.equals("")) break;
						out.println(s);
					}
				}
			}
			out.close();
			// The flag is cleared only after the whole file was written.
			r2.modified = false;
		}
		catch(Exception exc)
		{
			r2.h.warning("Fehler beim Speichern!");
		}
   }

   void latex()
   {
		File f = getSelectedFile(LATEX);
		if(f == null)return;
		String s;
		s = f.getAbsolutePath();
		if(!s.endsWith(".tex"))f = new File(s + ".tex");
		if(f.exists())
		{
			boolean yes = r2.h.yesno("Warnung", "Es existiert schon eine Datei\nmit diesem Namen.\nSoll diese Datei wirklich\nüberschrieben werden?");
			if(!yes)return;
		}
	    latexfile = f;
		try(FileWriter fwr = new FileWriter(f);
			PrintWriter out = new PrintWriter(fwr))
		{
			out.println("\\documentclass[11pt]{article}");
			out.println("\\usepackage{a4}");
			out.println("\\usepackage{ngerman}");
			out.println("\\usepackage[T1]{fontenc}");
			out.println("\\pagestyle{empty}");
			out.println("\\parindent0cm\n");
			out.println("\\begin{document}\n");
			int i,j;
			for(i = 0; i < r2.MAXITEMS; i++)
			{
				s = r2.aString[i][0];
				if(!s.equals(""))
				{
					out.println("{\\bf Aufgabe " + (i + 1) + "}");
					out.println("\\vspace{2ex}\n");
					for(j = 0; j < r2.MAXLINES; j++)
					{
						s = r2.aString[i][j];
						if(s.equals(""))break;
						TE te;
						// Each line is parsed over its full length at origin 0,0; a line that
						// parses to Empty produces no output.
						te = AlgParser.constrTE(s, 0, s.length(), 0, 0, null);
						if(te instanceof Empty)continue;
						out.print("$");
						// Later lines get a leading "= " so the item reads as one chain of equal
						// terms; Equation lines are written without it.
						if(j > 0)
						{
							if(!(te instanceof Equation))out.print("= ");
						}
						out.println(te.toLatex() + "$\n");
					}
					out.println("\\vspace{4ex}\n");
				}
			}
			out.println("\\end{document}");
		}
		catch(Exception exc)
		{
			r2.h.warning("Fehler beim Speichern!");
		}
   }
   		
	void drucken()
	{
		PrinterJob pj = PrinterJob.getPrinterJob();
		PageFormat pf0 = pj.defaultPage();
		PageFormat pf = pj.pageDialog(pf0);
		// PrinterJob.pageDialog returns the original object on cancel, so the same object means
		// the user cancelled.
		if(pf == pf0)return;
		boolean ok = pj.printDialog();
		pj.setPrintable(this, pf);
		if(ok)
		{
			try
			{
				pj.print();
			}
			catch(PrinterException pe)
			{
				r2.h.warning("Fehler beim Drucken!");
			}
		}
	}
	/**
	 * Draws a frame inside the imageable area and paints r2.rbl with printing switched on, then
	 * off. Any page index above 0 reports NO_SUCH_PAGE, so the job has exactly one page.
	 */
	public int print(Graphics g, PageFormat pf, int pi)
	{
		int x = (int)pf.getImageableX();
		int y = (int)pf.getImageableY();
		int w = (int)pf.getImageableWidth();
		int h = (int)pf.getImageableHeight();
		g.translate(x, y);
		g.setColor(Color.black);
		g.drawRect(1, 1, w - 1, h - 1);
		r2.setPrinter(true);
		r2.rbl.paint(g);
		r2.setPrinter(false);
		if(pi > 0)return NO_SUCH_PAGE;
		return PAGE_EXISTS;
	}
/**
* Die Methode main ist die Einsprungsstelle des Programms.
*/
	public static void main(String[] args) 
	{
		Ruepel2 mainFrame = new Ruepel2();
		mainFrame.setSize(800, 600);
		mainFrame.setTitle("R\u00dcPEL - Rechenaufgaben \u00fcberpr\u00fcfen mit elektronischer Hilfe");
		mainFrame.setVisible(true);
	}
}
