/*
 * Writes five method logs in a temporary folder, each holding a header, four per-row values and a
 * summary line, and runs PercentageBetter on that folder. The shares are read from
 * logs\percentageBetter.txt, which sits in the working folder, not in the temporary one. A row
 * counts for the method with the lowest value, so 1 in row 1 counts for simple average.
 */
package tests;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class PercentageBetterTest {

    @Test
    public void sharesOfTheLogsThatCrossValidationWrites() throws IOException {
        File folder = Files.createTempDirectory("logs").toFile();
        // Four rows and a summary line; simple average wins rows 1 and 4 (a tie), XCSF rows 2 and 3.
        String[][] logs = {
                {"simpleAverage", "1\n5\n5\n2\n"}, {"forecastError", "2\n5\n5\n2\n"},
                {"optimalWeights", "3\n5\n5\n3\n"}, {"outperformance", "NaN\n5\n5\n3\n"},
                {"xcsf", "4\n1\n1\n2\n"}};
        for (String[] log : logs) {
            // Each log is the #Mean header, the four values and the tab-separated summary line.
            Files.writeString(new File(folder, log[0] + ".txt").toPath(), "#Mean\n" + log[1] + "9 \t 1 \t [0, 1]");
        }
        PercentageBetter.run(folder.getPath() + "/");

        // The output goes to a relative logs folder, not to the folder passed in.
        List<String> lines = Files.readAllLines(new File("logs\\percentageBetter.txt").toPath());
        assertEquals("Simple Average: 50.0%", lines.get(0));
        assertEquals("Outperformance: 0.0%", lines.get(3));
        assertEquals("XCSF: 50.0%", lines.get(4));
    }
}
