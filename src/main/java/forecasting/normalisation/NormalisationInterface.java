package forecasting.normalisation;

import org.jetbrains.annotations.NotNull;

/**
 * denormalize reverses normalize, mapping bounded values back to the original scale. Both return a
 * non-null array.
 */
public interface NormalisationInterface {
    /**
     * Normalize array of double values to an arbitrary range.
     *
     * @param arr Array of values to be normalized
     * @return Array of values between two normalisation bounds
     */
    @NotNull
    double[] normalize(double[] arr);

    /**
     * Denormalized doubles values into original double values.
     *
     * @param arr Normalized array
     * @return Array of denormalized values
     */
    @NotNull
    double[] denormalize(double[] arr);
}
