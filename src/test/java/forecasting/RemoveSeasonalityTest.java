/*
 * Builds 16 values from a period-4 pattern plus the trend i. Seasonal differencing must return 12
 * values, each x[i+4] - x[i] = 4.
 */
package forecasting;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import org.junit.Test;

public class RemoveSeasonalityTest {

    @Test
    public void differencesAtPeriodFour() {
        double[] pattern = {0, 10, 0, -10};
        double[] series = new double[16];
        for (int i = 0; i < series.length; i++) {
            // For example, x[1] = 10 + 1 = 11 and x[5] = 10 + 5 = 15, a difference of 4.
            series[i] = pattern[i % 4] + i;
        }
        double[] expected = new double[12];
        Arrays.fill(expected, 4);
        assertArrayEquals(expected, RemoveSeasonality.seasonalDifferenciation(series), 1e-9);
    }
}
