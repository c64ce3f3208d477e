/*
 * Tells whether the calling process is the app's main process by comparing the process name with
 * the package name.
 */
package cn.velriro.youji.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class AppUtils {

    /**
     * True when this process is the app's main one, i.e. its name equals the package name.
     */
    public static boolean isMyAppProcess(Context context) {
        String processName = null;
        // From API 28 the name comes from Application.getProcessName. Before that, the running
        // processes are scanned for the one whose pid matches this process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        processName = info.processName;
                    }
                }
            }
        }
        // If no process matches, processName stays null and the result is false rather than an
        // exception.
        return context.getPackageName().equals(processName);
    }
}
