package com.galrelor.connect.activities.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar

/**
 * Shows a snackbar for callers that have no screen of their own (the home-screen widgets): it
 * opens over whatever is on screen, shows the snackbar and finishes once it is dismissed.
 */
class ProxySnackbarActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val request = pendingRequest
        pendingRequest = null
        if (request == null) {
            finish()
            return
        }
        val snackbar = Snackbar.make(findViewById<View>(android.R.id.content)!!, request.text, request.duration)
        request.actionText?.let { actionText ->
            snackbar.setAction(actionText) { view -> request.actionListener?.onClick(view) }
        }
        snackbar.addCallback(SnackbarFinishCallback(this))
        snackbar.show()
    }

    /**
     * A snackbar to show; [show] starts the activity that shows it.
     */
    class ProxySnackbar internal constructor(
        private val context: Context,
        internal val text: CharSequence,
        internal val duration: Int,
    ) {
        internal var actionText: CharSequence? = null
        internal var actionListener: View.OnClickListener? = null

        fun setAction(text: CharSequence, listener: View.OnClickListener): ProxySnackbar {
            actionText = text
            actionListener = listener
            return this
        }

        fun show() {
            pendingRequest = this
            context.startActivity(
                Intent(context, ProxySnackbarActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    companion object {
        // The action listener can't travel in an intent, so the request waits here for onCreate.
        private var pendingRequest: ProxySnackbar? = null

        @JvmStatic
        fun make(context: Context, text: CharSequence, duration: Int): ProxySnackbar =
            ProxySnackbar(context.applicationContext, text, duration)
    }
}
