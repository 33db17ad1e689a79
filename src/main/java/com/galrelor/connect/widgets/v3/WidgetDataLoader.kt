/*
 * Reloads widget data for a signed-in user: it marks the widget as loading, redraws all widgets,
 * fetches into shared static fields, then clears loading and redraws the given widget.
 */
package com.galrelor.connect.widgets.v3

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.updateAll
import com.galrelor.connect.analytics.widget.trackWidgetReloaded
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth

suspend fun loadData(context: Context, glanceId: GlanceId) {
  if (MBAuth.getUser() == null) return

  trackWidgetReloaded()
  // Set loading state
  WidgetStateManager.setLoading(context, glanceId, true)

  // Update UI to show loading state
  LorrenorWidget().updateAll(context)

  // Fetch data from API
  fetchDataFromApi()

  // Update with new data
  WidgetStateManager.setLoading(context, glanceId, false)
  LorrenorWidget().update(context, glanceId)
}

private suspend fun fetchDataFromApi() {
  try {
    val client = ApiClient
    val visits = client.fetchScheduleData()
    val favorites = client.fetchFavoriteData()
    // Both fields are written only after both fetches return, so an exception keeps the earlier
    // data and is only printed.
    StaticInstance.widgetVisits = visits
    StaticInstance.widgetLocations = favorites?.toTypedArray()
  } catch (e: Exception) {
    e.printStackTrace()
  }
}
