package com.galrelor.connect.utils

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator

/**
 * Top-level form of [AnimationUtilsKt.crossFade] for the callers that import it from the package.
 */
fun crossFade(
    frontView: View,
    backView: View,
    fadeDuration: Long = 1500L,
    interpolator: Interpolator = AccelerateDecelerateInterpolator(),
    prepareNext: () -> Unit
) = AnimationUtilsKt.crossFade(frontView, backView, fadeDuration, interpolator, prepareNext)
