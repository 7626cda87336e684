package forecasting.plotting;

import org.rosuda.REngine.REngineException;
import org.rosuda.REngine.Rserve.RConnection;

public abstract class PlotCurves {
    public static void plotR(String rVariable, RConnection connection, String pdfFile) throws REngineException {
        throw new UnsupportedOperationException();
    }
}
