package forecasting.timeseriesMetrics;

public enum TimeseriesMeasures {
    SELF_SIMILARITY;

    public TimeseriesMetric create() {
        throw new UnsupportedOperationException();
    }
}
