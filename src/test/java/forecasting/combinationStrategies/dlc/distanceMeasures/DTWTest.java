/*
 * Checks the dynamic-time-warping distance on two pairs. A one-step shift of equal values costs 0,
 * while a pair with an unmatched end value costs exactly 1.
 */
package forecasting.combinationStrategies.dlc.distanceMeasures;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class DTWTest {
    @Test
    public void shiftedCopyIsWarpedOntoTheSequence() {
        DTW dtw = new DTW();
        // Manhattan would give 4; warping aligns all values.
        assertEquals(0, dtw.run(Arrays.asList(1d, 2d, 3d, 1d, 1d), Arrays.asList(1d, 1d, 2d, 3d, 1d)), 0);
        // The last 0 of the first sequence has no partner of equal value: local cost |0 - 1|.
        assertEquals(1, dtw.run(Arrays.asList(0d, 1d, 2d, 1d, 0d), Arrays.asList(0d, 0d, 1d, 2d, 1d)), 0);
    }
}
