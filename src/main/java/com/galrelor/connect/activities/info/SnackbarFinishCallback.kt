/*
 * Closes the given activity once the snackbar is dismissed, whatever the dismissal event.
 */
package com.galrelor.connect.activities.info

import com.google.android.material.snackbar.Snackbar

class SnackbarFinishCallback(private val activity: ProxySnackbarActivity) : Snackbar.Callback() {

    override fun onDismissed(snackbar: Snackbar, event: Int) {
        activity.finish()
    }
}
