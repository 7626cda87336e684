/*
 * Maps a strategy name to a new combination strategy. The constant names are the exact values the
 * strategy key in forecast.properties must hold, because DefaultForecastParameters looks them up
 * with valueOf. Each constant overrides create to build its own class.
 */
package forecasting.combinationStrategies;

import forecasting.combinationStrategies.dlc.DLCWeighting;

import org.jetbrains.annotations.NotNull;

/**
 * Each call to create builds a new strategy, so instances are not shared between forecast modules.
 */
public enum Strategies {
    SIMPLE_AVERAGE {
        @NotNull
        @Override
        public CombinationStrategy create() {
            return new SimpleAverage();
        }
    },
    MEDIAN {
        @NotNull
        @Override
        public CombinationStrategy create() {
            return new Median();
        }
    },
    FORECAST_ERROR {
        @NotNull
        @Override
        public CombinationStrategy create() {
            return new ForecastError();
        }
    },
    OPTIMALWEIGHTS {
        @NotNull
        @Override
        public CombinationStrategy create() {
            return new OptimalWeights();
        }
    },
    OUTPERFORMANCE {
        @NotNull
        @Override
        public CombinationStrategy create() {
            return new Outperformance();
        }
    },
    ANN_WEIGHTING {
        @NotNull
        @Override
        public CombinationStrategy create() {
            return new ANNWeighting();
        }
    },
    DLC_WEIGHTING {
        @NotNull
        @Override
        public CombinationStrategy create() {
            return new DLCWeighting();
        }
    },
    XCSF {
        @NotNull
        @Override
        public CombinationStrategy create() {
            return new forecasting.combinationStrategies.xcsf.XCSF();
        }
    };

    /**
     * Being abstract, every constant has to supply its own create, so adding a strategy means
     * adding a constant with a body here.
     */
    @NotNull
    public abstract CombinationStrategy create();
}
