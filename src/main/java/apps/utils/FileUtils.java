package apps.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /** Whether a file is at the path. */
    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }
}
