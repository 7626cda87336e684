/*
 * Forecast methods read their observations from a TimeSeriesStorage, and most hand them to R.
 * injectTimeSeries copies the observations into R's variable input, then runForecast(rCommand,
 * horizon) evaluates a forecast call on it and picks one step of the mean. This constructor leaves
 * minObservations at 0, so each subclass sets it itself.
 */
package forecasting.forecastMethods;

import forecasting.RServeConnection;

import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REngineException;

/**
 * A forecast method on the observations of a shared TimeSeriesStorage.
 */
public abstract class AbstractForecastMethod {
    /**
     * Only the reference is kept, so each forecast reads whatever the storage holds at call time.
     */
    protected TimeSeriesStorage timeSeries;
    /**
     * Fewer stored observations than this give NaN.
     */
    protected int minObservations;

    public AbstractForecastMethod(TimeSeriesStorage storage) {
        this.timeSeries = storage;
    }

    /**
     * Assigns the stored observations, oldest first, to R's variable input.
     */
    protected void injectTimeSeries() throws REngineException {
        double[] input = new double[timeSeries.getSize()];
        for (int i = 0; i < input.length; i++) {
            input[i] = timeSeries.getValues().get(i);
        }
        // Subclasses call this right before runForecast(rCommand, horizon), since their R commands
        // read input.
        RServeConnection.getConnection().assign("input", input);
    }

    /**
     * Evaluates rCommand, which must yield a forecast object of R's forecast package, and returns
     * its mean at step horizon (1 = the next step).
     */
    protected double runForecast(String rCommand, int horizon) throws REngineException, REXPMismatchException {
        // The parentheses make $mean apply to the whole call. Horizon 3 reads index 2 of the mean
        // vector, so the command must forecast at least horizon steps.
        return RServeConnection.getConnection().eval("(" + rCommand + ")$mean").asDoubles()[horizon - 1];
    }

    /**
     * Returns the forecast timeStep steps past the last stored observation.
     */
    public abstract double runForecast(int timeStep) throws REngineException, REXPMismatchException;
}
