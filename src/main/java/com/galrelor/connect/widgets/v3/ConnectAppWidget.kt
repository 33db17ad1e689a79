package com.galrelor.connect.widgets.v3

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import com.galrelor.connect.analytics.widget.trackWidgetEnabled

/**
 * Glance widget receiver hosting [LorrenorWidget].
 */
class ConnectAppWidget : GlanceAppWidgetReceiver() {
    /**
     * Returns a new LorrenorWidget on each access.
     */
    override val glanceAppWidget: GlanceAppWidget
        get() = LorrenorWidget()

    override fun onEnabled(context: Context?) {
        // Tracked before the null check, so enabling is counted even when context is null.
        trackWidgetEnabled()
        context ?: return
        WidgetStateManager.init(context)
    }


}
