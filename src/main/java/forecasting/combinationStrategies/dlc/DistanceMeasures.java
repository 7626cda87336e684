/*
 * Maps each named distance measure to a factory whose create() builds a new instance on every
 * call, which DLCStorage uses through MASE.create(). MANHATTAN and EUCLID both build
 * MinowskyDistance, differing only in the exponent.
 */
package forecasting.combinationStrategies.dlc;

import forecasting.combinationStrategies.dlc.distanceMeasures.DTW;
import forecasting.combinationStrategies.dlc.distanceMeasures.DistanceMeasureInterface;
import forecasting.combinationStrategies.dlc.distanceMeasures.MASE;
import forecasting.combinationStrategies.dlc.distanceMeasures.MinowskyDistance;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

public enum DistanceMeasures {
    MANHATTAN {
        @NotNull
        @Override
        public DistanceMeasureInterface create() {
            // With p of 1 the distance is the plain sum of absolute differences, with no root
            // taken.
            return new MinowskyDistance(1);
        }
    },
    EUCLID {
        @NotNull
        @Override
        public DistanceMeasureInterface create() {
            return new MinowskyDistance(2);
        }
    },
    DTW {
        @NotNull
        @Override
        public DistanceMeasureInterface create() {
            return new DTW();
        }
    },
    MASE {
        @NotNull
        @Override
        public DistanceMeasureInterface create() {
            return new MASE();
        }
    };

    @Nullable
    @SuppressWarnings("all")
    public DistanceMeasureInterface create() {
        // All four constants override create(), so this fallback is reached only by a constant
        // added without its own override.
        throw new NotImplementedException();
    }
}
