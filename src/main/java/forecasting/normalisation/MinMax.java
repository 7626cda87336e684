/*
 * Scales arrays into [0, 1] with a range that is fixed at construction, and denormalize applies
 * the inverse formula, so denormalize(normalize(a)) gives back a up to rounding. The range comes
 * from data or from two given bounds. With the no-argument constructor both bounds stay 0, and
 * only getMaximum and getMinimum are of use.
 */
package forecasting.normalisation;

/**
 * Min-max normalisation: maps the range [min, max] to [0, 1]. NaN stays NaN.
 */
public class MinMax implements NormalisationInterface {
    private double min;
    private double max;

    /**
     * Without a range; for getMaximum and getMinimum.
     */
    public MinMax() {
    }

    /**
     * @param data values whose minimum and maximum, NaN left out, give the range
     */
    public MinMax(double[] data) {
        this.min = getMinimum(data);
        this.max = getMaximum(data);
    }

    public MinMax(double min, double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public double[] normalize(double[] arr) {
        double[] result = new double[arr.length];
        for (int i = 0; i < arr.length; i++) {
            // For example, with min 100 and max 600, 350 maps to (350 - 100) / 500 = 0.5. Nothing
            // clamps the result, so values outside the range map outside [0, 1].
            result[i] = (arr[i] - min) / (max - min);
        }
        return result;
    }

    @Override
    public double[] denormalize(double[] arr) {
        double[] result = new double[arr.length];
        for (int i = 0; i < arr.length; i++) {
            // Inverse of normalize: with min 100 and max 600, 0.5 maps back to 0.5 × 500 + 100 =
            // 350.
            result[i] = arr[i] * (max - min) + min;
        }
        return result;
    }

    /**
     * @return the largest value of arr, NaN left out
     */
    public double getMaximum(double[] arr) {
        double maximum = Double.NEGATIVE_INFINITY;
        for (double value : arr) {
            // NaN > maximum is false, so a NaN never replaces the running maximum; an empty or
            // all-NaN array returns negative infinity.
            if (value > maximum) maximum = value;
        }
        return maximum;
    }

    /**
     * @return the smallest value of arr, NaN left out
     */
    public double getMinimum(double[] arr) {
        double minimum = Double.POSITIVE_INFINITY;
        for (double value : arr) {
            // In the same way, an empty or all-NaN array returns positive infinity.
            if (value < minimum) minimum = value;
        }
        return minimum;
    }
}
