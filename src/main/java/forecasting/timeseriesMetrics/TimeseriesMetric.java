/*
 * Base for metrics that map a series to one number; each instance takes an Rserve connection on
 * creation.
 */
package forecasting.timeseriesMetrics;

import forecasting.RServeConnection;

import org.rosuda.REngine.Rserve.RConnection;

public abstract class TimeseriesMetric {

    protected RConnection rConnection = RServeConnection.getConnection();

    public abstract double run(double[] input);
}
