/*
 * Tests the CSV loader. It reads one number per line, decimals and negatives included. A second
 * method resolves the path from the folder above the working folder. A missing file gives an empty
 * array.
 */
package forecasting.dataSources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

public class TimeSeriesLoaderTest {

    @Test
    public void loadsOneNumberPerLine() throws IOException {
        File file = File.createTempFile("series", ".csv");
        file.deleteOnExit();
        Files.writeString(file.toPath(), "1.5\n2\n-3\n");
        assertArrayEquals(new double[]{1.5, 2, -3}, TimeSeriesLoader.loadTimeSeriesFromCSV(file.getPath()), 0);
    }

    @Test
    public void readsFromTheDataFolderBesideTheWorkingFolder() throws IOException {
        // The Loader folder must already exist, because writeString creates no folders.
        File file = new File("..\\Zeitreihen\\Loader\\test.csv");
        file.deleteOnExit();
        Files.writeString(file.toPath(), "4\n5\n");
        // The path is given relative to the folder above; the loader adds the ..\ prefix.
        assertArrayEquals(new double[]{4, 5}, TimeSeriesLoader.readTimeSeriesfromCSV("Zeitreihen\\Loader\\test.csv"), 0);
    }

    @Test
    public void missingFileGivesEmptySeries() {
        assertEquals(0, TimeSeriesLoader.loadTimeSeriesFromCSV("no/such/file.csv").length);
    }
}
