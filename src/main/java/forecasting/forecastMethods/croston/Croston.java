/*
 * Forecasts in one pass over the stored values by smoothing the size of each non-zero value and
 * the gap since the one before, then dividing size by gap. The timeStep doesn't change the result,
 * and fewer than minObservations values give NaN.
 */
package forecasting.forecastMethods.croston;

import forecasting.forecastMethods.AbstractForecastMethod;
import forecasting.forecastMethods.TimeSeriesStorage;

/**
 * Croston's method for intermittent series, computed in Java since R's croston refuses negative
 * values. The non-zero values and the intervals between them are smoothed exponentially, each
 * starting at its first value; the forecast, the same for every horizon, is the smoothed size
 * divided by the smoothed interval. A series without non-zero values gives 0.
 *
 */
public class Croston extends AbstractForecastMethod {

    /**
     * Smoothing weight shared by size and interval: each new value moves its estimate 10% of the
     * way toward it.
     */
    private static final double ALPHA = 0.1;

    public Croston(TimeSeriesStorage storage, int minObservations) {
        super(storage);
        this.minObservations = minObservations;
    }

    @Override
    public double runForecast(int timeStep) {
        if (timeSeries.getSize() >= minObservations) {
            double size = 0;
            // interval starts at 1, not 0, so an all-zero series divides 0 by 1.
            double interval = 1;
            // The first interval counts from just before the first observation.
            int last = -1;
            for (int i = 0; i < timeSeries.getSize(); i++) {
                double value = timeSeries.getValues().get(i);
                if (value != 0) {
                    if (last < 0) {
                        size = value;
                        // The first gap counts from before index 0, so a first non-zero value at
                        // index 2 gives interval 3.
                        interval = i + 1;
                    } else {
                        size += ALPHA * (value - size);
                        // i - last is the gap to the previous non-zero value. For example,
                        // interval 3 and a gap of 1 give 3 + 0.1 × (1 - 3) = 2.8.
                        interval += ALPHA * (i - last - interval);
                    }
                    last = i;
                }
            }
            return size / interval;
        } else return Double.NaN;
    }
}
