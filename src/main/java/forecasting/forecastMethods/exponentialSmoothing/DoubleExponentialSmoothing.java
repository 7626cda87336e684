/*
 * Copies the stored observations into R and returns R's holt forecast for the requested step. It
 * returns NaN while fewer than minObservations values are stored, and R errors reach the caller as
 * exceptions.
 */
package forecasting.forecastMethods.exponentialSmoothing;

import forecasting.forecastMethods.AbstractForecastMethod;
import forecasting.forecastMethods.TimeSeriesStorage;

import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REngineException;

/**
 * Holt's linear trend method (R's holt)
 *
 */
public class DoubleExponentialSmoothing extends AbstractForecastMethod {

    public DoubleExponentialSmoothing(TimeSeriesStorage storage, int minObservations) {
        super(storage);
        this.minObservations = minObservations;
    }

    @Override
    public double runForecast(int timeStep) throws REngineException, REXPMismatchException {
        if (timeSeries.getSize() >= minObservations) {
            super.injectTimeSeries();
            // h equals timeStep, so the mean vector is just long enough for runForecast to read
            // index timeStep - 1.
            return runForecast("holt(input, h = " + timeStep + ")", timeStep);
        } else return Double.NaN;
    }
}
