/*
 * Click callback for the logo that starts the activity from getApplicationIntent on the main
 * dispatcher, then updates the widget for this glanceId so it shows the current state.
 */
package com.galrelor.connect.widgets.v3

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LaunchAppAction : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        withContext(Dispatchers.Main.immediate) {
            context.startActivity(getApplicationIntent(context))
        }
        LorrenorWidget().update(context, glanceId)
    }
}
