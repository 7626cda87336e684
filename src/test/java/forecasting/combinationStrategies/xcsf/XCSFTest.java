/*
 * Trains an XCSF combiner on a known linear target of two inputs. It checks that XCSF starts from
 * the input average, lowers its error after a reset, keeps its population within maxPopSize while
 * writing performance and population files, and ignores NaN input. The helper predicts before it
 * rewards, so each recorded error comes from before that step's learning. The XCSFConstants fields
 * are static: maxPopSize is restored and the written files are deleted afterwards.
 */
package forecasting.combinationStrategies.xcsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class XCSFTest {
    /**
     * The fixed seed makes the inputs, and so the error comparison, the same on every run.
     */
    private final Random random = new Random(3);

    /** Trains on y = 0.1 + 0.5 x1 + 0.3 x2; returns the absolute errors. */
    private double[] train(XCSF xcsf, int steps) {
        double[] errors = new double[steps];
        for (int i = 0; i < steps; i++) {
            double x1 = random.nextDouble(), x2 = random.nextDouble();
            double y = 0.1 + 0.5 * x1 + 0.3 * x2;
            xcsf.setForecasts(Arrays.asList(x1, x2));
            errors[i] = Math.abs(xcsf.run() - y);
            // The reward follows the prediction, so errors[i] measures the prediction made without
            // step i's target.
            xcsf.receiveReward(i, y);
        }
        return errors;
    }

    private static double mean(double[] a, int from, int to) {
        // getAsDouble throws on an empty range, so from must be less than to.
        return Arrays.stream(a, from, to).average().getAsDouble();
    }

    @Test
    public void learnsWithinPopulationLimitAndWritesFiles() throws Exception {
        int maxPopSize = XCSFConstants.maxPopSize;
        XCSFConstants.maxPopSize = 30;
        XCSFConstants.outputFolder = "xcsfTest";
        try {
            XCSF xcsf = new XCSF();
            xcsf.setForecasts(Arrays.asList(0.2, 0.6));
            // Untrained, the output is the mean of the inputs: (0.2 + 0.6) / 2 = 0.4.
            assertEquals(0.4, xcsf.run(), 1e-12);
            train(xcsf, 1000);
            xcsf.resetForNextExperiment();
            double[] errors = train(xcsf, 1500);
            // The mean error of the last 100 steps must be below a third of the first 100 steps'
            // mean.
            assertTrue(mean(errors, 1400, 1500) < mean(errors, 0, 100) / 3);
            // With 1200 passed here, the performance file must hold a header plus 1200 rows.
            xcsf.finishAndwriteOut(1200);

            List<String> performance = Files.readAllLines(new File("xcsfTest\\performance.txt").toPath());
            assertEquals(1201, performance.size());
            for (String row : performance.subList(1, 1201)) {
                // The third column is the population size, which must never exceed the limit of
                // 30.
                assertTrue(Double.parseDouble(row.split("\t")[2]) <= 30);
            }
            List<String> population = Files.readAllLines(new File("xcsfTest\\population.txt").toPath());
            assertEquals("Condition\tCoefficients\tFitness\tNum.\tExp.\tPred.err.", population.get(0));
            int numerosity = 0;
            for (String row : population.subList(1, population.size())) {
                // The fourth column is numerosity; the summed total must lie between 2 and 30.
                numerosity += Integer.parseInt(row.split("\t")[3]);
            }
            assertTrue(numerosity > 1 && numerosity <= 30);
        } finally {
            XCSFConstants.maxPopSize = maxPopSize;
            new File("xcsfTest\\performance.txt").delete();
            new File("xcsfTest\\population.txt").delete();
        }
    }

    @Test
    public void nanInputGivesNaNAndNoLearning() {
        XCSF xcsf = new XCSF();
        train(xcsf, 200);
        xcsf.setForecasts(Arrays.asList(0.5, 0.5));
        double before = xcsf.run();
        xcsf.setForecasts(Arrays.asList(Double.NaN, 0.5));
        // A NaN input gives a NaN output.
        assertTrue(Double.isNaN(xcsf.run()));
        xcsf.receiveReward(200, 100);
        xcsf.setForecasts(Arrays.asList(0.5, 0.5));
        // A reward after NaN input must leave the prediction for (0.5, 0.5) exactly unchanged.
        assertEquals(before, xcsf.run(), 0);
    }
}
