/*
 * Replays, per series, the first two individual forecasts stored in the SIMPLE_AVERAGE results of
 * this ensemble folder and learns step by step to combine them with XCSF. init reads the results
 * file, normalises the actual values and both forecasts on one common min-max scale, and builds a
 * fresh XCSF. run feeds each step's pair and rewards it with the normalised actual value. Each
 * experiment reuses the same XCSF after a reset, and its output is denormalised before scoring
 * against the raw series. Once all experiments of a series are done, XCSF writes its output and
 * the measures stream is closed.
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

/**
 * Combines the output of two methods with XCSF.
 * 
 * Requires the results of the SIMPLE_AVERAGE evaluation for each time series named by the {@link TimeSeriesLoader}.
 * Error measures of XCSF are written out.
 */
public class XCSFCombination2 {

	private XCSF xcsf;
	/**
	 * Columns 3 and 4 of the results file, i.e. Forecast0 and Forecast1; normaliseTimeSeries
	 * replaces them with normalised copies.
	 */
	private double[] forecasts1;
	private double[] forecasts2;
	/**
	 * Raw actual values, kept for scoring; normalisedTimeSeries is what XCSF is rewarded with.
	 */
	private double[] timeSeries;
	private double[] normalisedTimeSeries;
	private MinMax normalisation;
	/**
	 * Normalised XCSF output of the latest experiment, NaN where either input forecast was NaN.
	 */
	private double[] xcsfForecasts;
	
	private PrintStream psMeasures;
	private PrintStream psActualForecastsCombined;

	private final String subfolder = "Ensembles\\ARIMA101+CS\\";
	
	public static void main(String[] args) {
		XCSFCombination2 eval = new XCSFCombination2();

		for (int k = 0; k < TimeSeriesLoader.TIME_SERIES_FILENAMES.length; k++) {
			String timeSeriesName = TimeSeriesLoader.TIME_SERIES_FILENAMES[k].split("\\\\")[0];
			eval.init(timeSeriesName);

			// XCSFConstants.numberOfExperiments decides how many passes are made over the same
			// series; each pass writes one line to errorMeasures.txt and its own results<i>.txt.
			for (int i = 1; i <= XCSFConstants.numberOfExperiments; i++) {
				System.out.println("> Experiment " + i + "/" + XCSFConstants.numberOfExperiments);
				long time = System.currentTimeMillis();

				eval.run();

				time = (System.currentTimeMillis() - time) / 1000;
				System.out.println("> Experiment " + i + "/" + XCSFConstants.numberOfExperiments + " done in " + (time / 60) + "m " + time % 60 + "s");
				eval.exportPopulation(timeSeriesName);
				eval.exportResults();
				eval.exportActualCombinedForecast(timeSeriesName, i);
			}

			// Points XCSFConstants.outputFolder at this series' XCSF folder before
			// finishAndwriteOut is called.
			XCSFConstants.outputFolder = EvaluationParameters.EVALUATION_FOLDER + eval.subfolder + "XCSF\\" + timeSeriesName;
			eval.xcsf.finishAndwriteOut(XCSFConstants.maxLearningIterations);
			eval.psMeasures.close();
		}
	}

	/**
	 * Reading fills the raw arrays, normalisation follows before any XCSF use, and
	 * maxLearningIterations is set before the XCSF is constructed.
	 */
	private void init(String timeSeriesName) {
		readTimeSeriesfromCSV(EvaluationParameters.EVALUATION_FOLDER + this.subfolder + "SIMPLE_AVERAGE\\" + timeSeriesName
				+ "_results.txt");
		normaliseTimeSeries();
		
		// One learning iteration per step of run() but step 0, which has no forecasts.
		XCSFConstants.maxLearningIterations = timeSeries.length - 1;	
		xcsf = new XCSF();

		try{
			String path = EvaluationParameters.EVALUATION_FOLDER + this.subfolder + "XCSF\\" + timeSeriesName + "\\errorMeasures.txt";
			FileUtilities.createNewFile(path);
			this.psMeasures = new PrintStream(new FileOutputStream(path), true);
			this.psMeasures.println("U-Measure\tSMAPE\tMASE\tMAE");
		} catch (FileNotFoundException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * Uses one minimum and maximum over the actual values and both forecasts, so all three share
	 * the same scale and the XCSF output can be denormalised with it. For example, actual values
	 * in [2, 8] and forecasts in [1, 9] give a scale fitted to [1, 9].
	 */
	private void normaliseTimeSeries() {
		normalisation = new MinMax();
		double max = normalisation.getMaximum(timeSeries);
		max = Math.max(max, normalisation.getMaximum(forecasts1));
		max = Math.max(max, normalisation.getMaximum(forecasts2));
		double min = normalisation.getMinimum(timeSeries);
		min = Math.min(min, normalisation.getMinimum(forecasts1));
		min = Math.min(min, normalisation.getMinimum(forecasts2));
		normalisation = new MinMax(min, max);
		normalisedTimeSeries = normalisation.normalize(timeSeries);
		forecasts1 = normalisation.normalize(forecasts1);
		forecasts2 = normalisation.normalize(forecasts2);
	}

	private void run() {
		xcsfForecasts = new double[timeSeries.length];
		for (int i = 0; i < timeSeries.length; i++) {
			// Steps where either input is NaN, such as the first step of the results file, get no
			// XCSF call and no reward.
			if (!(Double.isNaN(forecasts1[i]) || Double.isNaN(forecasts2[i]))) {
			List<Double> xcsfInput = new ArrayList<Double>(2);
			xcsfInput.add(forecasts1[i]);
			xcsfInput.add(forecasts2[i]);
			xcsf.setForecasts(xcsfInput);
			xcsfForecasts[i] = xcsf.run();
			// The reward is given at the same step with the normalised actual value, after run has
			// produced the prediction for that step.
			xcsf.receiveReward(i, normalisedTimeSeries[i]);
			} else {
				xcsfForecasts[i] = Double.NaN;
			}
		}

		// Resets the XCSF so the next experiment can reuse the same object.
		xcsf.resetForNextExperiment();
	}

	private void exportPopulation(String timeSeriesName) {
		try {
			String path = EvaluationParameters.EVALUATION_FOLDER + subfolder + "XCSF\\" + timeSeriesName + "\\population.txt";
			FileUtilities.createNewFile(path);
			PrintStream psPopulation = new PrintStream(new FileOutputStream(path), true);

			psPopulation.println("Condition\tCoefficients\tFitness\tNum.\tExp.\tPred.err.");
			psPopulation.close();
		} catch (FileNotFoundException e) {
			System.err.println(e.getMessage());
		}
	}

	/**
	 * Reads the tab-separated SIMPLE_AVERAGE results file: column 1 holds the actual value, and
	 * columns 3 and 4 hold the first two forecasts. NaN cells written by Java parse back as NaN.
	 * I/O errors are rethrown unchecked.
	 */
	private void readTimeSeriesfromCSV(String path) {
		BufferedReader br = null;

		try {
			String csvFile = Paths.get("", path).toAbsolutePath().toString();
			br = new BufferedReader(new FileReader(csvFile));

			br.readLine(); // header

			// get lineNumber first
			LineNumberReader lnr = new LineNumberReader(new FileReader(csvFile));
			// This second reader is used only to count lines so the arrays can be sized, less the
			// header, before parsing.
			lnr.skip(Long.MAX_VALUE);
			// After skipping to the end, getLineNumber counts line terminators; minus one for the
			// header gives the data rows. A header and 100 rows, each ending in a newline, give
			// 101 - 1 = 100.
			this.timeSeries = new double[lnr.getLineNumber() - 1];
			this.forecasts1 = new double[lnr.getLineNumber() - 1];
			this.forecasts2 = new double[lnr.getLineNumber() - 1];
			lnr.close();

			String line = "";
			int i = 0;
			while ((line = br.readLine()) != null) {
				String actual = line.split("\t")[1];
				String forecast1 = line.split("\t")[3];
				String forecast2 = line.split("\t")[4];
				timeSeries[i] = Double.parseDouble(actual);
				forecasts1[i] = Double.parseDouble(forecast1);
				forecasts2[i] = Double.parseDouble(forecast2);
				i++;
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					System.err.println(e.getMessage());
				}
			}
		}
	}

	/**
	 * Appends one row per experiment to errorMeasures.txt, scoring the denormalised XCSF forecasts
	 * against the raw series in the header's column order.
	 */
	private void exportResults() {
		SMAPE smape = new SMAPE();
		UStatistic ustat = new UStatistic();
		MASE mase = new MASE();
		MAE mae = new MAE();

		double[] forecasts = normalisation.denormalize(xcsfForecasts);
		double uError = ustat.run(timeSeries, forecasts);
		double smapeError = smape.run(timeSeries, forecasts);
		double maseError = mase.run(timeSeries, forecasts);
		double maeError = mae.run(timeSeries, forecasts);
		
		this.psMeasures.println(uError + "\t" + smapeError + "\t" + maseError + "\t" + maeError);
	}

	/**
	 * Writes results<run>.txt with the step, the raw actual value and the denormalised XCSF
	 * forecast per step; the stream is opened and closed within this call.
	 */
	private void exportActualCombinedForecast(String timeSeriesName, int run) {
		try {
			String path = EvaluationParameters.EVALUATION_FOLDER + this.subfolder + "XCSF\\" + timeSeriesName + "\\results" + run + ".txt";
			FileUtilities.createNewFile(path);
			this.psActualForecastsCombined = new PrintStream(new FileOutputStream(path), true);

			this.psActualForecastsCombined.println("Step\tActual\tCombined");
		} catch (FileNotFoundException e) {
			throw new UncheckedIOException(e);
		}

		double[] forecasts = this.normalisation.denormalize(xcsfForecasts);

		for (int i = 0; i < timeSeries.length; i++) {
			this.psActualForecastsCombined.println(i + "\t" + timeSeries[i] + "\t" + forecasts[i]);
		}

		this.psActualForecastsCombined.close();
	}
}
