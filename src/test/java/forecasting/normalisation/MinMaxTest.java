/*
 * Tests min-max scaling. The range ignores NaN, normalize maps 2..6 onto 0..1 and keeps NaN as
 * NaN, denormalize restores the data, and the two-number constructor sets the range directly.
 */
package forecasting.normalisation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MinMaxTest {
    private final double[] data = {Double.NaN, 4, 2, 6};

    @Test
    public void rangeLeavesOutNaN() {
        assertEquals(6, new MinMax().getMaximum(data), 0);
        assertEquals(2, new MinMax().getMinimum(data), 0);
    }

    @Test
    public void roundTrip() {
        MinMax minMax = new MinMax(data);
        double[] normalised = minMax.normalize(data);
        // For example, (4 - 2) / (6 - 2) = 0.5.
        assertArrayEquals(new double[]{Double.NaN, 0.5, 0, 1}, normalised, 1e-9);
        assertArrayEquals(data, minMax.denormalize(normalised), 1e-9);
        // (3 - 2) / (6 - 2) = 0.25.
        assertArrayEquals(new double[]{0.25}, new MinMax(2, 6).normalize(new double[]{3}), 1e-9);
    }
}
