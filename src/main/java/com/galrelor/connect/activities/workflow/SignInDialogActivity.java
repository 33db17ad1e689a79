/*
 * Shows a sign-into-class dialog over a transparent, full-width window for the site and class
 * named in the launch extras. If no user is logged in at creation, it shows a toast and starts
 * TourActivity with NEW_TASK and CLEAR_TOP. Otherwise onCreate reads the extras and cancels the
 * notification whose ID is stored as the active geofence notification. Each onResume reuses the
 * dialog found by tag or creates one, reattaches the cancel callback, and finishes the activity
 * when there is no user or siteID is 0.
 */
package com.galrelor.connect.activities.workflow;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.TourActivity;
import com.galrelor.connect.activities.custom.MBCompatActivity;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBAuth;
import com.galrelor.views.dialog.SignIntoClassDialog;

public class SignInDialogActivity extends MBCompatActivity {
    private static final String TAG = SignInDialogActivity.class.getName();

    /**
     * Stays 0 when the intent has no extras, which makes onResume finish. A bundle that lacks the
     * key gives -1, which still shows the dialog.
     */
    private int siteID;
    private String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //StaticInstance.MEMORY_DESTROYED_IF_NULL is used to determine if the app was killed
        StaticInstance.MEMORY_DESTROYED_IF_NULL = new Object();
        super.onCreate(savedInstanceState);

        //If the user logged out, send them to TourActivity
        if (!MBAuth.isLoggedIn()) {
            ToastUtils.show(getString(R.string.review_login_request));
            Intent intent = new Intent(this, TourActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("hasJustLoggedOut", true);
            startActivity(intent);
            return;
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Intent intent = getIntent();

        if (intent != null && intent.getExtras() != null) {
            siteID = intent
                    .getExtras()
                    .getInt("KEY_BUNDLE_SITEID2", -1);

            className = intent
                    .getExtras()
                    .getString("KEY_CLASS_NAME");

            // The stored ID is cast to int for NotificationManager.cancel, and the cancel happens
            // only when extras were present.
            notificationManager.cancel((int) SharedPreferencesUtils.getActiveGeofenceNotificationId());
        }

        // Height wraps the dialog content and width fills the screen, so the activity looks like a
        // dialog over a transparent background.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
  }

    @Override
    protected void onResume() {
        super.onResume();

        if (MBAuth.getUser() != null && siteID != 0) {

                // A dialog the fragment manager already holds under TAG, for example after
                // recreation, is reused instead of being stacked with a second one.
                SignIntoClassDialog dialog = (SignIntoClassDialog) getSupportFragmentManager().findFragmentByTag(TAG);
                boolean isNewDialog = dialog == null;
                if (isNewDialog) {
                    dialog = SignIntoClassDialog.newInstance(siteID, className);
                }
                // The callback is set on every resume, so cancelling always finishes the current
                // activity instance, whether the dialog is new or reused.
                dialog.setCancelCallback(new TaskCallback() {
                    @Override
                    public void onTaskComplete(Object p) {
                        finish();
                    }
                });
                // Only a new dialog is shown; a reused one is already attached under TAG.
                if (isNewDialog) {
                    dialog.show(getSupportFragmentManager(), TAG);
                }
        } else {

            //The user logged out, finish this activity
            finish();

        }
    }
}
