/*
 * Returns the current process name, from the platform on API 28 and later, otherwise from the
 * process command line; null when that file cannot be read.
 */
package app.base.util;

import android.app.Application;
import android.os.Build;

import common.io.IoUtils;

import java.io.FileInputStream;
import java.io.IOException;

public class AppPackage {

    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        // Before API 28: the command line is the process name, NUL-terminated.
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            String cmdline = IoUtils.readString(in, "UTF-8");
            int end = cmdline.indexOf('\0');
            // Without a NUL the whole content is taken as the name.
            return end >= 0 ? cmdline.substring(0, end) : cmdline;
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }
}
