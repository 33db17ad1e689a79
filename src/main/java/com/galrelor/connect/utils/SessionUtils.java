/*
 * Handles a session that can no longer be renewed. The reason is logged and sent to analytics and
 * the user is signed out first; then at most one dialog is shown, and closing it either way clears
 * the task and starts TourActivity.
 */
package com.galrelor.connect.utils;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.TourActivity;
import com.galrelor.data.services.MBAuth;
import com.galrelor.views.dialog.MaterialOptionDialog;

public class SessionUtils {

    private static final String TAG = SessionUtils.class.getSimpleName();

    private static final String SESSION_ERROR_DIALOG_TAG = "SessionErrorDialog";

    /**
     * The user's session can no longer be renewed: signs the user out and, once the dialog is
     * closed, returns to the sign-in screen. reason is logged.
     */
    public static void showSessionErrorDialog(FragmentActivity activity, String reason) {
        MBLog.e(TAG, "Session error: " + reason);
        AnalyticsUtils.logEvent("(Settings) | User signed out", "Reason", reason);
        // Logout comes before the activity checks, so the user is signed out even when no dialog
        // can be shown.
        MBAuth.logout();
        // A finishing or destroyed activity, or one that already shows this dialog under its tag,
        // gets no second dialog.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()
                || activity.getSupportFragmentManager().findFragmentByTag(SESSION_ERROR_DIALOG_TAG) != null) {
            return;
        }
        MaterialOptionDialog dialog = new MaterialOptionDialog();
        dialog.setText(R.string.login_action, R.string.login_failed_message, R.string.ok_button_text, -1);
        // The button and a cancel both lead to the same restart.
        dialog.setButton1Callback(d -> restartAtSignIn(activity));
        dialog.setCancelCallback(d -> restartAtSignIn(activity));
        // show throws IllegalStateException once the activity's state has been saved; the restart
        // then happens without the dialog.
        try {
            dialog.show(activity.getSupportFragmentManager(), SESSION_ERROR_DIALOG_TAG);
        } catch (IllegalStateException e) {
            MBLog.e(TAG, "Could not show the session error dialog", e);
            restartAtSignIn(activity);
        }
    }

    private static void restartAtSignIn(FragmentActivity activity) {
        Intent intent = new Intent(activity, TourActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity of the current task, so back cannot
        // return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
