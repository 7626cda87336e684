/*
 * Runs an XCSF combination of cubic spline, Croston and exponential smoothing forecasts one step
 * ahead over 500 points of a SinusCurve, then closes the R connection. initConfiguration must run
 * before run, since run reads the method list it sets to find its warm-up threshold.
 */
package evaluation;

import forecasting.DefaultForecastParameters;
import forecasting.ForecastModule;
import forecasting.RServeConnection;
import forecasting.combinationStrategies.Strategies;
import forecasting.dataSources.SinusCurve;
import forecasting.forecastMethods.ForecastMethod;

import java.util.Arrays;

public class RunSinusNoiseEvaluation {

    private SinusCurve sinus;

    public static void main(String[] args) {
        RunSinusNoiseEvaluation eval = new RunSinusNoiseEvaluation();
        eval.sinus = new SinusCurve();

        eval.initConfiguration();

        eval.run();

        RServeConnection.tearDown();
    }

    double[] run() {
        ForecastModule forecastModule = new ForecastModule();

        // Steps before the threshold are only learnt from; with a threshold of 10 the array has
        // 490 slots, and forecasts[0] belongs to step 10.
        int threshold = ForecastMethod.getMaxDataPoints(DefaultForecastParameters.DEFAULT_FORECAST_METHODS);
        double forecasts[] = new double[500 - threshold];

        for (int i = 0; i < 500; i++) {
            // The curve is sampled at x = i/100, so x runs from 0.00 to 4.99.
            double observation = sinus.getSinusDataPoint((double) i / 100);

            if (i >= threshold) {
                // The forecast is taken before observation i is added, so it rests only on values
                // 0 to i-1.
                double forecast = forecastModule.getCombinedForecast(i, 1, i + 1);
                forecasts[i - threshold] = forecast;
            }

            forecastModule.addValue(i, observation);
            forecastModule.addValueToEvaluators(i, observation);
        }

        return forecasts;
    }

    private void initConfiguration() {
        DefaultForecastParameters.DEFAULT_FORECAST_METHODS = Arrays.asList(
                ForecastMethod.CUBICSPLINE,
                ForecastMethod.CROSTON,
                ForecastMethod.EXPONENTIALSMOOTHING);
        DefaultForecastParameters.FORECAST_COMBINATION_STRATEGY = Strategies.XCSF;
    }
}
