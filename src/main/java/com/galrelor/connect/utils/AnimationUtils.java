/*
 * Fades one view in or out over 300 ms, keeping its visibility in step with the alpha animation.
 */
package com.galrelor.connect.utils;

import android.view.View;

public class AnimationUtils {

    private static final long FADE_DURATION_MS = 300L;

    /**
     * Fades the view in (made visible first) or out (gone at the end).
     */
    public static void animateFade(View view, boolean show) {
        if (view == null) return;
        // Cancelling first drops a pending fade-out, whose end action would otherwise hide the
        // view after this fade-in.
        view.animate().cancel();
        if (show) {
            // An already visible view keeps its current alpha, so the fade-in resumes from there
            // instead of flashing to transparent.
            if (view.getVisibility() != View.VISIBLE) {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
            view.animate().alpha(1f).setDuration(FADE_DURATION_MS).withEndAction(null);
        } else {
            view.animate().alpha(0f).setDuration(FADE_DURATION_MS).withEndAction(() -> view.setVisibility(View.GONE));
        }
    }
}
