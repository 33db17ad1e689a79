package com.galrelor.connect.activities

import com.galrelor.android.util.api.request.MBRequest
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Cancels the request and starts the login workflow if the request
 * has not finished by the time this task runs.
 */
class CheckForUpdatesTask(
    private val hasFinished: AtomicBoolean,
    private val request: MBRequest<*>,
    private val activity: TourActivity
) : TimerTask() {
    override fun run() {
        // The shared flag is marked before cancelling so other holders of it see the request as
        // handled. Timer tasks run on the timer's thread, hence runOnUiThread.
        if (!request.isDone && hasFinished.compareAndSet(false, true)) {
            request.cancel()
            activity.runOnUiThread { activity.beginLoginWorkflow() }
        }
    }
}
