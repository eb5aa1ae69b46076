/*
 * Reads inclusive sample ranges from WAV files through WavFile. Successive reads either append
 * into fixed int or short buffers of 1,000,000 samples at countFrame or countShortFrame, or return
 * a new buffer for one range. The getters copy only the filled prefix, and writefilewav writes the
 * int buffer as mono 16-bit audio. sampleRate is static and shared, and every read sets it to that
 * file's rate.
 */
package Mica.SynthesisCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WavProcessing {
	/**
	 * Static, so setSampleRate on any instance and every file read change it for all instances.
	 */
	public static long sampleRate = 8000;
	private int []data = new int[1000000];
	private short []shortData = new short[1000000];
	public int countFrame;
	public int countShortFrame;
	private WavFile wav;
	public void setSampleRate(int rate){
		sampleRate = rate;
	}
	/**
	 * Reads frames indexStart to indexEnd inclusive (100 to 199 gives 100 frames) and appends them
	 * at countFrame, so the caller resets countFrame before a new run.
	 */
	public void readFileWav(String filename, int indexStart, int indexEnd){
		int numFrames = indexEnd - indexStart+1;
		InputStream is = null;
		try {
			is = new FileInputStream(filename);
			try {
				wav = WavFile.openWavFile(is);
				sampleRate = wav.getSampleRate();
			} catch (WavFileException e) {

				e.printStackTrace();
				is.close();
				return;
			}

			try {
				if(indexStart!=0){
					// Moves forward two bytes per frame before reading, as for 16-bit mono;
					// indexStart 100 skips 200 bytes.
					is.skip(indexStart*2);
				}
				int framesRead = wav.readFrames(data,countFrame, numFrames);
				countFrame += framesRead;
			} catch (WavFileException e) {

				e.printStackTrace();
			}     	
			wav.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public void readShortFileWav(String filename, int indexStart, int indexEnd){
		int numFrames = indexEnd - indexStart+1;
		InputStream is = null;
		try {
			is = new FileInputStream(filename);
			try {
				wav = WavFile.openWavFile(is);
				sampleRate = wav.getSampleRate();
			} catch (WavFileException e) {

				e.printStackTrace();
				is.close();
				return;
			}

			try {
				if(indexStart!=0){
					is.skip(indexStart*2);
				}
				int framesShortRead = wav.readFrames(shortData, countShortFrame, numFrames);
				countShortFrame += framesShortRead;
			} catch (WavFileException e) {

				e.printStackTrace();
			}     	
			wav.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
	}
	/**
	 * The returned array always holds numFrames samples and stays zero-filled if the header cannot
	 * be read.
	 */
	public short[] readEachSyllableBuff(String filename, int indexStart, int indexEnd){
		
		int numFrames = indexEnd - indexStart+1;
		short []outBuffer = new short[numFrames];
		InputStream is = null;
		try {
			is = new FileInputStream(filename);
			try {
				wav = WavFile.openWavFile(is);
				sampleRate = wav.getSampleRate();
			} catch (WavFileException e) {

				e.printStackTrace();
				is.close();
				return outBuffer;
			}

			try {
				if(indexStart!=0)
					is.skip(indexStart*2);
				int framesShortRead = wav.readFrames(outBuffer, indexStart,0, numFrames);
				countShortFrame += framesShortRead;
			} catch (WavFileException e) {

				e.printStackTrace();
			}     	
			wav.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return outBuffer;
		
	}
	/**
	 * Gives the buffer's capacity, not the filled count in countShortFrame.
	 */
	public int getShortDataLength(){
		return shortData.length;
	}

	// Cross-fades the 320 samples on either side of index
	private void cuasochuanhat(int index){
		int []datatemp = new int[320];

		// For c from 1 to 319, the fade weights the left sample by (320 - c)/320 and the right one
		// by c/320: at c = 80 that is 3/4 and 1/4, and each side is then averaged with the blend.
		// index must be at least 320, and index + 319 must fit in data.
		for(int c=1; c<320; c++){
			datatemp[c] = data[index-320+c]*(320-c)/320 + data[index+c]*c/320;
			data[index-320+c] = (data[index-320+c]+datatemp[c])/2;
			data[index+c] = (data[index+c]+datatemp[c])/2;
		}
	}

	public int[] getWavDataBuffer(){
		int[] tempData = new int[countFrame];
		for (int j = 0; j < countFrame; j++) {
			tempData[j] = data[j];
		}
		return tempData;
	}
	/**
	 * Writes countFrame mono 16-bit frames at the current shared sampleRate.
	 */
	public void writefilewav(File f){
		try {
			wav = WavFile.newWavFile(f, 1, countFrame, 16,
					sampleRate);
			wav.writeFrames(data, countFrame);
			wav.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (WavFileException e) {
			e.printStackTrace();
		}

	}

	public short[] getShortWavDataBuffer(){

		short[] tempData = new short[countShortFrame];
		for (int j = 0; j < countShortFrame; j++) {
			tempData[j] = shortData[j];
		}

		return tempData;

	}


	/**
	 * Copies the stream to the named file in 1024-byte chunks until read returns zero or less,
	 * closes both streams, and returns null on an IOException.
	 */
	private File createFileFromInputStream(InputStream inputStream, String fileName) {

		try { 
			File f = new File(fileName);
			OutputStream outputStream = new FileOutputStream(f);
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, length);
			}
			outputStream.close();
			inputStream.close();

			return f;
		}
		catch (IOException e) {
		}

		return null;

	}

}
