/*
 * Fits R's splinef on the stored observations and returns its forecast for the requested step, or
 * NaN while too few values are stored. R errors pass to the caller.
 */
package forecasting.forecastMethods.splines;

import forecasting.forecastMethods.AbstractForecastMethod;
import forecasting.forecastMethods.TimeSeriesStorage;

import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REngineException;

/**
 * Cubic smoothing spline (R's splinef)
 *
 */
public class CubicSpline extends AbstractForecastMethod {

    public CubicSpline(TimeSeriesStorage storage, int minObservations) {
        super(storage);
        this.minObservations = minObservations;
    }

    @Override
    public double runForecast(int timeStep) throws REngineException, REXPMismatchException {
        if (timeSeries.getSize() >= minObservations) {
            super.injectTimeSeries();
            // The spline is refitted from scratch on every call, because input is reassigned each
            // time.
            return runForecast("splinef(input, h = " + timeStep + ")", timeStep);
        } else return Double.NaN;
    }
}
