/*
 * Wraps android.util.Log behind one ENABLE_LOGCAT switch and can stream the device logcat into a
 * file on a background thread. With the switch false as shown, initLogcatCapture and every d, i
 * and e overload do nothing, and stackTrace() is silent too because it goes through e.
 * stackTrace(Exception) calls Log.e directly and writes either way. The overloads without a tag
 * use the shared TAG.
 */
package br.com.jaldazo.msitef;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

public class MyLog {

    private static final String TAG = "mSiTefBase";

    /**
     * A compile-time constant read by every guarded method, so flipping it turns all of them on or
     * off together.
     */
    private static final boolean ENABLE_LOGCAT = false;

    protected static void initLogcatCapture(Context context) {

        if(ENABLE_LOGCAT) {
            try {
                final File pathToLogcat;
                // External storage is used only on Android P or older with storage mounted;
                // otherwise the dump goes to the app's private files directory.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                    pathToLogcat = new File(Environment.getExternalStorageDirectory(), "mSiTef.logcat.dmp");
                else
                    pathToLogcat = new File(context.getFilesDir(), "mSiTef.logcat.dmp");

                new Thread() {

                    @Override
                    public void run() {
                        // Restarts logcat up to 50 times, pausing two seconds after each exit; an
                        // IOException or RuntimeException ends the loop.
                        for (int i = 0; i < 50; i++) {
                            try {

                                // logcat writes the file itself, rotating at 2000 KB and keeping
                                // up to 9 rotated files; the thread then blocks in waitFor until
                                // that process exits.
                                Process process = Runtime.getRuntime().exec(
                                        "logcat -v threadtime -r 2000 -n 9 -f " + pathToLogcat.toString());
                                Log.i(TAG, "Sending logcat to file (" + pathToLogcat.toString() + ")");
                                Log.i(TAG, "m-SiTef Version code: "+BuildConfig.VERSION_CODE+", Version name: " + BuildConfig.VERSION_NAME);

                                try {
                                    process.waitFor();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                Log.d(TAG, "m-SiTef logcat ended.");
                                // After the process exits, only the first line of its standard
                                // output and of its standard error is logged.
                                Log.d(TAG, " " + new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).readLine());
                                Log.d(TAG, " " + new BufferedReader(new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8)).readLine());

                                Log.d(TAG, " " + pathToLogcat.toString());

                                SystemClock.sleep(2000);

                            } catch (RuntimeException | IOException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                }.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void d(String msg) {
        if(ENABLE_LOGCAT)
            Log.d(TAG, msg);
    }

    /**
     * The TAG parameter shadows the class constant, so the caller's tag is passed through
     * unchanged.
     */
    public static void d(String TAG, String msg) {
        if(ENABLE_LOGCAT)
            Log.d(TAG, msg);
    }


    public static void i(String msg) {
        if(ENABLE_LOGCAT)
            Log.i(TAG, msg);
    }

    public static void i(String TAG, String msg) {
        if(ENABLE_LOGCAT)
            Log.i(TAG, msg);
    }

    public static void e(String msg) {
        if(ENABLE_LOGCAT)
            Log.e(TAG, msg);
    }

    public static void e(String TAG, String msg) {
        if(ENABLE_LOGCAT)
            Log.e(TAG, msg);
    }

    public static void stackTrace() {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The array begins with the frames for getStackTrace and this method before the caller's
        // frames.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            pw.println(stackTraceElement.toString());
        }
        // Goes through e, so nothing is written while ENABLE_LOGCAT is false.
        e(sw.toString());
    }

    public static void stackTrace(Exception e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The message line comes first, followed by the full trace printed into the same buffer.
        pw.println(e.getMessage());
        e.printStackTrace(pw);
        Log.e(TAG, sw.toString());
    }
}
