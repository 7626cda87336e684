/*
 * Turns a text file holding one number per line into a double array. readTimeSeriesfromCSV only
 * prefixes the path and delegates to loadTimeSeriesFromCSV, which does all the parsing.
 */
package forecasting.dataSources;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Loads time series stored one number per line.
 */
public abstract class TimeSeriesLoader {

    /**
     * The series the evaluation programs run on, as "folder\\file.csv" in the data folder.
     */
    public static final String[] TIME_SERIES_FILENAMES = {
            "AirPassengers\\AirPassengers.csv",
            "Nile\\Nile.csv"
    };

    /**
     * Reads the file at path, one number per line; a file that can't be read gives an empty series.
     */
    public static double[] loadTimeSeriesFromCSV(String path) {
        try {
            List<String> lines = Files.readAllLines(Paths.get(path));
            // Blank lines are skipped and each remaining line is trimmed, so trailing newlines and
            // spaces do no harm. A line that isn't a number makes parseDouble throw
            // NumberFormatException, which the catch below doesn't take.
            return lines.stream().filter(line -> !line.isBlank()).mapToDouble(line -> Double.parseDouble(line.trim())).toArray();
        } catch (IOException e) {
            // The error is only printed, so callers get an empty array and no exception.
            System.err.println(e.getMessage());
            return new double[0];
        }
    }

    /**
     * Reads path in the data folder beside the working folder, "..\\" + path.
     */
    public static double[] readTimeSeriesfromCSV(String path) {
        // For example, "Nile\\Nile.csv" becomes "..\\Nile\\Nile.csv".
        return loadTimeSeriesFromCSV("..\\" + path);
    }
}
