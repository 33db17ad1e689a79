/*
 * Shows incoming in-app messages as dialogs over whichever activity is in the foreground. The
 * constructor registers app-wide lifecycle callbacks that keep the current activity up to date.
 * onInAppMessageReceived turns an event Bundle into a pending dialog, and showDialog either
 * displays it now or leaves it pending for a later resume. Nothing is received or retried unless
 * setShowCustomDialog(true) has been called.
 */
package com.galrelor.framework.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.galrelor.ConnectApp;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.activities.TourActivity;
import com.galrelor.data.services.MBAuth;
import com.galrelor.framework.interfaces.InAppMessageDisplayer;
import com.galrelor.views.dialog.InAppDialog;

public class MBInAppMessageListener {
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_IMAGE_URL = "image_url";
    public static final String KEY_MESSAGE_TYPE = "message_type";

    public static final String KEY_CTA_TEXT1 = "cta_text_1";
    public static final String KEY_CTA_URL1 = "cta_url_1";
    public static final String KEY_CTA_TEXT2 = "cta_text_2";
    public static final String KEY_CTA_URL2 = "cta_url_2";
    public static final String KEY_CTA_TEXT3 = "cta_text_3";
    public static final String KEY_CTA_URL3 = "cta_url_3";

    private static final String INAPP_FRAGMENT_TAG = "InAppMessageDialog";

    public enum InAppMessageType {
        Fullscreen, Modal, Banner, None;

        /**
         * Matches names ignoring case, so "modal" gives Modal; null or unrecognised text gives
         * None.
         */
        public static InAppMessageType fromString(String value) {
            if (value == null) {
                return None;
            }
            for (InAppMessageType type : values()) {
                if (value.equalsIgnoreCase(type.name())) {
                    return type;
                }
            }
            return None;
        }
    }

    /**
     * Dialog waiting to be shown; a newer non-banner message replaces it, and it is cleared once
     * shown.
     */
    private DialogFragment _currentDialog;
    /**
     * Foreground activity, or null from a pause until the next create, start or resume.
     */
    private Activity _currentActivity;
    private boolean showCustomDialog;

    public MBInAppMessageListener() {

        ConnectApp.getInstance().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                _currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                _currentActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                _currentActivity = activity;
                // A dialog that could not be shown earlier is retried on each resume while the
                // flag is set.
                if (isShowCustomDialog()) {
                    showDialog();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Clearing here keeps dialogs off an activity that is leaving the foreground.
                _currentActivity = null;
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Accepts the tour screen only while logged out, plus any activity that implements
     * InAppMessageDisplayer.
     */
    private boolean shouldShowForActivity(Activity activity) {
        return (activity instanceof TourActivity && !MBAuth.isLoggedIn())
        || activity instanceof InAppMessageDisplayer;
    }


    public void onInAppMessageReceived(String eventKey, Bundle parameters) {
        if (!isShowCustomDialog()) {
            return;
        }
        MBLog.d("MBInAppDialog", "Received a new in-app dialog: " + eventKey);
        // Checked after the flag, so a null bundle is logged and then ignored.
        if (parameters == null) return;

        InAppMessageType type = InAppMessageType.fromString(parameters.getString(KEY_MESSAGE_TYPE));
        // The event key is stored under KEY_MESSAGE, replacing any value the bundle already had.
        parameters.putString(KEY_MESSAGE, eventKey);
        switch (type) {
            // A banner builds no dialog, so the showDialog call below can only show an earlier
            // pending one.
            case Banner:
                break;
            case None:
            default:
                //every non-banner type is shown as an in-app dialog
                _currentDialog = new InAppDialog();
                _currentDialog.setArguments(parameters);
                break;
        }

        showDialog();
    }

    private void showDialog() {
        // If any check fails, the dialog stays pending until a later resume or message.
        if (_currentDialog != null && _currentActivity != null && !_currentActivity.isFinishing()) {
            // The tag lookup stops a second in-app dialog from stacking on one already showing.
            // The cast requires the activity to be a FragmentActivity.
            if (shouldShowForActivity(_currentActivity) && ((FragmentActivity) _currentActivity).getSupportFragmentManager().findFragmentByTag(INAPP_FRAGMENT_TAG) == null) {
                _currentDialog.show(((FragmentActivity) _currentActivity).getSupportFragmentManager(), INAPP_FRAGMENT_TAG);
                // Dropping the reference makes each dialog show at most once.
                _currentDialog = null;
            }
        }
    }

    public boolean isShowCustomDialog() {
        return showCustomDialog;
    }

    /**
     * Turning this off drops later messages at once and stops retries on resume, but keeps any
     * pending dialog.
     */
    public void setShowCustomDialog(boolean isInStudioOrIgloo) {
        this.showCustomDialog = isInStudioOrIgloo;
    }

}
