/*
 * Checks MAE, MASE, SMAPE and the U statistic on four steps whose first forecast is NaN, so each
 * measure uses only the last three steps.
 */
package forecasting.errorMeasures;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ErrorMeasuresTest {
    // Step 0 has a NaN forecast and is left out: errors 1, 2, 0; naive changes 2, 1, 3.
    private final double[] actual = {2, 4, 5, 2};
    private final double[] forecasts = {Double.NaN, 3, 7, 2};

    @Test
    public void measuresLeaveOutNaNSteps() {
        // (1 + 2 + 0) / 3 = 1.
        assertEquals(1, new MAE().run(actual, forecasts), 1e-9);
        // 1 / ((2 + 1 + 3) / 3)
        assertEquals(0.5, new MASE().run(actual, forecasts), 1e-9);
        // (1/7 + 2/12 + 0) / 3 * 100
        assertEquals((1 / 7d + 1 / 6d) / 3 * 100, new SMAPE().run(actual, forecasts), 1e-9);
        // sqrt((-1/2)^2 + (2/4)^2 + 0) / sqrt((2/2)^2 + (1/4)^2 + (-3/5)^2)
        assertEquals(Math.sqrt(0.5) / Math.sqrt(1.4225), new UStatistic().run(actual, forecasts), 1e-9);
    }
}
