/*
 * Estimates self-similarity as the mean of four Hurst exponent estimates from R's hurstexp; any
 * failure in the R call or a lookup yields NaN.
 */
package forecasting.timeseriesMetrics;

import org.rosuda.REngine.RList;

public class SelfSimilarity extends TimeseriesMetric {

    @Override
    public double run(double[] input) {

        try {
            rConnection.assign("input", input);
            RList rList = rConnection.eval("hurstexp(input)").asList();
            double hurst = 0;
            // Entry names in the list hurstexp returns; their sum is divided by this array's
            // length.
            String[] hurstMethods = {"Hs", "Hrs", "He", "Hal"};
            for (int i = 0; i < hurstMethods.length; i++) {
                hurst += rList.at(hurstMethods[i]).asDouble();
            }

            return hurst / hurstMethods.length;
        } catch (Exception ex) {
            return Double.NaN;
        }
    }
}
