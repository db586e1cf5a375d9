/*
 * Tests Main's string search by writing files into the folder that Main's classes load from,
 * running Main.main with standard output captured, and checking the printed lines and the output
 * file. setUp resolves that folder before each test, and cleanUp afterwards deletes what the tests
 * and Main create there. run resets Main's static fields first, since they would otherwise keep
 * counts and output from an earlier test.
 */
package ca.norrilor.stringfinder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MainTest
{
	// The folder Main searches: under mvn package, the one its classes load from
	File folder;
	File hits;
	File sub;
	File output = new File("OutputFile.txt");
	// Left at the top by an earlier run or the program itself
	String[] skippedAtTop = {"hit.class", "OutputFile.txt", "StringFinder.jar"};
	
	@Before
	public void setUp() throws Exception
	{
		// Going through toURI turns the code source URL into a file path, decoding escaped
		// characters such as spaces.
		folder = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		hits = new File(folder, "hits.txt");
		sub = new File(folder, "sub");
	}
	
	@After
	public void cleanUp() throws Exception
	{
		for(File f : new File[] {hits, sub, output})
		{
			// Sorting in reverse order puts deeper paths first, so files are deleted before the
			// directories that hold them.
			if(f.exists())
				Files.walk(f.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		for(String name : skippedAtTop)
			new File(folder, name).delete();
	}
	
	static void write(File f) throws Exception
	{
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), Arrays.asList("nothing", "Hello World"));
	}
	
	static String[] run(String... args)
	{
		Main.totalFindings = 0;
		Main.outputFile = false;
		Main.output.clear();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try
		{
			Main.main(args);
		}
		finally
		{
			System.setOut(out);
		}
		// The pattern \R matches any line break, so the split works with any platform's separator.
		return printed.toString().split("\\R");
	}
	
	@Test
	public void searchPrintsEachHitAndTotal() throws Exception
	{
		write(hits);
		// The test expects the argument hello__world to be reported as hello world and to match
		// Hello World.
		assertArrayEquals(new String[] {"Found hello world in file hits.txt on line 2", "Found a total of 1 hello world's"}, run("hello__world"));
		assertFalse(output.exists());
	}
	
	@Test
	public void outputFileHoldsHitsWithDirectoryOnlyWhenFound() throws Exception
	{
		write(hits);
		String[] printed = run("hello__world", "true");
		assertEquals("Created output file.", printed[printed.length - 1]);
		assertEquals(Arrays.asList("Found hello world in file hits.txt on line 2 directory:" + folder.getAbsolutePath() + File.separator), Files.readAllLines(output.toPath()));
		output.delete();
		// A search with no hits must not create the output file.
		run("absent", "true");
		assertFalse(output.exists());
	}
	
	@Test
	public void skipsClassOutputFileJarAtTopAndSvnNamesWithoutDotInSubfolders() throws Exception
	{
		for(String name : new String[] {"hit.txt", "hit.class", "OutputFile.txt", "nodot", ".svn/hit.txt"})
			write(new File(sub, name));
		for(String name : skippedAtTop)
			write(new File(folder, name));
		// Of all the files written, only sub/hit.txt is expected to be counted.
		String[] printed = run("hello__world");
		assertEquals("Found a total of 1 hello world's", printed[printed.length - 1]);
	}
}
