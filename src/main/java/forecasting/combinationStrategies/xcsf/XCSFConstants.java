package forecasting.combinationStrategies.xcsf;

public abstract class XCSFConstants {
    public static int maxLearningIterations;
    public static int numberOfExperiments = 10;
    public static int maxPopSize = 400;
    public static String outputFolder;
}
