/*
 * Writes two synthetic 40-value series into the data folder beside the working folder, under the
 * names the evaluation programs open. It then starts each program through main or run and checks
 * the files it writes: ensemble results and error measures, time-series measures, XCSF combination
 * outputs and XCSF forecast outputs. The tests set static fields of DefaultForecastParameters and
 * XCSFConstants, which every program reads. The paths use backslashes, so they name folders only
 * where that character is the path separator.
 */
package evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import forecasting.DefaultForecastParameters;
import forecasting.combinationStrategies.Strategies;
import forecasting.combinationStrategies.xcsf.XCSFConstants;
import forecasting.dataSources.SinusCurve;
import forecasting.forecastMethods.ForecastMethod;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts each evaluation program as a user does, on short series written under the names it opens.
 */
public class ProgramsTest {
    /**
     * Each name is both the folder and the file name the programs read:
     * ..\Zeitreihen\<name>\<name>.csv.
     */
    private static final String[] SERIES = {"AirPassengers", "Nile"};
    /**
     * Every results file checked below must hold this many rows plus one header line.
     */
    private static final int LENGTH = 40;

    /**
     * Runs once before all tests. The value is 100 + 10·sin(i/2) + i, so i = 0 gives 100 and i = 1
     * gives about 105.79.
     */
    @BeforeClass
    public static void writeSeries() throws IOException {
        for (String name : SERIES) {
            StringBuilder values = new StringBuilder();
            for (int i = 0; i < LENGTH; i++) {
                values.append(100 + 10 * Math.sin(i / 2.0) + i).append('\n');
            }
            // The series folders must already exist, because Files.writeString creates no parent
            // folders.
            write("..\\Zeitreihen\\" + name + "\\" + name + ".csv", values.toString());
        }
    }

    private static void write(String path, String text) throws IOException {
        // Uses the default open options, so an existing file is truncated and overwritten.
        Files.writeString(new File(path).toPath(), text);
    }

    private static List<String> read(String path) throws IOException {
        return Files.readAllLines(new File(path).toPath());
    }

    @Test
    public void combineIndividualMethods() throws IOException {
        // The strategy is static shared state; setting it sends the output into the SIMPLE_AVERAGE
        // folder checked below.
        DefaultForecastParameters.FORECAST_COMBINATION_STRATEGY = Strategies.SIMPLE_AVERAGE;
        CombineIndividualMethods.main(new String[0]);

        // The folder is named after the five-method ensemble and the chosen strategy.
        String folder = "..\\Evaluation\\Ensembles\\ARIMA101+CS+MA+RW+ETS\\SIMPLE_AVERAGE\\";
        assertEquals("SIMPLE_AVERAGE", read(folder + "config.txt").get(0));
        // Each measure file holds one line per series.
        for (String measure : new String[]{"USTATISTIC", "SMAPE", "MASE", "MAE"}) {
            assertEquals(SERIES.length, read(folder + measure + ".txt").size());
        }
        for (String name : SERIES) {
            List<String> results = read(folder + name + "_results.txt");
            assertEquals(1 + LENGTH, results.size());
            // The third tab-separated column of the last step is the combined forecast, and it
            // must be a number.
            assertTrue(Double.isFinite(Double.parseDouble(results.get(LENGTH).split("\t")[2])));
            List<String> measures = read(folder + name + "_measures.txt");
            // Index 6 is the seventh line of the measures file, whose first column must read
            // Combined.
            assertEquals("Combined", measures.get(6).split("\t")[0]);
        }
    }

    @Test
    public void runSinusNoiseEvaluation() throws Exception {
        // The method list is saved so that the finally block can put it back whatever the program
        // changes.
        List<ForecastMethod> methods = DefaultForecastParameters.DEFAULT_FORECAST_METHODS;
        RunSinusNoiseEvaluation eval = new RunSinusNoiseEvaluation();
        // Reflection sets the private data source and runs initConfiguration, which lets run be
        // called without starting main.
        Field sinus = RunSinusNoiseEvaluation.class.getDeclaredField("sinus");
        sinus.setAccessible(true);
        sinus.set(eval, new SinusCurve());
        Method initConfiguration = RunSinusNoiseEvaluation.class.getDeclaredMethod("initConfiguration");
        initConfiguration.setAccessible(true);
        initConfiguration.invoke(eval);
        try {
            double[] forecasts = eval.run();
            // Index 0 is left out of the check; every later forecast must be finite.
            for (int i = 1; i < forecasts.length; i++) {
                assertTrue(Double.isFinite(forecasts[i]));
            }
        } finally {
            DefaultForecastParameters.DEFAULT_FORECAST_METHODS = methods;
            DefaultForecastParameters.FORECAST_COMBINATION_STRATEGY = Strategies.SIMPLE_AVERAGE;
        }
    }

    @Test
    public void runTimeSeriesMeasures() throws IOException {
        RunTimeSeriesMeasures.main(new String[0]);
        for (String name : SERIES) {
            // The escaped pair puts two backslashes between the series folder and
            // timeSeriesMeasures.txt.
            List<String> lines = read("..\\Zeitreihen\\" + name + "\\\\timeSeriesMeasures.txt");
            // The second line names the first measure, SELF_SIMILARITY, the only constant of
            // TimeseriesMeasures.
            assertEquals("SELF_SIMILARITY", lines.get(1).split("\t")[0]);
        }
    }

    @Test
    public void xcsfCombinations() throws IOException {
        // Two experiments keep the runs short. runCombination then expects a header plus two rows
        // in each errorMeasures file.
        XCSFConstants.numberOfExperiments = 2;
        // Each program reads the SIMPLE_AVERAGE results of its ensemble, with 2, 3, 5 or 7
        // forecast columns.
        runCombination("ARIMA101+CS", 2, () -> XCSFCombination2.main(new String[0]));
        runCombination("ARIMA101+CS+MA", 3, () -> XCSFCombination3.main(new String[0]));
        runCombination("ARIMA101+CS+MA+RW+ETS", 5, () -> XCSFCombination5.main(new String[0]));
        runCombination("ARIMA101+CS+MA+RW+ETS+DES+ES", 7, () -> XCSFCombination7.main(new String[0]));
        // A series without results stops the run; it is not computed from the previous series' data.
        Files.delete(new File("..\\Evaluation\\Ensembles\\ARIMA101+CS+MA+RW+ETS\\SIMPLE_AVERAGE\\Nile_results.txt").toPath());
        // The program must fail with UncheckedIOException instead of finishing.
        assertThrows(UncheckedIOException.class, () -> XCSFCombination5.main(new String[0]));
    }

    /**
     * Writes, for each series, the results file that the XCSF program reads: a header of Step,
     * Actual, Combined and Forecast0..n-1, then LENGTH rows. Actual cycles through 10..14 and
     * Combined is NaN; the forecasts are NaN in step 0 and 10 + (i + j) % 5 after that. For
     * example, i = 3 and j = 1 give forecast 14 against actual 13.
     */
    private void runCombination(String ensemble, int methods, Runnable program) throws IOException {
        String folder = "..\\Evaluation\\Ensembles\\" + ensemble + "\\";
        for (String name : SERIES) {
            StringBuilder results = new StringBuilder("Step\tActual\tCombined");
            for (int j = 0; j < methods; j++) {
                results.append("\tForecast").append(j);
            }
            for (int i = 0; i < LENGTH; i++) {
                results.append('\n').append(i).append('\t').append(10 + i % 5).append("\tNaN");
                for (int j = 0; j < methods; j++) {
                    results.append('\t').append(i == 0 ? "NaN" : String.valueOf(10 + (i + j) % 5));
                }
            }
            write(folder + "SIMPLE_AVERAGE\\" + name + "_results.txt", results.append('\n').toString());
        }
        // The program runs only after every series has its input file.
        program.run();
        for (String name : SERIES) {
            String out = folder + "XCSF\\" + name + "\\";
            // One header line plus one line per experiment.
            assertEquals(1 + XCSFConstants.numberOfExperiments, read(out + "errorMeasures.txt").size());
            List<String> results = read(out + "results1.txt");
            assertEquals(1 + LENGTH, results.size());
            // results1.txt must cover every step, and its last combined value must be finite.
            assertTrue(Double.isFinite(Double.parseDouble(results.get(LENGTH).split("\t")[2])));
            assertTrue(new File(out + "performance.txt").length() > 0);
            // The population file must hold more than its header line.
            assertTrue(read(out + "population.txt").size() > 1);
        }
    }

    @Test
    public void xcsfTimeSeriesForecast() throws IOException {
        XCSFConstants.numberOfExperiments = 2;
        XCSFTimeSeriesForecast.main(new String[0]);
        for (String name : SERIES) {
            String out = "..\\Evaluation\\XCSF_TS_Forecasting\\" + name + "\\";
            assertEquals(1 + XCSFConstants.numberOfExperiments, read(out + "errorMeasures.txt").size());
            assertEquals(1 + XCSFConstants.numberOfExperiments * LENGTH, read(out + "actualForecast.txt").size());
            assertEquals(1 + XCSFConstants.numberOfExperiments, read(out + "acf.txt").size());
            assertEquals(XCSFConstants.numberOfExperiments, read(out + "acfLags.txt").size());
        }
    }
}
