/*
 * Holds the XCSF parameters as public static fields, so every XCSF reads the same values, and a
 * change made before a run applies to all instances. maxLearningIterations and outputFolder have
 * no initializer, so they start at Java's defaults of 0 and null until a caller sets them. The
 * class is abstract and holds only fields, so it is read by name and not instantiated itself.
 */
package forecasting.combinationStrategies.xcsf;

/**
 * The parameters of XCSF, shared by every instance.
 */
public abstract class XCSFConstants {
    /**
     * Learning iterations of one experiment; the rows of performance.txt.
     */
    public static int maxLearningIterations;
    /**
     * How many experiments run on the same data.
     */
    public static int numberOfExperiments = 10;
    /**
     * The largest population, counted in micro-classifiers (the sum of the numerosities).
     */
    public static int maxPopSize = 400;
    /**
     * The folder that finishAndwriteOut writes into.
     */
    public static String outputFolder;

    /**
     * Learning rate of the prediction error, the fitness and the match set size estimate.
     */
    public static double beta = 0.2;
    /**
     * Learning rate of the normalised least mean squares update of the coefficients.
     */
    public static double eta = 0.2;
    /**
     * The constant input that the offset coefficient multiplies.
     */
    public static double x0 = 1;
    /**
     * Prediction error below which a classifier counts as accurate.
     */
    public static double epsilon0 = 0.01;
    /**
     * Fall-off rate and exponent of the accuracy of an inaccurate classifier.
     */
    public static double alpha = 0.1;
    /**
     * With alpha = 0.1 and nu = 5, this exponent shapes the accuracy of a classifier whose
     * prediction error is at or above epsilon0 = 0.01.
     */
    public static double nu = 5;
    /**
     * The GA runs in a match set whose mean time since its last GA exceeds this.
     */
    public static int thetaGA = 50;
    /**
     * Probability of crossover, and per interval bound of mutation.
     */
    public static double chi = 0.8;
    /**
     * With mu = 0.04, each interval bound of an offspring is mutated with chance 0.04, by at most
     * m0 = 0.1.
     */
    public static double mu = 0.04;
    /**
     * Largest change of an interval bound by mutation.
     */
    public static double m0 = 0.1;
    /**
     * Largest distance of a covering interval's bound from the input.
     */
    public static double r0 = 0.5;
    /**
     * Covering adds classifiers while fewer than this many match.
     */
    public static int thetaMna = 1;
    /**
     * Experience past which a classifier of low fitness (below delta times the mean) is
     * more likely deleted.
     */
    public static int thetaDel = 20;
    /**
     * The factor in the deletion rule: with the defaults, a classifier past experience 20 whose
     * fitness is under 0.1 times the mean fitness is more likely deleted.
     */
    public static double delta = 0.1;
    /**
     * Prediction error and fitness of a covering classifier.
     */
    public static double predictionErrorIni = 0;
    /**
     * With the defaults, a covering classifier starts with prediction error 0 and fitness 0.01.
     */
    public static double fitnessIni = 0.01;
    /**
     * Factor on the fitness of an offspring.
     */
    public static double fitnessReduction = 0.1;
    /**
     * Seed of the random numbers of each new XCSF.
     */
    public static long seed = 1;
}
