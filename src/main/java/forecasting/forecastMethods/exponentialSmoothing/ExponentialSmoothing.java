/*
 * Runs R's ses on the stored observations and returns the forecast for the requested step. It
 * gives NaN while fewer than minObservations values are stored, and R errors pass to the caller.
 */
package forecasting.forecastMethods.exponentialSmoothing;

import forecasting.forecastMethods.AbstractForecastMethod;
import forecasting.forecastMethods.TimeSeriesStorage;

import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REngineException;

/**
 * Simple exponential smoothing (R's ses)
 *
 */
public class ExponentialSmoothing extends AbstractForecastMethod {

    public ExponentialSmoothing(TimeSeriesStorage storage, int minObservations) {
        super(storage);
        this.minObservations = minObservations;
    }

    @Override
    public double runForecast(int timeStep) throws REngineException, REXPMismatchException {
        if (timeSeries.getSize() >= minObservations) {
            super.injectTimeSeries();
            // ses gives a flat forecast, so every timeStep yields the same value, but h must still
            // reach timeStep for the index to exist.
            return runForecast("ses(input, h = " + timeStep + ")", timeStep);
        } else return Double.NaN;
    }
}
