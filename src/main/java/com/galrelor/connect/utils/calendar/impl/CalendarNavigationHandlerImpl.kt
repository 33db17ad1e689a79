/*
 * Sends the user to calendar screens and asks whether to sync. openDefaultApp hands the event
 * details to whatever app handles an edit on the calendar events URI, and shows a toast when no
 * such app exists. showFirstTimeCalendarSyncDialog shows a two-button dialog and reports the
 * outcome through at most one of its three callbacks. A shared flag coordinates the button
 * handlers with a dismiss listener attached after the dialog is shown.
 */
package com.galrelor.connect.utils.calendar.impl

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract

import androidx.fragment.app.FragmentManager

import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.calendar.CalendarNavigationHandler
import com.galrelor.connect.utils.calendar.CalendarSyncData
import com.galrelor.views.dialog.MaterialOptionDialog

class CalendarNavigationHandlerImpl(
    private val context: Context,
    private val fragmentManager: FragmentManager
) : CalendarNavigationHandler {

    companion object {
        private const val TAG = "CalendarNavigationHandler"
    }

    override fun openDefaultApp(calendarSyncData: CalendarSyncData) {
        // The extras only prefill the other app's insert screen, so this code writes nothing
        // itself. NEW_TASK lets startActivity work even when the context is not an activity.
        val intent = Intent(Intent.ACTION_EDIT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendarSyncData.startTime)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendarSyncData.endTime)
            .putExtra(CalendarContract.Events.TITLE, calendarSyncData.title)
            .putExtra(CalendarContract.Events.DESCRIPTION, calendarSyncData.description)
            .putExtra(CalendarContract.Events.ALL_DAY, if (calendarSyncData.allDay) 1 else 0)
            .putExtra(CalendarContract.Events.EVENT_LOCATION, calendarSyncData.location)
            .putExtra(
                CalendarContract.Events.AVAILABILITY,
                CalendarContract.Events.AVAILABILITY_BUSY
            )
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Checking first avoids ActivityNotFoundException when no installed app handles the
        // intent.
        if (IntentUtils.intentActivityExists(context, intent)) {
            context.startActivity(intent)
        } else {
            ToastUtils.show(context.getString(R.string.calendar_app_not_found_message))
        }
    }

    override fun showFirstTimeCalendarSyncDialog(
        onProceed: () -> Unit,
        onCancel: () -> Unit,
        onDismiss: () -> Unit
    ) {
        val dialog = MaterialOptionDialog()
        // The button callbacks and the dismiss listener share this flag. A button sets it before
        // calling dismiss, so the dismissal that follows does not also fire onDismiss.
        var callbackHandled = false
        dialog.setText(
            R.string.ask_sync_calendar_title,
            R.string.ask_sync_calendar_message,
            R.string.ask_sync_calendar_ok,
            R.string.no_thanks_cancel_action
        )
        dialog.setButton1Callback { _ ->
            callbackHandled = true
            onProceed()
            dialog.dismiss()
        }
        dialog.setButton2Callback { _ ->
            callbackHandled = true
            onCancel()
            dialog.dismiss()
        }
        dialog.setHorizontalButtonStyle(true)
        try {
            dialog.show(fragmentManager, context.javaClass.name)
            // Forces the show transaction to run now, so dialog.dialog is usually already created
            // when the listener is attached.
            fragmentManager.executePendingTransactions()
            attachDismissListener(dialog) {
                if (!callbackHandled) {
                    callbackHandled = true
                    onDismiss()
                }
            }
        } catch (e: Exception) {
            // If showing fails, onDismiss still runs so the caller is not left waiting for an
            // answer.
            MBLog.e(TAG, "Exception showing calendar permissions dialog", e)
            if (!callbackHandled) {
                callbackHandled = true
                onDismiss()
            }
        }
    }

    /**
     * Listens on the underlying Dialog, so any dismissal reaches onDismissUnhandled. That callback
     * skips onDismiss when a button already handled the outcome.
     */
    private fun attachDismissListener(dialog: MaterialOptionDialog, onDismissUnhandled: () -> Unit) {
        val currentDialog: Dialog? = dialog.dialog
        if (currentDialog != null) {
            currentDialog.setOnDismissListener { onDismissUnhandled() }
        } else {
            // The dialog may not be created yet; retry once it has been posted
            Handler(Looper.getMainLooper()).post {
                // This is the only retry, on the next main-loop turn. If the dialog still does not
                // exist then, no listener is attached.
                dialog.dialog?.setOnDismissListener { onDismissUnhandled() }
            }
        }
    }
}
