/*
 * Rebuilds everything on each run and keeps no state between runs. It picks the methods with a
 * finite forecast and collects the history rows that are complete for them. It then estimates the
 * covariance of their absolute errors, solves the bordered system through an SVD pseudo-inverse
 * and applies the resulting weights to the forecasts.
 */
package forecasting.combinationStrategies;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.SingularValueDecomposition;
import org.apache.commons.math3.stat.correlation.Covariance;

/**
 * Bates-Granger optimal weights: the weights w summing to one that minimise the variance w' S w of the combined
 * error, where S is the covariance of the methods' errors. For an invertible S this is w = inv(S) 1 / (1' inv(S) 1).
 */
public class OptimalWeights extends CombinationStrategy {
    /**
     * Uses the methods with a valid forecast and the recorded steps in which each of them has an error.
     * The weights solve the system [S 1; 1' 0] [w; l] = [0; 1] through its pseudo-inverse, which gives the formula
     * above for an invertible S and still the constrained minimum for a singular one (e.g. a method that was always
     * right takes all the weight).
     *
     * @return the weighted sum of the valid forecasts, NaN while fewer than two such steps exist
     */
    @Override
    public double run() {
        List<Integer> methods = new ArrayList<>();
        for (int i = 0; i < forecasts.size(); i++) {
            if (isValid(forecasts.get(i))) {
                methods.add(i);
            }
        }
        // n counts the selected methods, and position j refers to the method at index
        // methods.get(j).
        int n = methods.size();
        List<double[]> steps = new ArrayList<>();
        for (List<Double> errors : errorHistory) {
            // A row with a non-finite error for any selected method is dropped whole, so every
            // column covers the same steps. A selected method with no recorded error removes every
            // row.
            double[] step = new double[n];
            boolean complete = true;
            for (int j = 0; j < n; j++) {
                step[j] = errors.get(methods.get(j));
                complete &= isValid(step[j]);
            }
            if (complete) {
                steps.add(step);
            }
        }
        // A sample covariance needs at least two rows.
        if (n == 0 || steps.size() < 2) {
            return Double.NaN;
        }

        // Rows are the observations and columns the methods, giving an n by n matrix.
        RealMatrix covariance = new Covariance(steps.toArray(new double[0][])).getCovarianceMatrix();
        // For n = 2 the system is [[s11, s12, 1], [s21, s22, 1], [1, 1, 0]], whose last row
        // enforces that the weights sum to one.
        RealMatrix system = new Array2DRowRealMatrix(n + 1, n + 1);
        system.setSubMatrix(covariance.getData(), 0, 0);
        for (int i = 0; i < n; i++) {
            system.setEntry(i, n, 1);
            system.setEntry(n, i, 1);
        }
        // The SVD solver gives a pseudo-inverse instead of failing on a singular system.
        RealMatrix inverse = new SingularValueDecomposition(system).getSolver().getInverse();

        // w is the last column of the inverse, as the right-hand side is [0; 1].
        double combined = 0;
        for (int i = 0; i < n; i++) {
            // The weights are used as solved, without clamping, so a single weight can be negative
            // or above one while all of them still sum to one.
            combined += inverse.getEntry(i, n) * forecasts.get(methods.get(i));
        }
        return combined;
    }
}
