/*
 * Computes every TimeseriesMeasures metric for each series file from the loader and writes a
 * Name/Value table to timeSeriesMeasures.txt in that series' folder below ..\Zeitreihen.
 * initFileWriters reopens the shared static stream for each series, and main closes it once the
 * metrics are written, so evaluateTimeseriesMetrics needs initFileWriters to have run first.
 */
package evaluation;

import forecasting.dataSources.TimeSeriesLoader;
import forecasting.timeseriesMetrics.TimeseriesMeasures;
import forecasting.timeseriesMetrics.TimeseriesMetric;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

import tools.FileUtilities;

public class RunTimeSeriesMeasures {

    private static PrintStream psTimeseriesMetrics;

    public static void main(String[] args) {
        RunTimeSeriesMeasures eval = new RunTimeSeriesMeasures();

        for (int i = 0; i < TimeSeriesLoader.TIME_SERIES_FILENAMES.length; i++) {
            String timeSeriesFilename = TimeSeriesLoader.TIME_SERIES_FILENAMES[i];

            double[] timeSeries = TimeSeriesLoader
                    .readTimeSeriesfromCSV("Zeitreihen\\" + timeSeriesFilename);

            // The folder is the first backslash-separated component of the filename, followed by a
            // trailing backslash.
            String folder = timeSeriesFilename.split("\\\\")[0] + "\\";
            eval.initFileWriters(folder);

            eval.evaluateTimeseriesMetrics(timeSeries);

            psTimeseriesMetrics.close();
        }
    }

    private void evaluateTimeseriesMetrics(double[] timeSeries) {
        for (TimeseriesMeasures metric : TimeseriesMeasures.values()) {
            TimeseriesMetric measure = metric.create();
            double result = measure.run(timeSeries);
            // One line per metric: its enum name and result, separated by a tab.
            psTimeseriesMetrics.println(metric.toString() + "\t" + result);
        }
    }

    private void initFileWriters(String folder) {
        try {
            String filename = "..\\Zeitreihen\\" + folder + "\\timeSeriesMeasures.txt";
            FileUtilities.createNewFile(filename);
            psTimeseriesMetrics = new PrintStream(new FileOutputStream(filename), true);
            psTimeseriesMetrics.println("Name\tValue");
        } catch (FileNotFoundException e) {
            System.err.println(e.getMessage());
        }
    }
}
