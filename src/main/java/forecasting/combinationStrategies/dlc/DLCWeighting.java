package forecasting.combinationStrategies.dlc;

import forecasting.combinationStrategies.CombinationStrategy;

import java.util.ArrayList;
import java.util.List;

import tools.LimitedQueue;

public class DLCWeighting extends CombinationStrategy {
    /**
     * The largest distance to a storage's representative at which a new curve still joins that storage.
     */
    private static final double SIMILARITY_THRESHOLD = 1.0;
    private List<DLCStorage> dlcClasses = new LimitedQueue<>(200);
    /**
     * Iterates over all of the {@link DLCStorage} objects and searches for the most similar class.
     * The class, which is most similar, will be returned
     * @param values the values
     * @return the most similar class
     */
    private DLCStorage getMostSimilarClass(List<Double> values) {
        // Null is returned while no storage exists, and run then yields NaN.
        double lowestDistance = Float.MAX_VALUE;
        DLCStorage mostSimilarClass = null;
        double distance;

        for (DLCStorage storage : dlcClasses) {
            distance = storage.getDistanceToRepresentative(values);
            if (distance < lowestDistance) {
                lowestDistance = distance;
                mostSimilarClass = storage;
            }
        }
        return mostSimilarClass;
    }

    /**
     * Creates a new storage with the given time series and errors and adds it to the collection
     *
     * @param values The time series which is corresponding to the given errors
     * @param errors the forecast errors belonging to the time series
     */
    private void createNewDLCStorage(List<Double> values, List<Double> errors) {
        DLCStorage newStorage = new DLCStorage();
        newStorage.addTimeSeries(values, errors);
        dlcClasses.add(newStorage);
    }

    /**
     * perform the error weighted combination.
     * Uses the given errors as weights, normalised to sum to one, and then returns the weighted sum of the forecasts.
     *
     * @param errors the forecast errors used as weights
     * @return the weighted sum of the forecasts
     */
    private double getCombined(List<Double> errors) {

        // Clean-up runs before the emptiness check so it sees only the remaining entries; with
        // none left, NaN is returned instead of normalising the weights.
        removeInvalidEntries(forecasts, errors); //clean up
        if (!errors.isEmpty()) {
            normaliseWeightsSumToOne(errors);
            return simpleWeightedSum(forecasts, errors);
        } else {
            return Double.NaN;
        }
    }


    /**
     * Records the errors, then stores a copy of the latest time series with a copy of the latest absolute errors in
     * the most similar storage, or in a new one when no storage lies within {@link #SIMILARITY_THRESHOLD}.
     */
    @Override
    public void receiveReward(int timeStep, double actual) {
        super.receiveReward(timeStep, actual);
        if (errorHistory.isEmpty()) {
            return;
        }
        List<Double> values = new ArrayList<>(lastTimeseries.getValues());
        List<Double> errors = new ArrayList<>(errorHistory.getLast());
        DLCStorage storage = getMostSimilarClass(values);
        if (storage != null && storage.getDistanceToRepresentative(values) <= SIMILARITY_THRESHOLD) {
            storage.addTimeSeries(values, errors);
        } else {
            createNewDLCStorage(values, errors);
        }
    }

    /**
     * Two-stage lookup: first the class whose representative is closest to the latest series, then
     * the closest curve inside that class.
     */
    @Override
    @SuppressWarnings("Duplicates")
    public double run() {

        // at first the best class should be found
        DLCStorage dlcClass = getMostSimilarClass(lastTimeseries.getValues());
        DLCStorage.DailyLoadCurve curve;
        if (dlcClass != null) {
            curve = dlcClass.getMostSimilarDailyLoadCurve(lastTimeseries.getValues());
            // A copy of the errors of that single nearest curve serves as the combination weights,
            // since getCombined edits the list it gets.
            return getCombined(new ArrayList<>(curve.getForecastErrors()));
        } else {
            return Double.NaN;
        }
    }
}
