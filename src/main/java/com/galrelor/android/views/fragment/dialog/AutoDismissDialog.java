/*
 * Deprecated dialog that closes itself after a set time. Once the activity exists, it hands the
 * timeout, the injected progress bar and a completion callback to ViewUtil.animateProgressBar.
 * That callback dismisses the dialog unless dismissal was cancelled. The time and the bar must be
 * set before onActivityCreated, because they are read only there.
 */
package com.galrelor.android.views.fragment.dialog;

import android.os.Bundle;
import android.widget.ProgressBar;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.views.ViewUtil;

@Deprecated
public class AutoDismissDialog extends MBDialogFragment {
    public static final int DEFAULT_DISMISS_TIME_IN_MS = 3000;
    private int timeInMsToDismiss = DEFAULT_DISMISS_TIME_IN_MS;
    private ProgressBar vw_progressBar;
    private boolean cancelDismiss;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ViewUtil.animateProgressBar(timeInMsToDismiss, vw_progressBar, new TaskCallback<Void>() {
            @Override
            public void onTaskComplete(Void result) {
                // cancelDismiss is read when the callback fires, so it can still be set after the
                // timer starts; dismissAllowingStateLoss does not throw if state was already
                // saved.
                if (!cancelDismiss)
                    dismissAllowingStateLoss();
            }
        });
    }

    public void setProgressBarView(ProgressBar vw_progressBar) {
        this.vw_progressBar = vw_progressBar;
    }

    public void setCancelDismiss(boolean cancelDismiss) {
        this.cancelDismiss = cancelDismiss;
    }

    public void setTimeInMsToDismiss(int timeInMs) {
        this.timeInMsToDismiss = timeInMs;
    }
}
