/*
 * Checks two behaviours of TextFileProcessing: GettingModel fills named coefficients from the one
 * model file picked by its two numeric arguments and leaves them unchanged when no file matches,
 * and WritingFile overwrites a file with a title and one value per line, while its string form
 * appends a single line.
 */
package Mica.TextFileProcessing;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class TextFileProcessingTest {

	@Test
	public void gettingModelLoadsTheMatchingFileOnly() throws Exception {
		TextFileProcessing model = new TextFileProcessing();
		model.GettingModel(2, 3, "ExpressiveModel");
		assertEquals(0.9f, model.GetArgumentValue("firstCoeff"), 0);
		assertEquals(0.7f, model.GetArgumentValue("lastCoeff"), 0);
		assertEquals(0.4f, model.GetArgumentValue("T46"), 0);
		assertEquals(-3.6f, model.GetArgumentValue("P6"), 0);
		// No AUT2 file, and none for the plain style: the values stay
		model.GettingModel(2, 2, "ExpressiveModel");
		model.GettingModel(0, 3, "ExpressiveModel");
		assertEquals(0.9f, model.GetArgumentValue("firstCoeff"), 0);
		assertEquals(-3.6f, model.GetArgumentValue("P6"), 0);
	}

	@Test
	public void writingFileReplacesWithValuesThenAppendsALine() throws Exception {
		File file = new File("target/written.txt");
		TextFileProcessing.WritingFile(file.getPath(), "old", new float[] { 9 });
		// This call discards the earlier "old" and 9, so only its title and its values, printed as
		// 1.5 and 2.0, remain before the appended line.
		TextFileProcessing.WritingFile(file.getPath(), "title", new float[] { 1.5f, 2 });
		TextFileProcessing.WritingFile(file.getPath(), "line");
		assertEquals(Arrays.asList("title", "1.5", "2.0", "line"), Files.readAllLines(file.toPath()));
	}
}
