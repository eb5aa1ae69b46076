/*
 * Reads and writes PCM wav data through two factories. newWavFile writes a 44-byte header whose
 * sizes come from a frame count given up front. openWavFile walks the chunks up to the data chunk.
 * Both leave the stream at the first sample byte. From there frameCounter caps every read and
 * write at numFrames. Samples pass through readLE and writeLE one byte at a time, low byte first.
 */
package Mica.SynthesisCore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes PCM wav files, frame by frame. Samples are little-endian signed integers (8-bit
 * unsigned), a frame holds one sample per channel.
 */
public class WavFile {

	/**
	 * Set only by openWavFile; oStream is set only by newWavFile, so close tells the two kinds
	 * apart.
	 */
	private InputStream iStream;
	private OutputStream oStream;
	private int numChannels;
	private long sampleRate;
	/**
	 * Width of one sample in bytes; one frame takes numChannels times this.
	 */
	private int bytesPerSample;
	private long numFrames;
	// Frames read or written so far
	private long frameCounter;

	/**
	 * Instances come only from the two factories, which fill the fields.
	 */
	private WavFile() {
	}

	public static WavFile newWavFile(File file, int numChannels, long numFrames, int validBits, long sampleRate) throws IOException, WavFileException {
		WavFile wavFile = new WavFile();
		wavFile.numChannels = numChannels;
		wavFile.numFrames = numFrames;
		wavFile.sampleRate = sampleRate;
		// Rounds bits up to whole bytes: 12 or 16 bits give 2, 24 give 3.
		wavFile.bytesPerSample = (validBits + 7) / 8;
		int blockAlign = numChannels * wavFile.bytesPerSample;
		// For example, 2 channels of 16-bit samples and 1000 frames give a blockAlign of 4 and
		// 4000 data bytes.
		long dataSize = numFrames * blockAlign;
		wavFile.oStream = new BufferedOutputStream(new FileOutputStream(file));
		wavFile.oStream.write("RIFF".getBytes());
		// The RIFF size counts everything after its own 8 bytes: "WAVE" (4), the fmt chunk with
		// its header (24) and the data chunk header (8) add up to 36, plus the data.
		wavFile.writeLE(36 + dataSize, 4);
		wavFile.oStream.write("WAVEfmt ".getBytes());
		wavFile.writeLE(16, 4);
		wavFile.writeLE(1, 2); // PCM
		wavFile.writeLE(numChannels, 2);
		wavFile.writeLE(sampleRate, 4);
		// Byte rate: bytes per second of sound.
		wavFile.writeLE(sampleRate * blockAlign, 4);
		wavFile.writeLE(blockAlign, 2);
		wavFile.writeLE(validBits, 2);
		wavFile.oStream.write("data".getBytes());
		wavFile.writeLE(dataSize, 4);
		return wavFile;
	}

	public static WavFile openWavFile(File file) throws IOException, WavFileException {
		return openWavFile(new BufferedInputStream(new FileInputStream(file)));
	}

	/**
	 * Reads the header up to the start of the sample data and no further, so that a caller may
	 * skip bytes of the same stream before reading frames.
	 */
	public static WavFile openWavFile(InputStream inputStream) throws IOException, WavFileException {
		WavFile wavFile = new WavFile();
		wavFile.iStream = inputStream;
		if (!wavFile.readTag().equals("RIFF"))
			throw new WavFileException("Not a RIFF file");
		// The RIFF size is read past; the data chunk's own size decides the frame count.
		wavFile.readLE(4);
		if (!wavFile.readTag().equals("WAVE"))
			throw new WavFileException("Not a WAVE file");
		boolean foundFormat = false;
		// Ends only on the data chunk or by an exception; readLE throws at end of stream, so a
		// file without a data chunk fails rather than looping.
		while (true) {
			String chunkID = wavFile.readTag();
			long chunkSize = wavFile.readLE(4);
			if (chunkID.equals("fmt ")) {
				int format = (int) wavFile.readLE(2);
				// 1 is plain PCM and 0xFFFE the extensible format, whose first 16 bytes have the
				// same layout.
				if (format != 1 && format != 0xFFFE)
					throw new WavFileException("Not PCM: format " + format);
				wavFile.numChannels = (int) wavFile.readLE(2);
				wavFile.sampleRate = wavFile.readLE(4);
				// The byte rate and, two lines below, the bits per sample are skipped; the sample
				// width is taken from blockAlign instead, e.g. 4 / 2 channels = 2 bytes.
				wavFile.readLE(4);
				int blockAlign = (int) wavFile.readLE(2);
				wavFile.readLE(2);
				wavFile.bytesPerSample = blockAlign / wavFile.numChannels;
				// Skips what the fmt chunk holds beyond the 16 bytes read, plus the pad byte of an
				// odd-sized chunk: a 40-byte extensible chunk skips 24.
				wavFile.skipBytes(chunkSize - 16 + (chunkSize & 1));
				foundFormat = true;
			} else if (chunkID.equals("data")) {
				if (!foundFormat)
					throw new WavFileException("Data chunk before the format chunk");
				// Integer division drops a partial frame: 4001 bytes at 4 bytes a frame give 1000
				// frames.
				wavFile.numFrames = chunkSize / (wavFile.bytesPerSample * wavFile.numChannels);
				return wavFile;
			} else {
				// Chunks other than fmt and data are skipped along with their word-alignment pad
				// byte.
				wavFile.skipBytes(chunkSize + (chunkSize & 1));
			}
		}
	}

	public long getSampleRate() {
		return sampleRate;
	}

	public long getNumFrames() {
		return numFrames;
	}

	/**
	 * Stores interleaved samples from offset on; stops after numFramesToRead frames or at the end
	 * of the data, returning the frames read, and 0 once the data is used up.
	 */
	public int readFrames(int[] sampleBuffer, int offset, int numFramesToRead) throws IOException, WavFileException {
		int f = 0;
		for (; f < numFramesToRead && frameCounter < numFrames; f++, frameCounter++) {
			for (int c = 0; c < numChannels; c++) {
				sampleBuffer[offset++] = (int) readSample();
			}
		}
		return f;
	}

	public int readFrames(short[] sampleBuffer, int offset, int numFramesToRead) throws IOException, WavFileException {
		int f = 0;
		for (; f < numFramesToRead && frameCounter < numFrames; f++, frameCounter++) {
			for (int c = 0; c < numChannels; c++) {
				// The cast keeps the low 16 bits of each sample.
				sampleBuffer[offset++] = (short) readSample();
			}
		}
		return f;
	}

	public int readFrames(short[] sampleBuffer, int numFramesToRead) throws IOException, WavFileException {
		return readFrames(sampleBuffer, 0, numFramesToRead);
	}

	// startFrame is the frame at which the stream now stands, after the caller skipped to it
	public int readFrames(short[] sampleBuffer, int startFrame, int offset, int numFramesToRead) throws IOException, WavFileException {
		// Makes the numFrames cap count from startFrame, so only the frames left after it are
		// read.
		frameCounter = startFrame;
		return readFrames(sampleBuffer, offset, numFramesToRead);
	}

	public int writeFrames(int[] sampleBuffer, int numFramesToWrite) throws IOException {
		int f = 0;
		for (; f < numFramesToWrite && frameCounter < numFrames; f++, frameCounter++) {
			for (int c = 0; c < numChannels; c++) {
				// Frame f, channel c sits at f * numChannels + c from the buffer's start; frames
				// past numFrames are not written, and the return value says how many were.
				writeSample(sampleBuffer[f * numChannels + c]);
			}
		}
		return f;
	}

	public int writeFrames(short[] sampleBuffer, int numFramesToWrite) throws IOException {
		int f = 0;
		for (; f < numFramesToWrite && frameCounter < numFrames; f++, frameCounter++) {
			for (int c = 0; c < numChannels; c++) {
				writeSample(sampleBuffer[f * numChannels + c]);
			}
		}
		return f;
	}

	// A written file is padded with silence to the frame count its header gives
	public void close() throws IOException {
		if (iStream != null) {
			iStream.close();
		}
		if (oStream != null) {
			try {
				// Writes zero samples for every frame still missing, so the data matches the
				// dataSize already in the header.
				for (; frameCounter < numFrames; frameCounter++) {
					for (int c = 0; c < numChannels; c++) {
						writeSample(0);
					}
				}
			} finally {
				// Closes the stream even if a padding write fails.
				oStream.close();
			}
		}
	}

	private long readSample() throws IOException, WavFileException {
		long value = readLE(bytesPerSample);
		if (bytesPerSample == 1)
			return value - 128;
		// Sign-extends from the sample's width
		int shift = 64 - 8 * bytesPerSample;
		// For 2 bytes the shift is 48: 0xFFFF moves to the top and back, giving -1.
		return (value << shift) >> shift;
	}

	private void writeSample(long value) throws IOException {
		// Only the low bytesPerSample bytes are written, so -1 in 2 bytes is stored as FF FF.
		writeLE(bytesPerSample == 1 ? value + 128 : value, bytesPerSample);
	}

	private long readLE(int numBytes) throws IOException, WavFileException {
		long value = 0;
		for (int b = 0; b < numBytes; b++) {
			int read = iStream.read();
			if (read < 0)
				throw new WavFileException("Unexpected end of file");
			// Byte b fills bits 8b to 8b+7, the low byte coming first.
			value |= (long) read << (8 * b);
		}
		return value;
	}

	private void writeLE(long value, int numBytes) throws IOException {
		for (int b = 0; b < numBytes; b++) {
			oStream.write((int) (value >> (8 * b)) & 0xFF);
		}
	}

	private String readTag() throws IOException, WavFileException {
		char[] tag = new char[4];
		for (int b = 0; b < 4; b++) {
			// One char per byte, so tags compare as ASCII text.
			tag[b] = (char) readLE(1);
		}
		return new String(tag);
	}

	private void skipBytes(long numBytes) throws IOException, WavFileException {
		// Reads byte by byte, so a skip past the end throws WavFileException.
		for (long b = 0; b < numBytes; b++) {
			readLE(1);
		}
	}
}
