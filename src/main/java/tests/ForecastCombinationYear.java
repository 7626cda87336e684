/*
 * Evaluates each forecast combination strategy over the whole traffic series in one pass. Each
 * test only sets the global strategy; the @After method run feeds every value into one
 * ForecastModule, asks for the combined forecast forecastInterval steps ahead and logs each
 * absolute error. At each step that is a multiple of 50 with a valid forecast, it writes the mean
 * since the last such step and resets the statistics. The watcher rule opens the two result files
 * before each test and closes them after run.
 */
package tests;

import forecasting.DefaultForecastParameters;
import forecasting.ForecastModule;
import forecasting.combinationStrategies.Strategies;
import forecasting.dataSources.TimeSeriesLoader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;

import tools.MathFunctions;

public class ForecastCombinationYear {

    /**
     * One pair of result files per test method goes here; setup creates the folder if absent.
     */
    private final static String evaluationFolder = "..\\Auswertung\\ForecastCombinationStrategies\\1Year\\";
    private final double[] timeSeries = TimeSeriesLoader.loadTimeSeriesFromCSV("../TrafficData/3732/5 Minuten/flowYear.csv");
    /**
     * Horizon of each forecast and the offset of the value it is compared with.
     */
    private final int forecastInterval = 1;
    private ForecastModule forecastModule;
    private Writer absoluteErrorStream;
    private Writer meanAbsoluteErrorStream;
    private long startTime;

    /**
     * Watcher to add a description.
     */
    @Rule
    public TestRule watcher = new TestWatcher() {
        protected void starting(Description description) {
            try {
                FileOutputStream fs = new FileOutputStream(
                        new File(evaluationFolder + description.getMethodName() + "_AbsoluteErrors.txt"));
                absoluteErrorStream = new BufferedWriter(new OutputStreamWriter(fs));
                absoluteErrorStream.write("#Mean\n");

                FileOutputStream meanFileStream = new FileOutputStream(
                        new File(evaluationFolder + description.getMethodName() + "_MeanErrors.txt"));
                // Gets one line per logged block mean; the absolute error file gets one line per
                // scored step plus the summary.
                meanAbsoluteErrorStream = new BufferedWriter(new OutputStreamWriter(meanFileStream));
            } catch (IOException e) {
                e.printStackTrace();
            }

            startTime = System.currentTimeMillis();
        }

        protected void finished(Description description) {
            System.out.println("runtime (sec.): " + (System.currentTimeMillis() - startTime) / 1000);
            try {
                // finished follows the @After method, so both files are complete when closed.
                absoluteErrorStream.close();
                meanAbsoluteErrorStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    @BeforeClass
    public static void setup() {
        File file = new File(evaluationFolder);
        if (!file.exists() && !file.mkdirs())
            throw new IllegalStateException("Couldn't create folder: " + file.getAbsolutePath());
    }

    @Test
    public final void simpleAverage() {
        // Each test only selects the strategy; the evaluation runs in the @After method.
        DefaultForecastParameters.FORECAST_COMBINATION_STRATEGY = Strategies.SIMPLE_AVERAGE;
    }

    @Test
    public final void optimalWeights() {
        DefaultForecastParameters.FORECAST_COMBINATION_STRATEGY = Strategies.OPTIMALWEIGHTS;
    }

    @Test
    public final void annWeighting() {
        DefaultForecastParameters.FORECAST_COMBINATION_STRATEGY = Strategies.ANN_WEIGHTING;
    }

    @Test
    public final void median() {
        DefaultForecastParameters.FORECAST_COMBINATION_STRATEGY = Strategies.MEDIAN;
    }

    @Test
    public final void forecastError() {
        DefaultForecastParameters.FORECAST_COMBINATION_STRATEGY = Strategies.FORECAST_ERROR;
    }

    @Test
    public final void historicalWeighting() {
        DefaultForecastParameters.FORECAST_COMBINATION_STRATEGY = Strategies.DLC_WEIGHTING;
    }

    @Test
    public final void outperformance() {
        DefaultForecastParameters.FORECAST_COMBINATION_STRATEGY = Strategies.OUTPERFORMANCE;
    }

    @Test
    public final void xcsf() {
        DefaultForecastParameters.FORECAST_COMBINATION_STRATEGY = Strategies.XCSF;
    }

    @After
    public void run() {

        SummaryStatistics errorStatistics = new SummaryStatistics();


        ForecastModule forecastModule = new ForecastModule();

        // Stops one step early so timeSeries[i + forecastInterval] exists for the last forecast.
        for (int i = 0; i < timeSeries.length - 1; i++) {

            //add value
            forecastModule.addValue(i, (int) timeSeries[i]);

            //add values to forecastevaluator
            forecastModule.addValueToEvaluators(i, (int) timeSeries[i]);

            //get combined forecast
            double forecast = forecastModule.getCombinedForecast(i, forecastInterval, i + forecastInterval);

            // NaN forecasts are neither scored nor written, and they also skip the 50-step logging
            // below.
            if (!Double.isNaN(forecast)) {
                double absoluteError = Math.abs(forecast - timeSeries[i + forecastInterval]);
                errorStatistics.addValue(absoluteError);

                try {
                    absoluteErrorStream.write(i + ", " + absoluteError + "\n");
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //Just log every 50th step
                if (i % 50 == 0) {
                    System.out.println(i);

                    try {
                        // Mean of scored errors since the previous clear; e.g. at i = 100 after a
                        // clear at 50 it covers steps 51 to 100 that had valid forecasts.
                        meanAbsoluteErrorStream.write(i + ", " + errorStatistics.getMean() + "\n");
                        // Flushing every 50 steps keeps both files current during the long run.
                        meanAbsoluteErrorStream.flush();
                        absoluteErrorStream.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Cleared after each log, so each block mean covers only its own steps.
                    errorStatistics.clear();
                }
            }
        }

        // Because of the clears above, these statistics cover only errors since the last logged
        // step, not the whole year.
        double[] confidenceInterval = MathFunctions.getConfidenceInterval(
                0.01, (int) errorStatistics.getN(), errorStatistics.getStandardDeviation(), errorStatistics.getMean());

        try {
            // Summary appended to the absolute error file after the per-step lines.
            absoluteErrorStream.write(errorStatistics.getMean() + " \t " + errorStatistics.getStandardDeviation() + " \t " + Arrays.toString(confidenceInterval));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Ignore
    @Test
    public void percentageBetter() {
        PercentageBetter.run(evaluationFolder);
    }
}
