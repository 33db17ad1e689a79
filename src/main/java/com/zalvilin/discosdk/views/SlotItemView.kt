/*
 * Shows Compose content inside a FrameLayout, wrapped in ProvideDiscoFontResolver with the given
 * style. The onDisplay and onView callbacks go to a VisibilityTracker built on this view.
 * checkVisibility only forwards to that tracker, so the owner decides when checks run.
 */
package com.zalvilin.discosdk.views

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.zalvilin.discosdk.StyleOptions
import com.zalvilin.discosdk.events.VisibilityTracker
import com.zalvilin.discosdk.fonts.ProvideDiscoFontResolver

internal class SlotItemView(
    context: Context,
    style: StyleOptions,
    onDisplay: () -> Unit,
    onView: () -> Unit,
    content: @Composable () -> Unit
) : FrameLayout(context) {

    private val visibilityTracker = VisibilityTracker(this, onDisplay, onView)

    init {
        val composeView = ComposeView(context).apply {
            // The composition is disposed when this view detaches from its window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                ProvideDiscoFontResolver(style) {
                    content()
                }
            }
        }
        // The width fills the frame and the height follows the composed content.
        addView(composeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun checkVisibility() {
        visibilityTracker.checkVisibility()
    }
}
