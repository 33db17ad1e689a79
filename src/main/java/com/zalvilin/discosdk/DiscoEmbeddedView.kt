/*
 * A FrameLayout that holds one WidgetView, which shares this view's UserActionEventHandler, so
 * widget events and the WidgetLoad fired here reach the same handler. load hands groups, footer
 * and style to the widget and then fires WidgetLoad. While the view is attached, a Choreographer
 * callback re-posts itself to run the widget's visibility check. Detaching stops that loop and
 * then calls onUnload.
 */
package com.zalvilin.discosdk

import android.content.Context
import android.util.AttributeSet
import android.view.Choreographer
import android.widget.FrameLayout
import com.zalvilin.discosdk.events.UserActionEvent
import com.zalvilin.discosdk.events.UserActionEventHandler
import com.zalvilin.discosdk.models.Footer
import com.zalvilin.discosdk.models.RecommendationGroup
import com.zalvilin.discosdk.views.WidgetView

class DiscoEmbeddedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    internal val eventHandler = UserActionEventHandler()

    private val widgetView = WidgetView(context, eventHandler)
    private val choreographer = Choreographer.getInstance()

    companion object {
        private const val FRAME_INTERVAL_MS = 100L
    }

    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            checkVisibility()
            // Re-posting from inside doFrame keeps the loop going, so checks come at most about
            // once per 100 ms frame delay.
            choreographer.postFrameCallbackDelayed(this, FRAME_INTERVAL_MS)
        }
    }

    private fun checkVisibility() {
        widgetView.checkVisibility()
    }

    internal var onRemovePlacement: (() -> Unit)?
        get() = widgetView.onRemovePlacement
        set(value) { widgetView.onRemovePlacement = value }

    internal var onUnload: (() -> Unit)? = null

    init {
        addView(widgetView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    internal fun load(
        recommendationGroups: List<RecommendationGroup>,
        footer: Footer,
        style: StyleOptions
    ) {
        // An empty list returns early, so the widget keeps its old content and no WidgetLoad event
        // fires.
        if (recommendationGroups.isEmpty()) return

        widgetView.load(recommendationGroups, footer, style)
        eventHandler.fire(UserActionEvent.WidgetLoad)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        choreographer.postFrameCallback(frameCallback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Without this removal the callback would keep re-posting itself and checking a detached
        // view.
        choreographer.removeFrameCallback(frameCallback)
        onUnload?.invoke()
    }
}
