package com.galrelor.connect.utils.api;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.Response;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.Switches;

import java.util.HashMap;
import java.util.Map;

/**
 Samples a small share of API calls and logs how long they took as timing events.
*/
public class APILogger {
    private static final String TAG = "MBDApiLogger";
    private static final Map<String, Long> requestMap = new HashMap<>();
    private static final double RATE_LIMIT_PERCENTAGE = 5;

    // Get name of calling method (based on wrapAsRequest())
    public static String getApiInternalMethodName() {
        StackTraceElement[] list = Thread.currentThread().getStackTrace();
        // Index 2 skips the frames for getStackTrace() and for this method itself.
        for(int i = 2; i < list.length; i++) {
            String cur = list[i].getMethodName();
            if(cur.equals("wrapAsRequest")) {
                // Walks past every wrapAsRequest frame and any frame whose name contains "access",
                // so the name returned is the first real caller above wrapAsRequest.
                while ((cur.equals("wrapAsRequest") || cur.contains("access")) && i < list.length)
                    cur = list[++i].getMethodName();

                return list[i].getMethodName();
            }
        }

        // Not reached through wrapAsRequest; logMethodStart treats an empty name as "don't time".
        return "";
    }

    // Log the start of some method, if and only if sampling decides we need to run time stats on it
    public static String logMethodStart() {
        // Samples about 5 in 100 calls.
        boolean logThis = Math.random() * 100 < RATE_LIMIT_PERCENTAGE;

        // Get method name only if we hit sampling, to save time
        // But if we're testing, do it each time
        String curMethod = logThis || Switches.TESTING_ANALYTICS ? getApiInternalMethodName() : null;

        if(logThis)
            MBLog.d(TAG, "Chance hit for " + curMethod);
        // Only one timing per method name runs at a time; a second call of the same method returns
        // null and is not timed. With TESTING_ANALYTICS every named call is timed, sampled or not.
        if(TextUtils.isEmpty(curMethod) || requestMap.containsKey(curMethod))
            return null;

        // Put method execution start timestamp
        requestMap.put(curMethod, SystemClock.elapsedRealtime());
        // Pass this to logMethodEnd or the wrap helpers to close the timing.
        return curMethod;
    }

    // Log the end of the method that was previously sampled
    public static void logMethodEnd(String curMethod) {
        // If null, that means we didn't hit the sampling window or it has already been logged, so don't do anything here
        if(curMethod == null || !requestMap.containsKey(curMethod))
            return;

        // Get duration and log
        long duration = SystemClock.elapsedRealtime() - requestMap.get(curMethod);
        // Duration is in milliseconds, for example 1500 is logged as 1.5s.
        MBLog.d(TAG, "Method finished: " + curMethod + " :: Duration: " + duration / 1000f + "s");
        AnalyticsUtils.logTimingEvent("By application method name", "Individual API Calls", curMethod, duration);

        // Remove awareness of this method name, so that it can be re-logged in the future
        requestMap.remove(curMethod);
    }

    // Some utility static methods for wrapping request listeners

    public static <T> Response.Listener<T> wrapListener(Response.Listener<T> wrap, String curMethod) {
        // If curMethod is empty, that means we didn't hit the sampling and it does not need to be logged
        if(TextUtils.isEmpty(curMethod))
            return wrap;

        // Run some method, then run the original listener, if not null
        return response -> {
            // Timing stops before the wrapped listener runs, so listener work is not counted.
            logMethodEnd(curMethod);

            if(wrap != null)
                wrap.onResponse(response);
        };
    }

    public static Response.ErrorListener wrapErrorListener(Response.ErrorListener wrap, String curMethod) {
        // If curMethod is empty, that means we didn't hit the sampling and it does not need to be logged
        if(TextUtils.isEmpty(curMethod))
            return wrap;

        // Run some method, then run the original listener, if not null
        return error -> {
            // Same order as wrapListener: timing stops before the wrapped error listener runs.
            logMethodEnd(curMethod);

            if(wrap != null)
                wrap.onErrorResponse(error);
        };
    }
}
