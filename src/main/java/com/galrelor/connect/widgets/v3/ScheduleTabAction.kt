/*
 * Switches the tapped widget to the schedule tab by storing the selection in widget state and then
 * redrawing that widget.
 */
package com.galrelor.connect.widgets.v3

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback

class ScheduleTabAction : ActionCallback {
  override suspend fun onAction(
    context: Context,
    glanceId: GlanceId,
    parameters: ActionParameters
  ) {
    WidgetStateManager.setSelectedTab(context, glanceId, Tab.SCHEDULE_TAB)
    // The redraw follows the state write so that it reads the new tab.
    LorrenorWidget().update(context, glanceId)
  }
}
