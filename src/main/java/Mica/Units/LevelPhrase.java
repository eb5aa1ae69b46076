package Mica.Units;

import java.util.ArrayList;

/**
 * A unit of speech: its content and, once found in the text database, the recording that holds it
 * (selectedSen, an index into MainSynthesis.allSenInTextDB) and its inclusive sample range there.
 */
public class LevelPhrase {

	private int id_phrase;
	private int level;
	private String phraseContent;
	private ArrayList<String> syllables = new ArrayList<String>();
	private int selectedSen;
	private int startIndex, endIndex;

	public void setId_phrase(int id_phrase) {
		this.id_phrase = id_phrase;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getPhraseContent() {
		return phraseContent;
	}
	public void setPhraseContent(String phraseContent) {
		this.phraseContent = phraseContent;
	}

	// Splits the content on spaces into its syllables
	public void setSyllableIn() {
		syllables = new ArrayList<String>();
		for (String syllable : phraseContent.trim().split(" +")) {
			syllables.add(syllable);
		}
	}

	public int getSelectedSen() {
		return selectedSen;
	}
	public void setSelectedSen(int selectedSen) {
		this.selectedSen = selectedSen;
	}

	public int getStartIndex() {
		return startIndex;
	}
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}
	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}
}
