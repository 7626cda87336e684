package forecasting.errorMeasures;

public class UStatistic extends AbstractErrorMeasure {
    @Override
    public double run(double[] actual, double[] forecasts) {
        throw new UnsupportedOperationException();
    }
}
