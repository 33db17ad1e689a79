package com.galrelor.connect.widgets.v3

import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import com.galrelor.connect.analytics.widget.trackWidgetEnabled
import com.galrelor.data.services.MBAuth
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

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

    // A widget placed after init has no stored user state: each update writes the current one.
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        MainScope().launch { WidgetStateManager.setUserAvailable(context, MBAuth.getUser() != null) }
    }


}
