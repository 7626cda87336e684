package forecasting.forecastMethods;

import java.util.List;

public enum ForecastMethod {
    ARIMA101, CUBICSPLINE, EXPONENTIALSMOOTHING, DOUBLEEXPONENTIALSMOOTHING, ETS, RANDOMWALK, MOVINGAVERAGE, CROSTON;

    public AbstractForecastMethod create(TimeSeriesStorage storage) {
        throw new UnsupportedOperationException();
    }

    public static int getMaxDataPoints(List<ForecastMethod> methods) {
        throw new UnsupportedOperationException();
    }
}
