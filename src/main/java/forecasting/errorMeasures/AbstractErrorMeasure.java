/*
 * Base class of the error measures. Subclasses implement run to turn paired actual and forecast
 * arrays into one number, and initStream can open a file that callers then print to through
 * printStream.
 */
package forecasting.errorMeasures;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Base of the error measures. Every measure leaves out the steps where the actual or the forecast
 * value is NaN.
 */
public abstract class AbstractErrorMeasure {
    /**
     * Null until initStream succeeds, and it stays null if the file can't be opened.
     */
    public PrintStream printStream;

    /**
     * Opens printStream on the given file with autoflush.
     *
     * @param filename file to write to
     */
    public void initStream(String filename) {
        try {
            printStream = new PrintStream(new FileOutputStream(filename), true);
        } catch (FileNotFoundException e) {
            System.err.println(e.getMessage());
        }
    }

    /**
     * @param actual    actual values
     * @param forecasts forecasts of the same steps
     * @return the error of the forecasts
     */
    public abstract double run(double[] actual, double[] forecasts);
}
