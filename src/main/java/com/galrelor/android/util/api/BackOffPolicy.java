/*
 * Schedules a Runnable with a growing delay. post only stores the settings, start runs the
 * Runnable once after the initial delay, and each retry schedules it again and then increases the
 * wait up to a cap.
 */
package com.galrelor.android.util.api;

import android.os.Handler;

import com.galrelor.android.util.log.MBLog;

public class BackOffPolicy  {

	private static final String TAG = "MBDBackoff";
	public static final long DEFAULT_DELAY_MS = 500;
    public static final float DEFAULT_BACKOFF_MULTIPLIER = 2f;
    public static final long DEFAULT_MAX_DELAY = 6000;
    public static final long DEFAULT_INITIAL_DELAY_MS = 500;
	private Runnable runnable;
	private long delay;
	private long initialDelay;
	private long maxDelay;
	private float multiplier;
	
	public void post(Runnable runnable) {
		this.post(runnable, DEFAULT_INITIAL_DELAY_MS, DEFAULT_DELAY_MS, DEFAULT_BACKOFF_MULTIPLIER);
	}

    public void post(Runnable runnable, long initialDelay, long delay, float multiplier) {
        this.post(runnable, initialDelay, delay, multiplier, DEFAULT_MAX_DELAY);
    }

    /**
     * Must be called before start or retry, which read these fields.
     */
    public void post(Runnable runnable, long initialDelay, long delay, float multiplier, long maxDelay) {
		this.runnable = runnable;
        this.initialDelay = initialDelay;
		this.delay = delay;
		this.multiplier = multiplier;
        this.maxDelay = maxDelay;
	}
	
	public BackOffPolicy start() {
		MBLog.d(TAG, "Initial delay " + initialDelay + "ms");;
		// A no-argument Handler posts to the calling thread's Looper.
		new Handler().postDelayed(runnable, initialDelay);
		return this;
	}
	
	public void retry() {
		MBLog.d(TAG, "Waiting " + delay + "ms");
		new Handler().postDelayed(runnable, delay);
		// With the defaults, successive retries wait 500, 1000, 2000, 4000 and then 6000 ms,
		// because 8000 is capped to 6000.
		delay = (long) (delay * multiplier);
        if (delay > maxDelay) {
            delay = maxDelay;
        }
	}
}
