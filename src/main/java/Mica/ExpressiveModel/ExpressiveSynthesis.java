package Mica.ExpressiveModel;

import Mica.SpeechSignalProcessing.Sonic;
import Mica.SpeechSignalProcessing.SpeechSignalProcessing;
import Mica.SynthesisCore.WavFile;
import Mica.SynthesisCore.WavFileException;
import Mica.TextFileProcessing.TextFileProcessing;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ExpressiveSynthesis {

	// initialize the expressive codes

	final static int NORM_CODE = 0;
	final static int EXo_CODE = 1;
	final static int AUT_CODE = 2;
	final static int SAR_CODE = 3;

	float firstDurationRatio = 1; // duration ratio of syllable 1
									// (first)
	float lastDurationRatio = 1; // duration ratio of syllable end
									// (last)

	float midDurationRatio = 1; // duration ratio of syllables between
									// first and last

	// discribe speech signal sound informations
	int sampleRate = 8000; // input wave file sample rate
	int numChannels = 1;

	int maxRequired = SpeechSignalProcessing.maxRequired;

	// some key variables to find the turning points in F0 contour
	float T12 = 0, T13 = 0, T46 = 0, T56 = 0;
	float P1 = 0, P2 = 0, P3 = 0, P4 = 0, P5 = 0, P6 = 0;

	TextFileProcessing textFileProcessing = new TextFileProcessing();

	// arraylist for old F0 Contour (as F0s)
	ArrayList<float[]> oldF0Segments = new ArrayList<float[]>();

	// arraylist for new F0 Contour (as F0s)
	ArrayList<float[]> changedF0Segments = new ArrayList<float[]>();

	private int[] pos = null;

	// input audio file (input0.wav, input1.wav, ..., inputN.wav) is located in
	// data folder
	final String wavFileName = "input";
	final String folderPath = "D:\\Workspace\\Android\\Projects\\Esclipe\\ExpressiveSynthesis\\bin\\data";

	public ExpressiveSynthesis(int expressiveCode, int numOfSyllables) {

		try {
			if (numOfSyllables > 3) {
				// Models exist per syllable count only up to 3, so longer sentences load the
				// 3-syllable model. An IOException is only printed, and the object is still built.
				this.textFileProcessing.GettingModel(expressiveCode, 3, System.getProperty("user.dir") + "/ExpressiveModel/");
			} else
			{
				this.textFileProcessing.GettingModel(expressiveCode, numOfSyllables,System.getProperty("user.dir") + "/ExpressiveModel/");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// =============================================================
	// =============================================================
	// ==================PRIVATE_METHODS============================
	// =============================================================
	// =============================================================

	// ==============================
	// BASIC_PROCESSING
	// ==============================
	// Open .wav file of <filePath>
	private WavFile OpenListFiles(String filePath) throws IOException,
			WavFileException {
		return WavFile.openWavFile(new File(filePath));
	}


	//transform period time in f0 time
	private float[] T02F0(int[] T0) {

		float[] F0 = new float[T0.length];

		for (int i = 0; i < T0.length; i++) {

			if (T0[i] != 0) {

				// The period is in samples, so F0 = sampleRate / T0. For example, T0 = 80 at 8000
				// Hz gives 100 Hz. A period of 0 marks an unvoiced frame and maps to F0 0.
				F0[i] = (float) sampleRate / T0[i];

			} else {

				F0[i] = 0;

			}
		}
		return F0;

	}

	// transform f0s array to T0s array
	public int[] F02T0(float[] F0) {

		int[] T0 = new int[F0.length];

		for (int i = 0; i < F0.length; i++) {

			if (F0[i] != 0) {

				// Truncated toward zero. For example, 120 Hz at 8000 Hz gives 66, not 66.67.
				T0[i] = (int) (sampleRate / F0[i]);

			} else {

				T0[i] = 0;

			}
		}
		return T0;

	}


	//add one element into the int array
	public static int[] addInt(int[] series, int newInt) {

		int[] newSeries = new int[series.length + 1];//create a new array with one more element space

		for (int i = 0; i < series.length; i++)//translate the original array into the new one
		{

			newSeries[i] = series[i];

		}

		newSeries[newSeries.length - 1] = newInt;//insert the element in the last entry

		return newSeries;

	}

	//add one element into the short array
	public static short[] addShort(short[] series, short newShort) {

		short[] newSeries = new short[series.length + 1];//create a new array with one more element space

		for (int i = 0; i < series.length; i++)//translate the original array into the new one
		{

			newSeries[i] = series[i];
		}

		newSeries[newSeries.length - 1] = newShort;//insert the element in the last entry

		return newSeries;

	}

	//add one element into the float array
	public static float[] addFloat(float[] series, float newFloat) {

		float[] newSeries = new float[series.length + 1];//create a new array with one more element space

		for (int i = 0; i < series.length; i++)//translate the original array into the new one
		{

			newSeries[i] = series[i];
		}

		newSeries[newSeries.length - 1] = newFloat;//insert the element in the last entry

		return newSeries;

	}
	
	//input: the path of the audio file
	//output: the number of integers in the input audio file
	private int GetNumOfSamples(String filePath) throws IOException,
			WavFileException {

		WavFile wavFile = OpenListFiles(filePath);
		return (int) wavFile.getNumFrames();
	}

	//input: the number of syllables
	//output: the number of integers of each syllable
	private int[] GetNumOfSamplesArray(int numOfSyllables) throws IOException,
			WavFileException {

		int[] numOfSamplesArray = new int[numOfSyllables];

		for (int i = 0; i < numOfSyllables; i++) {

			// Syllable i is read from input<i>.wav in folderPath.
			String filePath = folderPath + "/" + wavFileName + String.valueOf(i)
					+ ".wav";
			numOfSamplesArray[i] = GetNumOfSamples(filePath);

		}

		return numOfSamplesArray;

	}

	//input: the list of the array that contains the data of each syllable
	//output: the number of integers of each syllable
	private int[] GetNumOfSamplesArray(ArrayList<short[]> syllablesBuffs) {

		int numOfSyllables = syllablesBuffs.size();
		int[] numOfSamplesArray = new int[numOfSyllables];

		for (int i = 0; i < numOfSyllables; i++) {

			numOfSamplesArray[i] = syllablesBuffs.get(i).length;

		}

		return numOfSamplesArray;

	}

	// ==============================
	// DURATION_COMPUTING
	// ==============================

	//---FIRST_DURATION_RATIO-------------------------------------

	//input: expressive code and the number of syllables
	//output: sets firstDurationRatio = coresponding value
	private float SetFirstDurationRatio(int expressiveCode, int numOfSyllables) {

		// normal
		if (expressiveCode == NORM_CODE) {

		}

		// exhortation
		else if (expressiveCode == EXo_CODE) {

			// The neutral code and unknown codes leave the field unchanged, so it keeps its
			// previous value, 1 at the start.
			if (numOfSyllables == 1) {

				firstDurationRatio = 1.1f;

			} else if (numOfSyllables == 2) {
				
				firstDurationRatio = 0.7f;
				
			} else {
				
				firstDurationRatio = 0.6f;
			}
		}

		// authentication
		else if (expressiveCode == AUT_CODE) {

			if (numOfSyllables == 1) {

				firstDurationRatio = 1.1f;

			} else if (numOfSyllables == 2) {

				// the string length is 2, first two syllable shorter
				firstDurationRatio = 0.7f;

			} else {

				// the string length is longer than 2, first two syllable
				// shorter
				firstDurationRatio = 0.9f;

			}
		}

		// surprise and rejoince
		else if (expressiveCode == SAR_CODE) {

			if (numOfSyllables == 1) {

				firstDurationRatio = 3.7f;

			} else if (numOfSyllables == 2) {

				// the string length is 2, first two syllable prolonged
				firstDurationRatio = 3.2f;

			} else {

				// the string length is longer than 2, first two syllable
				// prolonged
				firstDurationRatio = 2.0f;

			}

		}

		return firstDurationRatio;
	}

	private float SetFirstDurationRatio( ) {

		// Reads the "firstCoeff" value of the model loaded in the constructor.
		firstDurationRatio = textFileProcessing.GetArgumentValue("firstCoeff");
		
		return firstDurationRatio;
	}

	//---LAST_DURATION_RATIO------------------------------------

	//input: expressive code and the number of syllables
	//output: lastDurationRatio = coresponding value 
	private float SetLastDurationRatio(int expressiveCode, int numOfSyllables) {

		// normal
		if (expressiveCode == NORM_CODE) {

		}

		// exhortation
		else if (expressiveCode == EXo_CODE) {

			if (numOfSyllables == 1) {

				lastDurationRatio = 0;

			} else if (numOfSyllables == 2) {

				// the string length is 2, final syllable shorter
				lastDurationRatio = 0.8f;

			} else {

				// the string length is longer than 2, final syllable shorter
				lastDurationRatio = 0.9f;

			}
		}

		// authentication
		else if (expressiveCode == AUT_CODE) {

			if (numOfSyllables == 1) {

				lastDurationRatio = 0;

			} else if (numOfSyllables == 2) {

				// the string length is 2, final syllable shorter
				lastDurationRatio = 0.8f;

			} else {

				// the string length is longer than 2, final syllable shorter
				lastDurationRatio = 0.7f;

			}
		}

		// surprise and rejoince
		else if (expressiveCode == SAR_CODE) {

			if (numOfSyllables == 1) {

				lastDurationRatio = 0;

			} else if (numOfSyllables == 2) {

				// the string length is 2, final syllable prolonged
				lastDurationRatio = 1.9f;

			} else {

				// the string length is longer than 2, final syllable prolonged
				lastDurationRatio = 1.5f;

			}

		}

		return lastDurationRatio;
	}

	private float SetLastDurationRatio() {

		// Reads the "lastCoeff" value of the loaded model.
		lastDurationRatio = textFileProcessing.GetArgumentValue("lastCoeff");
	
		return lastDurationRatio;
	}

	//---MID_DURATION_RATIO------------------------------------
	//mid syllables

	//input: expressive code and the number of syllables
	//output: midDurationRatio = coresponding value 
	private float SetMidDurationRatio(int expressiveCode, int numOfSyllables) {

		// normal
		if (expressiveCode == NORM_CODE) {

		}

		// exhortation
		else if (expressiveCode == EXo_CODE) {

			if (numOfSyllables == 1) {

				midDurationRatio = 0;

			} else if (numOfSyllables == 2) {

				midDurationRatio = 0;
			} else {

				// the string length is longer than 2, mid syllables shorter
				midDurationRatio = 0.7f;

			}
		}

		// authentication
		else if (expressiveCode == AUT_CODE) {

			if (numOfSyllables == 1) {

				midDurationRatio = 0;

			} else if (numOfSyllables == 2) {

				midDurationRatio = 0;
			} else {

				// the string length is longer than 2, mid syllables shorter
				midDurationRatio = 0.7f;

			}
		}

		// surprise and rejoince
		else if (expressiveCode == SAR_CODE) {

			if (numOfSyllables == 1) {

				midDurationRatio = 0;

			} else if (numOfSyllables == 2) {

				// the string length is 2, mid unchanged
				midDurationRatio = 1.0f;

			} else {

				// the string length is longer than 2, mid syllables
				// prolonged
				midDurationRatio = 1.5f;

			}

		}

		return midDurationRatio;
	}

	private float SetMidDurationRatio( ) {

		// Reads the "midCoeff" value of the loaded model.
		midDurationRatio = textFileProcessing.GetArgumentValue("midCoeff");

		return midDurationRatio;
	}

	// set the duration ratios upper imformations
	//input: expressive code and number of syllables
	private void SetDurationRatio(int expressiveCode, int numOfSyllables) {

		SetFirstDurationRatio(expressiveCode, numOfSyllables);

		SetLastDurationRatio(expressiveCode, numOfSyllables);

		SetMidDurationRatio(expressiveCode, numOfSyllables);

	}

	// set the duration ratios from the loaded model
	private void SetDurationRatio() {

		SetFirstDurationRatio();
		
		SetLastDurationRatio();
		
		SetMidDurationRatio();

	}


	//set the change speed ratios in the float array form
	//input: expressive code and number of syllables
	//output: the float array has a structure: [firsyDur, midDur, ..., lastDur]. So the size of the float array should be the number of syllables - 2
	private float[] SetRatioArray(int expressiveCode, int numOfSyllables) {

		// The count is reduced by two, and the reduced count also picks the table row. For five
		// syllables you get three slots [first, mid, last], filled with the "longer than 2"
		// values. For four syllables you get two slots with the "2" values. For three syllables
		// you get one slot with the "1" value.
		numOfSyllables = numOfSyllables - 2;

		if (numOfSyllables <= 0) {

			return null;

		}

		else {

			float[] outputArray = new float[numOfSyllables];

			int start = 0;

			outputArray[start] = SetFirstDurationRatio(expressiveCode,
					numOfSyllables);

			if (numOfSyllables > 1) {

				outputArray[numOfSyllables - 1] = SetLastDurationRatio(
						expressiveCode, numOfSyllables);

				if (numOfSyllables >= 3) {

					for (int i = 1; i < numOfSyllables - 1; i++) {

						outputArray[i] = SetMidDurationRatio(expressiveCode,
								numOfSyllables);

					}

					return outputArray;

				}

				else {

					return outputArray;

				}

			}

			else {

				return outputArray;

			}

		}

	}

	//set the change speed ratios in the float array form
	//input: number of syllables
	//output: the float array has a structure: [firsyDur, midDur, ..., lastDur]. So the size of the float array should be the number of syllables - 2
	private float[] SetRatioArray(int numOfSyllables) {

		numOfSyllables = numOfSyllables - 2;

		if (numOfSyllables <= 0) {

			return null;

		}

		else {

			float[] outputArray = new float[numOfSyllables];
			
			int start = 0;

			outputArray[start] = SetFirstDurationRatio();
			
			if (numOfSyllables > 1)
				outputArray[numOfSyllables - 1] = SetLastDurationRatio();
				

					if (numOfSyllables >= 3) {

						for (int i = 1; i < numOfSyllables - 1; i++) {

							outputArray[i] = SetMidDurationRatio();
							

						}

						return outputArray;

					}

					else {

						return outputArray;

					}

					
				}
	}

	//input:
	//---expressive codes
	//---the original duration number of the speech
	//output:
	//---the duration values of each syllable for the expressive speech
	private int[] DurationComputing(int expressiveCode, int numOfSyllables,
			int[] inputDurations) {

		if (inputDurations == null) {

			return null;

		}

		int[] outputDurations = new int[numOfSyllables];

		int start = 0;

		// The ratios come from the model loaded in the constructor, so expressiveCode does not
		// affect them here.
		SetDurationRatio();

		// first ratio

		outputDurations[start] = (int) (firstDurationRatio * inputDurations[start]);

		// last ratio

		outputDurations[numOfSyllables - 1] = (int) (lastDurationRatio * inputDurations[numOfSyllables - 1]);

		if ((numOfSyllables - 2) < 1) {

			return outputDurations;

		}

		else {

			outputDurations[start + 1] = (int) (firstDurationRatio * inputDurations[start + 1]);

			if (numOfSyllables - 2 >= 2) {

				outputDurations[numOfSyllables - 2] = (int) (lastDurationRatio * inputDurations[numOfSyllables - 2]);

				if ((numOfSyllables - 2) >= 3) {

					// mid variables

					for (int i = 2; i < (numOfSyllables - 2); i++) {

						outputDurations[i] = (int) (midDurationRatio * inputDurations[i]);

					}

					return outputDurations;

				}

				else {

					return outputDurations;

				}

			}

			else {

				return outputDurations;
			}
		}
	}

	// ==============================
	// SPEED_IMPLEMENTING
	// ==============================

	//Change the speed of the input file in the .wav format and store the outputs in the output file
	//input:
	//---inputFilePath: dir to the input file
	//---outputFilePath: the dir to where the output file should be stored
	//---speed: the speed should be spedup (speed > 1)
	//output: EXCEPTION
	//---No spedup data is produced, numWriten = 0: the syllable is too short to spedup
	private int ChangeSpeedOfSyllable(String inputFilePath, String outputFilePath, float speed) throws IOException, WavFileException
			 {

		WavFile inputFile = WavFile.openWavFile(new File(inputFilePath));

		long numFrames = inputFile.getNumFrames();
		// The output length is the input length divided by speed. For example, 8000 frames at
		// speed 2 gives 4000.
		long newNumFrames = (int) ((float) numFrames / speed);

		short[] buffer = new short[(int) numFrames];

		int framesRead;

		do {

			framesRead = inputFile.readFrames(buffer, (int) numFrames);

		} while (framesRead != 0);

		File f = new File(outputFilePath);
		
		// The input is closed before the output file is created.
		inputFile.close();

		WavFile outWavFile = WavFile.newWavFile(f, numChannels,(int) newNumFrames, 16, sampleRate);

		int numWriten;

		do {

			// Sonic is run again until it reports nothing more written.
			numWriten = Sonic.runSonic(buffer, (int) numFrames, speed, 1,
						sampleRate, numChannels, outWavFile, f, (int) newNumFrames, true);

		} while (numWriten > 0);

		outWavFile.close();

		return numWriten;

	}
	
	//Change the speed of the input buffer in the buffer format and return the outputs in the buffer format
	//input:
	//---inputBuffer: the samples of the syllable
	//---speed: the speed should be spedup (speed > 1)
	//output: EXCEPTION
	//---No spedup data is produced, numWriten = 0: the syllable is too short to spedup
	private int ChangeSpeedOfSyllable(short [] inputBuffer, float speed)
			 {

		long numFrames = inputBuffer.length;
		long newNumFrames = (int) ((float) numFrames / speed);

		int numWriten;

		do {

			numWriten = Sonic.runSonic(inputBuffer, (int) numFrames, speed, 1, 1,
						sampleRate, numChannels, (int) newNumFrames, true);

		} while (numWriten > 0);

		return numWriten;

	}

	
	//Change the speed of the sentence in the file-saved format
	//input:
	//---numOfSyllables: nuber of syllables
	//---speedArray: [first, mid1, mid2 ... , midn, second]: speed variable of each syllables except first and last
	//output: EXCEPTION
	//---No spedup data is produced, numWriten = 0: the syllable is too short to spedup
	private void ChangeSpeedOfSentence(int numOfSyllables, float[] speedArray)
			throws IOException, WavFileException {
		
		int i = 0;
		
		do {

			String inputFilePath = folderPath + "/" + wavFileName
					+ String.valueOf(i) + ".wav";
			String outputFilePath = folderPath + "/output"
					+ String.valueOf(i) + ".wav";

			int numWriten;

			do {

				numWriten = ChangeSpeedOfSyllable(inputFilePath,
						outputFilePath, speedArray[i]);

			} while (numWriten > 0);
			
			// The index advances only when the last run wrote exactly 0; a negative result repeats
			// the same syllable.
			if (numWriten==0)
			{
			i = i + 1;
			}
			
		}

		while (i < numOfSyllables);
	}

	
	//Change the speed of the sentence in the buffer format and return the output in the buffer format
	//input:
	//---syllablesBuffs: the samples of each syllable
	//---speedArray: [first, mid1, mid2 ... , midn, second]: speed variable of each syllables except first and last
	//output: EXCEPTION
	//---No spedup data is produced, numWriten = 0: the syllable is too short to spedup
	private short [] ChangeSpeedOfSentence(ArrayList<short[]> syllablesBuffs, float[] speedArray) {
		int i = 0;
		int numOfSyllables = syllablesBuffs.size();
		short [] outputBuffer = new short [0];
		
		if(numOfSyllables <=0)
				{
			return outputBuffer;
				}
		
		// Only the inner syllables, 1 through n-2, are processed; the first and last buffers are
		// not copied to the output. speedArray[i-1] pairs with syllable i. This needs at least
		// three syllables, so that speedArray is non-null.
		i=1;
		
		do {

			int numWriten;

			do {

				// The ratio is turned into a speed. For example, ratio 0.7 gives speed about 1.43,
				// so 1000 samples come out as about 700.
				numWriten = ChangeSpeedOfSyllable(syllablesBuffs.get(i),1/speedArray[i-1]);


			} while (numWriten > 0);

			i = i + 1;

			// The result is read from the static Sonic.outBuffer. It must be taken right after the
			// call, before the next run replaces it.
			outputBuffer = AppendTwoArrays(outputBuffer, Sonic.outBuffer);
			
		}

		while (i < numOfSyllables-1);
		
		return outputBuffer;
	}
	
	//---------------------------------------------------------------------------------
	
	private short [] AppendTwoArrays(short [] array1, short [] array2)
	{
	
		short[] appendedArray = new short[array1.length + array2.length];
		
	    System.arraycopy(array1, 0, appendedArray, 0, array1.length);
	    System.arraycopy(array2, 0, appendedArray, array1.length, array2.length);
	    
		return appendedArray;
	}
	
	private short [] AppendListArrays(ArrayList<short[]> inputList)
	{
		int numArray=inputList.size();
		short [] outputArray=inputList.get(0);
		
		for (int i=1; i<numArray; i++)
		{
			outputArray=AppendTwoArrays(outputArray,inputList.get(i));
		}
		
		return outputArray;
	}

	
	private float [] AppendTwoArrays(float [] array1, float [] array2)
	{
	
		float[] appendedArray = new float[array1.length + array2.length];
		
	    System.arraycopy(array1, 0, appendedArray, 0, array1.length);
	    System.arraycopy(array2, 0, appendedArray, array1.length, array2.length);
	    
		return appendedArray;
	}
	
	// ==============================
	// RESYNTHESIS
	// ==============================
	
	private short [] SentenceToBuffer(int numOfSyllables) throws IOException, WavFileException
	{
		short [] buffer=new short[0] ;
		
		for (int i=0; i < numOfSyllables; i++)
		{
			// The files output0.wav .. output<n-1>.wav are concatenated in index order.
			String inputFilePath = folderPath + "/" + "output" + String.valueOf(i) + ".wav";
			
			WavFile inputFile = WavFile.openWavFile(new File(inputFilePath));
			
			long numFrames = inputFile.getNumFrames();
			
			short [] temp = new short[(int)numFrames];
			
			int framesRead;
			
			do {
				
				framesRead = inputFile.readFrames(temp, (int)numFrames);
				
			} while(framesRead != 0);
			
			buffer= AppendTwoArrays(buffer, temp);
			
			inputFile.close();
		}
		
		return buffer;
	}
	
	
	// ==============================
	// EXPRESSIVE_SYNTHESIS
	// ==============================
	
	//---ORIGINAL_EXPRESSIVE_ARGUMENT--------------------------------
	
	private void SetExpressiveArguments(int expressiveCode, int numOfSyllables)
	{
		// The count is reduced by two before choosing a row, so the "1" branch serves
		// three-syllable sentences.
		numOfSyllables=numOfSyllables-2;

		// normal
		if (expressiveCode == NORM_CODE) {


		}

		// exhortation
		else if (expressiveCode == EXo_CODE) {

			if (numOfSyllables == 1) {

				T12 = 0.2f;
				T13 = 0.4f;
				T46 = 0.4f;
				T56 = 0.2f;
				
				P1 = 5.6f;
				P2 = 3.9f;
				P3 = 4.2f;
				P4 = 4.8f;
				P5 = 6.3f;
				P6 = 6.3f;

			} else if (numOfSyllables == 2) {
				
				T12 = 0.3f;
				T13 = 0.9f;
				T46 = 0.7f;
				T56 = 0.1f;
				
				P1 = 6.8f;
				P2 = 6.6f;
				P3 = 7.9f;
				P4 = 9.1f;
				P5 = 10.1f;
				P6 = 9.8f;


			} else {

				T12 = 0.3f;
				T13 = 0.9f;
				T46 = 0.9f;
				T56 = 0.2f;
				
				P1 = 7.6f;
				P2 = 8.8f;
				P3 = 9.2f;
				P4 = 11f;
				P5 = 11.7f;
				P6 = 11f;

			}
		}

		// authentication
		else if (expressiveCode == AUT_CODE) {

			if (numOfSyllables == 1) {

				T12 = 0.2f;
				T13 = 0.2f;
				T46 = 0.4f;
				T56 = 0.2f;
				
				P1 = 2.2f;
				P2 = 3.f;
				P3 = 3.7f;
				P4 = 3.8f;
				P5 = 1.8f;
				P6 = -3.6f;

			} else if (numOfSyllables == 2) {

				T12 = 0.2f;
				T13 = 0.7f;
				T46 = 0.7f;
				T56 = 0.4f;
				
				P1 = -0.3f;
				P2 = -0.4f;
				P3 = 3.f;
				P4 = 5.f;
				P5 = 6.f;
				P6 = 0f;

			} else {

				T12 = 0.4f;
				T13 = 0.9f;
				T46 = 0.8f;
				T56 = 0.4f;
				
				P1 = 1.2f;
				P2 = 2.7f;
				P3 = 4.2f;
				P4 = 4.6f;
				P5 = 5.5f;
				P6 = 0.9f;

			}
		}

		// surprise and rejoince
		else if (expressiveCode == SAR_CODE) {

			if (numOfSyllables == 1) {

				T12 = 0.3f;
				T13 = 0.6f;
				T46 = 0.2f;
				T56 = 0.1f;
				
				P1 = -0.8f;
				P2 = 1.5f;
				P3 = 5.1f;
				P4 = 5f;
				P5 = 3.7f;
				P6 = 1.5f;

			} else if (numOfSyllables == 2) {

				T12 = 0.3f;
				T13 = 0.9f;
				T46 = 0.9f;
				T56 = 0.5f;
				
				P1 = 1.5f;
				P2 = 3.2f;
				P3 = 10.3f;
				P4 = 12.7f;
				P5 = 10.6f;
				P6 = 4.9f;

			} else {

				T12 = 0.3f;
				T13 = 1.2f;
				T46 = 0.9f;
				T56 = 0.6f;
				
				P1 = 7.7f;
				P2 = 9.1f;
				P3 = 14.1f;
				P4 = 9.1f;
				P5 = 9.1f;
				P6 = 5.5f;

			}

		}

	}
	
	//---EXPRESSIVE_ARGUMENT--------------------------------
	
	private void SetExpressiveArgument(int expressiveCode, int numOfSyllables, String folderPath)
	{
		// All values come from the loaded model; the method's parameters do not select them.
		T12 = textFileProcessing.GetArgumentValue("T12");
		T13 = textFileProcessing.GetArgumentValue("T13");
		T46 = textFileProcessing.GetArgumentValue("T46");
		T56 = textFileProcessing.GetArgumentValue("T56");
		
		P1 = textFileProcessing.GetArgumentValue("P1");
		P2 = textFileProcessing.GetArgumentValue("P2");
		P3 = textFileProcessing.GetArgumentValue("P3");
		P4 = textFileProcessing.GetArgumentValue("P4");
		P5 = textFileProcessing.GetArgumentValue("P5");
		P6 = textFileProcessing.GetArgumentValue("P6");
	}
	
	private void ResetExpressiveArgument()
	{
		T12 = 0f;
		T13 = 0f;
		T46 = 0f;
		T56 = 0f;
		
		P1 = 0f;
		P2 = 0f;
		P3 = 0f;
		P4 = 0f;
		P5 = 0f;
		P6 = 0f;
	}
	
	private int [] SetPPositions(int firstDuration, int lastDuration, int numSamples)
	{
		int [] pPositions=new int [6];
		
		pPositions[0]=0;
		// T12 and T13 are fractions of the first duration, measured from the start. T46 and T56
		// are fractions of the last duration, measured back from the end. For example, with
		// firstDuration 2000, T12 0.3 and T13 0.9 you get 600 and 1800. With 10000 samples,
		// lastDuration 3000, T46 0.9 and T56 0.2 you get 7300 and 9400, and the final position is
		// 9999. The positions rise only while T12 ≤ T13, T46 ≥ T56 and the two regions don't
		// overlap.
		pPositions[1]=(int) (T12 * firstDuration);
		pPositions[2]=(int) (T13 * firstDuration);
		pPositions[3]=numSamples - (int) (T46 * lastDuration);
		pPositions[4]=numSamples - (int) (T56 * lastDuration);
		pPositions[5]=numSamples - 1;
		
		PrintArray(pPositions,"position");

		return pPositions;
	}
	

	//calculating the f0 contour positions of P1-P6
	private int [] CalculatingF0Pos(int [] peakArray, int [] pPositions)
	{
		int [] F0Positions=new int [pPositions.length];
		
		for (int i=0; i < pPositions.length-1 ; i++)
		{
			int mark=0;
			
			for (int j= 0 ; j < peakArray.length; j++)
			{
				if (peakArray[j] > pPositions[i])
				{
					mark=j;
					break;
				}
				
			}
			
			// If the first peak already lies after the turning point, or no peak does, the index
			// stays 0.
			if (mark==0)
			{
				F0Positions[i]=mark;
			}
			else 
			{

			// Picks whichever of the two peaks around the turning point lies nearer to it. On a
			// tie the earlier peak wins, because the test is strict.
			if (Math.abs(peakArray[mark]-pPositions[i]) < Math.abs(peakArray[mark-1]-pPositions[i]))
				{
					F0Positions[i]=mark;
				}
				else
				{
					F0Positions[i]=mark-1;
				}
			}
		}
		
		// The last turning point always maps to the second-to-last peak, whatever its sample
		// position.
		F0Positions[F0Positions.length-1]=peakArray.length-2;
		
		return F0Positions;
	}
	
	//changing the f0 in log scale
	//input: F0 value of the frame
	private float F02Semitone(float inputF0)
	{
		// This is 12·log2(F0), so adding 12 doubles the pitch. For example, 100 Hz gives about
		// 79.73. An unvoiced frame (F0 = 0) gives -Infinity, and Semitone2F0 turns that back into
		// 0, so unvoiced frames stay unvoiced even after an offset is added.
		return (float) (12 * Math.log(inputF0) / Math.log(2));
	}
	
	//changing the f0 in log scale
	//input: the semitone value of the frame
	private float Semitone2F0(float inputSemitone)
	{
		return (float) Math.exp(inputSemitone * Math.log(2) / 12);
	}
	
	//changing f0 contour in log scale and store in another float array 
	private float [] F0s2Semitones(float [] F0Contour)
	{
		float [] semitones=new float[F0Contour.length];
		
		for (int i=0; i < semitones.length; i++)
		{
			semitones[i]=F02Semitone(F0Contour[i]);
		}
		
		return semitones;
	}
	
	//changing semitones in f0 scale and store in another float array 
	private float [] Semitones2F0s(float [] semitones)
	{
		float [] F0Contour=new float[semitones.length];
		
		for (int i=0; i < F0Contour.length; i++)
		{
			F0Contour[i]=Semitone2F0(semitones[i]);
		}
		
		return F0Contour;
	}
	
	//changing the semitone at position F0Positions
	private float [] ChangeSemitonesAtPos(float [] semitones, int [] F0Positions)
	{
		// P1..P6 are semitone offsets added in place to the caller's array. For example, +5.6 on a
		// 100 Hz frame gives 100·2^(5.6/12), about 138 Hz. If two turning points map to the same
		// frame, their offsets add up.
		semitones[F0Positions[0]] = semitones[F0Positions[0]] + P1;
		semitones[F0Positions[1]] = semitones[F0Positions[1]] + P2;
		semitones[F0Positions[2]] = semitones[F0Positions[2]] + P3;
		semitones[F0Positions[3]] = semitones[F0Positions[3]] + P4;
		semitones[F0Positions[4]] = semitones[F0Positions[4]] + P5;
		semitones[F0Positions[5]] = semitones[F0Positions[5]] + P6;
		
		return semitones;
	}
	//float array
	private float [] TrimArray(float [] inputArray, int startIndex, int endIndex)
	{
		// endIndex is inclusive. For example, trimming 3..5 gives 3 values.
		float[] outputArray = new float[endIndex - startIndex + 1];
		
		for (int i=0; i<outputArray.length; i++)
		{
			outputArray[i]=inputArray[i+startIndex];
		}
		
		return outputArray;
	}
	//int array
	private int [] TrimArray(int [] inputArray, int startIndex, int endIndex)
	{
		int[] outputArray = new int[endIndex - startIndex + 1];
		
		for (int i=0; i<outputArray.length; i++)
		{
			outputArray[i]=inputArray[i+startIndex];
		}
		
		return outputArray;
	}
	//short array
	private short [] TrimArray(short [] inputArray, int startIndex, int endIndex)
	{
		short[] outputArray = new short[endIndex - startIndex + 1];
		for (int i=0; i<outputArray.length; i++)
		{
			outputArray[i]=inputArray[i+startIndex];
		}
		
		return outputArray;
	}
	
	private int [] SubtractArray(int [] inputArray, int arg)
	{
		int [] outputArray=new int[inputArray.length];

		for (int i=0; i < inputArray.length; i++)
		{
			outputArray[i]= inputArray[i] - arg;
		}

		return outputArray;
	}

	private ArrayList<short []> TrimedList(short [] inputArray, int [] pPositions)
	{
		ArrayList<short []> outputList = new ArrayList<short []>();
		short [] tempBuff =null;
		
		for (int i=0; i < pPositions.length-1 ; i++)
		{
			// Both ends are inclusive, so neighbouring segments share the sample at each inner
			// turning point.
			tempBuff= TrimArray(inputArray, pPositions[i], pPositions[i+1]);
			outputList.add(tempBuff);
		}

		return outputList;
	}
	
	private ArrayList<short []> TrimedList(short [] inputArray, int maxRequired, int numOfSegments)
	{
		ArrayList<short []> outputList = new ArrayList<short []>();
		short [] tempBuff = null;
		// The last segment runs to the end and takes the remainder. For example, 1001 samples
		// split in 2 gives offset 500, which yields [0..500] and [500..1000].
		int offset=inputArray.length/numOfSegments;
		int startPoint=0;
		int endPoint;
		
		for (int i=0; i<numOfSegments; i++)
		{
			startPoint=i*offset;
			
			if (i==numOfSegments-1)
			{
				endPoint=inputArray.length-1;
			}
			else
			{
				endPoint=(i+1)*offset;
			}
			
		tempBuff= TrimArray(inputArray, startPoint, endPoint);
		outputList.add(tempBuff);
		}
		
		return outputList;
	}
	
	private void PrintArray(int [] inputArray, String text)
	{
		System.out.println("-----------------------------------------");
		for (int i=0; i< inputArray.length; i++)
		{
			System.out.println(String.valueOf(inputArray[i]));
		}
	}
	
	private void PrintArray(short [] inputArray, String text)
	{
		System.out.println("-----------------------------------------");
		for (int i=0; i< inputArray.length; i++)
		{
			System.out.println(String.valueOf(inputArray[i]));
		}
	}
	
	private void PrintArray(float [] inputArray, String text)
	{
		System.out.println("-----------------------------------------");
		for (int i=0; i< inputArray.length; i++)
		{
			System.out.println(String.valueOf(inputArray[i]));
		}
	}
	
	private ArrayList<int[]> SegmentingPeakArray(int [] inputPeakArray, int[] pPositions)
	{
		ArrayList<int[]> outputSegments=new ArrayList <int[]>();
		int [] tempBuff = null;
		int mark=0;
		
		for(int i=1; i < pPositions.length; i++)
		{
			for (int j = mark+1; j < inputPeakArray.length ; j++)
			{
	
				if (inputPeakArray[j]< pPositions[i])
				{
					continue;
				}
				else
				{
					// Each peak segment is rebased so that its first peak sits at 0, which makes
					// it relative to its own audio segment. Peaks left after the last turning
					// point are added as a final segment only if the last peak lies before the
					// final position.
					tempBuff=TrimArray(inputPeakArray, mark, j);
					tempBuff=SubtractArray(tempBuff,inputPeakArray[mark]);
					outputSegments.add(tempBuff);
					mark=j;
					break;
				}
			}
		}
		
		if(inputPeakArray[inputPeakArray.length-1]< pPositions[pPositions.length-1])
		{
			tempBuff=TrimArray(inputPeakArray, mark, inputPeakArray.length-1);
			tempBuff=SubtractArray(tempBuff,inputPeakArray[mark]);
			outputSegments.add(tempBuff);
		}
		
		return outputSegments;
	}
	
	//split the F0Contour into segments at the turning point positions
	private ArrayList<float[]> TrimF0Array(float [] F0Contour, int[] peakArray, int[] pPositions)
	{
		ArrayList<float[]> output = new ArrayList<float[]>();
		float [] tempBuff = null;
		int startIndex = 0;
		int endIndex = 0;
		
		for (int i=1; i< pPositions.length -1 ; i++)
		{
			for (int j=endIndex + 1; j < peakArray.length; j++)
			{
				// Each F0 segment ends at the frame just before the first peak past the turning
				// point. The next segment starts one frame after that. The remainder becomes the
				// final segment.
				if (pPositions[i] < peakArray[j])
				{
					if (endIndex == 0)
					{
						startIndex = endIndex;
					}
					else
					{
						startIndex=endIndex + 1;
					}
					endIndex = j - 1;
					break;
				}
				else
				{
					continue;
				}
			}
			
			tempBuff= TrimArray(F0Contour,startIndex,endIndex); 
			output.add(tempBuff);
		}
		
		tempBuff= TrimArray(F0Contour,endIndex + 1,F0Contour.length - 1); 
		output.add(tempBuff);
		
		return output;
	}
	
	// contain three main process:
	//---separed the input buffer into smaller ones
	//---find out the corresponding position at the buffer and trymming
	//---finding out the log-character f0 contour of each smaller buffers
	private float [] ModifyingF0Contour(float [] F0Contour, int [] peakArray, int [] pPositions, SpeechSignalProcessing speechSignalProcessing)
	{

		float [] firstSegment,secondSegment,thirdSegment,fourthSegment,fifthSegment ;
		float [] tempBuff;

			// These fields are replaced on every call. The Resynthesis methods read
			// changedF0Segments and oldF0Segments by segment index, so this method must run before
			// them.
			changedF0Segments= new ArrayList <float []>();
		
		oldF0Segments= TrimF0Array(F0Contour, peakArray, pPositions);
		
		float [] semitones =F0s2Semitones(F0Contour);

		int[] F0Positions=CalculatingF0Pos(peakArray,pPositions);
		
		semitones=ChangeSemitonesAtPos(semitones,F0Positions);

		float [] newF0Contour=Semitones2F0s(semitones);
		
		// Each segment ramps between the shifted F0 values at two neighbouring turning points,
		// over the number of samples between them. Six turning points give five segments.
		firstSegment= SpeechSignalProcessing.ChangingF0(newF0Contour[F0Positions[0]],newF0Contour[F0Positions[1]],pPositions[1]-pPositions[0],sampleRate);
		
		changedF0Segments.add(firstSegment);

		secondSegment=SpeechSignalProcessing.ChangingF0(newF0Contour[F0Positions[1]],newF0Contour[F0Positions[2]],pPositions[2]-pPositions[1],sampleRate);
		changedF0Segments.add(secondSegment);

		thirdSegment=SpeechSignalProcessing.ChangingF0(newF0Contour[F0Positions[2]],newF0Contour[F0Positions[3]],pPositions[3]-pPositions[2],sampleRate);
		changedF0Segments.add(thirdSegment);

		fourthSegment=SpeechSignalProcessing.ChangingF0(newF0Contour[F0Positions[3]],newF0Contour[F0Positions[4]],pPositions[4]-pPositions[3],sampleRate);
		changedF0Segments.add(fourthSegment);

		fifthSegment=SpeechSignalProcessing.ChangingF0(newF0Contour[F0Positions[4]],newF0Contour[F0Positions[5]],pPositions[5]-pPositions[4],sampleRate);
		changedF0Segments.add(fifthSegment);
		
		tempBuff=AppendTwoArrays(firstSegment, secondSegment);
		tempBuff=AppendTwoArrays(tempBuff, thirdSegment);
		tempBuff=AppendTwoArrays(tempBuff, fourthSegment);
		tempBuff=AppendTwoArrays(tempBuff, fifthSegment);
		
		return tempBuff;
	}
	
	private float [] NewF0sCalculating(int bufferLength, float startF0, float endF0, int maxRequired, int numOfF0s)
	{
		float startT0 = sampleRate / startF0;
		float endT0 = sampleRate / endF0;

		// The interpolation is linear in period, not in frequency. For example, at 8000 Hz, going
		// from 100 Hz to 200 Hz means a period of 80 going to 40. With three values, the middle
		// period is 60, which is about 133.3 Hz. numOfF0s must be at least 2, and neither end F0
		// may be 0.
		float  delta = (endT0 - startT0) / (numOfF0s - 1);

		float [] newF0Array = new float[numOfF0s]; 
		
		float tempT0;
		
		for(int i=0 ; i < numOfF0s ; i++)
		{
		
		tempT0= startT0 + i * delta;
		
		newF0Array[i] = sampleRate / tempT0;
		
		}
		
		return newF0Array;
	}
	
	//match new and old f0s
	private float[] ModifyingOldF0Array(float [] oldF0Array, int[] peakArray, float [] newF0Array, int maxRequired)
	{
		float [] modifiedF0Array = new float[newF0Array.length];
		int position=0;
		int mark=0;
		// Each step advances by half of the last peak position, so two steps span the whole
		// segment.
		int temp=peakArray[peakArray.length-1]/2; // half of the last peak position

		for (int i= 0; i < newF0Array.length; i++)
		{
			position=position+temp;
			
			for(int j= mark; j < peakArray.length; j++)
			{
				if (peakArray[j]> position)
				{
					mark=j;
					break;
				}
			}
			
		modifiedF0Array[i]= oldF0Array[mark-1];
		}
		return modifiedF0Array;
	}
	
	private float [] RatioCalculating(float [] oldF0Array, int[] peakArray, int bufferLength, float startF0, float endF0, int maxRequired)
	{

		float [] ratioArray;
		float [] newF0Array=NewF0sCalculating(bufferLength, startF0, endF0, maxRequired, 2);
		float [] modifiedOldF0Array=ModifyingOldF0Array(oldF0Array, peakArray, newF0Array, maxRequired);
		
		ratioArray=new float[newF0Array.length];
		
		for (int i=0; i < newF0Array.length; i++)
		{
			// Each entry is the ratio of the target F0 to the measured F0 for one half of the
			// segment. This matches the two halves built by TrimedList in Resynthesis.
			ratioArray[i] = newF0Array[i] / modifiedOldF0Array[i];
		}
		
		return ratioArray; 
		

	}
	
	private int[] NewT0Modifying(int[] oldT0sArray, int[] newT0sArray)
	{
		int[] modifiedT0s=new int[newT0sArray.length];
		float ratio;
		int range;
		int modifiedT0;
		// The pos field is overwritten with one old cumulative position per new period.
		pos=new int [newT0sArray.length];
		int newPosition=0;
		int[] oldPos=new int[oldT0sArray.length];
		int tempPos=0;	
		
		for (int i=0; i<oldT0sArray.length; i++) 
		{
			tempPos=tempPos+oldT0sArray[i];
			oldPos[i]=tempPos;
		}
		
		for (int k= 0; k< newT0sArray.length; k++)
		{
		    modifiedT0 = 0;
			newPosition = newPosition + newT0sArray[k];
			int mark=0;
			
			for (int j=0; j < oldPos.length; j++)
			{
				if(newPosition < oldPos[j])
				{
					mark=j;
					break;
				}
			}
			
			if(mark==0)
			{
				modifiedT0 = oldT0sArray[mark];
				pos[k]=oldPos[mark];
			}
			else
			{
				range=oldPos[mark] - oldPos[mark-1];
				// The new pitch mark falls between two old marks. The nearer one's period is used,
				// and exactly halfway counts as the later one.
				ratio=(float) (newPosition - oldPos[mark-1]) / range;
				
				if (ratio >= 0.5f)
				{
					modifiedT0 = oldT0sArray[mark];
				}
				else
				{
					modifiedT0 = oldT0sArray[mark-1];
				}
				pos[k]=oldPos[mark-1];
			}
			
			modifiedT0s[k]=modifiedT0;
		}
		
		return modifiedT0s;
	}
	
	// drop the zero samples of the buffer
	private short [] ModifyingLastBuffer(short[] inputBuffer)
	{
		short [] output1 = new short[0];
		int mark=0;
		
		// This drops every zero-valued sample anywhere in the buffer, not only trailing ones, so
		// the output can be shorter than the sum of the segments. Each kept sample copies the
		// whole array so far.
		for (int i=mark; i< inputBuffer.length; i++)
		{
			if(inputBuffer[i]!=0)
			{
				output1= addShort(output1,inputBuffer[i]);
			}
		}
		
		return output1;
	}
	
	private short[] Resynthesis(short [] changedDurationBuff, int [] pPositions, int [] peakArray)
	{
		short[] outputBuffer = new short[0];

		ArrayList <short []> changedSegments = TrimedList(changedDurationBuff, pPositions);
		ArrayList <int []> peaksSegments = SegmentingPeakArray(peakArray, pPositions);
		ArrayList <short []> inputSegments;
		
		int i=0;
		short[] tempBuff;
		float [] ratioArray;
		// This overwrites the field for later calls, not only for this one.
		maxRequired= 3*SpeechSignalProcessing.maxRequired;
		
		do {
																								
			inputSegments = TrimedList(changedSegments.get(i), maxRequired, 2);
																				 
			ratioArray= RatioCalculating(oldF0Segments.get(i),peaksSegments.get(i), changedSegments.get(i).length, changedF0Segments.get(i)[0],changedF0Segments.get(i)[changedF0Segments.get(i).length-1],maxRequired);
			
			for (int j=0; j < ratioArray.length; j++)
			{
																										
				int numFrames = inputSegments.get(j).length;
				
				Sonic.runSonic(inputSegments.get(j), numFrames,1,ratioArray[j],1,sampleRate, numChannels, numFrames,true);
				
				tempBuff=Sonic.outBuffer;																							
				
				outputBuffer=AppendTwoArrays(outputBuffer, tempBuff);
			}

			i++;
		}																											
		while(i < changedSegments.size());
		
		return outputBuffer;
	}
	
	private short[] Resynthesis(short [] changedDurationBuff, int [] pPositions, SpeechSignalProcessing speechSignalProcessing, int [] peakArray)
	{
		short[] outputBuffer = new short[0];

		ArrayList <short []> changedSegments = TrimedList(changedDurationBuff, pPositions);
		ArrayList <int []> peaksSegments = SegmentingPeakArray(peakArray, pPositions);
		
		int i=0;
		short[] tempBuff;

		do {
			
			// Segment i of the buffer, of the F0 contour and of the peaks are used together. All
			// three lists must have at least as many entries as changedSegments, and there must be
			// at least one segment.
			tempBuff=speechSignalProcessing.Resynthesis(changedSegments.get(i),changedF0Segments.get(i),peaksSegments.get(i));
			
			outputBuffer=AppendTwoArrays(outputBuffer, tempBuff);
			
			i++;
		}
		
		while(i < changedSegments.size());
		
		outputBuffer=ModifyingLastBuffer(outputBuffer);
		
		return outputBuffer;
	}
	
	// =============================================================
	// =============================================================
	// ==================PUBLIC_METHODS=============================
	// =============================================================
	// =============================================================

	// ==============================
	// EXPRESSIVE_SYNTHESIS
	// ==============================

	//Apply the expressive model to the sentence
	//input:
	//---expressiveCode: the expression to apply
	//---syllablesBuff: the samples of each syllable
	//output: the buffer format of the expressive sentence
	public short [] ExpressiveSynthesis(int expressiveCode, ArrayList<short[]> syllablesBuff) {
		
		//---get number of syllables-----------------------------
	
		int numOfSyllables=syllablesBuff.size();
		
		// An empty sentence yields null, which runExpressive treats as "write nothing".
		if(numOfSyllables==0)
		{
			return null;
		}
	
		// The expressive styles shape the syllables between the first and the last, so a sentence
		// of fewer than three has none to shape and is joined as in the neutral style.
		if(expressiveCode==NORM_CODE || numOfSyllables < 3)
		{
			// The neutral style only concatenates the syllables unchanged.
			return AppendListArrays(syllablesBuff);
		}
		
		// Clearing first keeps values from an earlier call from surviving the reload.
		ResetExpressiveArgument();
		SetExpressiveArgument(expressiveCode, numOfSyllables, System.getProperty("user.dir") + "/ExpressiveModel");
		
		//---duration computing----------------------------------
		
		int [] numSamplesArray= GetNumOfSamplesArray(syllablesBuff);
		int [] newNumSamplesArr=DurationComputing(expressiveCode, numOfSyllables, numSamplesArray);
		
		//---speed change----------------------------------------
		
		float [] speedArray=SetRatioArray(numOfSyllables);
		short [] speedChangedBuff=ChangeSpeedOfSentence(syllablesBuff, speedArray);
		
		//---signal processing construct-------------------------
		
		SpeechSignalProcessing speechSignalProcessing = new SpeechSignalProcessing(sampleRate,numChannels);
		
		//---Modify f0------------------------------------------
		
		int[] oldT0Contour = Sonic.PeriodCalculating(speedChangedBuff, speedChangedBuff.length, 1, 1, 1, sampleRate, numChannels);  
		
        float[] oldF0Contour=T02F0(oldT0Contour);
        
        int[] peakArray = Sonic.PeaksFromT0s(oldT0Contour);
		
        // The durations passed are those of the second and the second-to-last syllables, not the
        // outer ones.
        int[] pPositions = SetPPositions(newNumSamplesArr[1],	newNumSamplesArr[newNumSamplesArr.length - 2], speedChangedBuff.length);
        
		ModifyingF0Contour(oldF0Contour, peakArray,	pPositions, speechSignalProcessing);

		//---Resynthesis----------------------------------------
		
		short[] expressiveBuffer= Resynthesis(speedChangedBuff,pPositions, speechSignalProcessing, peakArray);

		try {
			// Writes a fixed marker line to logFile.txt in the working directory; a failure is
			// only printed.
			TextFileProcessing.WritingFile(System.getProperty("user.dir") + "/logFile.txt","here1");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		return expressiveBuffer;

	}
	
	public void runExpressive(int expressiveCode, ArrayList<short[]> syllablesBuffs, File outputFile) {

		int numWriten;
		
		short[] outBuffer = ExpressiveSynthesis(expressiveCode, syllablesBuffs);
		
	
		if(outBuffer== null)
		{
			return;
		}
		
		WavFile outWavFile;
		try {
		 numWriten= outBuffer.length;
		// The output is always mono, 16-bit, at sampleRate, with one frame per sample.
		outWavFile = WavFile.newWavFile(outputFile, numChannels,
		 outBuffer.length, 16, sampleRate);
		 try {
		 if (numWriten > 0) {
		 outWavFile.writeFrames(outBuffer, numWriten);
		 }
		 } finally {
		 outWavFile.close();
		 }
		 } catch (IOException e) {
		 e.printStackTrace();
		 } catch (WavFileException e) {
		 e.printStackTrace();
		 }
		 


	}

	public void EXo(int numOfSyllables) {

		int expressiveCode = EXo_CODE;

	}

	public void AUT() {

		int expressiveCode = AUT_CODE;

	}

	public void SAR() {

		int expressiveCode = SAR_CODE;

	}

}
