/*
 * Tests the DLC strategy. A storage's representative is the average of the curves inserted into
 * it. When rewards come every fourth step, the last four values of a capacity-4 series are filed
 * into the storages held in the private dlcClasses list, and a repeated curve reuses its storage.
 * Finally, forecasts 10 and 14 must combine strictly between the two.
 */
package forecasting.combinationStrategies.dlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import forecasting.forecastMethods.TimeSeriesStorage;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DLCWeightingTest {
    @Test
    public void representativeIsAverageOfInsertedCurves() {
        DLCStorage storage = new DLCStorage();
        storage.addTimeSeries(Arrays.asList(1d, 2d, 4d), Arrays.asList(1d, 1d));
        storage.addTimeSeries(Arrays.asList(3d, 4d, 8d), Arrays.asList(1d, 1d));
        // The averages of (1, 2, 4) and (3, 4, 8) are (2, 3, 6), so the distance is 0.
        assertEquals(0, storage.getDistanceToRepresentative(Arrays.asList(2d, 3d, 6d)), 1e-9);
    }

    @Test
    public void rewardsFillStoragesAndWeightTheForecasts() throws Exception {
        TimeSeriesStorage series = new TimeSeriesStorage();
        // A capacity of 4 matches the reward interval, so each reward sees exactly one fresh
        // four-value curve.
        series.setCapacity(4);
        DLCWeighting dlc = new DLCWeighting();
        dlc.setLastTimeseries(series);
        Field field = DLCWeighting.class.getDeclaredField("dlcClasses");
        field.setAccessible(true);
        List<?> storages = (List<?>) field.get(dlc);

        double[] values = {1, 2, 3, 4, 1, 2, 3, 4, 10, 11, 12, 13};
        for (int i = 0; i < values.length; i++) {
            series.addValue(values[i]);
            // Rewards come at i = 3, 7 and 11, with curves (1, 2, 3, 4) twice and then (10, 11,
            // 12, 13).
            if (i % 4 == 3) {
                // The two forecasts miss the actual value by -1 and +3.
                dlc.setForecasts(Arrays.asList(values[i] - 1, values[i] + 3));
                dlc.receiveReward(i, values[i]);
                // The same curve twice shares one storage; the unlike curve starts another.
                assertEquals(i < 8 ? 1 : 2, storages.size());
            }
        }
        dlc.setForecasts(Arrays.asList(10d, 14d));
        double combined = dlc.run();
        assertTrue(combined > 10 && combined < 14);
    }
}
