/*
 * Sends both series to R, builds the error vector there, plots its histogram through PlotCurves
 * and returns the mean absolute error that R computes. Any R failure is printed to standard error
 * and turns into NaN, so callers must check the result for NaN.
 */
package forecasting.plotting;

import forecasting.RServeConnection;

import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REngineException;
import org.rosuda.REngine.Rserve.RConnection;

/**
 * Static helper only. It holds no state and is never instantiated.
 */
public abstract class ForecastErrorHistogram {

    /**
     * Draws a histogram of the forecast errors actual - forecast into pdfPath +
     * "_ErrorHistogram.pdf". Steps where the actual or the forecast value is NaN are left out.
     *
     * @param actual    actual values
     * @param forecasts forecasts of the same steps
     * @param pdfPath   path prefix of the PDF file
     * @return the mean absolute error of the forecasts, NaN if R fails
     */
    public static double run(double[] actual, double[] forecasts, String pdfPath) {
        try {
            RConnection rConnection = RServeConnection.getConnection();
            // These assignments overwrite any R variables actual and forecasts left by an earlier
            // call on the connection.
            rConnection.assign("actual", actual);
            rConnection.assign("forecasts", forecasts);
            // na.omit drops NaN as well as NA, so pairs with a NaN on either side are left out.
            rConnection.voidEval("errors <- as.numeric(na.omit(actual - forecasts))");
            // plot = FALSE only computes the bins, and PlotCurves.plotR then draws them into the
            // PDF.
            rConnection.voidEval("errorHistogram <- hist(errors, plot = FALSE)");
            PlotCurves.plotR("errorHistogram", rConnection, pdfPath + "_ErrorHistogram.pdf");
            // The mean is taken over the same NaN-free errors, so it agrees with MAE.run on the
            // same arrays.
            return rConnection.eval("mean(abs(errors))").asDouble();
        } catch (REngineException | REXPMismatchException e) {
            System.err.println(e.getMessage());
            return Double.NaN;
        }
    }
}
