/*
 * Tab callback that stores the favorites tab as the selected tab for this widget instance, then
 * updates the widget so the header and list switch to it.
 */
package com.galrelor.connect.widgets.v3

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback

class FavoritesTabAction : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        WidgetStateManager.setSelectedTab(context, glanceId, Tab.FAVORITE_TAB)
        LorrenorWidget().update(context, glanceId)
    }
}
