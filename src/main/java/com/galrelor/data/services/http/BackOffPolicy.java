/*
 * Runs a Runnable on the main thread, first after a fixed initial delay and then after a delay
 * that grows by a multiplier on each retry. post only stores the task and timings, start resets
 * the delay and schedules the first run, and retry schedules each later one.
 */
package com.galrelor.data.services.http;

import android.os.Handler;
import android.os.Looper;

import com.galrelor.android.util.log.MBLog;

public class BackOffPolicy
{
    private static final String TAG = "MBDBackoff";

    private boolean completed;
    private Runnable runnable;
    private long initialDelay;
    private long delay;
    private long configuredDelay;
    private float multiplier;

    public void post(Runnable runnable)
    {
        post(runnable,
             500L,
             500L,
             2.0F);
    }

    public void post(Runnable runnable,
                     long initialDelay,
                     long delay,
                     float multiplier)
    {
        this.runnable = runnable;
        this.initialDelay = initialDelay;
        this.delay = delay;
        this.configuredDelay = delay;
        this.multiplier = multiplier;
    }

    public BackOffPolicy start()
    {
        completed = false;
        // Restoring the configured delay lets a reused policy start its growth from the beginning
        // again.
        delay = configuredDelay;

        MBLog.d(TAG, "Initial delay " + initialDelay + "ms");
        new Handler(Looper.getMainLooper()).postDelayed(runnable, initialDelay);

        return this;
    }

    public void retry()
    {
        if (!completed)
        {
            MBLog.d(TAG, "Waiting " + delay + "ms");
            new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);

            // Growth is geometric and the float product is cut back to a long: with the defaults
            // 500 ms and 2.0, successive retries wait 500, 1000 and then 2000 ms.
            delay *= multiplier;
        }
    }
}
