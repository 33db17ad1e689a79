package com.galrelor.connect.widgets.v3

import android.content.Context
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.glance.GlanceId
import androidx.glance.GlanceTheme
import androidx.glance.LocalContext
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LorrenorWidget : GlanceAppWidget() {
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            GlanceTheme {
                val scope = rememberCoroutineScope()
                val context = LocalContext.current
                val isLoggedIn = WidgetStateManager.isUserAvailable()
                val selectedTab = WidgetStateManager.getSelectedTab()
                val shouldRefresh = WidgetStateManager.shouldRefresh()

                // Keyed on login state, so it reruns when that changes and does nothing while
                // logged out.
                LaunchedEffect(isLoggedIn) {
                    if (!isLoggedIn) return@LaunchedEffect

                    // Defaults to the schedule tab only when none is stored, keeping an earlier
                    // choice.
                    if (selectedTab == null) {
                        WidgetStateManager.setSelectedTab(context, id, Tab.SCHEDULE_TAB)
                    }
                    // Raising the refresh flag triggers the data load below.
                    WidgetStateManager.setRefresh(context, true)
                }

                if (shouldRefresh && isLoggedIn) {
                    SideEffect {
                        // Loads off the main thread; the flag is cleared only after loadData
                        // returns.
                        scope.launch(Dispatchers.IO) {
                            loadData(context, id)
                            WidgetStateManager.setRefresh(context, false)
                        }
                    }
                }

                WidgetLayout()
            }
        }
    }
}
