package forecasting.combinationStrategies.dlc.distanceMeasures;

import java.util.List;

public class DTW implements DistanceMeasureInterface {
    @Override
    public double run(List<Double> timeSeries1, List<Double> timeSeries2) {
        throw new UnsupportedOperationException();
    }
}
