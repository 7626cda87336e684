/*
 * Holds static numeric helpers; the one shown builds a confidence interval from summary
 * statistics.
 */
package tools;

import org.apache.commons.math3.distribution.TDistribution;

public abstract class MathFunctions {

    /**
     * Two-sided Student-t confidence interval of a mean.
     *
     * @param alpha             significance level, e.g. 0.01 for a 99% interval
     * @param n                 number of observations (n - 1 degrees of freedom)
     * @param standardDeviation sample standard deviation
     * @param mean              sample mean
     * @return {lower, upper}
     */
    public static double[] getConfidenceInterval(double alpha, int n, double standardDeviation, double mean) {
        // The degrees of freedom are n - 1, so n must be at least 2, because the distribution
        // rejects non-positive degrees of freedom.
        TDistribution tDistribution = new TDistribution(n - 1);
        // Example: alpha 0.05 and n 10 give t(0.975, 9) ≈ 2.2622; with standard deviation 3 the
        // half width is 2.2622 · 3 / √10 ≈ 2.1461.
        double halfWidth = tDistribution.inverseCumulativeProbability(1 - alpha / 2) * standardDeviation / Math.sqrt(n);
        return new double[]{mean - halfWidth, mean + halfWidth};
    }
}
