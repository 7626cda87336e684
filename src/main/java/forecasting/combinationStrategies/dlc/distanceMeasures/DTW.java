/*
 * Fills a table over all pairs of prefixes. Each cell adds the absolute difference of the current
 * pair to the cheapest of its diagonal, upper and left neighbours. The bottom-right cell is the
 * distance. Time and memory grow with the product of the two lengths.
 */
package forecasting.combinationStrategies.dlc.distanceMeasures;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Dynamic time warping: the smallest sum of local costs over all monotone alignments of the two sequences, so a
 * sequence and its shifted copy lie close together.
 */
public class DTW implements DistanceMeasureInterface {
    /**
     * calculates the dynamic time warping distance between the two given sequences, with the absolute difference of
     * two values as local cost.
     *
     * @param seqA A sequence to match
     * @param seqB Another sequence to match
     * @return the cost of the cheapest alignment of both sequences
     */
    @Override
    public double run(@NotNull List<Double> seqA, @NotNull List<Double> seqB) {
        // cost[i][j] aligns the first i values of A with the first j of B; row and column 0 are
        // reachable only at their common corner.
        double[][] cost = new double[seqA.size() + 1][seqB.size() + 1];
        for (double[] row : cost) {
            Arrays.fill(row, Double.POSITIVE_INFINITY);
        }
        cost[0][0] = 0;

        for (int i = 1; i <= seqA.size(); i++) {
            for (int j = 1; j <= seqB.size(); j++) {
                double localCost = Math.abs(seqA.get(i - 1) - seqB.get(j - 1));
                // For A = [1, 2] and B = [1, 1, 2], the rows are [0, 0, 1] and [1, 1, 0]. The
                // stretched copy therefore has distance 0.
                cost[i][j] = localCost + Math.min(cost[i - 1][j - 1], Math.min(cost[i - 1][j], cost[i][j - 1]));
            }
        }
        // Both sequences empty gives 0. Exactly one empty gives infinity, since only the corner
        // cell is finite.
        return cost[seqA.size()][seqB.size()];
    }
}
