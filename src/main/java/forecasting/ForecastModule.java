/*
 * Wraps a set of forecast methods and one combination strategy around a shared observation
 * storage. The constructor reads the settings once, sizes the storage for the most demanding
 * method, creates every method on that storage and hands the same storage to the strategy. Each
 * step, a caller appends observations with addValue and calls getCombinedForecast. Once the actual
 * value is known, it calls addValueToEvaluators so the strategy can score what it combined. Each
 * forecast call replaces the list of individual forecasts.
 */
package forecasting;

import forecasting.combinationStrategies.CombinationStrategy;
import forecasting.forecastMethods.AbstractForecastMethod;
import forecasting.forecastMethods.ForecastMethod;
import forecasting.forecastMethods.TimeSeriesStorage;

import java.util.ArrayList;
import java.util.List;

import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REngineException;

/**
 * Runs the methods of DefaultForecastParameters.DEFAULT_FORECAST_METHODS on one shared storage of
 * recent observations and combines their forecasts with the strategy
 * DefaultForecastParameters.FORECAST_COMBINATION_STRATEGY. Both settings are read on construction.
 */
public class ForecastModule {

    /**
     * Holds as many recent observations as the most demanding method needs.
     */
    private final TimeSeriesStorage timeSeries = new TimeSeriesStorage();
    /**
     * One entry per configured method, in the same order, so index i of every forecast list
     * belongs to method i.
     */
    private final List<AbstractForecastMethod> forecastMethods = new ArrayList<>();
    private final CombinationStrategy combinationStrategy;
    /**
     * The latest individual forecasts, null until the first forecast.
     */
    private List<Double> forecasts;

    public ForecastModule() {
        // The capacity is set first, so the storage keeps enough values for every method created
        // below.
        timeSeries.setCapacity(ForecastMethod.getMaxDataPoints(DefaultForecastParameters.DEFAULT_FORECAST_METHODS));
        for (ForecastMethod method : DefaultForecastParameters.DEFAULT_FORECAST_METHODS) {
            forecastMethods.add(method.create(timeSeries));
        }
        combinationStrategy = DefaultForecastParameters.FORECAST_COMBINATION_STRATEGY.create();
        // The strategy gets the same storage object, so it sees every value added later.
        combinationStrategy.setLastTimeseries(timeSeries);
    }

    public void addValue(int timeStep, double value) {
        // Every method reads this one storage, so a value added here feeds all of them at once.
        timeSeries.addValue(value);
    }

    /**
     * Hands the actual value to the strategy, which scores the forecasts it combined last; does
     * nothing before the first forecast.
     */
    public void addValueToEvaluators(int timeStep, double value) {
        // Until a forecast exists, the strategy records nothing, so its error history stays empty.
        if (forecasts != null) {
            combinationStrategy.receiveReward(timeStep, value);
        }
    }

    /**
     * Asks every method for its forecast horizon steps ahead (NaN where R fails) and returns their
     * combination.
     */
    public double getCombinedForecast(int timeStep, int horizon, int targetStep) {
        List<Double> latestForecasts = new ArrayList<>(forecastMethods.size());
        for (AbstractForecastMethod method : forecastMethods) {
            try {
                // A failing method contributes NaN instead of aborting the step. The list
                // therefore keeps one entry per method with positions aligned, and the strategies
                // skip non-finite entries.
                latestForecasts.add(method.runForecast(horizon));
            } catch (REngineException | REXPMismatchException e) {
                System.err.println(e.getMessage());
                latestForecasts.add(Double.NaN);
            }
        }
        forecasts = latestForecasts;
        // setForecasts copies the list, so the strategy keeps its own view of this step.
        combinationStrategy.setForecasts(forecasts);
        return combinationStrategy.run();
    }

    /**
     * The latest individual forecasts, in the order of DEFAULT_FORECAST_METHODS.
     */
    public List<Double> getForecasts() {
        // Returns the internal list itself, which is null before the first forecast.
        return forecasts;
    }
}
