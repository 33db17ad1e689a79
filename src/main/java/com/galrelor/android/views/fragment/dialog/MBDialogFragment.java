/*
 * Base dialog fragment whose window has no title, fills the screen and has a transparent
 * background, with helpers to size it as a fraction of the screen. show skips a tag that is
 * already present and reports a failed show through the cancel callback. onDismiss fires that
 * callback unless setNotCancelled(true) was called, then the optional dismiss listener. Ratios set
 * before an activity is attached are stored and applied in onActivityCreated.
 */
package com.galrelor.android.views.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galrelor.android.util.TaskCallback;

public class MBDialogFragment extends AppCompatDialogFragment {

    /**
     * Share of screen width and height used by fixDialogForWidthAndHeight; 0.90 on a
     * 1080-pixel-wide screen gives 972 pixels.
     */
    private static final float DEFAULT_DIALOG_RATIO = 0.90f;
    private static final float DEFAULT_DIALOG_WIDTH_RATIO = 0.85714287f;

    private TaskCallback cancelCallback;
    private boolean notCancelled;

    private Float widthRatio;
    private Float heightRatio;
    private DialogInterface.OnDismissListener onDismissListener = null;

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // A fragment already registered under this tag means the dialog is showing, so
            // repeated calls do not stack duplicates.
            if (manager.findFragmentByTag(tag) == null) {
                super.show(manager, tag);
            }
        } catch (IllegalStateException e) {
            // The show transaction throws IllegalStateException, for example after the host saved
            // its state; the caller learns of the failure through the cancel callback instead of a
            // crash.
            triggerCancelCallback();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (!notCancelled) {
            triggerCancelCallback();
        }

        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialogInterface);
        }

        // The base dismissal runs only while the fragment is still attached to a manager.
        if (getFragmentManager() != null) {
            super.onDismiss(dialogInterface);
        }
    }

    public void triggerCancelCallback() {
        if (cancelCallback != null) {
            cancelCallback.onTaskComplete();
        }
    }

    /**
     * Force not triggering a cancel callback.
     */
    public void setNotCancelled(boolean notCancelled) {
        this.notCancelled = notCancelled;
    }

    public MBDialogFragment setCancelCallback(TaskCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
        return this;
    }

    public MBDialogFragment setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reapplies ratios that setDialogWidthHeightRatios stored while no activity was attached.
        if (widthRatio != null && heightRatio != null) {
            setDialogWidthHeightRatios(widthRatio, heightRatio);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before the dialog's content is set, which is why this
        // happens as the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public void fixDialogForWidth() {
        int width = (int) (getResources().getDisplayMetrics().widthPixels * DEFAULT_DIALOG_WIDTH_RATIO);
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void fixDialogForWidthAndHeight() {
        setDialogWidthHeightRatios(DEFAULT_DIALOG_RATIO, DEFAULT_DIALOG_RATIO);
    }

    public void setDialogWidthHeightRatios(float widthRatio, float heightRatio) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;

        // Without an activity, only the ratios are stored; onActivityCreated applies them later.
        if (getActivity() == null) return;

        // Negative ratios are passed through as raw layout values (e.g. MATCH_PARENT, WRAP_CONTENT).
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Negative values pass through unscaled, so -1.0f becomes MATCH_PARENT (-1) and -2.0f
        // becomes WRAP_CONTENT (-2); a ratio of 0.5 on 1080 pixels gives 540.
        int width = widthRatio < 0 ? (int) widthRatio : (int) (widthRatio * displayMetrics.widthPixels);
        int height = heightRatio < 0 ? (int) heightRatio : (int) (heightRatio * displayMetrics.heightPixels);

        getDialog().getWindow().setLayout(width, height);
    }

    /**
     * Unlike the two-argument form, this neither stores the ratios nor checks for an activity, so
     * the dialog must already exist when it is called.
     */
    public void setDialogWidthHeightRatios(float widthRatio, float heightRatio, int maxHeight) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = widthRatio < 0 ? (int) widthRatio : (int) (widthRatio * displayMetrics.widthPixels);
        int height = heightRatio < 0 ? (int) heightRatio : (int) (heightRatio * displayMetrics.heightPixels);

        // Caps the height: 0.9 of a 2000-pixel screen is 1800, clipped to a maxHeight of 1200,
        // while a negative constant such as WRAP_CONTENT (-2) passes through whenever maxHeight is
        // positive.
        getDialog().getWindow().setLayout(width, Math.min(maxHeight, height));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
