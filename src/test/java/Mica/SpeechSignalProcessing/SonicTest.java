/*
 * Tests the sonic wrapper and the pitch tools on a synthetic voiced signal whose period is known,
 * so lengths and median periods can be checked against fixed numbers.
 */
package Mica.SpeechSignalProcessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class SonicTest {

	// A voiced-like sound: five harmonics of 100 Hz at 8000 Hz, a period of 80 samples
	static short[] voice(int numSamples) {
		short[] buffer = new short[numSamples];
		for (int i = 0; i < numSamples; i++) {
			double value = 0;
			for (int k = 1; k <= 5; k++) {
				// Harmonic k has amplitude 3000/k; the amplitudes sum to about 6850, which stays
				// within a short.
				value += 3000.0 / k * Math.sin(2 * Math.PI * 100 * k * i / 8000);
			}
			buffer[i] = (short) value;
		}
		return buffer;
	}

	/**
	 * The middle of the sorted periods ignores a few stray values, such as those near the end of
	 * the buffer.
	 */
	public static int medianPeriod(short[] buffer) {
		int[] periods = Sonic.PeriodCalculating(buffer, buffer.length, 1, 1, 1, 8000, 1);
		Arrays.sort(periods);
		return periods[periods.length / 2];
	}

	@Test
	public void speedChangesTheLengthUpToMaxFrames() {
		short[] buffer = voice(8000);
		assertEquals(0, Sonic.runSonic(buffer, 8000, 2, 1, 1, 8000, 1, 8000, true));
		// Speed 2 halves 8000 frames to about 4000, within 100.
		assertEquals(4000, Sonic.outBuffer.length, 100);
		Sonic.runSonic(buffer, 8000, 0.5f, 1, 1, 8000, 1, 10000, true);
		// Speed 0.5 would give about 16000 frames; maxFrames cuts it to 10000.
		assertEquals(10000, Sonic.outBuffer.length);
	}

	@Test
	public void changingF0RampsOverTheSamples() {
		float[] F0s = SpeechSignalProcessing.ChangingF0(100, 200, 800, 8000);
		assertEquals(100, F0s[0], 0);
		float filled = 0;
		for (int i = 0; i < F0s.length; i++) {
			assertTrue(F0s[i] < 200 && (i == 0 || F0s[i] > F0s[i - 1]));
			filled += 8000 / F0s[i];
		}
		// The periods together reach 800 samples, and fall short without the last one.
		assertTrue(filled >= 800 && filled - 8000 / F0s[F0s.length - 1] < 800);
		assertEquals(0, SpeechSignalProcessing.ChangingF0(100, 200, 0, 8000).length);
	}

	@Test
	public void resynthesisMovesThePitchToTheNewContour() {
		short[] buffer = voice(4000);
		int[] T0s = Sonic.PeriodCalculating(buffer, buffer.length, 1, 1, 1, 8000, 1);
		assertEquals(80, medianPeriod(buffer));
		// 160 Hz at 8000 Hz is a period of 50 samples, against the input's 80.
		float[] F0s = SpeechSignalProcessing.ChangingF0(160, 160, 4000, 8000);
		short[] output = new SpeechSignalProcessing(8000, 1).Resynthesis(buffer, F0s, Sonic.PeaksFromT0s(T0s));
		assertEquals(4000, output.length);
		assertEquals(50, medianPeriod(output), 1);
	}
}
