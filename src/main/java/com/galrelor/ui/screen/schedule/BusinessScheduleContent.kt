package com.galrelor.ui.screen.schedule

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.galrelor.ui.common.model.TabContent
import com.galrelor.ui.common.views.HorizontalPagerWithTabs
import com.galrelor.ui.common.views.TopBarMenuItem

/**
 * The schedule's tabs. The top bar shows [topBarMenuItems] while the classes tab is selected and
 * no menu items on the other tabs; every selection is also reported to [onTabSelected].
 */
@Composable
fun BusinessScheduleContent(
    tabs: List<TabContent>,
    topBarMenuItems: List<TopBarMenuItem>,
    menuItems: MutableState<List<TopBarMenuItem>>,
    onTabSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    var selectedTabId by remember { mutableStateOf(tabs.firstOrNull()?.id) }
    // Runs after each recomposition, so menu items that arrive later still reach the top bar.
    SideEffect {
        menuItems.value = if (selectedTabId == CLASSES_TAB) topBarMenuItems else emptyList()
    }
    Column(modifier = modifier.fillMaxSize()) {
        HorizontalPagerWithTabs(
            pagerScreenList = tabs,
            onTabSelected = { tabId ->
                selectedTabId = tabId
                onTabSelected(tabId)
            }
        )
    }
}
