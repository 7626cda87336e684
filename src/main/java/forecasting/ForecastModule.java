package forecasting;

import java.util.List;

public class ForecastModule {
    public void addValue(int timeStep, double value) {
        throw new UnsupportedOperationException();
    }

    public void addValueToEvaluators(int timeStep, double value) {
        throw new UnsupportedOperationException();
    }

    public double getCombinedForecast(int timeStep, int horizon, int targetStep) {
        throw new UnsupportedOperationException();
    }

    public List<Double> getForecasts() {
        throw new UnsupportedOperationException();
    }
}
