package forecasting.combinationStrategies.xcsf;

import forecasting.combinationStrategies.CombinationStrategy;

public class XCSF extends CombinationStrategy {
    @Override
    public double run() {
        throw new UnsupportedOperationException();
    }

    public void resetForNextExperiment() {
        throw new UnsupportedOperationException();
    }

    public void finishAndwriteOut(int iterations) {
        throw new UnsupportedOperationException();
    }
}
