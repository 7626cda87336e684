/*
 * Forecasts one time series one step ahead with an XCSF learner whose input is the previous four
 * normalised values, then records error measures, plots and an autocorrelation test of the
 * raw-scale forecasts. For each series, main calls initWriter, then init, then run followed by
 * exportResults for every experiment, and finally tearDown. RServeConnection is torn down once,
 * after all series.
 */
package evaluation;

import forecasting.RServeConnection;
import forecasting.combinationStrategies.xcsf.XCSF;
import forecasting.combinationStrategies.xcsf.XCSFConstants;
import forecasting.dataSources.TimeSeriesLoader;
import forecasting.errorMeasures.MASE;
import forecasting.errorMeasures.SMAPE;
import forecasting.errorMeasures.UStatistic;
import forecasting.normalisation.MinMax;
import forecasting.plotting.ForecastErrorHistogram;
import forecasting.plotting.PlotActualForecast;
import forecasting.timeseriesMetrics.ACF1;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tools.FileUtilities;

public class XCSFTimeSeriesForecast {
	/**
	 * The first forecast is made at step 4 from steps 0 to 3.
	 */
	private final int inputLength = 4;
	private final int forecastHorizon = 1;
	private final String subFolder = "XCSF_TS_Forecasting\\";

	private double[] timeSeries;
	private double[] normalisedTimeSeries;
	private MinMax normalisation;
	/**
	 * Forecasts are kept on the raw scale, and are NaN for the first inputLength steps.
	 */
	private double[] forecasts; // sliding forecasts

	private PrintStream psMeasures;
	private PrintStream psActualForecast;
	private PrintStream psACF;
	private PrintStream psACFLags;

	private XCSF xcsf;

	public static void main(String[] args) {
		XCSFTimeSeriesForecast eval = new XCSFTimeSeriesForecast();
		for (int i = 0; i < TimeSeriesLoader.TIME_SERIES_FILENAMES.length; i++) {
			String timeSeriesPath = TimeSeriesLoader.TIME_SERIES_FILENAMES[i];
			String timeSeriesName = timeSeriesPath.split("\\\\")[0];
			eval.initWriter(timeSeriesName);
			eval.init(timeSeriesPath, timeSeriesName);
			for (int j = 1; j <= XCSFConstants.numberOfExperiments; ++j) {
				eval.run();
				eval.exportResults(timeSeriesName);
			}
			eval.tearDown();
		}
		RServeConnection.tearDown();
	}

	private void tearDown() {
		// The learner writes out and all four streams close; the next series' initWriter reopens
		// them.
		xcsf.finishAndwriteOut(XCSFConstants.maxLearningIterations);
		psMeasures.close();
		psActualForecast.close();
		psACF.close();
		psACFLags.close();
	}

	private void initWriter(String timeSeriesName) {
		try {
			String path = EvaluationParameters.EVALUATION_FOLDER + subFolder + timeSeriesName + "\\errorMeasures.txt";
			FileUtilities.createNewFile(path);
			psMeasures = new PrintStream(new FileOutputStream(path), true);
			// MAE sits third here, matching evaluateErrorMeasures.
			psMeasures.println("U-Measure\tSMAPE\tMAE\tMASE");
			path = EvaluationParameters.EVALUATION_FOLDER + subFolder + timeSeriesName + "\\actualForecast.txt";
			FileUtilities.createNewFile(path);
			psActualForecast = new PrintStream(new FileOutputStream(path), true);
			psActualForecast.println("Time\tActual\tForecast");
			path = EvaluationParameters.EVALUATION_FOLDER + subFolder + timeSeriesName + "\\acf.txt";
			FileUtilities.createNewFile(path);
			psACF = new PrintStream(new FileOutputStream(path), true);
			psACF.println("x-squared\tp-value");
			path = EvaluationParameters.EVALUATION_FOLDER + subFolder + timeSeriesName + "\\acfLags.txt";
			FileUtilities.createNewFile(path);
			// acfLags.txt gets no header; each experiment adds one line of lags.
			psACFLags = new PrintStream(new FileOutputStream(path), true);
		} catch (FileNotFoundException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void init(String timeSeriesPath, String timeSeriesName) {
		// The full path, not just the series name, is read from the Zeitreihen folder.
		timeSeries = TimeSeriesLoader.readTimeSeriesfromCSV("Zeitreihen\\" + timeSeriesPath);
		normaliseTimeSeries();
		// For example, 100 values give 100 - 4 - 1 = 95.
		XCSFConstants.maxLearningIterations = timeSeries.length - inputLength - forecastHorizon;
		XCSFConstants.outputFolder = EvaluationParameters.EVALUATION_FOLDER + subFolder + timeSeriesName;
		xcsf = new XCSF();
	}

	private void run() {
		forecasts = new double[timeSeries.length];
		// The first inputLength steps have no full input window, so they stay NaN.
		for (int i = 0; i < inputLength; i++) forecasts[i] = Double.NaN;

		// forecast
		for (int i = inputLength; i < timeSeries.length; i++) {
			xcsf.setForecasts(createInput(i));
			double forecast = xcsf.run();
			// The forecast is denormalised at once, so forecasts stays on the raw scale, while the
			// reward below still uses the scaled actual.
			forecasts[i] = normalisation.denormalize(new double[] { forecast })[0]; // denormalise directly
			xcsf.receiveReward(i, this.normalisedTimeSeries[i]);
		}
		xcsf.resetForNextExperiment();
	}

	private void exportResults(String timeSeriesName) {
		// Rows from every experiment are appended to the same file, with Time restarting at 0 each
		// time.
		for (int i = 0; i < forecasts.length; i++) {
			psActualForecast.println(i + "\t" + this.timeSeries[i] + "\t" + this.forecasts[i]);
		}
		String pdfPath = EvaluationParameters.WORKING_DIRECTORY + "\\" + EvaluationParameters.EVALUATION_FOLDER + subFolder + timeSeriesName + "\\";
		// The mean absolute error returned by the histogram is reused rather than computed again.
		double meanAbsoluteError = ForecastErrorHistogram.run(timeSeries, forecasts, pdfPath);
		PlotActualForecast.run(timeSeries, forecasts, pdfPath);
		evaluateErrorMeasures(meanAbsoluteError);
		runACF();
	}

	private void evaluateErrorMeasures(double meanAbsoluteError) {
		SMAPE smape = new SMAPE();
		UStatistic ustat = new UStatistic();
		MASE mase = new MASE();

		double uError = ustat.run(timeSeries, forecasts);
		double smapeError = smape.run(timeSeries, forecasts);
		double maseError = mase.run(timeSeries, forecasts);

		psMeasures.println(uError + "\t" + smapeError + "\t" + meanAbsoluteError + "\t" + maseError);
	}

	private void runACF() {
		// Built on the forecasts and run against the actual series, giving one x-squared/p-value
		// row and one lag row per experiment.
		ACF1 acf = new ACF1(forecasts);
		acf.run(timeSeries);
		psACF.println(acf.getXsquared() + "\t" + acf.getP());
		psACFLags.println(Arrays.toString(acf.getLags()));
	}

	/**
	 * create rule condition from time series
	 * 
	 * @param pos
	 */
	private List<Double> createInput(int pos) {
		List<Double> xcsfInput = new ArrayList<Double>();
		// The window is pos-4 to pos-1, oldest first, e.g. pos 10 gives steps 6, 7, 8, 9; pos must
		// be at least inputLength.
		for (int i = pos - inputLength; i < pos; ++i) {
			xcsfInput.add(this.normalisedTimeSeries[i]);
		}
		return xcsfInput;
	}

	private void normaliseTimeSeries() {
		// normalise values using Min-Max Normalisation
		normalisation = new MinMax(timeSeries);
		normalisedTimeSeries = normalisation.normalize(timeSeries);
	}
}
