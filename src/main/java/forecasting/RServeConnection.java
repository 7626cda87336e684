/*
 * Keeps one lazily opened Rserve connection in a static field that every R caller shares.
 * getConnection reconnects when the old connection has closed. tearDown drops it, so the next
 * getConnection opens a fresh one.
 */
package forecasting;

import org.rosuda.REngine.Rserve.RConnection;
import org.rosuda.REngine.Rserve.RserveException;

/**
 * Holds the one connection to the local Rserve (RConnection's default host and port).
 */
public abstract class RServeConnection {

    private static RConnection connection;

    /**
     * Opens the connection on first use, or again after tearDown, and loads the R packages that
     * the forecast methods, metrics and plots call.
     */
    public static RConnection getConnection() {
        if (connection == null || !connection.isConnected()) {
            try {
                connection = new RConnection();
                // Packages load once per new connection, and suppressMessages keeps their startup
                // messages out of the output. If only this call fails, the field already holds the
                // new connection, without the packages.
                connection.voidEval("suppressMessages({library(forecast); library(pracma); library(bfast)})");
            } catch (RserveException e) {
                // When opening fails, the field keeps its previous value, which is null or a
                // closed connection, and that value is returned.
                System.err.println(e.getMessage());
            }
        }
        return connection;
    }

    public static void tearDown() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }
}
