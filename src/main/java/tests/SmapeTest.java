/*
 * Checks the SMAPE measure against hand-worked values: a forecast 10 above or below an actual of
 * 100, and repeated identical pairs.
 */
package tests;

import forecasting.errorMeasures.SMAPE;

import org.junit.Assert;
import org.junit.Test;

public class SmapeTest {

    @Test
    public void test(){

        SMAPE smape = new SMAPE();
        double[] actual = {100};
        double[] forecasts = {110};
        double result = smape.run(actual,forecasts);


        // The expected 4.76 is 10 / (100 + 110) * 100.
        Assert.assertEquals(4.76, result, 0.01);
        System.out.println(result);

        actual = new double[]{100};
        forecasts = new double[]{90};
        result = smape.run(actual,forecasts);

        // The expected 5.26 is 10 / (100 + 90) * 100.
        Assert.assertEquals(5.26, result, 0.01);
        System.out.println(result);

    }


    @Test
    public void TestMore(){

        SMAPE smape = new SMAPE();
        double[] actual = {100,100,100,100};
        double[] forecasts = {110,110,110,110};
        double result = smape.run(actual,forecasts);


        // Four identical pairs are expected to give the single-pair 4.76, so the result is
        // averaged over pairs.
        Assert.assertEquals(4.76, result, 0.01);
        System.out.println(result);


    }
}
