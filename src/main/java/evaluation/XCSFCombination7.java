/*
 * Reads a tab-separated results file holding one actual value and seven base forecasts per step,
 * scales all eight columns with one shared min-max range, and feeds each step's seven forecasts to
 * an XCSF learner. The learner returns a combined forecast and is then rewarded with the scaled
 * actual value. For each series, main calls init first, which loads the data, sets the
 * XCSFConstants limits, builds the learner and opens the error-measure stream. Each experiment
 * then calls run, exportResults and exportActualCombinedForecast in that order, since both exports
 * read the xcsfForecasts left by run. After the last experiment the learner writes out its final
 * state.
 */
package evaluation;

import forecasting.combinationStrategies.xcsf.XCSF;
import forecasting.combinationStrategies.xcsf.XCSFConstants;
import forecasting.dataSources.TimeSeriesLoader;
import forecasting.errorMeasures.MAE;
import forecasting.errorMeasures.MASE;
import forecasting.errorMeasures.SMAPE;
import forecasting.errorMeasures.UStatistic;
import forecasting.normalisation.MinMax;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import tools.FileUtilities;

public class XCSFCombination7 {
	private XCSF xcsf;
	/**
	 * Hold columns 3 to 9 of the input; normaliseTimeSeries overwrites them with scaled copies, so
	 * after init they are on the learner's scale while timeSeries stays raw.
	 */
	private double[] forecasts1;
	private double[] forecasts2;
	private double[] forecasts3;
	private double[] forecasts4;
	private double[] forecasts5;
	private double[] forecasts6;
	private double[] forecasts7;

	private double[] timeSeries;
	/**
	 * Scaled actual values, used only as the reward target in run.
	 */
	private double[] normalisedTimeSeries;
	private MinMax normalisation;
	/**
	 * Combined forecasts on the scaled range, with NaN at every step where any base forecast was
	 * NaN.
	 */
	private double[] xcsfForecasts;

	private PrintStream psMeasures;
	private PrintStream psActualForecastsCombined;
	/**
	 * Backslash-separated tree under EVALUATION_FOLDER that holds both the input (SIMPLE_AVERAGE)
	 * and the output (XCSF) of this ensemble.
	 */
	private final String subfolder = "Ensembles\\ARIMA101+CS+MA+RW+ETS+DES+ES\\";
	
	public static void main(String[] args) {
		XCSFCombination7 eval = new XCSFCombination7();
		for (int k = 0; k < TimeSeriesLoader.TIME_SERIES_FILENAMES.length; k++) {
			// The regex matches one literal backslash, so the first path segment names the series;
			// for example "monthly\\data.csv" gives "monthly".
			String timeSeriesName = TimeSeriesLoader.TIME_SERIES_FILENAMES[k].split("\\\\")[0];
			
			// The same instance is reused; init replaces the arrays, the learner and psMeasures
			// for each series.
			eval.init(timeSeriesName);

			long time;
			for (int i = 1; i <= XCSFConstants.numberOfExperiments; ++i) {
				time = System.currentTimeMillis();
				eval.run();
				// Elapsed time is truncated to whole seconds, and the print splits it into minutes
				// and seconds, e.g. 125 s prints "2m 5s".
				time = (System.currentTimeMillis() - time) / 1000;

				System.out.println("> Experiment " + i + "/" + XCSFConstants.numberOfExperiments + " done in " + (time / 60) + "m " + (time % 60) + "s");
				eval.exportResults();
				eval.exportActualCombinedForecast(timeSeriesName, i);
			}
			// The output folder is set only after all experiments, just before the learner writes
			// out.
			XCSFConstants.outputFolder = EvaluationParameters.EVALUATION_FOLDER + eval.subfolder + "XCSF\\" + timeSeriesName;
			eval.xcsf.finishAndwriteOut(XCSFConstants.maxLearningIterations);
			// Closed per series; the next init opens a fresh stream.
			eval.psMeasures.close();
		}
	}

	private void init(String timeSeriesName) {
		// Must run before normaliseTimeSeries, which reads the arrays this fills.
		readTimeSeriesfromCSV(EvaluationParameters.EVALUATION_FOLDER + subfolder + "SIMPLE_AVERAGE\\" + timeSeriesName + "_results.txt");
		normaliseTimeSeries();
		// One iteration fewer than the number of steps, e.g. 100 rows give 99.
		XCSFConstants.maxLearningIterations = timeSeries.length - 1;
		XCSFConstants.maxPopSize = 200;
		xcsf = new XCSF();
		// output file
		try {
			String path = EvaluationParameters.EVALUATION_FOLDER + subfolder + "XCSF\\" + timeSeriesName + "\\errorMeasures.txt";
			FileUtilities.createNewFile(path);
			// Autoflush is on, so each printed row reaches the file at once.
			psMeasures = new PrintStream(new FileOutputStream(path), true);
			// Column order must match the println in exportResults.
			psMeasures.println("U-Measure\tSMAPE\tMASE\tMAE");
		} catch (FileNotFoundException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void normaliseTimeSeries() {
		// normalise values using Min-Max Normalisation over the series and all forecasts
		normalisation = new MinMax();
		// One min and max across the actuals and all seven forecasts put the learner's inputs and
		// its reward target on a single scale, which denormalize later inverts.
		double max = normalisation.getMaximum(timeSeries);
		max = Math.max(max, normalisation.getMaximum(forecasts1));
		max = Math.max(max, normalisation.getMaximum(forecasts2));
		max = Math.max(max, normalisation.getMaximum(forecasts3));
		max = Math.max(max, normalisation.getMaximum(forecasts4));
		max = Math.max(max, normalisation.getMaximum(forecasts5));
		max = Math.max(max, normalisation.getMaximum(forecasts6));
		max = Math.max(max, normalisation.getMaximum(forecasts7));

		double min = normalisation.getMinimum(timeSeries);
		min = Math.min(min, normalisation.getMinimum(forecasts1));
		min = Math.min(min, normalisation.getMinimum(forecasts2));
		min = Math.min(min, normalisation.getMinimum(forecasts3));
		min = Math.min(min, normalisation.getMinimum(forecasts4));
		min = Math.min(min, normalisation.getMinimum(forecasts5));
		min = Math.min(min, normalisation.getMinimum(forecasts6));
		min = Math.min(min, normalisation.getMinimum(forecasts7));
		normalisation = new MinMax(min, max);

		// timeSeries keeps its raw values for the error measures, while the forecast arrays are
		// overwritten in place.
		normalisedTimeSeries = normalisation.normalize(timeSeries);
		forecasts1 = normalisation.normalize(forecasts1);
		forecasts2 = normalisation.normalize(forecasts2);
		forecasts3 = normalisation.normalize(forecasts3);
		forecasts4 = normalisation.normalize(forecasts4);
		forecasts5 = normalisation.normalize(forecasts5);
		forecasts6 = normalisation.normalize(forecasts6);
		forecasts7 = normalisation.normalize(forecasts7);
	}

	private void run() {
		// A fresh array each experiment, so no earlier run's output leaks into the exports.
		xcsfForecasts = new double[timeSeries.length];
		for (int i = 0; i < timeSeries.length; i++) {
			// A step with any NaN base forecast is skipped entirely: the learner neither predicts
			// nor is rewarded there, and the output is NaN.
			if (!Double.isNaN(forecasts1[i]) && !Double.isNaN(forecasts2[i]) && !Double.isNaN(forecasts3[i]) && !Double.isNaN(forecasts4[i]) && !Double.isNaN(forecasts5[i]) && !Double.isNaN(forecasts6[i]) && !Double.isNaN(forecasts7[i])) {
				// The input order forecasts1..7 follows the file's columns 3..9 and must stay
				// fixed across steps.
				List<Double> xcsfInput = new ArrayList<Double>(7);
				xcsfInput.add(forecasts1[i]);
				xcsfInput.add(forecasts2[i]);
				xcsfInput.add(forecasts3[i]);
				xcsfInput.add(forecasts4[i]);
				xcsfInput.add(forecasts5[i]);
				xcsfInput.add(forecasts6[i]);
				xcsfInput.add(forecasts7[i]);
				// The order of setForecasts, run and receiveReward matters: the reward for step i
				// arrives only after the prediction for that step.
				xcsf.setForecasts(xcsfInput);
				xcsfForecasts[i] = xcsf.run();
				xcsf.receiveReward(i, normalisedTimeSeries[i]);
			} else xcsfForecasts[i] = Double.NaN;
		}
		xcsf.resetForNextExperiment();
	}

	private void readTimeSeriesfromCSV(String path) {
		BufferedReader br = null;
		String line = "";

		try {
			// A relative path is resolved against the working directory.
			String csvFile = Paths.get("", path).toAbsolutePath().toString();
			br = new BufferedReader(new FileReader(csvFile));
			// skip header
			line = br.readLine();
			// count lines
			LineNumberReader lnr = new LineNumberReader(new FileReader(csvFile));
			// A second reader counts the file's lines to size every array, less the header, before
			// parsing.
			lnr.skip(Long.MAX_VALUE);
			// For example, a header plus 100 newline-terminated data lines gives 101 counted lines
			// and arrays of length 100.
			timeSeries = new double[lnr.getLineNumber() - 1];
			forecasts1 = new double[lnr.getLineNumber() - 1];
			forecasts2 = new double[lnr.getLineNumber() - 1];
			forecasts3 = new double[lnr.getLineNumber() - 1];
			forecasts4 = new double[lnr.getLineNumber() - 1];
			forecasts5 = new double[lnr.getLineNumber() - 1];
			forecasts6 = new double[lnr.getLineNumber() - 1];
			forecasts7 = new double[lnr.getLineNumber() - 1];
			lnr.close();

			// parse values
			String actual, forecast1, forecast2, forecast3, forecast4, forecast5, forecast6, forecast7;
			int i = 0;
			while ((line = br.readLine()) != null) {
				// Column 1 is the actual value, column 2 is ignored, and columns 3 to 9 are the
				// seven forecasts.
				actual = line.split("\t")[1];
				forecast1 = line.split("\t")[3];
				forecast2 = line.split("\t")[4];
				forecast3 = line.split("\t")[5];
				forecast4 = line.split("\t")[6];
				forecast5 = line.split("\t")[7];
				forecast6 = line.split("\t")[8];
				forecast7 = line.split("\t")[9];
				// Double.parseDouble accepts the text "NaN", which is how missing forecasts reach
				// the NaN check in run.
				timeSeries[i] = Double.parseDouble(actual);
				forecasts1[i] = Double.parseDouble(forecast1);
				forecasts2[i] = Double.parseDouble(forecast2);
				forecasts3[i] = Double.parseDouble(forecast3);
				forecasts4[i] = Double.parseDouble(forecast4);
				forecasts5[i] = Double.parseDouble(forecast5);
				forecasts6[i] = Double.parseDouble(forecast6);
				forecasts7[i] = Double.parseDouble(forecast7);
				i++;
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					// A failed close is only printed, so it does not replace an exception thrown
					// while reading.
					System.err.println(e.getMessage());
				}
			}
		}
	}

	private void exportResults() {
		SMAPE smape = new SMAPE();
		UStatistic ustat = new UStatistic();
		MASE mase = new MASE();
		MAE mae = new MAE();

		// Forecasts are mapped back to the raw scale so that every measure compares them with the
		// raw timeSeries.
		double[] forecasts = normalisation.denormalize(xcsfForecasts);

		double uError = ustat.run(timeSeries, forecasts);
		double smapeError = smape.run(timeSeries, forecasts);
		double maseError = mase.run(timeSeries, forecasts);
		double maeError = mae.run(timeSeries, forecasts);

		// Column order U, SMAPE, MASE, MAE matches the header written in init.
		psMeasures.println(uError + "\t" + smapeError + "\t" + maseError + "\t" + maeError);
	}
	
	private void exportActualCombinedForecast(String timeSeriesName, int run) {
		try {
			// One file per experiment, numbered by run, e.g. results3.txt for the third.
			String path = EvaluationParameters.EVALUATION_FOLDER + subfolder + "XCSF\\" + timeSeriesName + "\\results" + run + ".txt";
			FileUtilities.createNewFile(path);
			psActualForecastsCombined = new PrintStream(new FileOutputStream(path), true);
			psActualForecastsCombined.println("Step\tActual\tCombined");
		} catch (FileNotFoundException e) {
			throw new UncheckedIOException(e);
		}
		
		double[] forecasts = normalisation.denormalize(xcsfForecasts);
		for (int i = 0; i < timeSeries.length; i++) {
			psActualForecastsCombined.println(i + "\t" + timeSeries[i] + "\t" + forecasts[i]);
		}
		// Closed on every call, since each experiment opens its own file.
		psActualForecastsCombined.close();
	}
}
