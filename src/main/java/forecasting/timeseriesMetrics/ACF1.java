package forecasting.timeseriesMetrics;

public class ACF1 extends TimeseriesMetric {
    public ACF1(double[] forecasts) {
    }

    @Override
    public double run(double[] actual) {
        throw new UnsupportedOperationException();
    }

    public double getXsquared() {
        throw new UnsupportedOperationException();
    }

    public double getP() {
        throw new UnsupportedOperationException();
    }

    public double[] getLags() {
        throw new UnsupportedOperationException();
    }
}
