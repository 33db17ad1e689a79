/*
 * Builds the list of contract start dates a user may pick, using the start type's allowed days of
 * the month, up to MAX_START_DAY_SELECTION days after the given calendar; contractDateSelected
 * holds whichever date is chosen.
 */
package com.galrelor.connect.contracts.viewmodels

import androidx.lifecycle.ViewModel

import com.galrelor.connect.common.utilities.advanceToBeginningNextMonth
import com.galrelor.connect.common.utilities.cloneCast
import com.galrelor.connect.common.utilities.setDayOfMonth
import com.galrelor.connect.contracts.ContractStartType

import java.util.Calendar

class ContractDetailsViewModel : ViewModel() {

    var contractDateSelected: Calendar? = null

    fun retrieveProperStartDates(calendar: Calendar, startDateType: ContractStartType): List<Calendar> {
        val dates = mutableListOf<Calendar>()
        startDateType.datesAllowed?.takeIf { it.isNotEmpty() }?.let { allowedDates ->
            val maxDate = calendar.cloneCast().apply {
                add(Calendar.DAY_OF_YEAR, MAX_START_DAY_SELECTION)
            }
            val nextDate = calendar.cloneCast()
            // Works month by month: each allowed day is applied to a working copy, and only
            // results from the original calendar through maxDate inclusive are cloned into the
            // list, so a null or empty datesAllowed yields an empty list.
            while (!nextDate.after(maxDate)) {
                allowedDates.forEach {
                    nextDate.setDayOfMonth(it)
                    if (!nextDate.after(maxDate) && !nextDate.before(calendar)) {
                        dates.add(nextDate.cloneCast())
                    }
                }
                nextDate.advanceToBeginningNextMonth()
            }
        }
        return dates
    }

    companion object {
        const val MAX_START_DAY_SELECTION = 90 // Start dates are offered up to this many days ahead
    }
}
