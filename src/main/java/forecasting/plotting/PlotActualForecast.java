/*
 * Writes a PDF line plot of actual against forecasts through R, with actual in black, the forecast
 * in red and a legend at the top left. R errors are printed, not thrown, so callers get no sign of
 * failure.
 */
package forecasting.plotting;

import forecasting.RServeConnection;

import org.rosuda.REngine.REngineException;
import org.rosuda.REngine.Rserve.RConnection;

/**
 * Static helper only. It holds no state and is never instantiated.
 */
public abstract class PlotActualForecast {

    /**
     * Draws the actual and the forecast series as two lines over the time steps into pdfPath +
     * "_ActualForecast.pdf". NaN values leave gaps in their line.
     *
     * @param actual    actual values
     * @param forecasts forecasts of the same steps
     * @param pdfPath   path prefix of the PDF file
     */
    public static void run(double[] actual, double[] forecasts, String pdfPath) {
        try {
            RConnection rConnection = RServeConnection.getConnection();
            rConnection.assign("actual", actual);
            rConnection.assign("forecasts", forecasts);
            // The path goes in through assign rather than into the R code, so backslashes in it
            // need no escaping.
            rConnection.assign("pdfFile", pdfPath + "_ActualForecast.pdf");
            rConnection.voidEval("pdf(file = pdfFile)");
            // ts wraps each array, so ts.plot lays both series on the same time axis, starting at
            // 1.
            rConnection.voidEval("ts.plot(ts(actual), ts(forecasts), col = c(\"black\", \"red\"))");
            rConnection.voidEval("legend(\"topleft\", c(\"actual\", \"forecast\"), col = c(\"black\", \"red\"), lty = 1)");
            // dev.off closes the PDF device, which writes the file.
            rConnection.voidEval("dev.off()");
        } catch (REngineException e) {
            System.err.println(e.getMessage());
        }
    }
}
