/*
 * End-to-end tests that run MainSynthesis.main on a Vietnamese text with the "sample" tone and a
 * style, wait for its worker thread, and check the wav files it leaves under tts_temp/temp/<sub>.
 * Each test works in its own subfolder, which synthesize empties first. Results are compared as
 * whole sample arrays. The later tests call the output helpers of MainSynthesis and the range
 * readers of WavProcessing directly.
 */
package Mica.SynthesisCore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static Mica.SpeechSignalProcessing.SonicTest.medianPeriod;

import Mica.ExpressiveModel.ExpressiveSynthesis;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class MainSynthesisTest {

	/**
	 * Below the working directory, so tests must run from the project root, where Tones/ also
	 * lies.
	 */
	static File folder(String sub) {
		return new File(System.getProperty("user.dir") + "/tts_temp/temp/" + sub);
	}

	static File result(String sub, String name) {
		return new File(folder(sub), name);
	}

	// Runs the program as a user does, then waits for its worker thread to write every sentence
	static void synthesize(String style, String sub) throws Exception {
		// Two sentences, so the checks expect result0.wav and result1.wav.
		synthesize(style, sub, "Xin chào các bạn. Hôm nay trời đẹp, chúng ta đi học.\n");
	}

	static void synthesize(String style, String sub, String text) throws Exception {
		// Emptying the subfolder first keeps files of an earlier run from passing a check.
		MainSynthesis.deleteFileContent(folder(sub));
		Files.write(new File("target/input.txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
		// Threads alive before main; any thread not in this set was started by the run.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		MainSynthesis.main(new String[] { "target/input.txt", sub, style, "sample" });
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Each new non-daemon thread is joined for at most 120 seconds, so a hung run ends in
			// failing asserts rather than a stuck test.
			if (!before.contains(thread) && !thread.isDaemon())
				thread.join(120000);
		}
	}

	public static short[] samples(File file) throws Exception {
		WavFile wav = WavFile.openWavFile(file);
		assertEquals(8000, wav.getSampleRate());
		// One short per frame, which holds for mono files only.
		short[] buffer = new short[(int) wav.getNumFrames()];
		wav.readFrames(buffer, buffer.length);
		wav.close();
		return buffer;
	}

	public static short[] concat(short[] first, short[] second) {
		short[] joined = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, joined, first.length, second.length);
		return joined;
	}

	static String bytes(short[] buffer) {
		StringBuilder builder = new StringBuilder();
		for (short sample : buffer) {
			// Low byte, then high byte, each as one char from 0 to 255, matching raw file bytes
			// decoded as ISO_8859_1: sample 0x1234 gives chars 0x34, 0x12.
			builder.append((char) (sample & 0xFF)).append((char) ((sample >> 8) & 0xFF));
		}
		return builder.toString();
	}

	@Test
	public void norJoinsTheSelectedRanges() throws Exception {
		synthesize("NOR", "nor");
		short[] first = samples(result("nor", "result0.wav"));
		short[] second = samples(result("nor", "result1.wav"));
		// SILS, "xin chào các bạn", SILS: the whole first recording
		assertArrayEquals(samples(new File("Tones/sample/data/sen0.wav")), first);
		// output.wav must be exactly result0 followed by result1.
		assertArrayEquals(concat(first, second), samples(result("nor", "output.wav")));
	}

	@Test
	public void expressiveStyleChangesLengthAndPitch() throws Exception {
		synthesize("EXo", "exo");
		short[] plain = samples(new File("Tones/sample/data/sen0.wav"));
		short[] first = samples(result("exo", "result0.wav"));
		short[] second = samples(result("exo", "result1.wav"));
		assertNotEquals(plain.length, first.length);
		// EXo's turning points all raise the pitch, so the periods shorten
		assertTrue(medianPeriod(first) < medianPeriod(plain) - 5);
		assertArrayEquals(concat(first, second), samples(result("exo", "output.wav")));
	}

	@Test
	public void fewerThanThreeUnitsAreJoinedUnchangedInEveryStyle() throws Exception {
		// No word of "Cảm ơn" is in the tone, so the second sentence is its two silences
		synthesize("NOR", "two", "Xin chào. Cảm ơn.\n");
		// The second sentence as NOR writes it, the reference for EXo below.
		short[] plain = samples(result("two", "result1.wav"));
		synthesize("EXo", "two", "Xin chào. Cảm ơn.\n");
		assertArrayEquals(plain, samples(result("two", "result1.wav")));
		// A single 100-sample buffer is passed to each of the styles 0 to 3 and must come back
		// unchanged.
		short[] one = Arrays.copyOf(plain, 100);
		for (int style = 0; style <= 3; style++) {
			assertArrayEquals(one, new ExpressiveSynthesis(style, 1)
					.ExpressiveSynthesis(style, new ArrayList<short[]>(Arrays.asList(one))));
		}
	}

	@Test
	public void playOutputPlaysTheResultsInOrderThenDeletesTheFolder() throws Exception {
		synthesize("NOR", "play");
		String first = bytes(samples(result("play", "result0.wav")));
		String second = bytes(samples(result("play", "result1.wav")));
		// Deleted first so the file holds only this playback.
		File played = new File("played.raw");
		played.delete();
		// Set to 0 before playing, as the checks look for result0 first.
		MainSynthesis.indexSentence = 0;
		MainSynthesis.playOutput();
		String sound = new String(Files.readAllBytes(played.toPath()), StandardCharsets.ISO_8859_1);
		int at = sound.indexOf(first);
		assertTrue(at >= 0);
		// result1 must come after the end of result0 in what was played.
		assertTrue(sound.indexOf(second, at + first.length()) >= 0);
		assertFalse(folder("play").exists());
	}

	@Test
	public void appendingOutputAppendsEveryResult() throws Exception {
		synthesize("NOR", "append");
		short[] output = samples(result("append", "output.wav"));
		// Appending the results again must leave output.wav twice as long, the same samples
		// repeated.
		MainSynthesis.indexSentence = 0;
		MainSynthesis.appendingOutput();
		assertArrayEquals(concat(output, output), samples(result("append", "output.wav")));
	}

	@Test
	public void wavFilesMergingWritesBothIntoTheOutputFolder() throws Exception {
		synthesize("NOR", "merge");
		// The merge of both results must equal the output.wav the run wrote.
		MainSynthesis.wavFilesMerging(result("merge", "result0.wav").getPath(), result("merge", "result1.wav").getPath());
		assertArrayEquals(samples(result("merge", "output.wav")), samples(result("merge", "wavAppended.wav")));
	}

	@Test
	public void deleteFileContentDeletesAllBelowTheFolder() throws Exception {
		synthesize("NOR", "delete");
		MainSynthesis.deleteFileContent(folder("delete"));
		assertFalse(folder("delete").exists());
		// Only the subfolder goes; tts_temp/temp stays.
		assertTrue(folder("").exists());
	}

	@Test
	public void rangesAreReadFromTheirStart() throws Exception {
		String file = "Tones/sample/data/sen1.wav";
		short[] all = samples(new File(file));
		// The read ranges are inclusive: 1200 to 2999 is 1800 samples, hence the exclusive end
		// 3000.
		short[] expected = concat(Arrays.copyOfRange(all, 1200, 3000), Arrays.copyOfRange(all, 6000, 6500));
		WavProcessing wavProcessing = new WavProcessing();
		wavProcessing.readFileWav(file, 1200, 2999);
		wavProcessing.readFileWav(file, 6000, 6499);
		wavProcessing.readShortFileWav(file, 1200, 2999);
		wavProcessing.readShortFileWav(file, 6000, 6499);
		// The short buffer holds just the two short reads, joined in order.
		assertArrayEquals(expected, wavProcessing.getShortWavDataBuffer());
		File written = new File("target/ranges.wav");
		wavProcessing.writefilewav(written);
		assertArrayEquals(expected, samples(written));
	}

	@Test
	public void whatIsNotWavIsReadAsNothingAndLeftClosed() throws Exception {
		String file = "Tones/sample/Text_DB_Creator.xml";
		// On Linux, each entry of /proc/self/fd is a descriptor this process has open.
		int open = new File("/proc/self/fd").list().length;
		WavProcessing wavProcessing = new WavProcessing();
		for (int i = 0; i < 20; i++) {
			wavProcessing.readShortFileWav(file, 0, 99);
			wavProcessing.readFileWav(file, 0, 99);
			// A range of 0 to 99 yields 100 zero samples when the file is not wav.
			assertArrayEquals(new short[100], wavProcessing.readEachSyllableBuff(file, 0, 99));
		}
		assertEquals(0, wavProcessing.countShortFrame + wavProcessing.countFrame);
		// Twenty rounds of three reads would pass the margin of 10 if each read left its file
		// open.
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
	}
}
