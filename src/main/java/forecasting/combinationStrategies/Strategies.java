package forecasting.combinationStrategies;

public enum Strategies {
    SIMPLE_AVERAGE, MEDIAN, FORECAST_ERROR, OPTIMALWEIGHTS, OUTPERFORMANCE, ANN_WEIGHTING, DLC_WEIGHTING, XCSF;

    public CombinationStrategy create() {
        throw new UnsupportedOperationException();
    }
}
