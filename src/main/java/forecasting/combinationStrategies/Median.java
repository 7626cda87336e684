/*
 * Takes the middle of the finite forecasts from a sorted copy, so a single extreme method cannot
 * drag the result the way it would drag a mean.
 */
package forecasting.combinationStrategies;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Combines the forecasts by their median.
 */
public class Median extends CombinationStrategy {
    /**
     * @return the median of the valid forecasts (the mean of the two middle ones for an even count), NaN when there
     * is none
     */
    @Override
    public double run() {
        List<Double> valid = new ArrayList<>();
        for (double forecast : forecasts) {
            if (isValid(forecast)) {
                valid.add(forecast);
            }
        }
        if (valid.isEmpty()) {
            return Double.NaN;
        }
        // Sorts the filtered copy, so the order of forecasts is unchanged.
        Collections.sort(valid);
        // [1, 4, 9, 10] gives middle 2 and (4 + 9) / 2 = 6.5, while [1, 4, 9] gives 4.
        int middle = valid.size() / 2;
        if (valid.size() % 2 == 0) {
            return (valid.get(middle - 1) + valid.get(middle)) / 2;
        }
        return valid.get(middle);
    }
}
