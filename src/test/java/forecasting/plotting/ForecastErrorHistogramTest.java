/*
 * Runs the error histogram on two series with one NaN in each. The returned mean absolute error
 * must skip every pair containing NaN, and a PDF must be written next to the given path.
 */
package forecasting.plotting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ForecastErrorHistogramTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void returnsMaeWithoutNanPairs() {
        // The path is a prefix; the output name appends _ErrorHistogram.pdf.
        String path = folder.getRoot() + "/series";
        double nan = Double.NaN;
        // |1 - 2| + |2 - 0| + |5 - 5| over the three pairs without NaN
        assertEquals(1.0, ForecastErrorHistogram.run(new double[]{1, 2, nan, 4, 5}, new double[]{2, 0, 3, nan, 5}, path), 1e-9);
        assertTrue(new File(path + "_ErrorHistogram.pdf").length() > 0);
    }
}
