/*
 * Shows a sign-out confirmation and signs the user out when it is confirmed. The dialog is either
 * a plain AlertDialog for any Activity or a MaterialOptionDialog, which needs a FragmentActivity
 * for its fragment manager. Both lead to the same logOut step. That step starts TourActivity in a
 * fresh task, clears the session, logs the event and finishes the calling activity.
 */
package com.galrelor.connect.activities.workflow

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.galrelor.connect.R
import com.galrelor.connect.activities.TourActivity
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.data.services.MBAuth
import com.galrelor.views.dialog.MaterialOptionDialog
import kotlin.jvm.JvmStatic

object WorkflowUtil {

    private const val LOGOUT_DIALOG_TAG = "LogoutDialog"

    @JvmStatic
    fun launchLogoutDialogNonStyled(activity: Activity) {
        val alertDialogBuilder = AlertDialog.Builder(activity)
        alertDialogBuilder.setMessage(R.string.logout_dialog_message)
        alertDialogBuilder.setPositiveButton(R.string.signout_button_text) { _, _ -> logOut(activity) }
        alertDialogBuilder.setNegativeButton(R.string.cancel) { dialogInterface, _ -> dialogInterface.dismiss() }
        alertDialogBuilder.show()
    }

    @JvmStatic
    fun launchLogoutDialog(activity: FragmentActivity) {
        val dialog: MaterialOptionDialog = MaterialOptionDialog()

        // Text and callbacks are set before the dialog is shown under LOGOUT_DIALOG_TAG.
        initLogoutDialog(activity, dialog)

        dialog.show(activity.supportFragmentManager, LOGOUT_DIALOG_TAG)
    }

    private fun initLogoutDialog(activity: FragmentActivity, dialog: MaterialOptionDialog) {
        // Only a message and two button labels are given; the title argument is 0.
        dialog.setText(0, R.string.logout_dialog_message, R.string.signout_button_text, R.string.cancel)
        dialog.setButton1Callback { _ -> logOut(activity) }
        // Dismisses through the fragment passed to the callback, which may be null, in which case
        // nothing happens.
        dialog.setButton2Callback { fragment -> fragment?.dismiss() }
        dialog.setHorizontalButtonStyle(true)
    }

    private fun logOut(activity: Activity) {
        val intent = Intent(activity, TourActivity::class.java)
        // clear the navigation stack and start fresh, as on an initial app launch
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // marks that the user has just logged out
        intent.putExtra("hasJustLoggedOut", true)
        // The new task starts before MBAuth.logout clears the session, and the calling activity
        // finishes last.
        activity.startActivity(intent)

        MBAuth.logout()
        AnalyticsUtils.logEvent("(Settings) | User signed out", "Reason", "From settings")
        activity.finish()
    }
}
