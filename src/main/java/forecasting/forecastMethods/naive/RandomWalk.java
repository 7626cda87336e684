/*
 * Runs R's rwf on the stored observations for the requested step and returns NaN while fewer than
 * minObservations values are stored. R errors pass to the caller as exceptions.
 */
package forecasting.forecastMethods.naive;

import forecasting.forecastMethods.AbstractForecastMethod;
import forecasting.forecastMethods.TimeSeriesStorage;

import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REngineException;

/**
 * Random walk without drift (R's rwf)
 *
 */
public class RandomWalk extends AbstractForecastMethod {

    public RandomWalk(TimeSeriesStorage storage, int minObservations) {
        super(storage);
        this.minObservations = minObservations;
    }

    @Override
    public double runForecast(int timeStep) throws REngineException, REXPMismatchException {
        if (timeSeries.getSize() >= minObservations) {
            super.injectTimeSeries();
            // Without drift, rwf repeats the last observation, so every horizon gives the same
            // value.
            return runForecast("rwf(input, h = " + timeStep + ")", timeStep);
        } else return Double.NaN;
    }
}
