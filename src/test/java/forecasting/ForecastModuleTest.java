/*
 * Feeds a ForecastModule with MOVINGAVERAGE and RANDOMWALK the values 1..8, each value going both
 * to the module and to its evaluators. It then asks for a combined forecast and checks that the
 * per-method forecasts come back in list order. The static method list is replaced for the test
 * and restored in finally.
 */
package forecasting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import forecasting.forecastMethods.ForecastMethod;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ForecastModuleTest {

    @Test
    public void combinesForecastsInMethodOrder() {
        List<ForecastMethod> defaults = DefaultForecastParameters.DEFAULT_FORECAST_METHODS;
        DefaultForecastParameters.DEFAULT_FORECAST_METHODS = Arrays.asList(ForecastMethod.MOVINGAVERAGE, ForecastMethod.RANDOMWALK);
        try {
            ForecastModule module = new ForecastModule();
            for (int i = 1; i <= 8; i++) {
                module.addValue(i, i);
                module.addValueToEvaluators(i, i);
            }
            // MOVINGAVERAGE averages 4..8 to 6, and RANDOMWALK repeats the last value, 8.
            double combined = module.getCombinedForecast(8, 1, 9);
            assertTrue(!Double.isNaN(combined) && !Double.isInfinite(combined));
            // The storage keeps the 5 values MOVINGAVERAGE needs: 4..8.
            assertEquals(Arrays.asList(6.0, 8.0), module.getForecasts());
        } finally {
            DefaultForecastParameters.DEFAULT_FORECAST_METHODS = defaults;
        }
    }
}
