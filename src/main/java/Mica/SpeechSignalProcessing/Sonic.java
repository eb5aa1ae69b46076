package Mica.SpeechSignalProcessing;

import Mica.SynthesisCore.WavFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Runs Debian's sonic library (sonic.Sonic) over a whole buffer of 16-bit samples, and finds the
 * pitch periods of a buffer.
 */
public class Sonic {

	// The output of the last runSonic that does not write to a file
	public static short[] outBuffer = new short[0];

	private static final int READ_FRAMES = 4096;

	/**
	 * Writes at most maxFrames frames of the changed buffer to outWavFile. Returns what the last
	 * read of the stream returned: 0, as the stream is read until it is empty.
	 */
	public static int runSonic(short[] inBuffer, int numFrames, float speed, float pitch, int sampleRate,
			int numChannels, WavFile outWavFile, File outFile, int maxFrames, boolean emulateChordPitch) throws IOException {
		short[] samples = ReadingStream(CreatingStream(inBuffer, numFrames, speed, pitch, 1, sampleRate, numChannels,
				emulateChordPitch), numChannels, maxFrames);
		outWavFile.writeFrames(samples, samples.length / numChannels);
		return 0;
	}

	/**
	 * Leaves at most maxFrames frames of the changed buffer in outBuffer. Returns what the last read
	 * of the stream returned: 0, as the stream is read until it is empty.
	 */
	public static int runSonic(short[] inBuffer, int numFrames, float speed, float pitch, float rate, int sampleRate,
			int numChannels, int maxFrames, boolean emulateChordPitch) {
		outBuffer = ReadingStream(CreatingStream(inBuffer, numFrames, speed, pitch, rate, sampleRate, numChannels,
				emulateChordPitch), numChannels, maxFrames);
		return 0;
	}

	// The stream holds the whole buffer, flushed so that all of it can be read
	private static sonic.Sonic CreatingStream(short[] inBuffer, int numFrames, float speed, float pitch, float rate,
			int sampleRate, int numChannels, boolean emulateChordPitch) {
		sonic.Sonic stream = new sonic.Sonic(sampleRate, numChannels);
		stream.setSpeed(speed);
		stream.setPitch(pitch);
		stream.setRate(rate);
		stream.setChordPitch(emulateChordPitch);
		stream.writeShortToStream(inBuffer, numFrames);
		stream.flushStream();
		return stream;
	}

	private static short[] ReadingStream(sonic.Sonic stream, int numChannels, int maxFrames) {
		short[] output = new short[Math.max(maxFrames, 0) * numChannels];
		short[] samples = new short[READ_FRAMES * numChannels];
		int numKept = 0;
		int numRead;
		while ((numRead = stream.readShortFromStream(samples, READ_FRAMES)) > 0) {
			int numCopied = Math.min(numRead, maxFrames - numKept);
			if (numCopied > 0) {
				System.arraycopy(samples, 0, output, numKept * numChannels, numCopied * numChannels);
				numKept += numCopied;
			}
		}
		return Arrays.copyOf(output, numKept * numChannels);
	}

	/**
	 * The pitch period, in samples, at each period of a mono buffer: the lag from sampleRate/400 to
	 * sampleRate/65 with the least average magnitude difference over a window of maxRequired
	 * samples. The search steps by the period found until the whole buffer is covered; near the end,
	 * where too few samples are left to compare, the last period is kept. Speed, pitch and rate
	 * are kept for the callers' form: the periods are those of the buffer as it is.
	 */
	public static int[] PeriodCalculating(short[] inBuffer, int numFrames, float speed, float pitch, float rate,
			int sampleRate, int numChannels) {
		int minPeriod = sampleRate / 400;
		int maxPeriod = sampleRate / 65;
		ArrayList<Integer> periods = new ArrayList<Integer>();
		int period = maxPeriod;
		for (int position = 0; position < numFrames; position += period) {
			float minDiff = Float.MAX_VALUE;
			for (int lag = minPeriod; lag <= maxPeriod; lag++) {
				int numSamples = Math.min(SpeechSignalProcessing.maxRequired, numFrames - position - lag);
				if (numSamples < minPeriod)
					break;
				long diff = 0;
				for (int i = 0; i < numSamples; i++) {
					diff += Math.abs(inBuffer[position + i] - inBuffer[position + i + lag]);
				}
				if ((float) diff / numSamples < minDiff) {
					minDiff = (float) diff / numSamples;
					period = lag;
				}
			}
			periods.add(period);
		}
		int[] T0s = new int[periods.size()];
		for (int i = 0; i < T0s.length; i++) {
			T0s[i] = periods.get(i);
		}
		return T0s;
	}

	// The sample at which each period ends: the running sum of the periods
	public static int[] PeaksFromT0s(int[] T0s) {
		int[] peaks = new int[T0s.length];
		int position = 0;
		for (int i = 0; i < T0s.length; i++) {
			position += T0s[i];
			peaks[i] = position;
		}
		return peaks;
	}
}
