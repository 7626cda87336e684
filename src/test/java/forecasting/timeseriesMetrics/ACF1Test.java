/*
 * Builds ACF1 from forecasts, runs it on actual values and checks the lag-1 autocorrelation of the
 * residuals. It also checks the Ljung-Box statistic and a p-value taken from a chi-squared
 * distribution with one degree of freedom.
 */
package forecasting.timeseriesMetrics;

import static org.junit.Assert.assertEquals;

import org.apache.commons.math3.distribution.ChiSquaredDistribution;
import org.junit.Test;

public class ACF1Test {

    /**
     * The NaN pair is left out, so the residuals are 1, -1, 1, -1: r1 = -3/4 and
     * Q = n(n+2) r1^2 / (n-1) = 4 * 6 * 9/16 / 3 = 4.5.
     */
    @Test
    public void ljungBoxOnResiduals() {
        ACF1 acf = new ACF1(new double[]{Double.NaN, 2, 2, 3, 3});
        // The residuals pair actuals 3, 1, 4, 2 with forecasts 2, 2, 3, 3.
        assertEquals(-0.75, acf.run(new double[]{5, 3, 1, 4, 2}), 1e-9);
        assertEquals(-0.75, acf.getLags()[1], 1e-9);
        assertEquals(4.5, acf.getXsquared(), 1e-9);
        // The p-value is the upper tail above Q = 4.5.
        assertEquals(1 - new ChiSquaredDistribution(1).cumulativeProbability(4.5), acf.getP(), 1e-9);
    }
}
