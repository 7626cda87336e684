/*
 * Draws a BFAST plot through an Rserve connection for a 60-value series whose level jumps by 10 at
 * step 30. The test checks that the PDF was written and reads the breakpoint back from the R
 * session's bf variable.
 */
package forecasting.plotting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import forecasting.RServeConnection;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BFASTTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void plotsLevelShift() throws Exception {
        double[] series = new double[60];
        for (int i = 0; i < series.length; i++) {
            // The sine term adds variation, so the series is not two flat levels.
            series[i] = (i < 30 ? 0 : 10) + Math.sin(i);
        }
        // A caller's path: backslashes make one file name inside the folder.
        String path = folder.getRoot() + "/Evaluation\\Nile";
        BFAST.createBFASTPlot(series, path, 0.15f, BFAST.BFASTSeasonalModel.NONE, 2, 2);
        assertTrue(new File(path + "_BFAST.pdf").length() > 0);
        // Asks the same connection for bf, which the plotting call leaves in the session.
        assertEquals(30, RServeConnection.getConnection().eval("bf$breakpoints").asInteger());
    }
}
