/*
 * Tests the forecast methods through a helper that fills a capacity-100 storage and asks the
 * method's forecaster for a given horizon. On the linear series 1..30, two steps ahead, trend
 * methods give 32, a random walk repeats 30 and a moving average gives 28. Series one value
 * shorter than a method needs give NaN, and constant series reproduce the constant. Croston's
 * method is checked on intermittent data, including negative sizes and all zeros.
 */
package forecasting.forecastMethods;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class ForecastMethodTest {

    private static double forecast(ForecastMethod method, int horizon, double... values) throws Exception {
        TimeSeriesStorage storage = new TimeSeriesStorage();
        storage.setCapacity(100);
        for (double value : values) {
            storage.addValue(value);
        }
        // create binds a forecaster to the filled storage before the forecast is asked for.
        return method.create(storage).runForecast(horizon);
    }

    /**
     * Thirty values: start, start + step, start + 2·step, and so on.
     */
    private static double[] series(double start, double step) {
        double[] values = new double[30];
        for (int i = 0; i < values.length; i++) {
            values[i] = start + i * step;
        }
        return values;
    }

    @Test
    public void linearSeriesTwoStepsAhead() throws Exception {
        double[] linear = series(1, 1);
        assertEquals(32, forecast(ForecastMethod.CUBICSPLINE, 2, linear), 1e-6);
        assertEquals(32, forecast(ForecastMethod.DOUBLEEXPONENTIALSMOOTHING, 2, linear), 1e-6);
        assertEquals(32, forecast(ForecastMethod.ETS, 2, linear), 1e-6);
        assertEquals(30, forecast(ForecastMethod.RANDOMWALK, 2, linear), 1e-6);
        // The mean of the last five values, 26..30, is 28.
        assertEquals(28, forecast(ForecastMethod.MOVINGAVERAGE, 2, linear), 1e-6);
        // forecast(Arima(1:30, c(1,0,1), method="CSS"), h = 2)$mean[2]
        assertEquals(31.76724790793, forecast(ForecastMethod.ARIMA101, 2, linear), 1e-6);
    }

    @Test
    public void constantSeriesAndTooFewObservations() throws Exception {
        for (ForecastMethod method : ForecastMethod.values()) {
            // For a single-method list, getMaxDataPoints is that method's minimum length, so
            // needed - 1 zeros are too few.
            int needed = ForecastMethod.getMaxDataPoints(List.of(method));
            double[] tooShort = new double[needed - 1];
            assertEquals(method.name(), Double.NaN, forecast(method, 1, tooShort), 0);
            // ARIMA101 is left out of the constant-series check.
            if (method != ForecastMethod.ARIMA101) {
                assertEquals(method.name(), 3, forecast(method, 1, series(3, 0)), 1e-6);
            }
        }
    }

    @Test
    public void crostonWithZerosAndNegatives() throws Exception {
        // croston(c(0,2,0,0,4,0,0,0,0,3))$mean[1]
        assertEquals(0.9539748954, forecast(ForecastMethod.CROSTON, 1, 0, 2, 0, 0, 4, 0, 0, 0, 0, 3), 1e-9);
        // sizes -2, 4 and intervals 2, 2: (-2 + 0.1 * 6) / 2
        assertEquals(-0.7, forecast(ForecastMethod.CROSTON, 1, 0, -2, 0, 4, 0, 0, 0, 0, 0, 0), 1e-9);
        // Ten zeros give a forecast of 0.
        assertEquals(0, forecast(ForecastMethod.CROSTON, 1, new double[10]), 0);
    }
}
