/*
 * Checks readPropertyFile on a folder path that ends in a separator. Without forecast.properties
 * the defaults stay as they are; with the file, strategy, methods and p are replaced, while d,
 * which the file leaves out, stays [0]. The static fields the test changes are saved first and
 * restored in finally, so other tests see the defaults.
 */
package forecasting;

import static org.junit.Assert.assertEquals;

import forecasting.combinationStrategies.Strategies;
import forecasting.forecastMethods.ForecastMethod;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DefaultForecastParametersTest {

    @Test
    public void readsPropertiesAndKeepsDefaultsWithoutFile() throws IOException {
        Strategies strategy = DefaultForecastParameters.FORECAST_COMBINATION_STRATEGY;
        List<ForecastMethod> methods = DefaultForecastParameters.DEFAULT_FORECAST_METHODS;
        List<Integer> p = DefaultForecastParameters.p;
        // A fresh temporary folder, so the first read finds no properties file.
        File folder = Files.createTempDirectory("properties").toFile();
        try {
            DefaultForecastParameters.readPropertyFile(folder.getPath() + "/");
            assertEquals(methods, DefaultForecastParameters.DEFAULT_FORECAST_METHODS);

            Files.writeString(new File(folder, "forecast.properties").toPath(),
                    "strategy=MEDIAN\nmethods=ETS, CROSTON\np=2,3\n");
            DefaultForecastParameters.readPropertyFile(folder.getPath() + "/");
            assertEquals(Strategies.MEDIAN, DefaultForecastParameters.FORECAST_COMBINATION_STRATEGY);
            assertEquals(Arrays.asList(ForecastMethod.ETS, ForecastMethod.CROSTON), DefaultForecastParameters.DEFAULT_FORECAST_METHODS);
            assertEquals(Arrays.asList(2, 3), DefaultForecastParameters.p);
            // d is absent from the file and keeps its value.
            assertEquals(Arrays.asList(0), DefaultForecastParameters.d);
        } finally {
            DefaultForecastParameters.FORECAST_COMBINATION_STRATEGY = strategy;
            DefaultForecastParameters.DEFAULT_FORECAST_METHODS = methods;
            DefaultForecastParameters.p = p;
        }
    }
}
