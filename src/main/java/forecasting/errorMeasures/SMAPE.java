/*
 * Computes the symmetric percentage error in one pass over the steps where both values are
 * numbers.
 */
package forecasting.errorMeasures;

/**
 * Symmetric mean absolute percentage error: the mean of |F - A| / (|A| + |F|) x 100.
 */
public class SMAPE extends AbstractErrorMeasure {
    @Override
    public double run(double[] actual, double[] forecasts) {
        double sum = 0;
        int n = 0;
        for (int i = 0; i < actual.length; i++) {
            if (Double.isNaN(actual[i]) || Double.isNaN(forecasts[i])) continue;
            // When A and F aren't both 0, each term lies in [0, 1], so the result lies in [0,
            // 100]. For example, A = 10 and F = 5 give 5 / 15 = 0.333.
            sum += Math.abs(forecasts[i] - actual[i]) / (Math.abs(actual[i]) + Math.abs(forecasts[i]));
            n++;
        }
        return sum / n * 100;
    }
}
