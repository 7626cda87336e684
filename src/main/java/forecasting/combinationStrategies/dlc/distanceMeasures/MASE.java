package forecasting.combinationStrategies.dlc.distanceMeasures;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * the MASE class implements the mean absolute scaled error.
 */
public class MASE implements DistanceMeasureInterface{
    /**
     * The Mean Absolute Scaled error is a forecast measure, that can be used to perform equality checks between time series.
     * It can be calculated by D = MAE(|e_i|) / (1/(n-1) * sum(|observed_i - naive_forecast_i|))
     * it is scale-free and can be used to compare multiple forecast methods on the same data set, as well as on different data sets
     * @param timeSeriesA First Time series to compare
     * @param timeSeriesB Second Example Time Series
     * @return the calculated MASE value
     */
    @Override
    public double run(@NotNull List<Double> timeSeriesA, @NotNull List<Double> timeSeriesB) {
        double mase = 0d;
        // When lengths differ, only the first n points of each series are compared.
        int n = Math.min(timeSeriesA.size(), timeSeriesB.size());

        //determine the denominator
        double denominator = 0d;
        // The scale comes only from consecutive steps of series A, so swapping the arguments
        // changes the result; e.g. A = [1, 3, 2] gives (|2-3| + |3-1|) / 2 = 1.5.
        for(int i = n-1; i >= 1; i--) {
            denominator += Math.abs(timeSeriesA.get(i) - timeSeriesA.get(i-1));
        }
        denominator *= (1 / (double) (n - 1));

        //sum up the scaled errors
        double scaledError, error;
        for(int i = n-1; i >= 0; i--) {
            error = Math.abs(timeSeriesA.get(i) - timeSeriesB.get(i));
            // A constant series A makes the denominator zero, so errors divide to Infinity or NaN.
            scaledError = error / denominator;
            mase += scaledError;
        }
        //mean over all points
        mase /= n;
        return mase;
    }
}
