/*
 * Uses an XCSF learner to combine five member forecasts per time step, then scores and exports the
 * result. For each series, init reads the actuals and five forecast columns from a tab-separated
 * results file. It scales all six arrays to one shared min-max range, builds a new XCSF and opens
 * the error file. Each experiment runs one pass over the steps with feedback after each
 * prediction; then the output is denormalised, scored and written per step. Fields written by init
 * are read by run and both exports, so the calls depend on that order.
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
 * XCSF-based forecast combination
 * Combines the five forecasts of the ARIMA101+CS+MA+RW+ETS ensemble.
 */
public class XCSFCombination5 {

    /**
     * The learner lives for one series. It is created in init and reset after each pass, not
     * rebuilt, so experiments share the object.
     */
    private XCSF xcsf;

    /**
     * The five arrays keep the raw file values only until normaliseTimeSeries replaces them with
     * scaled copies.
     */
    private double[] forecasts1, forecasts2, forecasts3, forecasts4, forecasts5;
    private double[] timeSeries;
    private double[] normalisedTimeSeries;
    /**
     * The range set here is reused to map the learner's output back to the original units.
     */
    private MinMax normalisation;
    private double[] xcsfForecasts;

    /**
     * The error stream spans a whole series; the step-file stream lives for one export call.
     */
    private PrintStream psMeasures, psActualForecastsCombined;

    private final String subfolder = "Ensembles\\ARIMA101+CS+MA+RW+ETS\\";

    public static void main(String[] args) {

        XCSFCombination5 eval = new XCSFCombination5();
        for (int k = 0; k < TimeSeriesLoader.TIME_SERIES_FILENAMES.length; k++) {
            String timeSeriesName = TimeSeriesLoader.TIME_SERIES_FILENAMES[k].split("\\\\")[0];
            eval.init(timeSeriesName);

            for (int i = 1; i <= XCSFConstants.numberOfExperiments; i++) {
                long time = System.currentTimeMillis();

                eval.run();

                // Elapsed time in whole seconds: 61900 ms becomes 61 s, shown as 1m 1s.
                time = (System.currentTimeMillis() - time) / 1000;
                System.out.println("> Experiment " + i + "/" + XCSFConstants.numberOfExperiments + " done in " + (time / 60) + "m " + (time % 60) + "s");

                // Both exports rely on the xcsfForecasts array just filled by run.
                eval.exportResults();
                eval.exportActualCombinedForecast(timeSeriesName, i);
            }

            // This series' folder is stored in the shared constants just before the final
            // write-out.
            XCSFConstants.outputFolder = EvaluationParameters.EVALUATION_FOLDER + eval.subfolder + "XCSF\\" + timeSeriesName;
            eval.xcsf.finishAndwriteOut(XCSFConstants.maxLearningIterations);

            eval.psMeasures.close();
        }
    }

    private void init(String timeSeriesName) {
        //All ensembles CSV results are stored in the SIMPLE_AVERAGE folder
        readTimeSeriesfromCSV(EvaluationParameters.EVALUATION_FOLDER + subfolder + "SIMPLE_AVERAGE\\" + timeSeriesName + "_results.txt");
        normaliseTimeSeries();
        // One less than the array length, which readTimeSeriesfromCSV takes from the file's data
        // rows.
        XCSFConstants.maxLearningIterations = timeSeries.length - 1;
        // A fresh learner per series keeps what was learned on earlier series out of this one.
        xcsf = new XCSF();

        try {
            String path = EvaluationParameters.EVALUATION_FOLDER + subfolder + "XCSF\\" + timeSeriesName + "\\errorMeasures.txt";
            FileUtilities.createNewFile(path);
            // Opening without append replaces an old errorMeasures.txt; autoflush writes each row
            // as it is printed.
            psMeasures = new PrintStream(new FileOutputStream(path), true);
            psMeasures.println("U-Measure\tSMAPE\tMASE\tMAE");

        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * One range spans the actuals and all five forecast arrays, so every input and the
     * denormalised output use the same scale. For example, actuals from 20 to 40 and forecasts
     * from 15 to 45 give the range 15 to 45.
     */
    private void normaliseTimeSeries() {
        normalisation = new MinMax();
        double max = normalisation.getMaximum(timeSeries);
        max = Math.max(max, normalisation.getMaximum(forecasts1));
        max = Math.max(max, normalisation.getMaximum(forecasts2));
        max = Math.max(max, normalisation.getMaximum(forecasts3));
        max = Math.max(max, normalisation.getMaximum(forecasts4));
        max = Math.max(max, normalisation.getMaximum(forecasts5));

        double min = normalisation.getMinimum(timeSeries);
        min = Math.min(min, normalisation.getMinimum(forecasts1));
        min = Math.min(min, normalisation.getMinimum(forecasts2));
        min = Math.min(min, normalisation.getMinimum(forecasts3));
        min = Math.min(min, normalisation.getMinimum(forecasts4));
        min = Math.min(min, normalisation.getMinimum(forecasts5));

        // The first instance only supplied the getters; this one carries the bounds used for both
        // directions.
        normalisation = new MinMax(min, max);
        normalisedTimeSeries = normalisation.normalize(timeSeries);
        forecasts1 = normalisation.normalize(forecasts1);
        forecasts2 = normalisation.normalize(forecasts2);
        forecasts3 = normalisation.normalize(forecasts3);
        forecasts4 = normalisation.normalize(forecasts4);
        forecasts5 = normalisation.normalize(forecasts5);
    }

    private void run() {

        xcsfForecasts = new double[timeSeries.length];

        for (int i = 0; i < timeSeries.length; i++) { //compute prediction for t+1
            // Double.parseDouble reads a NaN cell as NaN; one NaN among the five skips the learner
            // for that step, and its output is NaN.
            if (Double.isNaN(forecasts1[i]) || Double.isNaN(forecasts2[i]) || Double.isNaN(forecasts3[i]) || Double.isNaN(forecasts4[i]) || Double.isNaN(forecasts5[i])) {
                xcsfForecasts[i] = Double.NaN;
                continue;
            }

            // The member order, forecasts1 to forecasts5, stays the same on every step.
            List<Double> xcsfInput = new ArrayList<Double>(5);
            xcsfInput.add(forecasts1[i]);
            xcsfInput.add(forecasts2[i]);
            xcsfInput.add(forecasts3[i]);
            xcsfInput.add(forecasts4[i]);
            xcsfInput.add(forecasts5[i]);
            xcsf.setForecasts(xcsfInput);

            xcsfForecasts[i] = xcsf.run();

            // Feedback follows the prediction it rates and uses the normalised actual of the same
            // step.
            xcsf.receiveReward(i, normalisedTimeSeries[i]); //receive feedback
        }
        // The reset ends the pass but keeps the object, so the next experiment reuses it.
        xcsf.resetForNextExperiment();
    }

    private void readTimeSeriesfromCSV(String path) {
        BufferedReader br = null;
        String line;

        try {
            String csvFile = Paths.get("", path).toAbsolutePath().toString();

            br = new BufferedReader(new FileReader(csvFile));
            line = br.readLine(); //skip first line

            // This second reader only counts lines. After skipping to the end, getLineNumber gives
            // the number of line terminators, header included, so the data rows are one fewer.
            LineNumberReader lnr = new LineNumberReader(new FileReader(csvFile));
            lnr.skip(Long.MAX_VALUE);
            // All six arrays get the same length from the line count.
            timeSeries = new double[lnr.getLineNumber() - 1];
            forecasts1 = new double[lnr.getLineNumber() - 1];
            forecasts2 = new double[lnr.getLineNumber() - 1];
            forecasts3 = new double[lnr.getLineNumber() - 1];
            forecasts4 = new double[lnr.getLineNumber() - 1];
            forecasts5 = new double[lnr.getLineNumber() - 1];
            lnr.close();

            int i = 0;

            while ((line = br.readLine()) != null) {
                // Tab columns: 1 is the actual and 3 to 7 are the five forecasts; columns 0 and 2
                // are ignored.
                String actual = line.split("\t")[1];
                String forecast1 = line.split("\t")[3];
                String forecast2 = line.split("\t")[4];
                String forecast3 = line.split("\t")[5];
                String forecast4 = line.split("\t")[6];
                String forecast5 = line.split("\t")[7];

                timeSeries[i] = Double.parseDouble(actual);
                forecasts1[i] = Double.parseDouble(forecast1);
                forecasts2[i] = Double.parseDouble(forecast2);
                forecasts3[i] = Double.parseDouble(forecast3);
                forecasts4[i] = Double.parseDouble(forecast4);
                forecasts5[i] = Double.parseDouble(forecast5);
                i++;
            }
        } catch (IOException e) {
            // The error ends the run, so no series goes on with the fields of the one before.
            throw new UncheckedIOException(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    // A close failure is only reported, and the arrays read so far are kept.
                    System.err.println(e.getMessage());
                }
            }
        }
    }

    /**
     * One row per experiment, in the header's order, with each measure comparing the raw actuals
     * against the denormalised combined forecast.
     */
    private void exportResults() {
        SMAPE smape = new SMAPE();
        UStatistic ustat = new UStatistic();
        MASE mase = new MASE();
        MAE mae = new MAE();

        //XCSF forecast was normalized before, so denormalize for
        //normal error calculation
        double[] forecasts = normalisation.denormalize(xcsfForecasts);

        double uError = ustat.run(timeSeries, forecasts);
        double smapeError = smape.run(timeSeries, forecasts);
        double maseError = mase.run(timeSeries, forecasts);
        double maeError = mae.run(timeSeries, forecasts);

        psMeasures.println(uError + "\t" + smapeError + "\t" + maseError + "\t" + maeError);
    }

    private void exportActualCombinedForecast(String timeSeriesName, int run) {
        try {
            // The file name carries main's 1-based experiment number and replaces an earlier file
            // of that name.
            String path = EvaluationParameters.EVALUATION_FOLDER + subfolder + "XCSF\\" + timeSeriesName + "\\results" + run + ".txt";
            FileUtilities.createNewFile(path);
            psActualForecastsCombined = new PrintStream(new FileOutputStream(path), true);
            psActualForecastsCombined.println("Step\tActual\tCombined");
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        }

        double[] forecasts = normalisation.denormalize(xcsfForecasts);
        for (int i = 0; i < timeSeries.length; i++) {
            // Each line holds the 0-based step, the raw actual and the combined forecast in
            // original units.
            psActualForecastsCombined.println(i + "\t" + timeSeries[i] + "\t" + forecasts[i]);
        }
        psActualForecastsCombined.close();
    }
}
