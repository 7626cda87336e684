/*
 * Keeps its weights across steps. run sizes them lazily from the first forecast list.
 * receiveReward recomputes the combination on the stored forecasts, takes the error against the
 * actual value and nudges each weight. A method whose forecast is invalid neither contributes nor
 * gets updated, so its weight stays where it was.
 */
package forecasting.combinationStrategies;

import java.util.Arrays;

/**
 * A single-layer linear neural network: one weight per method, starting at 1/n, trained online by the normalised
 * delta rule on each pair of forecasts and actual value. Its output is the combination.
 */
public class ANNWeighting extends CombinationStrategy {
    private static final double LEARNING_RATE = 0.1;
    private double[] weights;

    /**
     * @return the weighted sum of the valid forecasts, NaN when there is none
     */
    @Override
    public double run() {
        // The array is sized once, from the first forecast list, and later lists are indexed by
        // its length.
        if (weights == null) {
            weights = new double[forecasts.size()];
            Arrays.fill(weights, 1d / weights.length);
        }
        double output = 0;
        boolean any = false;
        for (int i = 0; i < weights.length; i++) {
            if (isValid(forecasts.get(i))) {
                output += weights[i] * forecasts.get(i);
                any = true;
            }
        }
        return any ? output : Double.NaN;
    }

    /**
     * Records the errors, then moves each weight of a valid forecast by
     * LEARNING_RATE * (actual - output) * forecast / (sum of the squared valid forecasts).
     */
    @Override
    public void receiveReward(int timeStep, double actual) {
        // The base class records this step's absolute errors from its own untouched copy before
        // the weights change.
        super.receiveReward(timeStep, actual);
        if (forecasts == null) {
            return;
        }
        // Recomputes the output on the current copy. With forecasts [2, 4], weights [0.5, 0.5] and
        // actual 5: output 3, error 2, norm 20. The weights become 0.5 + 0.1*2*2/20 = 0.52 and 0.5
        // + 0.1*2*4/20 = 0.54.
        double error = actual - run();
        double norm = 0;
        for (double forecast : forecasts) {
            if (isValid(forecast)) {
                norm += forecast * forecast;
            }
        }
        // The error is NaN when no forecast was valid. norm is 0 when every valid forecast is 0,
        // and skipping that case avoids dividing by zero.
        if (!isValid(error) || norm == 0) {
            return;
        }
        for (int i = 0; i < weights.length; i++) {
            if (isValid(forecasts.get(i))) {
                weights[i] += LEARNING_RATE * error * forecasts.get(i) / norm;
            }
        }
    }
}
