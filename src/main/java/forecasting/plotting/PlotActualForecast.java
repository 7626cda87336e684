package forecasting.plotting;

public abstract class PlotActualForecast {
    public static void run(double[] actual, double[] forecasts, String pdfPath) {
        throw new UnsupportedOperationException();
    }
}
