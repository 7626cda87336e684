/*
 * Runs every configured forecast method and the configured combination strategy one step ahead
 * over each time series from the loader, then writes error measures, per-step results and plots of
 * the combined forecast. The series is min-max normalised before forecasting, and the fitted
 * MinMax field is kept so forecasts can be denormalised and scored against the raw values. Calls
 * must come in order: initErrorMeasures and writeConfig once; then, per series,
 * normaliseTimeSeries, initRun, run, initFileWriters, calculateErrorMeasures, createPlots and
 * closeFileWriters; and tearDown at the end. The per-measure streams stay open across all series,
 * while the result and measure streams are reopened for each series.
 */
package evaluation;

import forecasting.DefaultForecastParameters;
import forecasting.ForecastModule;
import forecasting.RServeConnection;
import forecasting.RemoveSeasonality;
import forecasting.combinationStrategies.xcsf.XCSFConstants;
import forecasting.dataSources.TimeSeriesLoader;
import forecasting.errorMeasures.AbstractErrorMeasure;
import forecasting.errorMeasures.ErrorMeasures;
import forecasting.errorMeasures.MAE;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tools.FileUtilities;

class CombineIndividualMethods {

    /**
     * Backslash-separated relative folder under the evaluation folder; every output path of this
     * class is built from it plus the strategy name.
     */
    private final String subfolder = "Ensembles\\ARIMA101+CS+MA+RW+ETS\\";

    /**
     * Holds the normalised series of the current run, as set by initRun; main keeps the raw series
     * in its own local variable.
     */
    public double[] timeSeries;
    private PrintStream psActualForecastsCombined;
    private PrintStream psMeasures;

    private List<double[]> individualForecasts;
    private double[] combinedForecasts;

    private List<AbstractErrorMeasure> errorMeasures = new ArrayList<>();

    private MinMax normalisation;

    /**
     * Steps ahead per forecast; the first forecastHorizon slots of every forecast array stay NaN
     * because no forecast is ever made for them.
     */
    private final int forecastHorizon = 1;

    public static void main(String[] args) {
        DefaultForecastParameters.readPropertyFile("");
        CombineIndividualMethods eval = new CombineIndividualMethods();
        eval.initErrorMeasures();
        eval.writeConfig();

        for (int i = 0; i < TimeSeriesLoader.TIME_SERIES_FILENAMES.length; i++) {
            String timeSeriesFilename = TimeSeriesLoader.TIME_SERIES_FILENAMES[i];
            // The regex matches one backslash, so the folder is the first path component of the
            // filename (A\b.csv gives A); it names the output files of this series.
            String folder = timeSeriesFilename.split("\\\\")[0];
            double[] timeSeries = TimeSeriesLoader.readTimeSeriesfromCSV("Zeitreihen\\" + timeSeriesFilename);
            // normaliseTimeSeries must run before initRun, since it fits the MinMax field that
            // later denormalises the forecasts.
            eval.initRun(eval.normaliseTimeSeries(timeSeries));

            long time = System.currentTimeMillis();
            eval.run(folder);
            time = (System.currentTimeMillis() - time) / 1000;
            System.out.println("" + (time / 60) + "m " + time % 60 + "s");

            // Result streams are opened only after run, then filled by calculateErrorMeasures and
            // closed again before the next series.
            eval.initFileWriters(folder);
            // Scoring and plots use the raw series and the denormalised combined forecasts, so
            // errors are in the original units.
            double[] forecasts = eval.normalisation.denormalize(eval.combinedForecasts);
            eval.calculateErrorMeasures(timeSeries, forecasts);

            eval.createPlots(timeSeries, forecasts, folder);

            eval.closeFileWriters();
            System.out.println("Time series finished: " + timeSeriesFilename);
        }
        eval.tearDown();
        System.out.println("Strategy finished: " + DefaultForecastParameters.FORECAST_COMBINATION_STRATEGY);
    }

    /**
     * Resets state for one series: learning iterations equal the number of forecasting steps in
     * run (one per value but the last), and every forecast array gets the series length with
     * leading NaNs.
     */
    private void initRun(double[] timeSeries) {
        this.timeSeries = timeSeries;
        XCSFConstants.maxLearningIterations = timeSeries.length - 1;
        XCSFConstants.numberOfExperiments = 1;

        individualForecasts = new ArrayList<>(DefaultForecastParameters.DEFAULT_FORECAST_METHODS.size());
        for (int i = 0; i < DefaultForecastParameters.DEFAULT_FORECAST_METHODS.size(); i++) {
            individualForecasts.add(new double[timeSeries.length]);

            for (int j = 0; j < forecastHorizon; j++) {
                individualForecasts.get(i)[j] = Double.NaN;
            }
        }

        combinedForecasts = new double[timeSeries.length];
        for (int j = 0; j < forecastHorizon; j++) {
            combinedForecasts[j] = Double.NaN;
        }
    }

    private double[] makeStationary(double[] timeSeries) {
        return RemoveSeasonality.seasonalDifferenciation(timeSeries);
    }

    /**
     * Walks the normalised series one step ahead: value i is fed to the module and its evaluators,
     * then the forecast for step i+1 is stored. For a series of length 5 the steps are i=0..3 and
     * fill slots 1..4, so slot 0 keeps its NaN.
     */
    private void run(String folder) {
        ForecastModule forecastModule = new ForecastModule();

        for (int i = 0; i < timeSeries.length - 1; i++) {
            double actual = timeSeries[i];
            forecastModule.addValue(i, actual);
            forecastModule.addValueToEvaluators(i, actual);

            combinedForecasts[i + 1] = forecastModule.getCombinedForecast(i, forecastHorizon, i + 1);

            // The j-th latest forecast is stored as method j, the same order in which
            // exportResults labels its rows from DEFAULT_FORECAST_METHODS.
            List<Double> latestForecasts = forecastModule.getForecasts();
            for (int j = 0; j < latestForecasts.size(); j++) {
                individualForecasts.get(j)[i + 1] = latestForecasts.get(j);
            }
        }
    }

    /**
     * Writes the strategy, the forecast methods and the p, d and q lists to config.txt in the
     * strategy folder; a missing file is only reported on stderr.
     */
    private void writeConfig() {
        String strategy = DefaultForecastParameters.FORECAST_COMBINATION_STRATEGY.name();
        String configFilename = EvaluationParameters.EVALUATION_FOLDER + this.subfolder + strategy + "\\config.txt";
        FileUtilities.createNewFile(configFilename);

        try {
            PrintStream psConfig = new PrintStream(new FileOutputStream(configFilename), true);
            psConfig.println(DefaultForecastParameters.FORECAST_COMBINATION_STRATEGY.toString());
            psConfig.println(Arrays.toString(DefaultForecastParameters.DEFAULT_FORECAST_METHODS.toArray()));
            psConfig.println(Arrays.toString(DefaultForecastParameters.p.toArray()));
            psConfig.println(Arrays.toString(DefaultForecastParameters.d.toArray()));
            psConfig.println(Arrays.toString(DefaultForecastParameters.q.toArray()));
            psConfig.close();
        } catch (FileNotFoundException e) {
            System.err.println(e.getMessage());
        }
    }

    /**
     * The plot path is made absolute below the working directory, unlike the text outputs, whose
     * paths stay relative.
     */
    private void createPlots(double[] timeSeries, double[] forecasts, String folder) {
        String strategy = DefaultForecastParameters.FORECAST_COMBINATION_STRATEGY.name();
        String pdfPath = EvaluationParameters.WORKING_DIRECTORY + "\\" +
                EvaluationParameters.EVALUATION_FOLDER + this.subfolder + strategy + "\\" +
                folder;
        ForecastErrorHistogram.run(timeSeries, forecasts, pdfPath);
        PlotActualForecast.run(timeSeries, forecasts, pdfPath);
    }

    /**
     * Appends one value to each measure's file, so after all series each file holds one line per
     * series in loader order. Requires initFileWriters first, since exportResults and the ACF1
     * lines write to psMeasures.
     */
    private void calculateErrorMeasures(double[] timeSeries, double[] forecasts) {
        for (AbstractErrorMeasure measure : errorMeasures) {
            double error = measure.run(timeSeries, forecasts);
            measure.printStream.println(error);
        }

        exportResults(timeSeries);

        // ACF1 is built on the combined forecasts and run against the series; its statistic,
        // p-value and lags close the measures file.
        ACF1 acf = new ACF1(forecasts);
        acf.run(timeSeries);
        psMeasures.println("x-squared: " + acf.getXsquared() + "\tp-value: " + acf.getP());
        psMeasures.println("lags: " + Arrays.toString(acf.getLags()));
    }

    /**
     * Creates one instance of every ErrorMeasures value and opens its stream once for the whole
     * program; tearDown closes them.
     */
    private void initErrorMeasures() {
        String strategy = DefaultForecastParameters.FORECAST_COMBINATION_STRATEGY.name();
        for (ErrorMeasures errorMeasure : ErrorMeasures.values()) {
            AbstractErrorMeasure measure = errorMeasure.create();
            errorMeasures.add(measure);

            String filename = EvaluationParameters.EVALUATION_FOLDER + this.subfolder + strategy + "\\" + errorMeasure.toString() + ".txt";
            FileUtilities.createNewFile(filename);
            measure.initStream(filename);
        }
    }

    private void closeFileWriters() {
        this.psMeasures.close();
        this.psActualForecastsCombined.close();
    }

    /**
     * Closes the per-measure streams and the R connection; main calls it once, after all series.
     */
    private void tearDown() {
        for (AbstractErrorMeasure measure : errorMeasures) {
            measure.printStream.close();
        }
        RServeConnection.tearDown();
    }

    /**
     * Creates <folder>_results.txt and <folder>_measures.txt for the current series, with headers
     * whose columns match the rows exportResults writes. With three methods the results header is
     * Step, Actual, Combined, Forecast0, Forecast1, Forecast2.
     */
    private void initFileWriters(String folder) {
        String strategy = DefaultForecastParameters.FORECAST_COMBINATION_STRATEGY.name();
        String path = EvaluationParameters.EVALUATION_FOLDER + this.subfolder + strategy + "\\" + folder;
        try {
            FileUtilities.createNewFile(path + "_results.txt");
            this.psActualForecastsCombined = new PrintStream(new FileOutputStream(path + "_results.txt"), true);

            String methods = "";
            for (int j = 0; j < DefaultForecastParameters.DEFAULT_FORECAST_METHODS.size(); j++) {
                methods += "\tForecast" + j;
            }
            psActualForecastsCombined.println("Step\tActual\tCombined" + methods);

            FileUtilities.createNewFile(path + "_measures.txt");
            this.psMeasures = new PrintStream(new FileOutputStream(path + "_measures.txt"), true);
            this.psMeasures.println("Method\tU-Measure\tSMAPE\tMASE\tMAE");
        } catch (FileNotFoundException e) {
            System.err.println(e.getMessage());
        }
    }

    /**
     * Writes one row per method and a Combined row of U-statistic, SMAPE, MASE and MAE, each
     * denormalised and scored on the raw series, then one tab-separated row per step with the
     * actual value, the combined forecast and each method's forecast. Only the measure rows are
     * cast to float.
     */
    private void exportResults(double[] timeSeries) {
        SMAPE smape = new SMAPE();
        UStatistic ustat = new UStatistic();
        MASE mase = new MASE();
        MAE mae = new MAE();

        for (int i = 0; i < DefaultForecastParameters.DEFAULT_FORECAST_METHODS.size(); i++) {
            double[] denormalisedForecasts = normalisation.denormalize(individualForecasts.get(i));

            float uError = (float) ustat.run(timeSeries, denormalisedForecasts);
            float smapeError = (float) smape.run(timeSeries, denormalisedForecasts);
            float maseError = (float) mase.run(timeSeries, denormalisedForecasts);
            float maeError = (float) mae.run(timeSeries, denormalisedForecasts);

            psMeasures.println(DefaultForecastParameters.DEFAULT_FORECAST_METHODS.get(i).toString() + "\t" + uError + "\t" + smapeError + "\t" + maseError + "\t" + maeError);
        }

        double[] denormalisedCombinedForecasts = normalisation.denormalize(combinedForecasts);
        float uError = (float) ustat.run(timeSeries, denormalisedCombinedForecasts);
        float smapeError = (float) smape.run(timeSeries, denormalisedCombinedForecasts);
        float maseError = (float) mase.run(timeSeries, denormalisedCombinedForecasts);
        float maeError = (float) mae.run(timeSeries, denormalisedCombinedForecasts);
        psMeasures.println("Combined\t" + uError + "\t" + smapeError + "\t" + maseError + "\t" + maeError);

        for (int i = 0; i < timeSeries.length; i++) {
            String individualForecastsString = "";
            for (int j = 0; j < DefaultForecastParameters.DEFAULT_FORECAST_METHODS.size(); j++) {
                // Leading NaN slots print as NaN, which Double.parseDouble reads back when this
                // file is parsed again.
                individualForecastsString += "\t" + normalisation.denormalize(individualForecasts.get(j))[i];
            }
            psActualForecastsCombined.println(i + "\t" + timeSeries[i] + "\t" + denormalisedCombinedForecasts[i] + individualForecastsString);
        }
    }

    /**
     * The MinMax is fitted to this series alone and replaced for each series, so its
     * denormalisation applies only to the current run.
     */
    private double[] normaliseTimeSeries(double[] timeSeries) {
        normalisation = new MinMax(timeSeries);
        return normalisation.normalize(timeSeries);
    }
}
