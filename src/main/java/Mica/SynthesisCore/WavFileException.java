package Mica.SynthesisCore;

// Thrown when a wav file is not the PCM RIFF/WAVE that WavFile reads
public class WavFileException extends Exception {

	public WavFileException(String message) {
		super(message);
	}
}
