/*
 * At each run, rebuilds the weights from the whole error history. A method is kept only if it has
 * a finite forecast and at least one finite recorded error. Its weight is the inverse of its mean
 * absolute error, and the kept weights are normalised and applied.
 */
package forecasting.combinationStrategies;

import java.util.ArrayList;
import java.util.List;

/**
 * Weights each method inverse to its mean absolute error over the error history.
 */
public class ForecastError extends CombinationStrategy {
    /**
     * @return the weighted sum of the valid forecasts of the methods that have a recorded error, NaN when there is none
     */
    @Override
    public double run() {
        List<Double> valid = new ArrayList<>();
        List<Double> weights = new ArrayList<>();
        for (int i = 0; i < forecasts.size(); i++) {
            double sum = 0;
            int count = 0;
            // For example, a method with errors 1 and 1 gets weight 1, and one with errors 2 and 2
            // gets 0.5. After normalising they weigh 2/3 and 1/3.
            for (List<Double> errors : errorHistory) {
                if (isValid(errors.get(i))) {
                    sum += errors.get(i);
                    count++;
                }
            }
            // count / sum is the inverse of the mean absolute error: NaN without any error,
            // infinite for a method that was always right.
            double weight = count / sum;
            // A NaN weight leaves out a method that has no recorded error yet. Infinite weights
            // stay in for the handling below.
            if (isValid(forecasts.get(i)) && !Double.isNaN(weight)) {
                valid.add(forecasts.get(i));
                weights.add(weight);
            }
        }
        // Before the first reward every weight is NaN, so the result is NaN.
        if (valid.isEmpty()) {
            return Double.NaN;
        }
        if (weights.contains(Double.POSITIVE_INFINITY)) {
            // The limit of inverse weights: the methods without error share all the weight.
            weights.replaceAll(weight -> weight == Double.POSITIVE_INFINITY ? 1d : 0d);
        }
        normaliseWeightsSumToOne(weights);
        return simpleWeightedSum(valid, weights);
    }
}
