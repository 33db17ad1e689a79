package com.galrelor.connect.widgets.v3

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.padding
import androidx.glance.layout.size
import com.galrelor.connect.R

/**
 * Schedule tab button icon composable for the LoggedIn widget's header.
 *
 * Shows an underline when the Schedule tab is selected.
 */
@Composable
internal fun ColumnScope.ScheduleTabIcon(selectedTab: Tab) {
    // The tapped drawable is used only when Schedule is the selected tab; any other tab value gets
    // the untapped icon.
    val iconDrawable = if (selectedTab == Tab.SCHEDULE_TAB) {
        R.drawable.widget_schedule_tapped
    } else {
        R.drawable.widget_schedule_untapped
    }

    // A 38dp box with 8dp/7dp padding leaves a 22dp by 24dp area for the drawable. A click runs
    // ScheduleTabAction with no parameters.
    Image(
        provider = ImageProvider(iconDrawable),
        contentDescription = "Schedule",
        modifier = GlanceModifier
            .size(38.dp)
            .padding(horizontal = 8.dp, vertical = 7.dp)
            .clickable(actionRunCallback<ScheduleTabAction>(actionParametersOf()))
    )

    // Show selection underline for schedule tab
    TabSelectionUnderline({ selectedTab == Tab.SCHEDULE_TAB })
}
