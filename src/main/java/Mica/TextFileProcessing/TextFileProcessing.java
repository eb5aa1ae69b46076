/*
 * Loads thirteen numeric model values from a text file chosen by an expressive code and a syllable
 * count, and hands them back by name. GettingModel drives the flow: GettingFileByName finds the
 * file in a folder, the chosen path is appended to a log file in the working directory,
 * ReadingFile takes the last tab-separated field of each of the first thirteen lines, and the
 * parsed values fill the fields. GetArgumentValue only reads those fields, so it returns zeros
 * until a model has loaded. The static WritingFile overloads either rewrite a file from scratch or
 * append one line.
 */
package Mica.TextFileProcessing;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class TextFileProcessing {

	/**
	 * These hold the last loaded model. All start at zero and stay zero if GettingModel finds no
	 * matching file.
	 */
	float T12, T13, T46, T56,
		P1, P2, P3, P4, P5, P6;
	
	float firstDurationRatio, midDurationRatio, lastDurationRatio;

	public TextFileProcessing() {
		T12 = 0; T13 = 0; T46 = 0; T56 = 0;
		P1 = 0; P2 = 0; P3 = 0; P4 = 0; P5 = 0; P6 = 0;
		firstDurationRatio = 0; midDurationRatio = 0; lastDurationRatio = 0;
	}

	/**
	 * Maps a code string to its field. For example, "midCoeff" returns the value parsed from the
	 * second line of the model file.
	 */
	public float GetArgumentValue(String argumentCode) {
		switch (argumentCode) {
		case "T12":
			return T12;
		case "T13":
			return T13;
		case "T46":
			return T46;
		case "T56":
			return T56;
		case "P1":
			return P1;
		case "P2":
			return P2;
		case "P3":
			return P3;
		case "P4":
			return P4;
		case "P5":
			return P5;
		case "P6":
			return P6;
		case "firstCoeff":
			return firstDurationRatio;
		case "midCoeff":
			return midDurationRatio;
		case "lastCoeff":
			return lastDurationRatio;
		}
		return T12; // Unknown codes fall back to T12
	}

	private ArrayList<String> GettingFileNames(String folderPath) {

		ArrayList<String> listFileNames = new ArrayList<String>();

		File folder = new File(folderPath);
		File[] listOfFiles = folder.listFiles();

		for (int i = 0; i < listOfFiles.length; i++) {
			if (listOfFiles[i].isFile()) {
				listFileNames.add(listOfFiles[i].getName());
			}
		}

		return listFileNames;

	}

	/**
	 * Codes 1, 2 and 3 map to three-letter file name prefixes. Any other code gives null, which
	 * equals no prefix, so no file is found.
	 */
	private String DecodingExpressiveCode(int expressiveCode) {
		String strExpressiveCode = null;
		switch (expressiveCode) {
		case 1:
			strExpressiveCode = "EXo";
			break;
		case 2:
			strExpressiveCode = "AUT";
			break;
		case 3:
			strExpressiveCode = "SAR";
			break;
		default:
			break;
		}

		return strExpressiveCode;
	}

	/**
	 * Returns the folder path plus the first file name whose first three characters equal the
	 * prefix and whose fourth character is the syllable digit. For example, prefix "AUT" with 2
	 * matches "AUT2...". Only one digit is compared, and the result is null when nothing matches.
	 */
	private String GettingFileByName(int expressiveCode, int numOfSyllables, String folderPath) {

		String strExpressiveCode = DecodingExpressiveCode(expressiveCode);
		ArrayList<String> listFileNames = GettingFileNames(folderPath);
		String fileName, code;
		int num;

		for (int i = 0; i < listFileNames.size(); i++) {
			fileName = listFileNames.get(i);
			code = fileName.substring(0, 3);
			if (code.equals(strExpressiveCode)) {
				num = Integer.parseInt(fileName.substring(3, 4));
				if (num == numOfSyllables) {
					return folderPath + "/" + fileName;
				}
			}
		}

		return null;

	}
	
	/**
	 * Keeps the text after the last tab on each of the first thirteen lines. A line with no tab is
	 * kept whole, because lastIndexOf gives -1 and substring then starts at zero.
	 */
	private String[] ReadingFile(String filePath) throws IOException {
		
		String[] fileContent = new String[13];
		String temp;
		
		BufferedReader br = new BufferedReader(new FileReader(filePath));  
		
		try {  
		    int i = 0;  
		    do  
		    {  
		    	temp = br.readLine();
		    	int startIndex = temp.lastIndexOf("\t");
		        fileContent[i] = temp.substring(startIndex + 1);  
		    } while ((++i) < 13);  
		} finally {  
		    br.close();  
		}  

		return fileContent;
		
	}
	
	/**
	 * Deletes any existing file, then writes the title followed by one value per line.
	 */
	public static void WritingFile(String filePath, String title, float[] content) throws IOException {
		
		File file = new File(filePath);
		
		if (file.exists()) {
			file.delete();
		}
		file.createNewFile();
		
		FileWriter fw = new FileWriter(file.getAbsoluteFile(), true);
  	  	BufferedWriter bw = new BufferedWriter(fw);
  	  	
  	  	bw.write(title);
  	  	bw.newLine();
      
  	  	for (int i = 0; i < content.length; i++) {
  	  		bw.write(String.valueOf(content[i]));
  	  		bw.newLine();
  	  	}
  	  	
  	  bw.close();
      
	}
	
	/**
	 * Uses the same layout as the float overload, with integer values.
	 */
	public static void WritingFile(String filePath, String title, int[] content) throws IOException {
		
		File file = new File(filePath);
		
		if (file.exists()) {
			file.delete();
		}
		file.createNewFile();
		
		FileWriter fw = new FileWriter(file.getAbsoluteFile(), true);
  	  	BufferedWriter bw = new BufferedWriter(fw);
  	  	
  	  	bw.write(title);
  	  	bw.newLine();
      
  	  	for (int i = 0; i < content.length; i++) {
  	  		bw.write(String.valueOf(content[i]));
  	  		bw.newLine();
  	  	}
  	  	
  	  bw.close();
      
	}
	
	/**
	 * Appends one line, creating the file first if needed, so repeated calls build up a log.
	 */
	public static void WritingFile(String filePath, String content) throws IOException {
		
		File file = new File(filePath);
		
		if (!file.exists()) {
			file.createNewFile();
		}
		
		FileWriter fw = new FileWriter(file.getAbsoluteFile(), true);
  	  	BufferedWriter bw = new BufferedWriter(fw);
   	  	bw.write(content);
   	  	bw.newLine();
   	  	
   	  bw.close();
      
	}

	/**
	 * Leaves every field unchanged when no file matches. Logging failures are only printed, but an
	 * IOException from reading the model reaches the caller.
	 */
	public void GettingModel(int expressiveCode, int numOfSyllables, String folderPath) throws IOException {

		String fileName = GettingFileByName(expressiveCode, numOfSyllables, folderPath);
		if (fileName == null) {
			return;
		}
		try {
			WritingFile(System.getProperty("user.dir") + "/logFile.txt", fileName);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String[] fileContent = ReadingFile(fileName);
		
		// The line order in the file fixes each value's meaning: three duration ratios first, then
		// T12, T13, T46 and T56, then P1 to P6.
		firstDurationRatio = Float.parseFloat(fileContent[0]);
		midDurationRatio = Float.parseFloat(fileContent[1]);
		lastDurationRatio = Float.parseFloat(fileContent[2]);
		
		T12 = Float.parseFloat(fileContent[3]);
		T13 = Float.parseFloat(fileContent[4]);
		T46 = Float.parseFloat(fileContent[5]);
		T56 = Float.parseFloat(fileContent[6]);
		P1 = Float.parseFloat(fileContent[7]);
		P2 = Float.parseFloat(fileContent[8]);
		P3 = Float.parseFloat(fileContent[9]);
		P4 = Float.parseFloat(fileContent[10]);
		P5 = Float.parseFloat(fileContent[11]);
		P6 = Float.parseFloat(fileContent[12]);
		
		try {
			// The four values are joined with no separator, so 1.0 and 2.5 are logged as "1.02.5".
			WritingFile(System.getProperty("user.dir") + "/logFile.txt", 
					String.valueOf(T12) + String.valueOf(T13) + String.valueOf(T46) + String.valueOf(T56));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
}
