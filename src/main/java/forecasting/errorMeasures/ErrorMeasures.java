package forecasting.errorMeasures;

public enum ErrorMeasures {
    USTATISTIC, SMAPE, MASE, MAE;

    public AbstractErrorMeasure create() {
        throw new UnsupportedOperationException();
    }
}
