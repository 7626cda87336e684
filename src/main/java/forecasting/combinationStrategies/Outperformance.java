/*
 * Counts, over the history rows, how often each method had the smallest finite error. It divides
 * those counts by the number of rows, drops methods with an invalid forecast and normalises the
 * remaining shares into weights.
 */
package forecasting.combinationStrategies;

import java.util.ArrayList;
import java.util.List;

/**
 * Weights each method by the share of recorded steps in which its absolute error was the smallest.
 */
public class Outperformance extends CombinationStrategy {
    /**
     * @return the weighted sum of the valid forecasts, NaN without history or valid forecast
     */
    @Override
    public double run() {
        double[] wins = new double[forecasts.size()];
        for (List<Double> errors : errorHistory) {
            int best = -1;
            for (int i = 0; i < wins.length; i++) {
                // The strict comparison gives a tie to the earlier method.
                if (isValid(errors.get(i)) && (best < 0 || errors.get(i) < errors.get(best))) {
                    best = i;
                }
            }
            // A row with no finite error counts for nobody but still adds to the history size.
            if (best >= 0) {
                wins[best]++;
            }
        }
        List<Double> valid = new ArrayList<>(forecasts);
        List<Double> shares = new ArrayList<>();
        for (double win : wins) {
            // An empty history gives 0 / 0, which is NaN and so left out.
            shares.add(win / errorHistory.size());
        }
        removeInvalidEntries(valid, shares);
        if (valid.isEmpty()) {
            return Double.NaN;
        }
        // Ten rows with wins [6, 3, 1] and a NaN third forecast give shares [0.6, 0.3], which
        // normalise to [2/3, 1/3]. If every remaining method has zero wins, the sum is 0 and the
        // result is NaN.
        normaliseWeightsSumToOne(shares);
        return simpleWeightedSum(valid, shares);
    }
}
