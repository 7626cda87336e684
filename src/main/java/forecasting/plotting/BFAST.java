package forecasting.plotting;

import forecasting.RServeConnection;

import org.jetbrains.annotations.Nullable;
import org.rosuda.REngine.REngineException;
import org.rosuda.REngine.Rserve.RConnection;

/**
 * Static helper only. It holds no state and is never instantiated.
 */
public abstract class BFAST {

    /**
     * Detects and characterizes change in time series
     *
     * @param input           Time series data
     * @param pdfPath         Path to store the modelfit plot and additional graphics (*.pdf)
     * @param segmentSize     h. minimal segment size between potentially detected breaks in the trend model,
     *                        given as fraction relative to the sample size (0-1)
     * @param seasonalModel   seasonal model passed as season argument, omitted if null
     * @param maxIterations   max. iterations of algorithm for back-fitting, 3 if null
     * @param maxBreaks       max. number of potential breaks, omitted if null
     */
    public static void createBFASTPlot(double[] input, String pdfPath, @Nullable Float segmentSize, @Nullable BFASTSeasonalModel seasonalModel, @Nullable Integer maxIterations, @Nullable Integer maxBreaks) {

        String newPdfPath = pdfPath + "_BFAST.pdf";

        try {
            RConnection rConnection = RServeConnection.getConnection();
            rConnection.assign("input", input);
            // Wraps the input as the R ts object bfastTS, which the bfast call below refers to by
            // name.
            rConnection.voidEval("bfastTS <- ts(input)");
            StringBuilder sb = new StringBuilder();

            // Optional arguments are appended only when set, so R's own defaults apply to the ones
            // left out.
            sb.append("bf <- bfast(").append("bfastTS");

            if (segmentSize != null) {
                sb.append(", h=").append(segmentSize);
            }
            if (seasonalModel != null) {
                // Each constant maps to the lowercase season string bfast accepts. A constant
                // without its own branch adds no season argument.
                if (seasonalModel == BFASTSeasonalModel.NONE) {
                    sb.append(", season=\"none\"");
                } else if (seasonalModel == BFASTSeasonalModel.DUMMY) {
                    sb.append(", season=\"dummy\"");
                } else if (seasonalModel == BFASTSeasonalModel.HARMONIC) {
                    sb.append(", season=\"harmonic\"");
                }
            }
            if (maxBreaks != null) {
                sb.append(", breaks=").append(maxBreaks);
            }
            // max.iter is always passed, falling back to 3 when null.
            if (maxIterations != null) {
                sb.append(", max.iter=").append(maxIterations);
            } else {
                sb.append(", max.iter=3");
            }
            sb.append(")");

            rConnection.voidEval(sb.toString());

            // Plots the R variable bf, so this name must match the assignment built above.
            PlotCurves.plotR("bf", rConnection, newPdfPath);

        } catch (REngineException e) {
            // R errors are printed and swallowed, so the caller gets no plot and no exception.
            System.err.println(e.getMessage());
        }
    }

    public enum BFASTSeasonalModel {
        NONE,
        DUMMY,
        HARMONIC
    }
}
