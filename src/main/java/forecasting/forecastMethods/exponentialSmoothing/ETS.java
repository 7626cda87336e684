/*
 * Fits an ets model in R on the stored observations and returns its forecast for the requested
 * step, or NaN while too few values are stored. R errors pass to the caller.
 */
package forecasting.forecastMethods.exponentialSmoothing;

import forecasting.forecastMethods.AbstractForecastMethod;
import forecasting.forecastMethods.TimeSeriesStorage;

import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REngineException;

/**
 * Exponential smoothing state space model chosen by R's ets
 *
 */
public class ETS extends AbstractForecastMethod {

    public ETS(TimeSeriesStorage storage, int minObservations) {
        super(storage);
        this.minObservations = minObservations;
    }

    @Override
    public double runForecast(int timeStep) throws REngineException, REXPMismatchException {
        if (timeSeries.getSize() >= minObservations) {
            super.injectTimeSeries();
            // ets only fits the model, so forecast wraps it to get an object with a $mean of h
            // steps.
            return runForecast("forecast(ets(input), h = " + timeStep + ")", timeStep);
        } else return Double.NaN;
    }
}
