/*
 * Turns a text file into speech audio. main loads the tone's text database, reads the input text
 * and passes it to synthesizeVN, which splits it into sentences and starts a SynthesisThread. For
 * each sentence the thread selects units, reads their sample ranges from the tone's data WAV
 * files, runs expressive synthesis into resultN.wav and appends that file to output.wav in the
 * temp folder. The threads share static state: the sentence list, the directory the thread sets,
 * the text database list, and the check flag that main polls. loadData must run before
 * synthesizeVN, and the static WAV helpers need directory set first.
 */
package Mica.SynthesisCore;

import Mica.ExpressiveModel.ExpressiveSynthesis;
import Mica.UnitSelection.UnitSelection;
import Mica.Units.Sentence;
import Mica.XmlProcessing.TextDBReader;

import java.io.BufferedReader;
import java.io.Console;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.SequenceInputStream;
import java.util.ArrayList;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

public class MainSynthesis {

	private int numSen;
	private static ArrayList<String> sentence = new ArrayList<String>();
	public UnitSelection unitSelection;
	private WavProcessing wavprocess;
	/**
	 * Volatile because the synthesis thread sets it while the main thread polls it.
	 */
	private static volatile boolean check = false;
	static int indexSentence = 0;
	static int numSentences = 0;
	static boolean isPlaying = false;
	static InputStream isTextDB;
	/**
	 * Created empty in main; TextInputProcessing searches it, and the synthesis thread indexes it
	 * with each phrase's getSelectedSen value.
	 */
	public static ArrayList<Sentence> allSenInTextDB;
	static String textInput = "";
	static String folder = "";
	/**
	 * Set by the synthesis thread before its first merge; the static WAV helpers build their paths
	 * from it, so it must be set before they are called.
	 */
	static File directory;
	static Console console;
	private int sampleRate = 8000;
	static String mRand = "";

	// Tuy chon tone expressive
	int expressiveCode;
	// Tuy chon tone
	String toneCode;

	/**
	 * Expects at least four arguments: the input file name relative to the working directory, the
	 * temp folder suffix, the expressive mode code and the tone folder name; a mode code missing
	 * from the switch leaves mode 0.
	 */
	public static void main(String[] args) throws IOException, UnsupportedAudioFileException, LineUnavailableException, InterruptedException {

		console = System.console();
		allSenInTextDB = new ArrayList<Sentence>();
		int _expressiveCode = 0;
		String fileName = args[0];
		mRand = args[1];
		String _toneCode = args[3];
		switch (args[2]) {
		case "NOR":
			_expressiveCode = 0;
			break;
		case "EXo":
			_expressiveCode = 1;
			break;
		case "AUT":
			_expressiveCode = 2;
			break;
		case "SAR":
			_expressiveCode = 3;
			break;
		}
		folder = "tts_temp/temp/" + mRand;
		MainSynthesis ms = new MainSynthesis();
		ms.loadData(_toneCode);
		textInput = ms.getTextFromFile(System.getProperty("user.dir") + "/" + fileName);
		ms.synthesizeVN(textInput, _expressiveCode, _toneCode);
		// Waits in 100 ms steps until the synthesis thread sets check, and stops at once if no
		// sentences were found.
		while (!check) {
			if (sentence.size() <= 0)
				break;
			Thread.sleep(100);
		}
		System.out.println("Phát xong");
	}

	/**
	 * readLine drops each line terminator and the loop adds back one newline, so LF and CRLF
	 * endings both become a single newline; every U+FEFF byte order mark is then removed.
	 */
	public String getTextFromFile(String path) throws FileNotFoundException, IOException {
		BufferedReader br = new BufferedReader(
				new InputStreamReader(new FileInputStream(path), "UTF-8"));
		String output = "";
		try {
			String line = br.readLine();
			while (line != null) {
				output = output.concat(line + "\n");
				line = br.readLine();
			}
		} finally {
			br.close();
		}
		output = output.replace("\uFEFF", "");
		return output;
	}

	/**
	 * Returns false right after starting the thread, without waiting for audio; the codes go into
	 * fields because the thread reads them.
	 */
	public boolean synthesizeVN(String textInput, int _expressiveCode, String _toneCode) {
		expressiveCode = _expressiveCode;
		toneCode = _toneCode;
		int n = 0;
		// The added period lets indexOf find one for the last fragment, so the loop ends on an
		// empty string. Example: A\nB\n becomes A.B.., which gives A and B while the empty pieces
		// are dropped; empty input gives no sentences.
		textInput += ".";
		textInput = textInput.replaceAll("\n", "\\.");
		textInput = textInput.replaceAll("\r", "\\.");
		sentence = new ArrayList<String>();
		do {
			n = textInput.indexOf(".");
			String temp = textInput.substring(0, n).trim();
			if (temp.equals(""))
				textInput = textInput.substring(n + 1);
			else {
				sentence.add(temp);
				textInput = textInput.substring(n + 1);
			}
		} while (!textInput.equals(""));
		Thread synThread = new Thread(new SynthesisThread());
		synThread.start();
		return false;
	}

	class SynthesisThread implements Runnable {

		public void run() {

			numSen = sentence.size();
			for (int i = 0; i < numSen; i++) {
				ArrayList<short[]> syllablesBuffs = new ArrayList<short[]>();
				try {
					unitSelection = new UnitSelection();
					unitSelection.SelectingUnit(sentence.get(i));
					System.out.println("Xong quá trình tìm kiếm " + sentence.get(i));
					wavprocess = new WavProcessing();
					wavprocess.setSampleRate(sampleRate);
					wavprocess.countFrame = 0;
					for (int j = 0; j < unitSelection.foundLPhrs.size(); j++) {
						// Skip consecutive silence units before the last two phrases
						if (j < unitSelection.foundLPhrs.size() - 2) {
							// The bound j < size - 2 keeps j + 1 in range; for SILS, SILS, X, SILS
							// the first SILS is skipped and the second is kept.
							if (unitSelection.foundLPhrs.get(j).getPhraseContent().trim().compareTo("SILS") == 0
									&& unitSelection.foundLPhrs.get(j + 1).getPhraseContent().trim().compareTo("SILS") == 0)
								continue;
						}
						// getSelectedSen indexes allSenInTextDB, and that sentence names the data
						// file under Tones/<tone>/data.
						String filename = allSenInTextDB
								.get(unitSelection.foundLPhrs.get(j).getSelectedSen()).getCarryingFile();
						int start = unitSelection.foundLPhrs.get(j).getStartIndex();
						int end = unitSelection.foundLPhrs.get(j).getEndIndex();
						String content = unitSelection.foundLPhrs.get(j).getPhraseContent();
						System.out.println("Nội dung cụm từ : " + content);
						System.out.println("Đường dẫn : " + filename);
						wavprocess.readShortFileWav(
								System.getProperty("user.dir") + "/Tones/" + toneCode + "/data/" + filename,
								start, end);
						// The samples of each phrase, from start to end inclusive, become one
						// entry of syllablesBuffs, kept in phrase order.
						short[] currentSylBuff = wavprocess.readEachSyllableBuff(
								System.getProperty("user.dir") + "/Tones/" + toneCode + "/data/" + filename,
								start, end);
						syllablesBuffs.add(currentSylBuff);
					}
					ExpressiveSynthesis expressiveSynthesis = new ExpressiveSynthesis(expressiveCode,
							syllablesBuffs.size());

					directory = new File(System.getProperty("user.dir") + "/" + folder);
					directory.mkdirs();
					File f = new File(directory.getAbsolutePath() + "/result" + i + ".wav");
					expressiveSynthesis.runExpressive(expressiveCode, syllablesBuffs, f);
					wavFilesMerging(f.getAbsolutePath());
					check = true;

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Opens Tones/<tone>/Text_DB_Creator.xml under the working directory and gives the stream to a
	 * new TextDBReader; a missing file is printed and rethrown to main.
	 */
	public void loadData(String _toneCode) throws FileNotFoundException {
		toneCode = _toneCode;
		try {
			isTextDB = new FileInputStream(new File(System.getProperty("user.dir") + "/Tones/" + toneCode + "/Text_DB_Creator.xml"));
			new TextDBReader(isTextDB, "");
		} catch (FileNotFoundException ex) {
			System.out.println(ex.toString());
			throw ex;
		}
	}

	/**
	 * Plays sentence.size() files in turn, starting at result<indexSentence>.wav, and sleeps for
	 * each clip's length in milliseconds (2,500,000 microseconds gives 2500 ms); afterwards it
	 * deletes the whole temp directory.
	 */
	public static void playOutput() throws IOException, UnsupportedAudioFileException, LineUnavailableException, InterruptedException {
		for (int i = 0; i < sentence.size(); i++) {
			isPlaying = true;
			String filename = "result" + indexSentence + ".wav";
			File soundFile = new File(directory.getAbsolutePath() + "/" + filename);

			AudioInputStream sound = AudioSystem.getAudioInputStream(soundFile);
			Clip clip = AudioSystem.getClip();
			clip.open(sound);
			clip.start();
			try {
				Thread.sleep(clip.getMicrosecondLength() / 1000);
			} catch (InterruptedException ex) {
				System.out.println(ex.toString());
			}
			sound.close();
			clip.drain();
			clip.close();
			isPlaying = false;
			indexSentence++;
			System.gc();
		}
		deleteFileContent(directory);
	}

	public static void appendingOutput() throws IOException, UnsupportedAudioFileException, LineUnavailableException, InterruptedException {
		for (int i = 0; i < sentence.size(); i++) {
			isPlaying = true;
			String filename = "result" + indexSentence + ".wav";
			wavFilesMerging(directory.getAbsolutePath() + "/" + filename);
			isPlaying = false;
			indexSentence++;
		}
	}

	// Deleting files
	public static void deleteFileContent(File file) {
		// listFiles returns null for a plain file, so a file is deleted directly, while a
		// directory is emptied first because a non-empty directory cannot be deleted.
		File[] contents = file.listFiles();
		if (contents != null) {
			for (File f : contents) {
				deleteFileContent(f);
			}
		}
		file.delete();
	}

	/**
	 * Joins the raw audio of two files under the first file's format, so the second file must
	 * share that format; the frame count is the sum, and the result goes to wavAppended.wav.
	 */
	public static void wavFilesMerging(String filePath1, String filePath2) {
		try {
			AudioInputStream clip1 = AudioSystem.getAudioInputStream(new File(filePath1));
			AudioInputStream clip2 = AudioSystem.getAudioInputStream(new File(filePath2));
			AudioInputStream appendedFiles = new AudioInputStream(
					new SequenceInputStream(clip1, clip2),
					clip1.getFormat(), 
					clip1.getFrameLength() + clip2.getFrameLength());
			AudioSystem.write(appendedFiles,AudioFileFormat.Type.WAVE, new File(directory, "wavAppended.wav"));
			appendedFiles.close();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Keeps a running output.wav. If it exists, output plus the new file is written to temp.wav
	 * and then copied back over output.wav, because output.wav is still being read while the
	 * joined stream is written. Otherwise the new file is copied to output.wav. Example: 8000
	 * frames plus 4000 frames gives 12000.
	 */
	public static void wavFilesMerging(String filePath) {
		File output = new File(directory.getAbsoluteFile() + "/output.wav");
		File temp = new File(directory.getAbsolutePath() + "/temp.wav");
		if (output.exists()) {
			try {
				AudioInputStream clip1 = AudioSystem.getAudioInputStream(output);
				AudioInputStream clip2 = AudioSystem.getAudioInputStream(new File(filePath));
				AudioInputStream appendedFiles = new AudioInputStream(
						new SequenceInputStream(clip1, clip2),
						clip1.getFormat(),
						clip1.getFrameLength() + clip2.getFrameLength());
				if (temp.exists()) {
					temp.delete();
				}
				AudioSystem.write(appendedFiles,AudioFileFormat.Type.WAVE, temp);
				clip1.close();
				clip2.close();
				System.out.println("Exists");
			}
			catch(Exception e) {
				e.printStackTrace();
			}

			try {
				AudioInputStream clip1 = AudioSystem.getAudioInputStream(temp);
				output.delete();
				AudioSystem.write(clip1,AudioFileFormat.Type.WAVE, output);
				clip1.close();
			} catch (UnsupportedAudioFileException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				AudioInputStream clip1 = AudioSystem.getAudioInputStream(new File(filePath));
				AudioSystem.write(clip1,AudioFileFormat.Type.WAVE, output);
				clip1.close();
				System.out.println("Doesn't exist");
			} catch (UnsupportedAudioFileException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// Muon noi n thanh 1 thi viet them vong lap cho list file
	public static void wavFilesMulMerging () {}

	public static ArrayList<String> getListFiles(String path) {
		return null;
	}
}
