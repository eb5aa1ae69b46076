package Mica.XmlProcessing;

import Mica.SynthesisCore.MainSynthesis;
import Mica.Units.LevelPhrase;
import Mica.Units.Sentence;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a tone's Text_DB_Creator.xml and adds one Sentence per recording to
 * MainSynthesis.allSenInTextDB, with its units as LevelPhrases:
 * <Sentence id=".." file=".." content=".."><Unit level=".." start=".." end="..">text</Unit>...
 */
public class TextDBReader {

	// The second parameter is kept as MainSynthesis.loadData passes it; reading does not use it.
	public TextDBReader(InputStream inputStream, String unused) {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
			NodeList sentences = document.getElementsByTagName("Sentence");
			for (int i = 0; i < sentences.getLength(); i++) {
				Element senElement = (Element) sentences.item(i);
				Sentence sentence = new Sentence();
				sentence.setiDofFile(Integer.parseInt(senElement.getAttribute("id")));
				sentence.setCarryingFile(senElement.getAttribute("file"));
				sentence.setSenContent(senElement.getAttribute("content"));
				NodeList units = senElement.getElementsByTagName("Unit");
				for (int j = 0; j < units.getLength(); j++) {
					Element unitElement = (Element) units.item(j);
					LevelPhrase levelPhrase = new LevelPhrase();
					levelPhrase.setId_phrase(j);
					levelPhrase.setLevel(Integer.parseInt(unitElement.getAttribute("level")));
					levelPhrase.setPhraseContent(unitElement.getTextContent().trim());
					levelPhrase.setSelectedSen(MainSynthesis.allSenInTextDB.size());
					levelPhrase.setStartIndex(Integer.parseInt(unitElement.getAttribute("start")));
					levelPhrase.setEndIndex(Integer.parseInt(unitElement.getAttribute("end")));
					sentence.getLevelPhrases().add(levelPhrase);
				}
				MainSynthesis.allSenInTextDB.add(sentence);
			}
		} catch (Exception e) {
			// A database that can't be read leaves allSenInTextDB as it was
			e.printStackTrace();
		}
	}
}
