/*
 * A DialogFragment base that refuses to show on an unusable fragment manager or a second time, and
 * turns a dismissal into a cancel callback unless setNotCancelled(true) was called first. Callers
 * chain setCancelCallback and setOnDismissListener, then call show. onDismiss clears the showing
 * flag, fires the cancel callback if needed and forwards to the stored dismiss listener.
 * onCreateDialog builds a window with no title, full-screen size and a transparent background. The
 * sizing methods then shrink it by screen ratios, which are stored so onActivityCreated can apply
 * them once the dialog exists.
 */
package com.galrelor.connect.fragments.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.BreadcrumbsUtils;
import com.galrelor.connect.utils.SourceUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.framework.abvariant.DevelopmentFlag;

public class MBDialogFragment extends DialogFragment {

    /**
     * Read both by onDismiss and by the Dialog listener installed in onCreateDialog.
     */
    private DialogInterface.OnDismissListener onDismissListener = null;

    /**
     * Shows the dialog only if the manager is usable and no fragment with the same tag is showing;
     * otherwise reports the failure and triggers the cancel callback.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing a fragment transaction after the manager has saved its state, or after it is
        // destroyed, raises IllegalStateException, so those cases go straight to the failure
        // branch.
        if (manager != null && !manager.isDestroyed() && !manager.isStateSaved()) {
            try {
                // isShowing blocks a second show on this instance, even under another tag or
                // before the first transaction has run and made the fragment findable.
                if (manager.findFragmentByTag(tag) == null && !isShowing) {
                    super.show(manager, tag);
                    isShowing = true;
                    // Recorded only when the show actually went through.
                    BreadcrumbsUtils.INSTANCE.breadcrumbUserScreenFlow(this.getClass().getSimpleName());
                }
            } catch (IllegalStateException ex) {
                // A failed commit is reported, shown to the user and treated as a cancel.
                AnalyticsUtils.reportOrThrowException(ex);
                ToastUtils.showServerErrorToast(SourceUtils.source(MBDialogFragment.class, "show"));
                // The cancel callback runs even though the dialog never appeared.
                triggerCancelCallback();
            }
        } else {
            // The generic toast is suppressed while the development flag is on, but the cancel
            // callback fires either way.
            if (!DevelopmentFlag.DEVELOPMENT_ERROR_TOAST_HANDLING.isFeatureEnabled()) {
                ToastUtils.showGenericErrorToast(SourceUtils.source(MBDialogFragment.class, "show"));
            }
            triggerCancelCallback();
        }
    }

    /**
     * Set on a successful show and cleared in onDismiss.
     */
    private boolean isShowing;
    private TaskCallback cancelCallback;
    /**
     * False by default, so every dismissal counts as a cancel until a caller sets it to true.
     */
    private boolean notCancelled;

    public boolean isNotCancelled() {
        return notCancelled;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        isShowing = false;

        // Runs before the dismiss listener, so the cancel callback sees the dismissal first.
        if (!notCancelled) {
            triggerCancelCallback();
        }

        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }

        // only dismiss through the fragment when it is still attached to a fragment manager
        if (getFragmentManager() != null) {
            super.onDismiss(dialog);
        }
    }

    /**
     * Does nothing when no callback is set; show also calls it on both of its failure paths.
     */
    public void triggerCancelCallback() {
        if (cancelCallback != null) {
            cancelCallback.onTaskComplete();
        }
    }

    public void setNotCancelled(boolean notCancelled) {
        this.notCancelled = notCancelled;
    }

    /**
     * Returns this so it can be chained with setOnDismissListener before show.
     */
    public MBDialogFragment setCancelCallback(TaskCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
        return this;
    }

    /**
     * Read at dismiss time in onDismiss, so it may be set before or after the dialog exists.
     */
    public MBDialogFragment setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Applies ratios stored by a setDialogWidthHeightRatios call made before an Activity was
        // attached; both ratios must be set.
        if (widthRatio != null && heightRatio != null) {
            setDialogWidthHeightRatios(widthRatio, heightRatio);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // requestFeature has to be called before the dialog's content is added, which is why it
        // happens while the dialog is being created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //make the dialog full screen
        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        //make the default background transparent (think rounded corners)
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialog.setOnDismissListener((dialog2) -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss(dialog2);
            }
        });

        return dialog;
    }

    private Float widthRatio;
    private Float heightRatio;

    /**
     * Width is six sevenths of the screen in integer maths, so 1080 px gives 1080*6/7 = 925, and
     * height wraps content. getDialog() must already exist, so call this only after the dialog is
     * created.
     */
    public void fixDialogForWidth() {

        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        int dialogWidth = screenWidth * 6 / 7;
        final int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);

    }
    /**
     * 90% of both screen dimensions, e.g. 1080x1920 gives 972x1728.
     */
    public void fixDialogForWidthAndHeight() {
        setDialogWidthHeightRatios(0.9f, 0.9f);
    }

    /**
     * Ratios are stored before the Activity check so onActivityCreated can reapply them. A
     * negative ratio passes through unchanged as a layout constant, so -2 (WRAP_CONTENT) stays -2,
     * while 0.5 on 1080 px gives 540.
     */
    public void setDialogWidthHeightRatios(final float widthRatio, final float heightRatio) {

        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;

        // if fragment is not attached to an Activity we return since getActivity() is null
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        Resources r = getResources();
        DisplayMetrics displayMetrics = r.getDisplayMetrics();

        final int width = (int) ((widthRatio < 0) ? widthRatio : (widthRatio * (float) displayMetrics.widthPixels));
        final int height = (int) ((heightRatio < 0) ? heightRatio : (heightRatio * (float) displayMetrics.heightPixels));

        getDialog().getWindow().setLayout(width, height);
    }

    /**
     * Same ratio maths, but the height is capped: ratio 0.9 on 1920 px gives 1728, and a maxHeight
     * of 1200 yields 1200. These ratios are not stored and there is no Activity check, so call it
     * only while attached and after the dialog exists. A negative height such as WRAP_CONTENT
     * stays below any non-negative maxHeight, so it is kept.
     */
    public void setDialogWidthHeightRatios(final float widthRatio, final float heightRatio, final int maxHeight) {

        Resources r = getResources();
        DisplayMetrics displayMetrics = r.getDisplayMetrics();

        final int width = (int) ((widthRatio < 0) ? widthRatio : (widthRatio * (float) displayMetrics.widthPixels));
        final int height = (int) ((heightRatio < 0) ? heightRatio : (heightRatio * (float) displayMetrics.heightPixels));

        int heightToSet = maxHeight >= height ? height :  maxHeight;

        getDialog().getWindow().setLayout(width, heightToSet);
    }

    /**
     * onStart and onStop only pass through to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
