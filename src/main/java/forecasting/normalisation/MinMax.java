package forecasting.normalisation;

public class MinMax implements NormalisationInterface {
    public MinMax() {
    }

    public MinMax(double[] data) {
    }

    public MinMax(double min, double max) {
    }

    @Override
    public double[] normalize(double[] arr) {
        throw new UnsupportedOperationException();
    }

    @Override
    public double[] denormalize(double[] arr) {
        throw new UnsupportedOperationException();
    }

    public double getMaximum(double[] arr) {
        throw new UnsupportedOperationException();
    }

    public double getMinimum(double[] arr) {
        throw new UnsupportedOperationException();
    }
}
