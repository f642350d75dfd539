/*
 * Saves streamed data as files in a dedicated folder under the app cache directory, with names
 * built from a key. writeToCacheFile names the file with buildFileName using the temporary
 * extension, gets the folder from getCacheDirectory, which creates it when absent, then copies the
 * stream into the file.
 */
package network.cache;

import android.content.Context;

import com.airbnb.lottie.network.FileExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File cache for urls
 */
public class NetworkFileCache {

    public final Context appContext;

    public NetworkFileCache(Context context) {
        // Only the application context is kept, not the context passed in.
        this.appContext = context.getApplicationContext();
    }

    public static String buildFileName(String key, FileExtension extension, boolean tempFile) {
        // Removes every run of non-word characters, so the key "a/b.json" becomes "abjson";
        // tempFile picks the temporary extension over the normal one.
        return "lottie_cache_" + key.replaceAll("\\W+", "") + (tempFile ? extension.tempExtension() : extension.extension);
    }

    public final File getCacheDirectory() {
        File cacheDirectoryFile = new File(appContext.getCacheDir(), "lottie_network_cache");
        // A plain file at this path is removed first so the folder can be created there.
        if(cacheDirectoryFile.isFile()){
            cacheDirectoryFile.delete();
        }

        if(!cacheDirectoryFile.exists()){
            cacheDirectoryFile.mkdirs();
        }
        return cacheDirectoryFile;
    }
    public File writeToCacheFile(String url, InputStream inputStream, FileExtension extension) throws IOException {
        String filename = buildFileName(url, extension, true);
        File returnFile = new File(getCacheDirectory(), filename);
        // The outer finally closes the caller's input stream in every case, even when the output
        // file cannot be opened.
        try {
            OutputStream output = new FileOutputStream(returnFile);
            try {
                byte[] buffer = new byte[1024];
                int read;

                // Copies up to 1024 bytes per read until read returns -1 at end of stream.
                while ((read = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }

                output.flush();
            } finally {
                output.close();
            }
        } finally {
            inputStream.close();
        }
        return returnFile;
    }
}
