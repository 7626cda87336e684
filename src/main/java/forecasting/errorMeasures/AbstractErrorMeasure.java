package forecasting.errorMeasures;

import java.io.PrintStream;

public abstract class AbstractErrorMeasure {
    public PrintStream printStream;

    public void initStream(String filename) {
        throw new UnsupportedOperationException();
    }

    public abstract double run(double[] actual, double[] forecasts);
}
