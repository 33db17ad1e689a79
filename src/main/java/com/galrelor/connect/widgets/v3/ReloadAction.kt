/*
 * Handles a widget tap by rerunning the shared data load for the tapped widget, on the IO
 * dispatcher because the load fetches data from the API client.
 */
package com.galrelor.connect.widgets.v3

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReloadAction : ActionCallback {
  override suspend fun onAction(
    context: Context,
    glanceId: GlanceId,
    parameters: ActionParameters
  ) {
    withContext(Dispatchers.IO) {
      loadData(context, glanceId)
    }
  }
}
