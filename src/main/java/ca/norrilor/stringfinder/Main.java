/*
 * Searches every file under the jar's folder for lines containing a phrase, ignoring case,
 * printing and counting each hit. main walks the top folder, searchDirectory recurses into
 * subfolders and searchFile reads lines, all sharing the static phrase, counter and hit list. When
 * the second argument is "true", hits are also written to OutputFile.txt.
 */
package ca.norrilor.stringfinder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class Main
{
	
	static String finding = "";
	static int totalFindings = 0;
	static boolean outputFile = false;
	static List<String> output = new ArrayList<String>();

	public static void main(String[] args)
	{
		// Double underscores stand for spaces, so "foo__bar" searches for "foo bar"; with no
		// arguments this throws.
		finding = args[0].replace("__", " ");
		if(args.length > 1)
			outputFile = Boolean.parseBoolean(args[1]);
		
		// Search the folder the jar is located in
		File folder = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().getFile().replace("StringFinder.jar", "").replace("%20", " "));
		
		for(File f : folder.listFiles())
		{
			// Only names containing a dot are searched, skipping class files, the output file and
			// the jar itself.
			if(f.isDirectory())
				searchDirectory(f.getAbsolutePath());
			else
				if(f.getName().contains(".") && !f.getName().contains(".class") && !f.getName().equalsIgnoreCase("OutputFile.txt") && !f.getName().equals("StringFinder.jar"))
					searchFile(f.getAbsolutePath());
		}
		
		System.out.println("Found a total of " + totalFindings + " " + finding + "'s");
		
		// Nothing is written when there are no hits or output is off; the file lands in the
		// working directory.
		if(output.size() > 0 && outputFile)
		{
			try 
			{
				BufferedWriter bw = new BufferedWriter(new FileWriter("OutputFile.txt"));
				
				for(String s : output)
				{
					bw.write(s + "\n");
				}
				
				bw.close();
				System.out.println("Created output file.");
			} 
			catch (Exception ex)
			{
				System.out.println("Failed to create output file.");
				return;
			}
		}
	}
	
	public static void searchDirectory(String file)
	{
		for(File f : new File(file).listFiles())
		{
			if(f.isDirectory())
			{
				// Folders whose names contain ".svn" are not entered.
				if(!f.getName().contains(".svn"))
					searchDirectory(f.getAbsolutePath());
			}
			else
			{
				if(f.getName().contains(".") && !f.getName().contains(".class") && !f.getName().equalsIgnoreCase("OutputFile.txt"))
					searchFile(f.getAbsolutePath());
			}
		}
	}

	public static void searchFile(String s)
	{
		try
		{
			File f = new File(s);
			BufferedReader br = new BufferedReader(new FileReader(f));
			
			String line = null;
			int lineN = 0;
			while((line = br.readLine()) != null)
			{
				if(line != null)
				{	
					lineN++;
					// Both sides are lowercased, so "Foo" matches "foo"; a line with several hits
					// counts once.
					if(line.toLowerCase().contains(finding.toLowerCase()))
					{
						System.out.println("Found " + finding + " in file " + f.getName() + " on line " + lineN);
						totalFindings++;
						// The recorded directory is the absolute path with the file name removed.
						if(outputFile)
							output.add("Found " + finding + " in file " + f.getName() + " on line " + lineN + " directory:" + f.getAbsolutePath().replace(f.getName(), ""));
					}
				}
			}
			br.close();
		}
		catch(Exception ex)
		{
			// An unreadable file prints a stack trace and the walk continues.
			ex.printStackTrace();
		}
	}
}
