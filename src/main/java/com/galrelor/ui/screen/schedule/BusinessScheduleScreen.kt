/*
 * Builds the business schedule screen: a navigation container with a title, back action and
 * top-bar menu that wraps tabbed content. Tabs are rebuilt on each composition from the two share
 * flags, classes first and appointments second. A shared loading flag starts true and is cleared
 * either when appointments are allowed or when the classes tab reports its first date range. The
 * top-bar menu items live in remembered state that BusinessScheduleContent receives and can
 * replace, and the container reads the current value.
 */
package com.galrelor.ui.screen.schedule

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.galrelor.ui.R
import com.galrelor.ui.common.model.TabContent
import com.galrelor.ui.common.views.MBNavLayoutContainer
import com.galrelor.ui.common.views.TopBarMenuItem
import com.galrelor.ui.component.mbClass.ClassScheduleState
import java.util.Calendar
import java.util.Locale

/**
 * Ids given to the classes and appointments TabContent entries built below.
 */
internal const val CLASSES_TAB = "classes_tab"
internal const val APPOINTMENTS_TAB = "appointments_tab"

@Composable
fun BusinessScheduleScreen(
    onBackClick: () -> Unit = {},
    timezoneId: String,
    locale: Locale,
    emptyTitle: String,
    emptySubtitle: String,
    menuItems: List<TopBarMenuItem> = listOf(),
    canShareSWS: Boolean = false,
    canShareAppointment: Boolean = false,
    onItemClick: (Int) -> Unit = {},
    onActionClick: (Int) -> Unit = {},
    scheduleState: ClassScheduleState = ClassScheduleState(),
    categories: List<Pair<String, String>> = listOf(),
    onAppointmentItemClick: (String) -> Unit = {},
    onDateSelected: (Calendar, Calendar) -> Unit,
    goToDate: Calendar,
    onTabSelected: (String) -> Unit = {}
) {

    // Not remembered, so the list is rebuilt on every recomposition and follows the current flags.
    val tabList = mutableListOf<TabContent>()
    // Stays true when neither flag is set, because nothing else clears it.
    var isLoading by remember { mutableStateOf(true) }
    // Seeded from menuItems only on first composition. The state is handed to
    // BusinessScheduleContent, which can replace what the top bar shows.
    val shownMenuItems = remember { mutableStateOf(menuItems) }

    if (canShareSWS) {
        tabList += TabContent(
            title = stringResource(id = R.string.classes),
            id = CLASSES_TAB
        ) {
            // Loading ends once the first date range has been selected
            val onDateSelectedWithLoading = remember(onDateSelected) {
                { start: Calendar, end: Calendar ->
                    isLoading = false
                    onDateSelected(start, end)
                }
            }

            ScheduleClassesScreen(
                scheduleState,
                timezoneId,
                locale,
                emptyTitle,
                emptySubtitle,
                onItemClick,
                onActionClick,
                onDateSelectedWithLoading,
                goToDate
            )
        }
    }
    if (canShareAppointment) {
        // The appointments tab needs no date range, so allowing it clears loading at once, even
        // when the classes tab is also present.
        isLoading = false
        tabList += TabContent(
            title = stringResource(id = R.string.appointments),
            id = APPOINTMENTS_TAB
        ) {
            ScheduleAppointmentsScreen(categories, onAppointmentItemClick)
        }
    }

    val title = stringResource(id = R.string.schedule)
    // Keyed on onBackClick, so the wrapper is recreated only when the caller passes a new
    // callback.
    val onBackClickCallback = remember(onBackClick) { { onBackClick() } }

    // The top bar reads the state's current value, so a replacement made by
    // BusinessScheduleContent shows there on recomposition; the content also receives the original
    // menuItems.
    MBNavLayoutContainer(
        title = title,
        onBackClick = onBackClickCallback,
        menuItems = shownMenuItems.value,
        isLoading = isLoading
    ) { padding ->
        BusinessScheduleContent(
            tabs = tabList,
            topBarMenuItems = menuItems,
            menuItems = shownMenuItems,
            onTabSelected = onTabSelected,
            modifier = Modifier.padding(padding)
        )
    }
}

@Preview(showBackground = true)
@Composable
fun BusinessScheduleScreenPreview() {
    val goToDate = Calendar.getInstance()
    // Both share flags keep their false defaults, so this preview builds no tabs and isLoading
    // stays true.
    BusinessScheduleScreen(
        onBackClick = {},
        timezoneId = "America/Los_Angeles",
        locale = Locale.getDefault(),
        emptyTitle = "",
        emptySubtitle = "",
        onAppointmentItemClick = {},
        onDateSelected = {_, _ -> },
        goToDate = goToDate)
}
