/*
 * Scales the forecast MAE by the MAE of a copy of the actual series lagged by one step.
 */
package forecasting.errorMeasures;

/**
 * Mean absolute scaled error: the MAE divided by the MAE of the in-sample naive forecast, which
 * forecasts each actual value by the one before it.
 */
public class MASE extends AbstractErrorMeasure {
    @Override
    public double run(double[] actual, double[] forecasts) {
        double[] naive = new double[actual.length];
        naive[0] = Double.NaN;
        // This sets naive[t] = actual[t - 1], and naive[0] is NaN, so MAE leaves step 0 out;
        // actual {3, 5, 4} gives naive {NaN, 3, 5}.
        System.arraycopy(actual, 0, naive, 1, actual.length - 1);
        MAE mae = new MAE();
        return mae.run(actual, forecasts) / mae.run(actual, naive);
    }
}
