/*
 * Small file helpers: the app's files directory as a path, directory creation, closing without
 * throwing, and reading a whole stream into a string.
 */
package common.io;

import app.base.ApplicationHolder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class IoUtils {

    // The app's files directory, ending in "/".
    public static String getBaseDir() {
        return ApplicationHolder.getInstance().application.getFilesDir().getAbsolutePath() + "/";
    }

    public static void makeDirs(String path) {
        // Missing parent directories are created too; the boolean result is not checked.
        new File(path).mkdirs();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static String readString(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        // Reads 8 KB chunks until end of stream and decodes only once at the end, so a character
        // split across chunks stays whole; the stream is left open.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString(charset);
    }
}
