package xyz.calretra.amps.tool;

import android.util.Log;

/** Stand-in for the AMPS host's logger. */
public class AMPSLogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
