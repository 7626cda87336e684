/*
 * Forecasts with an ARIMA(1,0,1) model fitted in R by conditional sum of squares, once the stored
 * series is long enough; shorter series give NaN.
 */
package forecasting.forecastMethods.arima;

import forecasting.forecastMethods.AbstractForecastMethod;
import forecasting.forecastMethods.TimeSeriesStorage;

import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REngineException;

/**
 * ARIMA with fixed parameters 1,0,1
 *
 */
public class ARIMA101 extends AbstractForecastMethod {

    public ARIMA101(TimeSeriesStorage storage, int minObservations) {
        super(storage);
        this.minObservations = minObservations;
    }

    @Override
    public double runForecast(int timeStep) throws REngineException, REXPMismatchException {
        if (timeSeries.getSize() >= minObservations) {
            super.injectTimeSeries();
            // The command reads the R variable input, so the series is injected first; h sets the
            // forecast horizon to timeStep.
            return runForecast("forecast(Arima(input, c(1,0,1), method=\"CSS\"), h = " + timeStep + ")", timeStep);
        } else return Double.NaN;
    }
}
