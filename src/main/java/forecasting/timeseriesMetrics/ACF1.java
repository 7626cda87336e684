/*
 * Holds the forecasts from construction, and each run with an actual series computes the residuals
 * in R. It stores the Ljung-Box statistic, its p-value and the full autocorrelation vector, and
 * returns the lag-1 value. The getters read what the last run stored, so before any run they
 * return NaN, NaN and null.
 */
package forecasting.timeseriesMetrics;

import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REngineException;
import org.rosuda.REngine.RList;

/**
 * Autocorrelation of the residuals actual - forecast, with R's Ljung-Box test on them.
 */
public class ACF1 extends TimeseriesMetric {

    private final double[] forecasts;
    /**
     * These start as NaN, so getters called before a run give NaN. A failing run keeps whatever
     * the previous run, or the steps before the failure, stored.
     */
    private double xSquared = Double.NaN;
    private double p = Double.NaN;
    /**
     * Null until a run reaches the acf call.
     */
    private double[] lags;

    /**
     * @param forecasts forecasts of the steps of the series later given to run
     */
    public ACF1(double[] forecasts) {
        this.forecasts = forecasts;
    }

    /**
     * Computes the residuals actual - forecast, leaving out steps where either value is NaN, and
     * runs Box.test(type = "Ljung-Box") and acf on them.
     *
     * @param actual actual values
     * @return the lag-1 autocorrelation of the residuals, NaN if R fails
     */
    @Override
    public double run(double[] actual) {
        try {
            rConnection.assign("actual", actual);
            rConnection.assign("forecasts", forecasts);
            // Steps with NaN on either side give NaN residuals, which na.omit drops, so the
            // residual vector can be shorter than actual.
            rConnection.voidEval("residuals <- as.numeric(na.omit(actual - forecasts))");
            RList boxTest = rConnection.eval("Box.test(residuals, type = \"Ljung-Box\")").asList();
            // Box.test defaults to lag 1, so this statistic tests only the lag-1 autocorrelation.
            xSquared = boxTest.at("statistic").asDouble();
            p = boxTest.at("p.value").asDouble();
            // acf starts at lag 0, so the array index is the lag.
            lags = rConnection.eval("as.numeric(acf(residuals, plot = FALSE)$acf)").asDoubles();
            // lags[0] is the lag-0 autocorrelation, which is always 1, so index 1 is the first
            // informative value.
            return lags[1];
        } catch (REngineException | REXPMismatchException e) {
            System.err.println(e.getMessage());
            return Double.NaN;
        }
    }

    /**
     * @return the Ljung-Box statistic of the last run
     */
    public double getXsquared() {
        return xSquared;
    }

    /**
     * @return the Ljung-Box p-value of the last run
     */
    public double getP() {
        return p;
    }

    /**
     * @return the autocorrelations of the last run, indexed by lag from lag 0
     */
    public double[] getLags() {
        // The array itself is returned, so changes by the caller show in later calls until the
        // next run replaces it.
        return lags;
    }
}
