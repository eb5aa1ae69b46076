package Mica.SpeechSignalProcessing;

import java.util.ArrayList;

/**
 * Changes the pitch contour of speech by pitch-synchronous overlap-add.
 */
public class SpeechSignalProcessing {

	// Twice the longest pitch period (65 Hz) at 8000 Hz: the samples a period search compares
	public static int maxRequired = 2 * (8000 / 65);

	private int sampleRate;

	// Buffers are mono: numChannels is taken in the callers' form
	public SpeechSignalProcessing(int sampleRate, int numChannels) {
		this.sampleRate = sampleRate;
	}

	/**
	 * One F0 per new pitch period, ramping linearly from startF0 to endF0, so that their periods
	 * fill numSamples samples.
	 */
	public static float[] ChangingF0(float startF0, float endF0, int numSamples, int sampleRate) {
		ArrayList<Float> F0s = new ArrayList<Float>();
		float position = 0;
		while (position < numSamples) {
			float F0 = startF0 + (endF0 - startF0) * position / numSamples;
			F0s.add(F0);
			position += sampleRate / F0;
		}
		float[] newF0s = new float[F0s.size()];
		for (int i = 0; i < newF0s.length; i++) {
			newF0s[i] = F0s.get(i);
		}
		return newF0s;
	}

	/**
	 * Places a new pitch mark every sampleRate/F0 samples and adds there a Hann-windowed grain two
	 * analysis periods long, cut around the nearest of the segment's own pitch marks (peaks). The
	 * sum is divided by the summed windows, so the level stays; samples no grain reaches are kept.
	 */
	public short[] Resynthesis(short[] segment, float[] newF0s, int[] peaks) {
		float[] sum = new float[segment.length];
		float[] weights = new float[segment.length];
		float mark = 0;
		for (int k = 0; k < newF0s.length && mark < segment.length && peaks.length > 0; k++) {
			int center = Math.round(mark);
			int nearest = 0;
			for (int j = 1; j < peaks.length; j++) {
				if (Math.abs(peaks[j] - center) < Math.abs(peaks[nearest] - center))
					nearest = j;
			}
			int period;
			if (nearest + 1 < peaks.length)
				period = peaks[nearest + 1] - peaks[nearest];
			else if (nearest > 0)
				period = peaks[nearest] - peaks[nearest - 1];
			else
				period = Math.round(sampleRate / newF0s[k]);
			for (int i = -period + 1; i < period; i++) {
				int from = peaks[nearest] + i;
				int to = center + i;
				if (from >= 0 && from < segment.length && to >= 0 && to < segment.length) {
					float window = 0.5f + 0.5f * (float) Math.cos(Math.PI * i / period);
					sum[to] += window * segment[from];
					weights[to] += window;
				}
			}
			mark += sampleRate / newF0s[k];
		}
		short[] output = new short[segment.length];
		for (int i = 0; i < segment.length; i++) {
			output[i] = weights[i] > 0 ? (short) Math.round(sum[i] / weights[i]) : segment[i];
		}
		return output;
	}
}
