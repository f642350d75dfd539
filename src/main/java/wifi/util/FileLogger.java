package wifi.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

/**
 * Text logs kept on the device: one folder a day (yyyy-MM-dd) under the app's "logs" folder, one
 * file per log name in it.
 */
public final class FileLogger {

    private FileLogger() {
    }

    public static File logRoot(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, "logs");
    }

    /**
     * Appends the text to today's file of that name, on the executor when one is given, else at
     * once. Failures to write are printed and otherwise ignored.
     */
    public static void appendLog(Context context, String text, String fileName, Executor executor) {
        if (context == null) {
            return;
        }
        final File dir = new File(logRoot(context), new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        Runnable write = () -> {
            synchronized (FileLogger.class) {
                if (!dir.exists() && !dir.mkdirs()) {
                    return;
                }
                try (Writer writer = new FileWriter(new File(dir, fileName + ".txt"), true)) {
                    writer.write(text);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        if (executor != null) {
            executor.execute(write);
        } else {
            write.run();
        }
    }

    /** Paths of the entries (the day folders) under the logs folder. */
    public static List<String> listLogFiles(Context context) {
        List<String> paths = new ArrayList<>();
        File[] files = logRoot(context).listFiles();
        if (files != null) {
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }
}
