package forecasting.combinationStrategies.dlc;

import forecasting.combinationStrategies.dlc.distanceMeasures.DistanceMeasureInterface;

import java.util.ArrayList;
import java.util.List;

import tools.LimitedQueue;

/**
 * the DLCStorage Class stores a limited list of daily load curves and a representative time series.
 */
public class DLCStorage {
    /**
     * Every storage measures with MASE, which takes its scale from the first argument, so the
     * query series is always passed first.
     */
    private final DistanceMeasureInterface distanceMeasure = DistanceMeasures.MASE.create();
    private List<Double> representativeTimeSeries = new ArrayList<>();
    private List<DailyLoadCurve> dailyLoadCurves = new LimitedQueue<>(10);

    /**
     * Returns the distance of the given time series to the representative time series (the average of the inserted time series).
     *
     * @param values the values
     * @return the calculated distance
     */
    double getDistanceToRepresentative(List<Double> values) {
        return distanceMeasure.run(values, representativeTimeSeries);
    }

    /**
     * Iterates over all inserted time series and returns a reference to the one, which is nearest to the given timeseries
     * based on the specified distance function
     *
     * @param values The values of the timeseries, to which the most similar timeseries should be found
     * @return The {@link DLCStorage.DailyLoadCurve} object, which is most similar to the given data
     */
    DailyLoadCurve getMostSimilarDailyLoadCurve(List<Double> values) {
        // Starting at Float.MAX_VALUE means null is returned when the storage is empty or no
        // distance falls below that bound; a NaN distance never wins because the comparison is
        // false.
        double lowestDistance = Float.MAX_VALUE;
        DailyLoadCurve dlc = null;
        double distance;

        for (DailyLoadCurve curve : dailyLoadCurves) {
            distance = distanceMeasure.run(values, curve.getTimeSeries());
            // The strict comparison keeps the earlier curve when two distances tie.
            if (distance < lowestDistance) {
                lowestDistance = distance;
                dlc = curve;
            }
        }
        return dlc;
    }

    /**
     * updates the representative time series with the given timeseries, then adds it as daily load curve
     *
     * @param timeseries the timeseries
     * @param errors     the list of errors
     */
    void addTimeSeries(List<Double> timeseries, List<Double> errors) {
        updateRepresentative(timeseries);
        dailyLoadCurves.add(new DailyLoadCurve(timeseries, errors));
    }

    /**
     * Recomputes the representative time series as the average of the given values and all stored daily load curves.
     *
     * @param values the values
     */
    private void updateRepresentative(List<Double> values) {
        // The copied values set the length of the representative, so a stored curve longer than
        // them makes set throw IndexOutOfBoundsException.
        representativeTimeSeries.clear();
        for (double value : values) {
            representativeTimeSeries.add(value);
        }

        for (DailyLoadCurve curve : dailyLoadCurves) {
            for (int j = 0; j < curve.getTimeSeries().size(); j++) {
                representativeTimeSeries.set(j, representativeTimeSeries.get(j) + curve.getTimeSeries().get(j));
            }
        }

        // One extra share for the seeded values; e.g. seed 4 plus stored curves 2 and 6 sums to
        // 12, and dividing by 3 gives 4.
        int divisor = 1 + dailyLoadCurves.size();
        for (int i = 0; i < representativeTimeSeries.size(); i++) {
            representativeTimeSeries.set(i, representativeTimeSeries.get(i) / divisor);
        }
    }

    /**
     * The DailyLoadCurve class is basically a wrapping class for the forecast errors and time series.
     */
    class DailyLoadCurve {
        protected List<Double> forecastErrors = new ArrayList<>();
        protected List<Double> timeSeries = new ArrayList<>();

        /**
         * The given lists are kept by reference, not copied.
         */
        DailyLoadCurve(List<Double> timeseries, List<Double> errors) {
            this.forecastErrors = errors;
            this.timeSeries = timeseries;
        }

        public List<Double> getTimeSeries() {
            return timeSeries;
        }

        public List<Double> getForecastErrors() {
            return forecastErrors;
        }

    }


}
