/*
 * Once the device has booted, starts ConnectAppWidgetService as a foreground service, attaching
 * the ids of placed ConnectAppWidget instances when the widget manager provides them.
 */
package com.galrelor.connect.widgets

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.galrelor.connect.widgets.v2.ConnectAppWidget
import com.galrelor.connect.widgets.v2.ConnectAppWidgetService

class WidgetBootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Any other broadcast, or a null context, is ignored.
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED && context != null) {
            val startIntent = Intent(
                context, ConnectAppWidgetService::class.java
            )

            val appWidgetManager = context.getSystemService(Context.APPWIDGET_SERVICE) as? AppWidgetManager
            // Without a widget manager or ids, the intent goes out with no appWidgetIds extra.
            appWidgetManager?.getAppWidgetIds(
                ComponentName(context, ConnectAppWidget::class.java)
            )?.let { widgetIds ->
                startIntent.putExtra("appWidgetIds", widgetIds)
            }

            // From API 26 the service must call startForeground soon; older versions use a plain
            // start.
            ContextCompat.startForegroundService(context, startIntent)
        }
    }
}
