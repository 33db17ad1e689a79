/*
 * Turns the screen's UI state (staff name, last query date, available dates) into a list of
 * calendar days published through a StateFlow, and forwards user actions to the screen's
 * callbacks. onStateUpdate stores the latest callbacks and rebuilds the day list in a coroutine.
 * onDayClicked moves the selection flag from the old day to the new one. Both run under one mutex,
 * so `days` and `currentSelectionIndex` are changed by one coroutine at a time. The events object
 * wraps callbacks in lambdas that read `_events` when called, so swapping `_events` takes effect
 * without rebuilding `events`.
 */
package com.galrelor.ui.screen.appointment.model

import com.galrelor.ui.screen.appointment.SelectTimeScreenEvents
import com.galrelor.ui.screen.appointment.SelectTimeScreenUiState
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class SelectTimeStateHolder(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val is24hrTime: Boolean = false
) {

    private val scope = CoroutineScope(dispatcher)
    private val mutex = Mutex()

    private val _state = MutableStateFlow(SelectTimeState())
    val state = _state.asStateFlow()

    private var _events = SelectTimeScreenEvents()
    val events = SelectTimeEvents(
        onBackClick = { _events.onBackClick() },
        onCloseClick = { _events.onCloseClick() },
        onTimeClick = { _events.onTimeClick(it.date) },
        onDayClicked = ::onDayClicked,
        onNoTimesAvailableCtaClick = ::onNoTimesAvailableCtaClicked,
        onLoadMoreClick = { _events.onLoadMoreClick() },
    )

    private var days = listOf<CalendarDay>()
    /**
     * Null until the first list is built; after that it is set by selectFirstAvailableDay and
     * onDayClicked.
     */
    private var currentSelectionIndex: Int? = null

    fun onStateUpdate(uiState: SelectTimeScreenUiState, events: SelectTimeScreenEvents) {
        // Assigned before the launch, so callbacks are current even while the rebuild is still
        // queued on the mutex.
        _events = events
        scope.launch { mutex.withLock {
            days = createCalendar(Date(), uiState.lastQueryDate, uiState.dates)
            _state.update { currentState ->
                currentState.copy(
                    staffName = uiState.staffName.titleCased(),
                    nextQueryStartDay = uiState.lastQueryDate.asCalendarDay(),
                    dates = days,
                    selectedDayIndex = currentSelectionIndex,
                )
            }
        } }
    }


    private fun createCalendar(
        startDate: Date,
        endDate: Date,
        times: List<Date>
    ): List<CalendarDay> {
        val formatSymbols = DateFormatSymbols()
        val cal = Calendar.getInstance()
        cal.time = startDate
        // The day count is the whole days from now to the last query date, truncated. For example,
        // 2.5 days of milliseconds gives 2. The search for a day to select starts at index 0 on
        // the first build and at the previous list's size after that.
        val days = generateDates(
            count = TimeUnit.DAYS.convert(
                endDate.time - startDate.time,
                TimeUnit.MILLISECONDS
            ).toInt(),
            startDate = cal,
        ).asCalendarDays(formatSymbols).assignTimes(
            times = times,
            format = formatSymbols,
            is24hrTime = is24hrTime,
        ).selectFirstAvailableDay(startIndex = if (currentSelectionIndex == null) 0 else this.days.size)

        return days
    }

    /**
     * Capitalises the first letter of each space-separated word, so "ann lee" becomes "Ann Lee".
     * Empty words from doubled spaces pass through unchanged.
     */
    private fun String.titleCased() = split(" ").joinToString(" ") { word ->
        word.replaceFirstChar { firstChar -> firstChar.titlecase() }
    }

    private fun onDayClicked(day: CalendarDay) = scope.launch { mutex.withLock {
        val newSelectedDayIndex = days.indexOf(day)
        _events.onDayClicked(newSelectedDayIndex)
        val newList = days.toMutableList()
        // The old day is toggled before the new one. Clicking the selected day again toggles it
        // twice, so it stays selected.
        newList.toggleSelectedState(currentSelectionIndex)
        newList.toggleSelectedState(newSelectedDayIndex)
        currentSelectionIndex = newSelectedDayIndex
        days = newList
        _state.update { currentState ->
            currentState.copy(
                dates = days,
                selectedDayIndex = newSelectedDayIndex,
                nextAvailableDay = days.firstAvailableDayAfter(newSelectedDayIndex + 1),
            )
        }
    } }

    private fun MutableList<CalendarDay>.toggleSelectedState(index: Int?) {
        if (index == null) {
            return
        }
        val oldDay = this[index]
        this[index] = oldDay.copy(isSelected = !oldDay.isSelected)
    }

    /**
     * Loads more dates when there is no suggested day, or when it equals the day built from the
     * last query date. Otherwise it selects the suggested day.
     */
    private fun onNoTimesAvailableCtaClicked(nextAvailableDay: CalendarDay?) {
        _events.onNoTimesAvailableCtaClick()
        nextAvailableDay?.let {
            if (nextAvailableDay == _state.value.nextQueryStartDay) {
                _events.onLoadMoreClick()
                return
            }
            onDayClicked(nextAvailableDay)
            return
        }
        _events.onLoadMoreClick()
    }

    private fun List<CalendarDay>.selectFirstAvailableDay(startIndex: Int = 0): List<CalendarDay> {
        if (this.isEmpty()) {
            return this
        }
        val indexedFirstAvailableDay =
            firstAvailableDayAfter(startIndex).let { day ->
                indexOf(day)
            }
        val newList = toMutableList()
        // A negative index means the found day is not in the list, so the first day is selected
        // instead.
        if (indexedFirstAvailableDay < 0) {
            newList[0] = this[0].copy(isSelected = true)
            currentSelectionIndex = 0
        } else {
            newList[indexedFirstAvailableDay] =
                this[indexedFirstAvailableDay].copy(isSelected = true)
            currentSelectionIndex = indexedFirstAvailableDay
        }
        return newList
    }
}

@Composable
fun rememberSelectTimeState(is24hrTime: Boolean = false): SelectTimeStateHolder = remember {
    SelectTimeStateHolder(is24hrTime = is24hrTime)
}
