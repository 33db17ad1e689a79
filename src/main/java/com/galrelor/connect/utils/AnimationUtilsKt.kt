/*
 * Cross-fades two views: frontView is reset to transparent, then fades in while backView fades
 * out, both with the same duration and interpolator.
 */
package com.galrelor.connect.utils

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator

object AnimationUtilsKt {
    fun crossFade(
        frontView: View,
        backView: View,
        fadeDuration: Long = 1500L,
        interpolator: Interpolator = AccelerateDecelerateInterpolator(),
        prepareNext: () -> Unit
    ) {
        // prepareNext runs only when frontView's fade ends, not when backView's does.
        frontView.alpha = 0f
        backView.animate().alpha(0f).setDuration(fadeDuration).interpolator = interpolator
        frontView.animate().alpha(1f).setDuration(fadeDuration).setInterpolator(interpolator)
            .withEndAction {
                prepareNext()
            }
    }
}
