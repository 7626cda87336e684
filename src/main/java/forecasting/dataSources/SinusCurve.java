/*
 * Produces sine values at a given time, either exact or with Gaussian noise added from a
 * per-instance random generator.
 */
package forecasting.dataSources;

import java.util.Random;

public class SinusCurve {
    private Random random;
    private double mean;
    private double variance;

    public SinusCurve() {
        random = new Random();
        mean = 0;
        variance = 1;
    }

    public double getSinusDataPointWithNoise(double time)
    {
        var sin = Math.sin(time);
        // The standard normal sample is scaled by variance and shifted by mean, so with the
        // constructor's 0 and 1 it stays standard normal.
        double noise = random.nextGaussian() * variance + mean;
        return sin + noise;
    }

    public double getSinusDataPoint(double time)
    {
        return Math.sin(time);
    }
}
