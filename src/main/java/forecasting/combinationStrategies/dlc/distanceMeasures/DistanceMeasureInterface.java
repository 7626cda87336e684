package forecasting.combinationStrategies.dlc.distanceMeasures;

import java.util.List;

/**
 * Interface for distance measure comparison between two lists of values
 */

@FunctionalInterface
public interface DistanceMeasureInterface {
    /**
     * calculates the distance between two sets of values. In most cases this would be two time series.
     *
     * @param timeSeries1 the first list of values
     * @param timeSeries2 the second list of values
     * @return returns the calculated distance, a small distance indicates that the two lists are similar
     */
    double run(List<Double> timeSeries1, List<Double> timeSeries2);
}
