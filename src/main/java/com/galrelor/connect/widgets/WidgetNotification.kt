/*
 * Holds a fixed widget ID and channel ID, and builds a plain notification on that channel with no
 * title, text or icon set.
 */
package com.galrelor.connect.widgets

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat

object WidgetNotification {

    const val APP_WIDGET_ID = 48093

    const val APP_WIDGET_CHANNEL_ID = "APP_WIDGET_CHANNEL_ID"

    @JvmStatic
    fun getNotification(context: Context): Notification {
        return NotificationCompat.Builder(context, APP_WIDGET_CHANNEL_ID).build()
    }
}
