/*
 * Measures combined one-step forecast errors over 30 experiments on a year of traffic flows. Each
 * experiment picks a random week, feeds three warm-up weeks and one test week into a new
 * ForecastModule, and records the signed error of each test-week forecast. One line per experiment
 * with mean, standard deviation and RMSE goes to a log file opened by the watcher rule.
 */
package tests;

import forecasting.ForecastModule;
import forecasting.dataSources.TimeSeriesLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;

import org.apache.commons.math3.random.RandomDataGenerator;
import org.apache.commons.math3.stat.descriptive.SummaryStatistics;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;

public class ForecastMethodCSVDataRunner {

    /**
     * Made anew for each of the 30 experiments, so none sees the values or rewards of another.
     */
    private static ForecastModule forecastModule;
    /**
     * Summary of prediction errors.
     */
    private static SummaryStatistics predictionErrors;
    private final int experiments = 30;
    private final int warmUpLength = 3;
    private PrintStream ps;
    private String exportFileName = "";
    /**
     * Watcher to add a description.
     */
    @Rule
    public TestRule watcher = new TestWatcher() {
        protected void starting(Description description) {
            System.out.println("Starting-->" + description.getMethodName());

            exportFileName = "logs/evaluateCombinationMethod_" + description.getMethodName();

            try {
                ps = new PrintStream(exportFileName + ".txt");
                ps.println("#Week   Mean    StdDev  RMSE");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        protected void finished(Description description) {
            // ps is null if the file could not be opened in starting.
            if (ps != null) ps.close();
        }
    };
    /**
     * Random number generator.
     */
    private RandomDataGenerator rand = new RandomDataGenerator();

    @BeforeClass
    public static void setup() {
        File file = new File("logs");
        if (!file.exists() && !file.mkdirs())
            throw new IllegalStateException("Couldn't create folder: " + file.getAbsolutePath());
        // Static and shared across experiments; runForecast clears it at the start of each one.
        predictionErrors = new SummaryStatistics();
    }

    private void writeLine(int k, double mean, double standardDeviation, double rmse) {
        ps.println(k + " " + mean + " " + standardDeviation + " " + rmse);
        ps.flush();
    }

    @Test
    public void runForecast() {
        double[] flows = TimeSeriesLoader.loadTimeSeriesFromCSV("../TrafficData/3732/5 Minuten/flowYear.csv");

        //Anzahl an wochen
        int numberWeeks = flows.length / 2016;

        // 2016 = 7 * 288 five-minute values per week; the same literal counts whole weeks above.
        int weekDataPoints = 2016;

        // rand is never seeded in this class, so start weeks are not fixed across runs.
        for (int i = 0; i < experiments; i++) {
            predictionErrors.clear();
            forecastModule = new ForecastModule();

            //Zufälliger Startpunkt
            int week = rand.nextInt(0, numberWeeks - warmUpLength - 1);

            // nextInt includes its upper bound numberWeeks - 4; with 52 weeks the latest start is
            // week 48, making testsetEnd 52 * 2016.
            int warmUpStart = week * weekDataPoints;
            int warmUpEnd = warmUpStart + (weekDataPoints * warmUpLength);
            int testsetEnd = warmUpEnd + weekDataPoints;

            for (int j = warmUpStart; j < testsetEnd; j++) {
                //add value
                forecastModule.addValue(j, (int) flows[j]);

                //add value to foreacstevaluators
                forecastModule.addValueToEvaluators(j, (int) flows[j]);

                // Forecasts are only requested after warm-up; the step at warmUpEnd itself is
                // skipped.
                if (j > warmUpEnd) {
                    double forecast = forecastModule.getCombinedForecast(j, 1, j + 1);

                    if (!Double.isNaN(forecast)) {
                        // Signed error, actual minus forecast, so a positive mean means forecasts
                        // ran low on average.
                        predictionErrors.addValue(flows[j + 1] - forecast);
                    }
                }
            }

            // Root of the mean squared error; with no scored forecast this is 0/0, giving NaN.
            double rmse = Math.sqrt(predictionErrors.getSumsq() / predictionErrors.getN());

            writeLine(i, predictionErrors.getMean(), predictionErrors.getStandardDeviation(), rmse);
        }
    }
}
