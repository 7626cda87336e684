package forecasting.forecastMethods;

import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REngineException;

public abstract class AbstractForecastMethod {
    protected TimeSeriesStorage timeSeries;
    protected int minObservations;

    public AbstractForecastMethod(TimeSeriesStorage storage) {
        this.timeSeries = storage;
    }

    protected void injectTimeSeries() {
        throw new UnsupportedOperationException();
    }

    protected double runForecast(String rCommand, int horizon) {
        throw new UnsupportedOperationException();
    }

    public abstract double runForecast(int timeStep) throws REngineException, REXPMismatchException;
}
