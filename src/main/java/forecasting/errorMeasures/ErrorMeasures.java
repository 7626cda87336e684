/*
 * Maps each error measure to the class that computes it, so callers pick a measure by constant and
 * get its object from create. Each constant overrides create with its own constructor call.
 */
package forecasting.errorMeasures;

import org.jetbrains.annotations.NotNull;

/**
 * Each call to create builds a new measure.
 */
public enum ErrorMeasures {
    USTATISTIC {
        @NotNull
        @Override
        public AbstractErrorMeasure create() {
            return new UStatistic();
        }
    },
    SMAPE {
        @NotNull
        @Override
        public AbstractErrorMeasure create() {
            return new SMAPE();
        }
    },
    MASE {
        @NotNull
        @Override
        public AbstractErrorMeasure create() {
            return new MASE();
        }
    },
    MAE {
        @NotNull
        @Override
        public AbstractErrorMeasure create() {
            return new MAE();
        }
    };

    /**
     * Every override returns a newly constructed object, so the result is never null.
     */
    @NotNull
    public abstract AbstractErrorMeasure create();
}
