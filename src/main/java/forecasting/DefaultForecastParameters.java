/*
 * Holds the program-wide forecast settings as mutable static fields: the combination strategy, the
 * list of forecast methods and the ARIMA order lists p, d and q. readPropertyFile replaces each
 * setting that the properties file names. Readers such as ForecastModule take whatever value is
 * current when they read it, so the file has to be read before those readers are built. An unknown
 * enum name or a non-integer entry is not caught here and propagates as an
 * IllegalArgumentException or NumberFormatException.
 */
package forecasting;

import forecasting.combinationStrategies.Strategies;
import forecasting.forecastMethods.ForecastMethod;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The settings every program shares; readPropertyFile overrides the defaults from forecast.properties.
 */
public abstract class DefaultForecastParameters {

    /**
     * Used when the properties file has no strategy key.
     */
    public static Strategies FORECAST_COMBINATION_STRATEGY = Strategies.SIMPLE_AVERAGE;

    /**
     * Arrays.asList gives a fixed-size list, and the properties file replaces this list object
     * rather than editing it.
     */
    public static List<ForecastMethod> DEFAULT_FORECAST_METHODS = Arrays.asList(
            ForecastMethod.ARIMA101,
            ForecastMethod.CUBICSPLINE,
            ForecastMethod.MOVINGAVERAGE,
            ForecastMethod.RANDOMWALK,
            ForecastMethod.ETS);

    /**
     * ARIMA orders, recorded in the evaluation's config.txt.
     */
    public static List<Integer> p = Arrays.asList(1);
    public static List<Integer> d = Arrays.asList(0);
    public static List<Integer> q = Arrays.asList(1);

    /**
     * Reads folder + "forecast.properties": strategy, methods (comma list), p, d and q (comma lists).
     * A missing file leaves the defaults.
     */
    public static void readPropertyFile(String folder) {
        Properties properties = new Properties();
        // folder is concatenated as it stands, so it needs its trailing separator: "conf/" gives
        // "conf/forecast.properties". try-with-resources closes the stream.
        try (InputStream in = new FileInputStream(folder + "forecast.properties")) {
            properties.load(in);
        } catch (IOException e) {
            System.err.println(e.getMessage());
            // Returning here keeps every default. A file that loads but lacks some keys keeps only
            // the defaults of those keys.
            return;
        }

        String strategy = properties.getProperty("strategy");
        if (strategy != null) {
            // trim allows spaces around the value, but valueOf needs the exact constant name, case
            // included.
            FORECAST_COMBINATION_STRATEGY = Strategies.valueOf(strategy.trim());
        }
        String methods = properties.getProperty("methods");
        if (methods != null) {
            List<ForecastMethod> list = new ArrayList<>();
            // "ETS, ARIMA101" gives [ETS, ARIMA101]; order and duplicates are kept as written.
            for (String method : methods.split(",")) {
                list.add(ForecastMethod.valueOf(method.trim()));
            }
            DEFAULT_FORECAST_METHODS = list;
        }
        p = readIntegers(properties, "p", p);
        d = readIntegers(properties, "d", d);
        q = readIntegers(properties, "q", q);
    }

    /**
     * Returns the given defaults untouched when the key is absent, otherwise a new list, e.g. "1,
     * 2" gives [1, 2]. split drops trailing empty entries, so "1,2," works, but "1,,2" throws
     * NumberFormatException on the empty entry.
     */
    private static List<Integer> readIntegers(Properties properties, String key, List<Integer> defaults) {
        String value = properties.getProperty(key);
        if (value == null) {
            return defaults;
        }
        List<Integer> list = new ArrayList<>();
        for (String entry : value.split(",")) {
            list.add(Integer.parseInt(entry.trim()));
        }
        return list;
    }
}
