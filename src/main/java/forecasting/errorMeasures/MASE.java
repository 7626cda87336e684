package forecasting.errorMeasures;

public class MASE extends AbstractErrorMeasure {
    @Override
    public double run(double[] actual, double[] forecasts) {
        throw new UnsupportedOperationException();
    }
}
