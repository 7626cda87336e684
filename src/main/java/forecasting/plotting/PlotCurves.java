/*
 * Opens a PDF device in R, plots one named R variable into it and closes the device, which writes
 * the plot to the given file. R errors pass to the caller.
 */
package forecasting.plotting;

import org.rosuda.REngine.REngineException;
import org.rosuda.REngine.Rserve.RConnection;

/**
 * Static helper only. It holds no state and is never instantiated.
 */
public abstract class PlotCurves {

    /**
     * Draws plot(rVariable) into a PDF file. The path is handed to R with assign, never spliced
     * into R code, since the callers' paths hold backslashes.
     *
     * @param rVariable  name of the R variable to plot
     * @param connection connection on which rVariable is defined
     * @param pdfFile    path of the PDF file, written as is
     */
    public static void plotR(String rVariable, RConnection connection, String pdfFile) throws REngineException {
        // This overwrites R's variable pdfFile on this connection.
        connection.assign("pdfFile", pdfFile);
        connection.voidEval("pdf(file = pdfFile)");
        // rVariable is spliced into the R code as it is, so it must be an R name or expression
        // already defined on the connection.
        connection.voidEval("plot(" + rVariable + ")");
        connection.voidEval("dev.off()");
    }
}
