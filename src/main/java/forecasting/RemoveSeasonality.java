/*
 * Removes a seasonal pattern from a series by lag differencing in R, through the shared Rserve
 * connection.
 */
package forecasting;

import org.jetbrains.annotations.Nullable;
import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REngineException;
import org.rosuda.REngine.Rserve.RConnection;

/**
 * Static helper only. It holds no state and is never instantiated.
 */
public abstract class RemoveSeasonality {

    /**
     * Differences the series at its seasonal period, as found by R's findfrequency. A period of m
     * makes the result m values shorter than the input.
     *
     * @param timeSeries the series
     * @return the differenced series, null if R fails
     */
    @Nullable
    public static double[] seasonalDifferenciation(double[] timeSeries) {
        try {
            RConnection rConnection = RServeConnection.getConnection();
            // The series goes into the R session as the variable input, replacing any earlier
            // value of that name.
            rConnection.assign("input", timeSeries);
            // as.numeric strips the time-series attributes so asDoubles gets a plain vector. For
            // example, a period of 4 on 12 values yields 8 values, each x[t] - x[t-4].
            return rConnection.eval("as.numeric(diff(input, lag = findfrequency(input)))").asDoubles();
        } catch (REngineException | REXPMismatchException e) {
            System.err.println(e.getMessage());
            return null;
        }
    }
}
