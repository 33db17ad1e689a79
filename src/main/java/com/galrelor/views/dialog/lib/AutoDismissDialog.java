/*
 * Dialog base that dismisses itself once a progress bar animation of a set length completes,
 * unless dismissal has been cancelled. The progress bar view, duration and cancel flag must be set
 * before onActivityCreated starts the animation.
 */
package com.galrelor.views.dialog.lib;

import android.os.Bundle;
import android.widget.ProgressBar;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.utils.ViewUtils;

public class AutoDismissDialog extends MBDialogFragment {
    private ProgressBar vw_progressBar;
    private boolean cancelDismiss;

    private int timeInMsToDismiss = DEFAULT_TIME_TO_DISMISS;

    public static final int DEFAULT_TIME_TO_DISMISS = 3000;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The duration is read only here, so setTimeInMsToDismiss has no effect once the animation
        // has started.
        ViewUtils.animateProgressBar(timeInMsToDismiss, vw_progressBar, new TaskCallback<Void>() {
            @Override
            public void onTaskComplete(Void result) {
                if (!cancelDismiss) {
                    // Allows state loss so the dismissal still goes through if it lands after the
                    // host has saved its state.
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    public void setProgressBarView(ProgressBar progView) {
        this.vw_progressBar = progView;
    }

    public void setCancelDismiss(boolean cancelDismiss) {
        this.cancelDismiss = cancelDismiss;
    }

    public void setTimeInMsToDismiss(int timeInMsToDismiss) {
        this.timeInMsToDismiss = timeInMsToDismiss;
    }

}
