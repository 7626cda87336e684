package forecasting.combinationStrategies.dlc.distanceMeasures;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.util.FastMath;
import org.jetbrains.annotations.NotNull;

/**
 * The Minkowski Distance contains the general form of calculation of the euclidian and the manhattan distance.
 * The p-value defines with which polynomial grade the distance is calculated.
 * p=1 -> Manhattan distance
 * p=2 -> Euclidean distance
 */
public class MinowskyDistance implements DistanceMeasureInterface {
    private int p = 2;

    public MinowskyDistance(int p) {
        this.p = p;
    }

    /**
     * calculates the distance between the two given sequences.
     *
     * @param seqA A sequence to match
     * @param seqB Another sequence to match
     * @return on exit, the distance between the given sequences.
     */
    @Override
    public double run(@NotNull List<Double> seqA, @NotNull List<Double> seqB) {
        // Working on copies keeps the later subList views off the caller's lists.
        List<Double> timeseriesA = new ArrayList<>();
        timeseriesA.addAll(seqA);
        List<Double> timeseriesB = new ArrayList<>();
        timeseriesB.addAll(seqB);

        // The trailing points line up after trimming; e.g. sizes 5 and 3 give diff 2, comparing
        // A[2..4] with B[0..2].
        int diff = seqA.size() - seqB.size();

        // make lists same size
        //the leading values of the longer list are cut off
        if (diff < 0)
            timeseriesB = timeseriesB.subList(Math.abs(diff), seqB.size());
        else if (diff > 0)
            timeseriesA = timeseriesA.subList(Math.abs(diff), seqA.size());

        //sum calculation in a generic way
        double sum = 0;
        for (int i = 0; i < timeseriesB.size(); i++) {
            sum += FastMath.pow(Math.abs(timeseriesA.get(i) - timeseriesB.get(i)), p);
        }

        // The first root of the sum is the sum itself, so the pow call is skipped.
        if (p == 1)
            return sum;

        // Casting before dividing keeps 1/p from integer division, which would give 0 for p above
        // 1; e.g. for p = 2, differences 3 and 4 sum to 25, giving distance 5.
        return FastMath.pow(sum, 1 / (double) p);
    }
}
