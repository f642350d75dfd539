// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.core.FileUtils that app/push/util/ByteUtils.java imports): the members it
// calls, plain.
package app.push.core;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    /** Creates the file and its folders; false when it cannot be made. */
    public static boolean createFile(File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
