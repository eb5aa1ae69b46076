/*
 * Checks WavFile on the sample tone's files: reading after the caller skips the stream itself, and
 * refusing a file that is not RIFF.
 */
package Mica.SynthesisCore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import org.junit.Test;

public class WavFileTest {

	@Test
	public void readsFromWhereItsStreamWasSkippedTo() throws Exception {
		File file = new File("Tones/sample/data/sen0.wav");
		short[] all = MainSynthesisTest.samples(file);
		FileInputStream stream = new FileInputStream(file);
		WavFile wav = WavFile.openWavFile(stream);
		// The recording is mono 16-bit, so 2000 bytes put the stream at frame 1000.
		stream.skip(1000 * 2);
		short[] buffer = new short[all.length];
		// Asked for more than is left, it reads up to the end of the data, then nothing more
		assertEquals(all.length - 1000, wav.readFrames(buffer, 1000, 0, all.length));
		assertArrayEquals(Arrays.copyOfRange(all, 1000, all.length), Arrays.copyOf(buffer, all.length - 1000));
		// frameCounter now stands at numFrames, so nothing more is read.
		assertEquals(0, wav.readFrames(buffer, 10));
		wav.close();
	}

	@Test(expected = WavFileException.class)
	public void refusesWhatIsNotAWavFile() throws Exception {
		// The XML does not begin with "RIFF", so opening throws.
		WavFile.openWavFile(new File("Tones/sample/Text_DB_Creator.xml"));
	}
}
