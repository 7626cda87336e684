/*
 * Checks that a LimitedQueue with limit 3 keeps the last three of five adds, and that the
 * confidence interval uses Student's t quantile with n - 1 degrees of freedom.
 */
package tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class ToolsTest {

    @Test
    public void limitedQueueDropsOldest() {
        LimitedQueue<Integer> queue = new LimitedQueue<>(3);
        for (int i = 1; i <= 5; i++) {
            queue.add(i);
        }
        // Adds 1 and 2 were dropped as 4 and 5 arrived.
        assertEquals(Arrays.asList(3, 4, 5), queue);
    }

    @Test
    public void confidenceIntervalIsStudentT() {
        // n = 10: t(0.995, 9) = 3.2498, half width 3.2498 * 2 / sqrt(10) = 2.0554
        double[] interval = MathFunctions.getConfidenceInterval(0.01, 10, 2, 5);
        // 5 ± 2.0554.
        assertArrayEquals(new double[]{2.9446, 7.0554}, interval, 1e-4);
    }
}
