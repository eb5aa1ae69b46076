/*
 * Exercises unit selection against the "sample" tone, which is loaded once before all tests.
 * SelectingUnit fills foundLPhrs with the phrases it picked, with a SILS silence on each side, and
 * the tests read back their contents and recording positions.
 */
package Mica.UnitSelection;

import static org.junit.Assert.assertEquals;

import Mica.SynthesisCore.MainSynthesis;
import Mica.Units.LevelPhrase;
import Mica.Units.Sentence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class UnitSelectionTest {

	@BeforeClass
	public static void loadSampleTone() throws Exception {
		// The static sentence list is replaced with an empty one before the sample tone is loaded.
		MainSynthesis.allSenInTextDB = new ArrayList<Sentence>();
		new MainSynthesis().loadData("sample");
	}

	static List<String> contents(UnitSelection unitSelection) {
		List<String> contents = new ArrayList<String>();
		for (LevelPhrase phrase : unitSelection.foundLPhrs) {
			contents.add(phrase.getPhraseContent());
		}
		return contents;
	}

	@Test
	public void prefersTheSilenceThatDirectlyPrecedesThePhrase() throws Exception {
		UnitSelection unitSelection = new UnitSelection();
		unitSelection.SelectingUnit("Hôm nay");
		assertEquals(Arrays.asList("SILS", "hôm nay", "SILS"), contents(unitSelection));
		LevelPhrase silence = unitSelection.foundLPhrs.get(0);
		LevelPhrase phrase = unitSelection.foundLPhrs.get(1);
		// Every recording starts with SILS; only the second one's joins "hôm nay" without a seam
		assertEquals(1, phrase.getSelectedSen());
		assertEquals(1, silence.getSelectedSen());
		// The same recording index and consecutive positions show that the silence ends exactly
		// where the phrase begins.
		assertEquals(phrase.getStartIndex(), silence.getEndIndex() + 1);
	}

	@Test
	public void leavesOutWordsTheToneLacks() throws Exception {
		UnitSelection unitSelection = new UnitSelection();
		// Words missing from the sample tone are dropped without failing, so only "xin chào" sits
		// between the silences.
		unitSelection.SelectingUnit("xin chào bàn phím");
		assertEquals(Arrays.asList("SILS", "xin chào", "SILS"), contents(unitSelection));
	}
}
