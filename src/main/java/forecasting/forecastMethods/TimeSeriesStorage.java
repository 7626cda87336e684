package forecasting.forecastMethods;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import tools.LimitedQueue;

public class TimeSeriesStorage {
    @NotNull
    private LimitedQueue<Double> values;

    /**
     * Call before any other method, since values is null until then; a later call discards stored
     * values.
     */
    public void setCapacity(int capacity) {
        var storage = new LimitedQueue<Double>(capacity);
        values = storage;
    }

    public final void addValue(double value) {
        values.add(value);
    }

    @NotNull
    public final List<Double> getValues() {
        return values;
    }

    public final double getLastValue() {
        double lastValue;
        // Empty storage yields NaN, not an exception.
        if (values.isEmpty()) {
            lastValue = Double.NaN;
        } else {
            lastValue = values.getLast().doubleValue();
        }

        return lastValue;
    }

    public final int getSize() {
        return values.size();
    }
}
