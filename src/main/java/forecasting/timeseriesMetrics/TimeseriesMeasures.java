/*
 * Enumerates the time-series measures as factories: each constant overrides create to return a new
 * metric for the caller to run.
 */
package forecasting.timeseriesMetrics;

import org.jetbrains.annotations.NotNull;

/**
 * Each call to create builds a new metric.
 */
public enum TimeseriesMeasures {
    SELF_SIMILARITY {
        @NotNull
        @Override
        public TimeseriesMetric create() {
            return new SelfSimilarity();
        }
    };

    @NotNull
    public abstract TimeseriesMetric create();
}
