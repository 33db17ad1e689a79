package com.galrelor.android.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.galrelor.android.util.TaskCallback;

/**
 * Small view helpers shared by the platform views.
 */
public final class ViewUtil {
    private ViewUtil() { }

    /**
     * Converts density-independent pixels to whole pixels, rounded.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Fills the bar from empty to full over the given time, then calls onComplete (which may be
     * null) on the main thread.
     */
    public static void animateProgressBar(long durationMs, ProgressBar progressBar, final TaskCallback<Void> onComplete) {
        progressBar.setMax(1000);
        progressBar.setProgress(0);
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 1000);
        animator.setDuration(durationMs);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onComplete != null) {
                    onComplete.onTaskComplete(null);
                }
            }
        });
        animator.start();
    }
}
