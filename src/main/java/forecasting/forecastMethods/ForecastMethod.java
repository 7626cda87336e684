/*
 * Lists the available forecast methods as enum constants, each tied to the number of recent
 * observations it needs, and create builds the matching AbstractForecastMethod on a given storage.
 * Each method returns NaN while its storage holds fewer than that count. getMaxDataPoints takes
 * the largest count over a chosen list, which tells how many observations a storage must hold
 * before every method in the list gives a number.
 */
package forecasting.forecastMethods;

import forecasting.forecastMethods.arima.ARIMA101;
import forecasting.forecastMethods.croston.Croston;
import forecasting.forecastMethods.exponentialSmoothing.DoubleExponentialSmoothing;
import forecasting.forecastMethods.exponentialSmoothing.ETS;
import forecasting.forecastMethods.exponentialSmoothing.ExponentialSmoothing;
import forecasting.forecastMethods.movingAverage.MovingAverage;
import forecasting.forecastMethods.naive.RandomWalk;
import forecasting.forecastMethods.splines.CubicSpline;

import java.util.List;

/**
 * Each constant knows how many recent observations its method needs, and each call to create
 * builds a new method with that many as minObservations. Keep the counts to tens of values:
 * splinef takes seconds a call past about 100 points.
 */
public enum ForecastMethod {
    /**
     * Inside create, ARIMA101 after new names the imported class, not this constant, because new
     * takes a type name.
     */
    ARIMA101(20) {
        @Override
        public AbstractForecastMethod create(TimeSeriesStorage storage) {
            return new ARIMA101(storage, dataPoints);
        }
    },
    CUBICSPLINE(30) {
        @Override
        public AbstractForecastMethod create(TimeSeriesStorage storage) {
            return new CubicSpline(storage, dataPoints);
        }
    },
    EXPONENTIALSMOOTHING(10) {
        @Override
        public AbstractForecastMethod create(TimeSeriesStorage storage) {
            return new ExponentialSmoothing(storage, dataPoints);
        }
    },
    DOUBLEEXPONENTIALSMOOTHING(10) {
        @Override
        public AbstractForecastMethod create(TimeSeriesStorage storage) {
            return new DoubleExponentialSmoothing(storage, dataPoints);
        }
    },
    /**
     * As with ARIMA101, the name after new is the imported ETS class, not this constant.
     */
    ETS(20) {
        @Override
        public AbstractForecastMethod create(TimeSeriesStorage storage) {
            return new ETS(storage, dataPoints);
        }
    },
    RANDOMWALK(2) {
        @Override
        public AbstractForecastMethod create(TimeSeriesStorage storage) {
            return new RandomWalk(storage, dataPoints);
        }
    },
    /**
     * The count is taken from MovingAverage, so the guard size >= minObservations ensures that the
     * last ORDER values exist for its subList.
     */
    MOVINGAVERAGE(MovingAverage.ORDER) {
        @Override
        public AbstractForecastMethod create(TimeSeriesStorage storage) {
            return new MovingAverage(storage, dataPoints);
        }
    },
    CROSTON(10) {
        @Override
        public AbstractForecastMethod create(TimeSeriesStorage storage) {
            return new Croston(storage, dataPoints);
        }
    };

    /**
     * How many recent observations the method needs.
     */
    final int dataPoints;

    ForecastMethod(int dataPoints) {
        this.dataPoints = dataPoints;
    }

    /**
     * The method is abstract, so every constant must have a body that overrides it, or the enum
     * won't compile.
     */
    public abstract AbstractForecastMethod create(TimeSeriesStorage storage);

    /**
     * Returns the largest count of observations that a method in the list needs, 0 for an empty
     * list.
     */
    public static int getMaxDataPoints(List<ForecastMethod> methods) {
        // Starting at 0 makes an empty list give 0. For example, [ARIMA101, RANDOMWALK,
        // MOVINGAVERAGE] gives max(20, 2, 5) = 20.
        int max = 0;
        for (ForecastMethod method : methods) {
            max = Math.max(max, method.dataPoints);
        }
        return max;
    }
}
