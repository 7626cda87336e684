/*
 * Compares forecast combination strategies by cross-validation on a year of five-minute traffic
 * flows. Each test only sets the global strategy; the @After method run then performs 30
 * experiments, each feeding 14 warm-up days and 7 test days from a random start day into a new
 * ForecastModule and scoring its one-step combined forecasts by mean absolute error. The watcher
 * rule wraps each test and its @After step, so it opens the result file and resets the statistics
 * before run and closes the file afterwards.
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

import org.apache.commons.math3.random.RandomDataGenerator;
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

public class ForecastCombinationCrossValidation {

    /**
     * Results go to one text file per test method in this folder; setup creates it if absent.
     */
    private final static String evaluationFolder = "..\\Auswertung\\ForecastCombinationStrategies\\2Weeks\\";
    private final double[] timeSeries = TimeSeriesLoader.loadTimeSeriesFromCSV("../TrafficData/3732/5 Minuten/flowYear.csv");
    private final int warmupLength = 14;
    private final int testsetLength = 7;
    /**
     * Whole days only: integer division by 288 points per day drops any partial day.
     */
    private final int numberDays = timeSeries.length / 288;
    private final int dayDataPoints = 288;
    private Writer errorStream;
    private long startTime;
    /**
     * Shared by all tests and reseeded only in setup, so the draw sequence continues across tests
     * and each strategy's 30 start days follow those drawn by the test run before it.
     */
    private static RandomDataGenerator rand = new RandomDataGenerator();
    /**
     * One entry per experiment, the mean absolute error of its test days; recreated in starting
     * for each test.
     */
    private SummaryStatistics meanAbsoluteErrors;

    /**
     * Watcher to add a description.
     */
    @Rule
    public TestRule watcher = new TestWatcher() {
        protected void starting(Description description) {
            System.out.println("Start-->" + description.getMethodName());

            try {
                FileOutputStream fs = new FileOutputStream(
                        new File(evaluationFolder + description.getMethodName() + ".txt"));
                errorStream = new BufferedWriter(new OutputStreamWriter(fs));
                errorStream.write("#Mean\n");
            } catch (IOException e) {
                e.printStackTrace();
            }

            startTime = System.currentTimeMillis();

            meanAbsoluteErrors = new SummaryStatistics();
        }

        protected void finished(Description description) {
            System.out.println("runtime (sec.): " + (System.currentTimeMillis() - startTime) / 1000);
            try {
                // finished runs after the @After method, so the summary line is written before the
                // stream closes.
                errorStream.close();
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
        rand.reSeed(100L);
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

        //evaluate 30 experiments
        for (int experiment = 0; experiment < 30; experiment++) {

            //random start day
            int day = rand.nextInt(0, numberDays - warmupLength - testsetLength - 1);

            int warmUpStart = day * dayDataPoints;
            int warmUpEnd = warmUpStart + (warmupLength * dayDataPoints);
            int testsetEnd = warmUpEnd + (testsetLength * dayDataPoints);

            System.out.println("Run \t" + experiment + " Day \t" + day);

            SummaryStatistics absoluteErrors = new SummaryStatistics();

            ForecastModule forecastModule = new ForecastModule();

            // Forecasts are requested at every step, warm-up included, but only scored after
            // warm-up.
            for (int i = warmUpStart; i < testsetEnd; i++) {

                //add value
                forecastModule.addValue(i, timeSeries[i]);

                //add values to forecastevaluator
                forecastModule.addValueToEvaluators(i, (int) timeSeries[i]);

                //get combined forecast
                double forecast = forecastModule.getCombinedForecast(i, 1, i + 1);

                // The comparison is strict, so the forecast made at warmUpEnd is not scored; NaN
                // forecasts are skipped rather than counted.
                if (i > warmUpEnd && !Double.isNaN(forecast)) {
                    //Evaluate using MAE
                    double absoluteError = Math.abs(forecast - timeSeries[i + 1]);
                    absoluteErrors.addValue(absoluteError);
                }
            }

            try {
                // If no forecast was scored in this experiment, the mean written here is NaN.
                errorStream.write(absoluteErrors.getMean() + "\n");
            } catch (IOException e) {
                e.printStackTrace();
            }

            meanAbsoluteErrors.addValue(absoluteErrors.getMean());
        }

        // Computed across the 30 experiment means, with 0.01 passed as the first argument.
        double[] confidenceInterval = MathFunctions.getConfidenceInterval(
                0.01, (int) meanAbsoluteErrors.getN(), meanAbsoluteErrors.getStandardDeviation(), meanAbsoluteErrors.getMean());

        try {
            // Closing summary line: mean, standard deviation and interval of the experiment means,
            // with no trailing newline.
            errorStream.write(meanAbsoluteErrors.getMean() + " \t " + meanAbsoluteErrors.getStandardDeviation() + " \t " + Arrays.toString(confidenceInterval));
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
