/*
 * Makes sure a file exists before anything writes to it. Missing parent folders are created first,
 * and an I/O failure is only printed to standard error, never thrown.
 */
package tools;

import java.io.File;
import java.io.IOException;

public abstract class FileUtilities {

    /**
     * Creates the file's missing parent folders and the file itself when it is absent.
     */
    public static void createNewFile(String path) {
        File file = new File(path);
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // Does nothing when the file already exists, so existing contents are kept.
            file.createNewFile();
        } catch (IOException e) {
            System.err.println(e.getMessage());
        }
    }
}
