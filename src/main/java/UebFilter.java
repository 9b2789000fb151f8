/*
 * Accepts directories and files with a case-insensitive .ueb extension in a file chooser.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

public class UebFilter extends FileFilter
{
	public boolean accept(File f)
	{
		String s = f.getPath();
		String suffix = "";
		int i = s.lastIndexOf('.');
		// A dot at index 0 or at the end yields no suffix.
		if (i>0 && i<s.length()-1)
			suffix = s.substring(i+1).toLowerCase();
		return suffix.equals("ueb") || f.isDirectory();
	}
	public String getDescription()
		{ return "Aufgaben für RÜPEL (*.ueb)"; }
}
