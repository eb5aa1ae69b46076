package Mica.Units;

import java.util.ArrayList;

/**
 * One sentence: a recording of the tone's text database, or one phrase of the input text. Its
 * level phrases are the units it is made of.
 */
public class Sentence {

	private int iDofFile;
	// The wav file under Tones/<tone>/data that holds the recording
	private String carryingFile;
	private String senContent;
	private ArrayList<LevelPhrase> levelPhrases = new ArrayList<LevelPhrase>();

	public void setiDofFile(int iDofFile) {
		this.iDofFile = iDofFile;
	}

	public String getCarryingFile() {
		return carryingFile;
	}
	public void setCarryingFile(String carryingFile) {
		this.carryingFile = carryingFile;
	}

	public String getSenContent() {
		return senContent;
	}
	public void setSenContent(String senContent) {
		this.senContent = senContent;
	}

	public ArrayList<LevelPhrase> getLevelPhrases() {
		return levelPhrases;
	}
}
