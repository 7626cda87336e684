/*
 * Averages only the finite forecasts, so a failed method lowers the count instead of spoiling the
 * sum: [2, NaN, 4] gives 3.
 */
package forecasting.combinationStrategies;

/**
 * Combines the forecasts by their plain mean.
 */
public class SimpleAverage extends CombinationStrategy {
    /**
     * @return the mean of the valid forecasts, NaN when there is none
     */
    @Override
    public double run() {
        double sum = 0;
        int count = 0;
        for (double forecast : forecasts) {
            if (isValid(forecast)) {
                sum += forecast;
                count++;
            }
        }
        // No valid forecast gives 0 / 0, which is NaN.
        return sum / count;
    }
}
