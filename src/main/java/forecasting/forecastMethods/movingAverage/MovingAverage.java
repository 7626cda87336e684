/*
 * Averages the last ORDER stored values and returns NaN while fewer than minObservations are
 * stored. ForecastMethod passes ORDER as minObservations.
 */
package forecasting.forecastMethods.movingAverage;

import forecasting.forecastMethods.AbstractForecastMethod;
import forecasting.forecastMethods.TimeSeriesStorage;

import java.util.List;

/**
 * Mean of the last ORDER observations, the same for every horizon.
 *
 */
public class MovingAverage extends AbstractForecastMethod {

    /**
     * How many of the latest observations are averaged.
     */
    public static final int ORDER = 5;

    public MovingAverage(TimeSeriesStorage storage, int minObservations) {
        super(storage);
        this.minObservations = minObservations;
    }

    @Override
    public double runForecast(int timeStep) {
        if (timeSeries.getSize() >= minObservations) {
            List<Double> values = timeSeries.getValues();
            double sum = 0;
            // subList is a view of the last ORDER values. For example, values 1 to 7 with ORDER 5
            // average 3, 4, 5, 6 and 7 to 5.
            for (double value : values.subList(values.size() - ORDER, values.size())) {
                sum += value;
            }
            return sum / ORDER;
        } else return Double.NaN;
    }
}
