package tests;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p> An abstract class to find Percentage Better....
 * 
 */
public abstract class PercentageBetter {

	public static void run(String folder){
		// Counters follow the order of the errors array: 0 simple average, 1 forecast error, 2
		// optimal weights, 3 outperformance, 4 XCSF.
		Integer[] wins = new Integer[]{0,0,0,0,0};
		List<Float> allEqual = readLog(folder + "simpleAverage.txt");
		List<Float> forecastError = readLog(folder + "forecastError.txt");
		List<Float> optimal = readLog(folder + "optimalWeights.txt");
		List<Float> outperformance = readLog(folder + "outperformance.txt");
		List<Float> xcsf = readLog(folder + "xcsf.txt");

		// The last line of a log is its summary, so only size - 1 rows are counted; every other
		// log needs at least that many rows, or get throws.
		int size = allEqual.size() - 1;
		for(int i=0; i < size; i++){
			float[] errors = new float[] {allEqual.get(i), forecastError.get(i), optimal.get(i), 
					outperformance.get(i), xcsf.get(i)};
			// Ties go to the lowest index, since only a strictly smaller value replaces the
			// current minimum.
			int winner = getIndexOFMinValue(errors);
			wins[winner]++;
		}

		printPBResults(wins, size);

	}

	/**
	 * <p> Print Percentage Better Results to a file
	 */
	private static void printPBResults(Integer[] wins, int size) {

		PrintStream stream = null;
		try {
			// Autoflush writes each line out as it is printed.
			stream = new PrintStream(new FileOutputStream("logs\\percentageBetter.txt")  , true);
		} catch (FileNotFoundException e) {
			throw new UncheckedIOException(e);
		}

		// Share of rows won, e.g. 3 wins over size 12 prints 25.0%.
		stream.println("Simple Average: "+ (((float)wins[0]) / size)*100+"%");
		stream.println("Forecast Error: "+ (((float)wins[1]) / size)*100+"%");
		stream.println("Optimal Weights: "+ (((float)wins[2])/ size)*100+"%");
		stream.println("Outperformance: "+ (((float)wins[3]) / size)*100+"%");
		stream.println("XCSF: "+ (((float)wins[4]) / size)*100+"%");
		stream.close();
	}

	private static int getIndexOFMinValue(float[] entry){
		int index = 0;
		float value = entry[0];
		for(int i=1; i < entry.length; i++){
			if(entry[i] < value){
				index = i;
				value = entry[i];
			}
		}

		return index;
	}

	/**
	 * Reads the first column of a log file, skipping its header line.
	 * NaN values are stored as Float.MAX_VALUE.
	 */
	private static List<Float> readLog(String name) {
		List<Float> data = new ArrayList<Float>();

		BufferedReader bufRead = null;

		try {
			bufRead = new BufferedReader(new FileReader(name));
		} catch (FileNotFoundException e) {
			throw new UncheckedIOException(e);
		}
		try {
			String myLine = null;

			bufRead.readLine(); // header row
			while ((myLine = bufRead.readLine()) != null){

				// Only the text before the first space is read.
				String value = myLine.split(" ")[0];
				if(value.equals("NaN")){
					// Compared with a NaN, < is always false, so a NaN at index 0 would win every
					// row.
					data.add(Float.MAX_VALUE);
				} else{
					data.add(Float.parseFloat(value));
				}

			}
			bufRead.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return data;
	}
}
