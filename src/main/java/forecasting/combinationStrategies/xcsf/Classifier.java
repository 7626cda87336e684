/*
 * Holds one rule of the XCSF population: a box condition over the forecast vector, a linear model
 * from those forecasts to the actual value, and the bookkeeping XCSF updates. A classifier is
 * created by covering an input or by copying a parent in the GA. XCSF calls matches, predict,
 * updateCoefficients, mutate and deletionVote on it, and writes its package-private fields
 * directly.
 */
package forecasting.combinationStrategies.xcsf;

import java.util.Arrays;
import java.util.Random;

/**
 * A rule of XCSF: an interval per input as condition and a linear prediction.
 */
class Classifier {
    /**
     * The lower and upper bound of each input's interval: bounds[2i] and bounds[2i + 1].
     */
    final double[] bounds;
    /**
     * The offset coefficient, then one coefficient per input.
     */
    final double[] coefficients;
    /**
     * Starts at the configured initial values. XCSF.update then moves error towards the observed
     * absolute error and fitness towards relative accuracy.
     */
    double error = XCSFConstants.predictionErrorIni;
    double fitness = XCSFConstants.fitnessIni;
    /**
     * Counts the identical micro-classifiers this entry stands for. insert raises it instead of
     * adding a duplicate, and delete lowers it.
     */
    int numerosity = 1;
    /**
     * Number of updates received in match sets. It is 0 at creation, which makes the first
     * learning rate exactly 1.
     */
    int experience;
    /**
     * Estimate of the numerosity of the match sets this classifier belongs to.
     */
    double setSize = 1;
    /**
     * The iteration of the last GA in a match set of this classifier.
     */
    int timeStamp;

    /**
     * Covering: each interval lies around the input, each bound at most r0 away; the prediction
     * starts as the mean of the inputs.
     */
    Classifier(double[] input, Random random, int timeStamp) {
        bounds = new double[2 * input.length];
        for (int i = 0; i < input.length; i++) {
            // Two independent draws make the interval asymmetric, and both offsets are
            // nonnegative, so the input always lies inside. For example, input 5 gives [5 - a, 5 +
            // b] with a and b in [0, r0).
            bounds[2 * i] = input[i] - random.nextDouble() * XCSFConstants.r0;
            bounds[2 * i + 1] = input[i] + random.nextDouble() * XCSFConstants.r0;
        }
        coefficients = new double[input.length + 1];
        // The offset coefficient stays 0: three inputs give [0, 1/3, 1/3, 1/3], the plain mean.
        Arrays.fill(coefficients, 1, coefficients.length, 1.0 / input.length);
        this.timeStamp = timeStamp;
    }

    /**
     * An offspring: a single copy of the parent with reduced fitness and no experience.
     */
    Classifier(Classifier parent, int timeStamp) {
        // Cloned so mutation and crossover of the child never touch the parent's arrays.
        bounds = parent.bounds.clone();
        coefficients = parent.coefficients.clone();
        error = parent.error;
        // Dividing by the parent's numerosity gives the fitness of one micro-classifier. The child
        // keeps the default numerosity of 1 and experience of 0.
        fitness = parent.fitness / parent.numerosity * XCSFConstants.fitnessReduction;
        setSize = parent.setSize;
        this.timeStamp = timeStamp;
    }

    boolean matches(double[] input) {
        for (int i = 0; i < input.length; i++) {
            // Bounds are inclusive, so a value on a bound matches.
            if (input[i] < bounds[2 * i] || input[i] > bounds[2 * i + 1]) {
                return false;
            }
        }
        return true;
    }

    double predict(double[] input) {
        // x0 is the constant input multiplying the offset coefficient.
        double prediction = coefficients[0] * XCSFConstants.x0;
        for (int i = 0; i < input.length; i++) {
            prediction += coefficients[i + 1] * input[i];
        }
        return prediction;
    }

    /**
     * Normalised least mean squares step of the coefficients towards the target.
     */
    void updateCoefficients(double[] input, double target) {
        // The squared length of the input, extended by x0, scales the step so its size does not
        // depend on the magnitude of the inputs.
        double norm = XCSFConstants.x0 * XCSFConstants.x0;
        for (double x : input) {
            norm += x * x;
        }
        // The error is taken once, before any coefficient changes. Every coefficient then moves by
        // this same factor times its own input.
        double correction = XCSFConstants.eta * (target - predict(input)) / norm;
        coefficients[0] += correction * XCSFConstants.x0;
        for (int i = 0; i < input.length; i++) {
            coefficients[i + 1] += correction * input[i];
        }
    }

    /**
     * Moves each bound with probability mu by at most m0, then orders each interval's bounds.
     */
    void mutate(Random random) {
        for (int i = 0; i < bounds.length; i++) {
            if (random.nextDouble() < XCSFConstants.mu) {
                // The shift is uniform in (-m0, m0), drawn independently for each bound.
                bounds[i] += (2 * random.nextDouble() - 1) * XCSFConstants.m0;
            }
        }
        // Swapping instead of rejecting keeps every interval usable: [4, 3] becomes [3, 4]. This
        // also repairs intervals that crossover inverted, since mutation runs after it.
        for (int i = 0; i < bounds.length; i += 2) {
            if (bounds[i] > bounds[i + 1]) {
                double lower = bounds[i + 1];
                bounds[i + 1] = bounds[i];
                bounds[i] = lower;
            }
        }
    }

    /**
     * The weight of this classifier in the deletion roulette.
     */
    double deletionVote(double meanFitness) {
        // The base vote grows with set size and numerosity, so classifiers in crowded match sets
        // are likelier to be deleted.
        double vote = setSize * numerosity;
        // Only an experienced classifier whose per-micro fitness falls below delta times the mean
        // gets the larger vote. A mean of 0.2 against a per-micro fitness of 0.05 multiplies the
        // vote by 4.
        if (experience > XCSFConstants.thetaDel && fitness / numerosity < XCSFConstants.delta * meanFitness) {
            vote *= meanFitness / (fitness / numerosity);
        }
        return vote;
    }

    /**
     * A row of population.txt: condition, coefficients, fitness, numerosity, experience and
     * prediction error.
     */
    @Override
    public String toString() {
        StringBuilder condition = new StringBuilder();
        for (int i = 0; i < bounds.length; i += 2) {
            condition.append("[").append(bounds[i]).append(", ").append(bounds[i + 1]).append("]");
        }
        // Tab-separated in the order of the header that finishAndwriteOut prints.
        return condition + "\t" + Arrays.toString(coefficients) + "\t" + fitness + "\t" + numerosity + "\t" + experience + "\t" + error;
    }
}
