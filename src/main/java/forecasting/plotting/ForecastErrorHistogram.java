package forecasting.plotting;

public abstract class ForecastErrorHistogram {
    public static double run(double[] actual, double[] forecasts, String pdfPath) {
        throw new UnsupportedOperationException();
    }
}
