package com.galrelor.ui.screen.schedule

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.galrelor.ui.R
import com.galrelor.ui.common.model.TabContent
import com.galrelor.ui.common.views.MBNavLayoutContainer
import com.galrelor.ui.common.views.TopBarMenuItem
import com.galrelor.ui.component.mbClass.ClassScheduleState
import java.util.Calendar
import java.util.Locale

private const val CLASSES_TAB = "classes_tab"
private const val APPOINTMENTS_TAB = "appointments_tab"

@Composable
fun BusinessScheduleScreen(
    onBackClick: () -> Unit = {},
    timezoneId: String,
    locale: Locale,
    emptyListText: String,
    emptyListSubText: String,
    topBarMenuItems: List<TopBarMenuItem> = listOf(),
    showClasses: Boolean = false,
    showAppointments: Boolean = false,
    onClassClick: (Int) -> Unit = {},
    onActionButtonClick: (Int) -> Unit = {},
    classScheduleState: ClassScheduleState = ClassScheduleState(),
    appointmentCategories: List<Pair<String, String>> = listOf(),
    onAppointmentCategoryClick: (String) -> Unit = {},
    onDateSelected: (Calendar, Calendar) -> Unit,
    goToDate: Calendar,
    onTimezoneSelected: (String) -> Unit = {}
) {

    // Rebuilt on every recomposition, so the tabs always follow the current flags. Classes come
    // before appointments.
    val tabList = mutableListOf<TabContent>()
    // Starts true and is cleared only by the first date selection in the classes tab or by showing
    // appointments. If both flags are false (their defaults), no tabs exist and loading never
    // ends.
    var isLoading by remember { mutableStateOf(true) }
    // Seeded from topBarMenuItems only on first composition. The state is handed to
    // BusinessScheduleContent, which can replace what the top bar shows.
    val menuItems = remember { mutableStateOf(topBarMenuItems) }

    if (showClasses) {
        tabList += TabContent(
            tabName = stringResource(id = R.string.classes),
            tabId = CLASSES_TAB
        ) {
            // Loading ends once the first date range has been selected
            val onDateSelectedWithLoading = remember(onDateSelected) {
                { start: Calendar, end: Calendar ->
                    isLoading = false
                    onDateSelected(start, end)
                }
            }

            ScheduleClassesScreen(
                classScheduleState,
                timezoneId,
                locale,
                emptyListText,
                emptyListSubText,
                onClassClick,
                onActionButtonClick,
                onDateSelectedWithLoading,
                goToDate
            )
        }
    }
    if (showAppointments) {
        // The appointments tab has no date range to wait for, so loading ends as soon as it is
        // shown.
        isLoading = false
        tabList += TabContent(
            tabName = stringResource(id = R.string.appointments),
            tabId = APPOINTMENTS_TAB
        ) {
            ScheduleAppointmentsScreen(appointmentCategories, onAppointmentCategoryClick)
        }
    }

    val title = stringResource(id = R.string.schedule)
    // Keyed to onBackClick so the container gets a stable callback until the lambda changes.
    val onBackClickCallback = remember(onBackClick) { { onBackClick() } }

    MBNavLayoutContainer(
        title = title,
        onBackClick = onBackClickCallback,
        menuItems = menuItems.value,
        isLoading = isLoading
    ) {
        BusinessScheduleContent(
            tabs = tabList,
            topBarMenuItems = topBarMenuItems,
            onTimezoneSelected = onTimezoneSelected,
            menuItems = menuItems
        )
    }
}

@Preview(showBackground = true)
@Composable
fun BusinessScheduleScreenPreview() {
    val goToDate = Calendar.getInstance()
    BusinessScheduleScreen(
        onBackClick = {},
        timezoneId = "America/Los_Angeles",
        locale = Locale.getDefault(),
        emptyListText = "",
        emptyListSubText = "",
        onAppointmentCategoryClick = {},
        onDateSelected = {_, _ -> },
        goToDate = goToDate)
}
