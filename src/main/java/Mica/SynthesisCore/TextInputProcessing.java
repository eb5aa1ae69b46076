/*
 * Turns one input sentence into a list of single-phrase Sentence objects, with a SILS entry at
 * each end. processInput lowercases the text and splits it into space-ended tokens, turning each
 * comma into a SILP token. createPhrase then greedily groups runs of up to four tokens that search
 * finds in the text database. The token and phrase lists only grow, so every call adds to what
 * earlier calls left.
 */
package Mica.SynthesisCore;

import Mica.Units.LevelPhrase;
import Mica.Units.Sentence;

import java.util.ArrayList;

public class TextInputProcessing {
	private Sentence sentence;
	private LevelPhrase levelPhrase;
	private ArrayList<Sentence> allSentences = new ArrayList<Sentence>();
	int id_levelPhrase;
	private int n;
	private String phraseTemp;
	private ArrayList<String> syl = new ArrayList<String>();
	private ArrayList<String> foundPhrase = new ArrayList<String>();

	private String SenInput;

	public void processText(String sentence) {
		processInput(sentence);
		createPhrase();
		// Them cau vao dau cuoi voi SILS
		addTextInput("SILS");
		for (int j = 0; j < foundPhrase.size(); j++) {
			addTextInput(foundPhrase.get(j));
		}
		addTextInput("SILS");
	}

	private void addTextInput(String text) {
		id_levelPhrase = 0;
		sentence = new Sentence();
		sentence.setiDofFile(1);
		sentence.setSenContent(text);
		levelPhrase = new LevelPhrase();
		levelPhrase.setId_phrase(1);
		levelPhrase.setLevel(1);
		levelPhrase.setPhraseContent(text);
		levelPhrase.setSyllableIn();
		sentence.getLevelPhrases().add(levelPhrase);
		getAllSentences().add(sentence);
	}

	public ArrayList<Sentence> getAllSentences() {
		return allSentences;
	}

	/**
	 * Example: "Xin chao, ban" gives the tokens "xin ", "chao ", "SILP ", "ban "; SILP keeps its
	 * case because it is added after lowercasing, and the empty pieces left by double spaces are
	 * skipped.
	 */
	private void processInput(String sentence) {
		SenInput = sentence.toLowerCase() + " ";
		SenInput = SenInput.replaceAll(",", " SILP ");
		do {
			n = SenInput.indexOf(" ");
			String temp = SenInput.substring(0, n + 1);
			if (temp.equals(" ")) {
				SenInput = SenInput.substring(n + 1);
			} else {
				syl.add(temp);
				SenInput = SenInput.substring(n + 1);
			}
		} while (!SenInput.equals(""));
	}

	/**
	 * Tries the longest run first and shrinks it on a miss. Example: for five tokens a b c d e, it
	 * tries abcd, then abc, then ab; if ab matches, the three tokens left are tried as cde. A
	 * token that fails even alone is dropped.
	 */
	private void createPhrase() {
		int indexSyl = 0;
		int numSyl = syl.size();
		int tempNum;
		if (numSyl >= 4) {
			tempNum = 4;
			while (indexSyl < numSyl && tempNum >= 0) {
				phraseTemp = getContentPhrase(indexSyl, tempNum);
				if (search(phraseTemp)) {
					indexSyl = indexSyl + tempNum;
					foundPhrase.add(phraseTemp);
					if ((numSyl - indexSyl) < 4) {
						tempNum = numSyl - indexSyl;
					} else {
						tempNum = 4;
					}
				} else {
					tempNum--;
				}
				if (tempNum == 0) {
					indexSyl = indexSyl + 1;
					if ((numSyl - indexSyl) < 4)
						tempNum = numSyl - indexSyl;
					else
						tempNum = 4;
				}
			}
		} else {
			tempNum = numSyl;
			while (indexSyl < numSyl && tempNum > 0) {
				phraseTemp = getContentPhrase(indexSyl, tempNum);
				if (search(phraseTemp)) {
					indexSyl = indexSyl + tempNum;
					foundPhrase.add(phraseTemp);
					tempNum = numSyl - indexSyl;
				} else {
					tempNum--;
				}
				if (tempNum == 0) {
					indexSyl = indexSyl + 1;
					tempNum = numSyl - indexSyl;
				}
			}
		}
	}

	private String getContentPhrase(int indexStart, int numSyl) {
		String senTemp = "";
		for (int j = 0; j < numSyl; j++) {
			senTemp = senTemp + syl.get(indexStart + j);
		}
		System.out.println("Current Phrase : " + senTemp);
		return senTemp.trim();
	}

	/**
	 * The spaces around the phrase mean only whole tokens match, so "an" is not found inside
	 * "ban"; a phrase at the edge of a database sentence matches only if that content has a space
	 * there.
	 */
	private boolean search(String senToSearch) {
		for (int j = 0; j < MainSynthesis.allSenInTextDB.size(); j++) {
			int result = MainSynthesis.allSenInTextDB.get(j).getSenContent()
					.indexOf(" " + senToSearch + " ");
			if (result >= 0)
				return true;
		}
		return false;
	}
}
