package forecasting;

public abstract class RemoveSeasonality {
    public static double[] seasonalDifferenciation(double[] timeSeries) {
        throw new UnsupportedOperationException();
    }
}
