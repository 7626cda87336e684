/*
 * Base of all combination rules. The owner calls setForecasts each step and then run. After the
 * actual value arrives, receiveReward turns the untouched copy of the forecasts into one row of
 * absolute errors in a bounded history, which subclasses use to weight the methods. Two copies are
 * kept so a subclass can edit forecasts without changing what gets scored.
 */
package forecasting.combinationStrategies;

import forecasting.forecastMethods.TimeSeriesStorage;

import java.util.ArrayList;
import java.util.List;

import tools.LimitedQueue;

/**
 * A rule that combines the individual forecasts of one step into a single forecast.
 */
public abstract class CombinationStrategy {
    /**
     * How many steps of errors the history keeps.
     */
    protected static final int HISTORY_LENGTH = 100;

    /**
     * A copy of the latest forecasts; subclasses may edit it.
     */
    protected List<Double> forecasts;
    /**
     * The forecast module's storage of recent observations.
     */
    protected TimeSeriesStorage lastTimeseries;
    /**
     * Per recorded step, each method's absolute error (NaN where it gave no forecast).
     */
    protected LimitedQueue<List<Double>> errorHistory = new LimitedQueue<>(HISTORY_LENGTH);

    /**
     * Private, so edits a subclass makes to forecasts never reach the recorded errors.
     */
    private List<Double> lastForecasts;

    /**
     * Reads forecasts, which is null until setForecasts has been called.
     */
    public abstract double run();

    public void setForecasts(List<Double> forecasts) {
        // Both are fresh copies, so later changes to the caller's list have no effect here.
        this.forecasts = new ArrayList<>(forecasts);
        this.lastForecasts = new ArrayList<>(forecasts);
    }

    public void setLastTimeseries(TimeSeriesStorage lastTimeseries) {
        this.lastTimeseries = lastTimeseries;
    }

    /**
     * Records each method's absolute error of the last forecasts, as setForecasts got them.
     */
    public void receiveReward(int timeStep, double actual) {
        // Nothing is recorded before the first setForecasts. After that, every call adds a row, so
        // two rewards for the same forecasts record it twice.
        if (lastForecasts == null) {
            return;
        }
        List<Double> errors = new ArrayList<>(lastForecasts.size());
        for (double forecast : lastForecasts) {
            // A NaN forecast yields a NaN error, keeping positions aligned with the methods:
            // forecasts [3, NaN] with actual 5 give [2, NaN].
            errors.add(Math.abs(forecast - actual));
        }
        errorHistory.add(errors);
    }

    protected static boolean isValid(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    /**
     * Drops, in both lists, every position where either holds NaN or an infinite value.
     */
    protected void removeInvalidEntries(List<Double> forecasts, List<Double> errors) {
        // Walks from the end so removals never shift indexes not yet visited, and positions beyond
        // the shorter list stay untouched. For example, [1, NaN, 3] with [0.5, 0.2, Infinity]
        // leaves [1] and [0.5].
        for (int i = Math.min(forecasts.size(), errors.size()) - 1; i >= 0; i--) {
            if (!isValid(forecasts.get(i)) || !isValid(errors.get(i))) {
                forecasts.remove(i);
                errors.remove(i);
            }
        }
    }

    /**
     * Divides by the plain sum: [2, 6] becomes [0.25, 0.75]. A zero sum, as with [0, 0], turns
     * every weight into NaN.
     */
    protected void normaliseWeightsSumToOne(List<Double> weights) {
        double sum = 0;
        for (double weight : weights) {
            sum += weight;
        }
        for (int i = 0; i < weights.size(); i++) {
            weights.set(i, weights.get(i) / sum);
        }
    }

    /**
     * Indexes both lists by the size of forecasts, so weights must be at least as long.
     */
    protected double simpleWeightedSum(List<Double> forecasts, List<Double> weights) {
        double sum = 0;
        for (int i = 0; i < forecasts.size(); i++) {
            sum += forecasts.get(i) * weights.get(i);
        }
        return sum;
    }
}
