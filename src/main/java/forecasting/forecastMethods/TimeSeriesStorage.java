/*
 * Holds recent time-series values in a capacity-limited queue; setCapacity must run before any
 * other call.
 */
package forecasting.forecastMethods;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import tools.LimitedQueue;

public class TimeSeriesStorage {
    @NotNull
    private LimitedQueue<Double> values;

    /**
     * Replaces the queue, so any stored values are discarded.
     */
    public void setCapacity(int capacity) {
        values = new LimitedQueue<>(capacity);
    }

    public final void addValue(double value) {
        values.add(value);
    }

    @NotNull
    public final List<Double> getValues() {
        // Returns the stored queue itself, not a copy.
        return values;
    }

    /**
     * NaN signals an empty series.
     */
    public final double getLastValue() {
        if (values.isEmpty()) {
            return Double.NaN;
        } else {
            return values.getLast();
        }
    }

    public final int getSize() {
        return values.size();
    }
}
