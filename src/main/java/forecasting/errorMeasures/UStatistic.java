/*
 * Compares the forecast errors with those of the no-change forecast, both taken relative to the
 * previous actual value. A result below 1 means the forecasts' squared relative errors sum to less
 * than those of no change.
 */
package forecasting.errorMeasures;

/**
 * Theil's U2: sqrt(sum(((F_t - A_t) / A_t-1)^2)) / sqrt(sum(((A_t - A_t-1) / A_t-1)^2)), both sums
 * over the same steps t from 1.
 */
public class UStatistic extends AbstractErrorMeasure {
    @Override
    public double run(double[] actual, double[] forecasts) {
        double forecastSum = 0;
        double naiveSum = 0;
        // t starts at 1 because each term divides by actual[t - 1]. A skipped step is left out of
        // both sums together, so both sums cover the same steps.
        for (int t = 1; t < actual.length; t++) {
            if (Double.isNaN(actual[t]) || Double.isNaN(forecasts[t])) continue;
            forecastSum += Math.pow((forecasts[t] - actual[t]) / actual[t - 1], 2);
            naiveSum += Math.pow((actual[t] - actual[t - 1]) / actual[t - 1], 2);
        }
        return Math.sqrt(forecastSum) / Math.sqrt(naiveSum);
    }
}
