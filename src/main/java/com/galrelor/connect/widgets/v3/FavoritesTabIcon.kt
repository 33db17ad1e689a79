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
 * Favorites tab button icon composable for the LoggedIn widget's header.
 *
 * Shows an underline when the Favorites tab is selected.
 */
@Composable
internal fun ColumnScope.FavoritesTabIcon(selectedTab: Tab) {
    // The selected heart is used only when Favorites is the selected tab; any other tab value gets
    // the unselected icon.
    val iconDrawable = if (selectedTab == Tab.FAVORITE_TAB) {
        R.drawable.widget_heart_selected
    } else {
        R.drawable.widget_heart_unselected
    }

    // A 38dp box with 8dp/7dp padding leaves a 22dp by 24dp area for the drawable. A click runs
    // FavoritesTabAction with no parameters.
    Image(
        provider = ImageProvider(iconDrawable),
        contentDescription = "Favorites",
        modifier = GlanceModifier
            .size(38.dp)
            .padding(horizontal = 8.dp, vertical = 7.dp)
            .clickable(actionRunCallback<FavoritesTabAction>(actionParametersOf()))
    )

    // Show selection underline for favorites tab
    TabSelectionUnderline({ selectedTab == Tab.FAVORITE_TAB })
}
