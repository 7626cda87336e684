/*
 * Tests the combination strategies through one helper. It replays history rows, calling
 * setForecasts and then receiveReward with the actual value for each row, then sets the final
 * forecasts and calls run. The tests cover NaN handling in average and median, error-based
 * weighting that settles on a method with no error, and weights worked out by hand.
 */
package forecasting.combinationStrategies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class StrategiesTest {
    private static final double NAN = Double.NaN;

    /** Rewards each row of forecasts with the actual value, then runs on the last forecasts. */
    private static double run(Strategies strategy, double actual, double[][] history, Double... last) {
        CombinationStrategy combination = strategy.create();
        for (double[] row : history) {
            // Boxes the primitive row into the List<Double> that setForecasts takes.
            combination.setForecasts(Arrays.asList(Arrays.stream(row).boxed().toArray(Double[]::new)));
            // Every reward is given with step 0; only the actual value varies between calls.
            combination.receiveReward(0, actual);
        }
        combination.setForecasts(Arrays.asList(last));
        return combination.run();
    }

    @Test
    public void averageAndMedianLeaveOutNaN() {
        double[][] none = {};
        // NaN is left out, so 1 and 5 average to 3.
        assertEquals(3, run(Strategies.SIMPLE_AVERAGE, 0, none, 1d, NAN, 5d), 1e-9);
        // Without the NaN the sorted values are 1, 2, 3, 4, and the median is (2 + 3) / 2 = 2.5.
        assertEquals(2.5, run(Strategies.MEDIAN, 0, none, 4d, 1d, NAN, 3d, 2d), 1e-9);
        // With an odd count the middle value, 3, is the median.
        assertEquals(3, run(Strategies.MEDIAN, 0, none, 4d, 3d, 1d), 1e-9);
        // When every forecast is NaN, both strategies give NaN.
        assertEquals(NAN, run(Strategies.SIMPLE_AVERAGE, 0, none, NAN), 0);
        assertEquals(NAN, run(Strategies.MEDIAN, 0, none, NAN), 0);
    }

    @Test
    public void errorBasedStrategiesLeanOnMethodAlwaysRight() {
        // Method 0 is always right, method 1 is off by 2, 3 and 4.
        double[][] history = {{10, 12}, {10, 7}, {10, 14}};
        for (Strategies strategy : new Strategies[]{
                Strategies.FORECAST_ERROR, Strategies.OPTIMALWEIGHTS, Strategies.OUTPERFORMANCE}) {
            // A result of exactly 5 means all weight goes to method 0; the strategy name serves as
            // the failure message.
            assertEquals(strategy.name(), 5, run(strategy, 10, history, 5d, 9d), 1e-9);
            // With no rewarded history these strategies have no weights and return NaN.
            assertEquals(strategy.name(), NAN, run(strategy, 10, new double[0][], 5d, 9d), 0);
        }
        // Two steps are needed for a covariance.
        assertEquals(NAN, run(Strategies.OPTIMALWEIGHTS, 10, new double[][]{{10, 12}}, 5d, 9d), 0);
        // Starting at 0.5 each, the network would give 7.
        double ann = run(Strategies.ANN_WEIGHTING, 10, history, 5d, 9d);
        // Strictly between 5 and 7 means training moved weight toward method 0.
        assertTrue(ann > 5 && ann < 7);
    }

    /**
     * The final forecasts 0 and 10 make each result ten times method 1's weight: 0.4·10 = 4 and
     * 0.2·10 = 2. Method 1 wins 1 of 4 steps, so 0.25·10 = 2.5. The network gives 0.49·1 + 0.47·3
     * = 1.9.
     */
    @Test
    public void errorWeightsWorkedByHand() {
        // Absolute errors: method 0 [1, 3, 1, 3] (mean 2, variance 4/3), method 1 [1, 1, 5, 5]
        // (mean 3, variance 16/3), uncorrelated.
        double[][] history = {{1, 1}, {3, 1}, {1, 5}, {3, 5}};
        // Inverse mean errors 1/2 : 1/3 give weights 0.6 and 0.4.
        assertEquals(4, run(Strategies.FORECAST_ERROR, 0, history, 0d, 10d), 1e-9);
        // Inverse variances 3/4 : 3/16 give weights 0.8 and 0.2.
        assertEquals(2, run(Strategies.OPTIMALWEIGHTS, 0, history, 0d, 10d), 1e-9);
        // Method 1 is strictly best only in step 2; the tie in step 1 goes to method 0.
        assertEquals(2.5, run(Strategies.OUTPERFORMANCE, 0, history, 0d, 10d), 1e-9);
        // One delta step on forecasts 1 and 3 with actual 1: error -1, weights 0.49 and 0.47.
        assertEquals(1.9, run(Strategies.ANN_WEIGHTING, 1, new double[][]{{1, 3}}, 1d, 3d), 1e-9);
    }
}
