/*
 * Averages the absolute errors over the steps where both arrays hold a number.
 */
package forecasting.errorMeasures;

/**
 * Mean absolute error: the mean of |A - F|.
 */
public class MAE extends AbstractErrorMeasure {
    @Override
    public double run(double[] actual, double[] forecasts) {
        double sum = 0;
        int n = 0;
        for (int i = 0; i < actual.length; i++) {
            if (Double.isNaN(actual[i]) || Double.isNaN(forecasts[i])) continue;
            sum += Math.abs(actual[i] - forecasts[i]);
            n++;
        }
        // n counts only the kept steps, so when every step holds a NaN, 0 / 0 gives NaN.
        return sum / n;
    }
}
