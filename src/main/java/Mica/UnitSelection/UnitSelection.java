package Mica.UnitSelection;

import Mica.SynthesisCore.MainSynthesis;
import Mica.SynthesisCore.TextInputProcessing;
import Mica.Units.LevelPhrase;
import Mica.Units.Sentence;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Picks, for each phrase of a sentence, a run of units from the text database, so that the whole
 * sentence has the least join cost: joining two candidates costs nothing when the second follows
 * the first directly in the same recording.
 */
public class UnitSelection {

	public ArrayList<LevelPhrase> foundLPhrs = new ArrayList<LevelPhrase>();

	// Declared as the synthesis thread catches it around selection and the wav reading
	public void SelectingUnit(String sentence) throws FileNotFoundException {
		TextInputProcessing textInputProcessing = new TextInputProcessing();
		textInputProcessing.processText(sentence);

		// Candidates of each phrase; a phrase without candidates is left out
		ArrayList<ArrayList<LevelPhrase>> candidates = new ArrayList<ArrayList<LevelPhrase>>();
		for (Sentence phrase : textInputProcessing.getAllSentences()) {
			ArrayList<LevelPhrase> found = FindingCandidates(phrase.getLevelPhrases().get(0).getPhraseContent());
			if (found.size() > 0)
				candidates.add(found);
		}
		if (candidates.size() == 0)
			return;

		// costs.get(k)[c] is the least cost of a path ending in candidate c of phrase k, and
		// preCands.get(k)[c] the candidate of phrase k-1 on that path
		ArrayList<float[]> costs = new ArrayList<float[]>();
		ArrayList<int[]> preCands = new ArrayList<int[]>();
		costs.add(new float[candidates.get(0).size()]);
		preCands.add(new int[candidates.get(0).size()]);
		for (int k = 1; k < candidates.size(); k++) {
			ArrayList<LevelPhrase> preCandidates = candidates.get(k - 1);
			ArrayList<LevelPhrase> nextCandidates = candidates.get(k);
			float[] cost = new float[nextCandidates.size()];
			int[] preCand = new int[nextCandidates.size()];
			for (int c = 0; c < nextCandidates.size(); c++) {
				ArrayList<Distance> distances = new ArrayList<Distance>();
				for (int p = 0; p < preCandidates.size(); p++) {
					distances.add(new Distance(costs.get(k - 1)[p] + JoinCost(preCandidates.get(p), nextCandidates.get(c)), p, c));
				}
				Collections.sort(distances);
				cost[c] = distances.get(0).getDistance();
				preCand[c] = distances.get(0).getIndexOfPreCand();
			}
			costs.add(cost);
			preCands.add(preCand);
		}

		int last = candidates.size() - 1;
		int best = 0;
		for (int c = 1; c < costs.get(last).length; c++) {
			if (costs.get(last)[c] < costs.get(last)[best])
				best = c;
		}
		for (int k = last; k >= 0; k--) {
			foundLPhrs.add(0, candidates.get(k).get(best));
			best = preCands.get(k)[best];
		}
	}

	// Every run of consecutive units in one recording whose contents, joined by single spaces,
	// equal the phrase
	private ArrayList<LevelPhrase> FindingCandidates(String phrase) {
		ArrayList<LevelPhrase> candidates = new ArrayList<LevelPhrase>();
		for (int s = 0; s < MainSynthesis.allSenInTextDB.size(); s++) {
			ArrayList<LevelPhrase> units = MainSynthesis.allSenInTextDB.get(s).getLevelPhrases();
			for (int first = 0; first < units.size(); first++) {
				String joined = units.get(first).getPhraseContent();
				int last = first;
				while (!joined.equals(phrase) && phrase.startsWith(joined + " ") && last + 1 < units.size()) {
					last++;
					joined = joined + " " + units.get(last).getPhraseContent();
				}
				if (joined.equals(phrase)) {
					LevelPhrase candidate = new LevelPhrase();
					candidate.setPhraseContent(phrase);
					candidate.setSelectedSen(s);
					candidate.setStartIndex(units.get(first).getStartIndex());
					candidate.setEndIndex(units.get(last).getEndIndex());
					candidates.add(candidate);
				}
			}
		}
		return candidates;
	}

	private float JoinCost(LevelPhrase preCand, LevelPhrase nextCand) {
		if (preCand.getSelectedSen() == nextCand.getSelectedSen()
				&& nextCand.getStartIndex() == preCand.getEndIndex() + 1)
			return 0;
		return 1;
	}
}
