package forecasting.errorMeasures;

public class SMAPE extends AbstractErrorMeasure {
    @Override
    public double run(double[] actual, double[] forecasts) {
        throw new UnsupportedOperationException();
    }
}
