/*
 * Learns a piecewise-linear mapping from the forecast vector to the actual value. run builds the
 * match set, covers when too few classifiers match and returns the fitness-weighted mean of their
 * linear predictions. receiveReward then updates that set, may run a steady-state GA in it,
 * deletes down to the population limit and logs the error and size. run must precede each
 * receiveReward, because matchSet, input and prediction carry the step between them. Experiments
 * are separated by resetForNextExperiment, and finishAndwriteOut averages their logs per
 * iteration. It records no base-class error history.
 */
package forecasting.combinationStrategies.xcsf;

import forecasting.combinationStrategies.CombinationStrategy;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.ToDoubleFunction;

import tools.FileUtilities;

/**
 * The XCSF learning classifier system for function approximation: classifiers with an interval
 * condition per input and a linear prediction map the forecasts of a step to the actual value.
 */
public class XCSF extends CombinationStrategy {
    /**
     * A fixed seed makes a run repeatable for the same sequence of calls.
     */
    private final Random random = new Random(XCSFConstants.seed);
    private List<Classifier> population = new ArrayList<>();
    /**
     * The final population of the last closed experiment, for population.txt.
     */
    private List<Classifier> finalPopulation = new ArrayList<>();
    /**
     * Match set, input and prediction of the last run(); the match set is null after a NaN.
     */
    private List<Classifier> matchSet;
    private double[] input;
    private double prediction;
    /**
     * Learning iterations of the current experiment.
     */
    private int iteration;
    /**
     * Per learning iteration, the absolute error and the population size (classifiers), of the
     * current experiment and of the closed ones.
     */
    private List<Double> errors = new ArrayList<>();
    private List<Integer> populationSizes = new ArrayList<>();
    private final List<List<Double>> experimentErrors = new ArrayList<>();
    private final List<List<Integer>> experimentPopulationSizes = new ArrayList<>();

    /**
     * Forms the match set of the forecasts, covering while too few classifiers match.
     *
     * @return the fitness-weighted prediction of the match set; NaN when a forecast is NaN
     */
    @Override
    public double run() {
        // Cleared first, so a NaN step leaves no match set and the following receiveReward learns
        // nothing.
        matchSet = null;
        input = new double[forecasts.size()];
        for (int i = 0; i < input.length; i++) {
            input[i] = forecasts.get(i);
            // Only NaN stops the step; infinite forecasts pass through.
            if (Double.isNaN(input[i])) {
                return Double.NaN;
            }
        }
        matchSet = new ArrayList<>();
        for (Classifier cl : population) {
            if (cl.matches(input)) {
                matchSet.add(cl);
            }
        }
        // Every covering classifier matches by construction, so the loop adds exactly the
        // shortfall, stamped with the current iteration.
        while (matchSet.size() < XCSFConstants.thetaMna) {
            Classifier cl = new Classifier(input, random, iteration);
            population.add(cl);
            matchSet.add(cl);
        }
        double weightedSum = 0;
        double fitnessSum = 0;
        for (Classifier cl : matchSet) {
            weightedSum += cl.fitness * cl.predict(input);
            fitnessSum += cl.fitness;
        }
        // Two classifiers with fitness 0.2 and 0.6 predicting 10 and 14 give (2 + 8.4) / 0.8 = 13.
        prediction = weightedSum / fitnessSum;
        return prediction;
    }

    /**
     * Learns from the actual value of the last run(): updates its match set, runs the GA there,
     * deletes down to maxPopSize and records the error and population size. Nothing after a NaN.
     */
    @Override
    public void receiveReward(int timeStep, double actual) {
        if (matchSet == null) {
            return;
        }
        // Incremented first, so time stamps and the GA test use this iteration's number, and the
        // first learning iteration is 1.
        iteration++;
        update(actual);
        runGA();
        // The limit counts micro-classifiers by numerosity, not list entries, and it also removes
        // the excess that GA insertion created.
        while (numerositySum(population) > XCSFConstants.maxPopSize) {
            delete();
        }
        // Uses the prediction that the last run returned to the caller.
        errors.add(Math.abs(prediction - actual));
        populationSizes.add(population.size());
        // Cleared so a second reward for the same run does nothing.
        matchSet = null;
    }

    /**
     * Closes the current experiment's records and starts again from an empty population.
     */
    public void resetForNextExperiment() {
        // An experiment without learning steps is not recorded, and its population is not kept.
        if (!errors.isEmpty()) {
            experimentErrors.add(errors);
            experimentPopulationSizes.add(populationSizes);
            // Keeps the list object itself. A fresh list is assigned below, so later learning
            // leaves it untouched.
            finalPopulation = population;
        }
        errors = new ArrayList<>();
        populationSizes = new ArrayList<>();
        // random is not reseeded, so later experiments draw different numbers from the first.
        population = new ArrayList<>();
        matchSet = null;
        iteration = 0;
    }

    /**
     * Closes the current experiment and writes into XCSFConstants.outputFolder performance.txt,
     * the error and population size of each learning iteration averaged over the experiments,
     * and population.txt, the last experiment's final population.
     */
    public void finishAndwriteOut(int iterations) {
        // Closes the current experiment first. The records of finished experiments stay, so
        // calling this again rewrites the same averages.
        resetForNextExperiment();
        try {
            String path = XCSFConstants.outputFolder + "\\performance.txt";
            FileUtilities.createNewFile(path);
            // A FileNotFoundException on either file skips everything after it, including
            // population.txt when performance.txt fails.
            PrintStream psPerformance = new PrintStream(new FileOutputStream(path), true);
            psPerformance.println("Iteration\tError\tPop.size");
            for (int i = 0; i < iterations; i++) {
                double error = 0;
                double size = 0;
                int experiments = 0;
                for (int e = 0; e < experimentErrors.size(); e++) {
                    // Experiments shorter than i + 1 iterations are left out of that row's mean.
                    // When none reaches it, 0 / 0 prints NaN.
                    if (i < experimentErrors.get(e).size()) {
                        error += experimentErrors.get(e).get(i);
                        size += experimentPopulationSizes.get(e).get(i);
                        experiments++;
                    }
                }
                psPerformance.println((i + 1) + "\t" + error / experiments + "\t" + size / experiments);
            }
            psPerformance.close();

            path = XCSFConstants.outputFolder + "\\population.txt";
            FileUtilities.createNewFile(path);
            PrintStream psPopulation = new PrintStream(new FileOutputStream(path), true);
            psPopulation.println("Condition\tCoefficients\tFitness\tNum.\tExp.\tPred.err.");
            for (Classifier cl : finalPopulation) {
                psPopulation.println(cl);
            }
            psPopulation.close();
        } catch (FileNotFoundException e) {
            System.err.println(e.getMessage());
        }
    }

    /**
     * Updates experience, prediction error, coefficients, match set size and fitness of the
     * match set's classifiers.
     */
    private void update(double actual) {
        // The match set size in micro-classifiers, which all members move their setSize towards.
        int setSize = numerositySum(matchSet);
        double[] accuracies = new double[matchSet.size()];
        double accuracySum = 0;
        for (int i = 0; i < matchSet.size(); i++) {
            Classifier cl = matchSet.get(i);
            cl.experience++;
            // The rate is 1 / experience until that falls below beta, giving a running mean early
            // and an exponential average later. At experience 1 the error becomes exactly the
            // first absolute error.
            double rate = Math.max(XCSFConstants.beta, 1.0 / cl.experience);
            // Uses the prediction made before this step's coefficient update.
            cl.error += rate * (Math.abs(actual - cl.predict(input)) - cl.error);
            cl.updateCoefficients(input, actual);
            cl.setSize += rate * (setSize - cl.setSize);
            // Accuracy is 1 below epsilon0 and falls off as a power above it. An error of twice
            // epsilon0 gives alpha * 2^-nu.
            accuracies[i] = cl.error < XCSFConstants.epsilon0 ? 1
                    : XCSFConstants.alpha * Math.pow(cl.error / XCSFConstants.epsilon0, -XCSFConstants.nu);
            // Weighted by numerosity, so the shares below are relative to the whole set of
            // micro-classifiers.
            accuracySum += accuracies[i] * cl.numerosity;
        }
        for (int i = 0; i < matchSet.size(); i++) {
            Classifier cl = matchSet.get(i);
            // The targets accuracy * numerosity / accuracySum sum to one over the set, so fitness
            // tracks each classifier's share of the set's accuracy.
            cl.fitness += XCSFConstants.beta * (accuracies[i] * cl.numerosity / accuracySum - cl.fitness);
        }
    }

    /**
     * The steady-state GA in the match set, when its mean time since the last GA exceeds thetaGA.
     */
    private void runGA() {
        double timeStampSum = 0;
        for (Classifier cl : matchSet) {
            timeStampSum += cl.timeStamp * cl.numerosity;
        }
        // At iteration 50 with a mean time stamp of 20, 30 iterations have passed, and the GA runs
        // only if 30 exceeds thetaGA.
        if (iteration - timeStampSum / numerositySum(matchSet) <= XCSFConstants.thetaGA) {
            return;
        }
        for (Classifier cl : matchSet) {
            // Stamped before selection, so this set waits thetaGA iterations again.
            cl.timeStamp = iteration;
        }
        // Both parents are drawn from the same fitness roulette and may be the same classifier.
        // Each child is a copy with numerosity 1.
        Classifier child1 = new Classifier(roulette(matchSet, cl -> cl.fitness), iteration);
        Classifier child2 = new Classifier(roulette(matchSet, cl -> cl.fitness), iteration);
        if (random.nextDouble() < XCSFConstants.chi) {
            crossover(child1, child2);
        }
        for (Classifier child : new Classifier[] { child1, child2 }) {
            child.mutate(random);
            insert(child);
        }
    }

    /**
     * Two-point crossover of the interval bounds; both children get the parents' mean
     * coefficients, prediction error and fitness.
     */
    private void crossover(Classifier a, Classifier b) {
        // Cut points range from 0 to the length inclusive, and equal points swap nothing. With
        // four bounds, x = 3 and y = 1 swap indexes 1 and 2: the upper bound of the first input
        // and the lower bound of the second.
        int x = random.nextInt(a.bounds.length + 1);
        int y = random.nextInt(a.bounds.length + 1);
        for (int i = Math.min(x, y); i < Math.max(x, y); i++) {
            double bound = a.bounds[i];
            a.bounds[i] = b.bounds[i];
            b.bounds[i] = bound;
        }
        for (int i = 0; i < a.coefficients.length; i++) {
            // The chained assignment gives both children the same mean coefficient.
            a.coefficients[i] = b.coefficients[i] = (a.coefficients[i] + b.coefficients[i]) / 2;
        }
        a.error = b.error = (a.error + b.error) / 2;
        a.fitness = b.fitness = (a.fitness + b.fitness) / 2;
    }

    /**
     * Adds the child to the population, or raises the numerosity of a classifier with its
     * condition.
     */
    private void insert(Classifier child) {
        for (Classifier cl : population) {
            // A match needs exactly equal bounds, and the merged child's coefficients and other
            // values are discarded.
            if (Arrays.equals(cl.bounds, child.bounds)) {
                cl.numerosity++;
                return;
            }
        }
        // The new entry may push the population over maxPopSize, which the deletion loop in
        // receiveReward then reduces.
        population.add(child);
    }

    /**
     * Removes one micro-classifier, chosen by roulette on the deletion votes.
     */
    private void delete() {
        double fitnessSum = 0;
        for (Classifier cl : population) {
            fitnessSum += cl.fitness;
        }
        // The sum of the entries' fitness over the sum of numerosities, i.e. the mean fitness per
        // micro-classifier.
        double meanFitness = fitnessSum / numerositySum(population);
        Classifier cl = roulette(population, c -> c.deletionVote(meanFitness));
        // Removes one micro-classifier, and the entry itself only when its numerosity reaches 0.
        if (--cl.numerosity == 0) {
            population.remove(cl);
        }
    }

    /**
     * Draws a point in [0, sum) and subtracts the weights in list order until the remainder is at
     * most 0. With weights 1 and 3 and a draw of 2.5, the remainders are 1.5 and -1.5, so the
     * second is chosen. The final return catches any rounding left over.
     */
    private Classifier roulette(List<Classifier> set, ToDoubleFunction<Classifier> weight) {
        double sum = 0;
        for (Classifier cl : set) {
            sum += weight.applyAsDouble(cl);
        }
        double choice = random.nextDouble() * sum;
        for (Classifier cl : set) {
            choice -= weight.applyAsDouble(cl);
            if (choice <= 0) {
                return cl;
            }
        }
        return set.get(set.size() - 1);
    }

    /**
     * Counts micro-classifiers, i.e. numerosity, rather than entries.
     */
    private static int numerositySum(List<Classifier> set) {
        int sum = 0;
        for (Classifier cl : set) {
            sum += cl.numerosity;
        }
        return sum;
    }
}
