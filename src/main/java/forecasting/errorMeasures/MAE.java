package forecasting.errorMeasures;

public class MAE extends AbstractErrorMeasure {
    @Override
    public double run(double[] actual, double[] forecasts) {
        throw new UnsupportedOperationException();
    }
}
