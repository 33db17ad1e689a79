/*
 * Fills a horizontal RecyclerView with SearchDateItem days labelled today, tomorrow, then
 * formatted dates, and marks one item as selected. A tap selects that item, redraws the list and
 * passes its date to the day callback. Starting to drag the list calls the swipe callback.
 * setupView must run first, because it fills the list that taps select from.
 */
package com.galrelor.connect.common.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.R
import com.galrelor.connect.common.components.adapter.SearchDateSelectionAdapter
import com.galrelor.connect.databinding.ViewSearchDateSelectionBinding
import com.galrelor.connect.utils.TimeUtils
import com.galrelor.domain.explore.SearchDateItem
import java.util.Calendar
import java.util.Date

/**
 * A horizontal strip of the next [DAYS_SHOWN] days, starting today, with one day selected.
 */
class SearchDateSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this view as parent attaches the layout to it.
     */
    private val binding = ViewSearchDateSelectionBinding.inflate(LayoutInflater.from(context), this)
    private var onDaySelected: ((Date) -> Unit)? = null
    private var onDateSwipe: (() -> Unit)? = null
    private var searchDates: List<SearchDateItem> = emptyList()

    init {
        binding.dateList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.dateList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Fires only when a drag starts, not while the list settles, so it runs once per
                // drag.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) onDateSwipe?.invoke()
            }
        })
    }

    /**
     * Rebuilds the strip with [selectedDay] selected, or today when it is null or outside the strip.
     */
    fun setupView(selectedDay: Calendar? = null) {
        // Midnight today. Each later item adds one day, so month and year ends are handled by
        // Calendar.
        val day = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val items = (0 until DAYS_SHOWN).map { index ->
            if (index > 0) day.add(Calendar.DAY_OF_YEAR, 1)
            val displayName = when (index) {
                0 -> context.getString(R.string.today_text)
                1 -> context.getString(R.string.tomorrow_text)
                else -> TimeUtils.DAY_DATE_FORMAT.format(day.time)
            }
            // day.time makes a new Date on each call, so each item keeps its own day while day
            // moves on.
            SearchDateItem(displayName, date = day.time)
        }
        // Days are compared by formatted date, so time of day is ignored. A day before today, or
        // 14 or more days ahead, gives -1, which falls back to index 0.
        val selectedIndex = selectedDay?.let { selected ->
            items.indexOfFirst { TimeUtils.CALENDAR_DATE_FORMAT.format(it.date) == TimeUtils.CALENDAR_DATE_FORMAT.format(selected.time) }
        }?.takeIf { it >= 0 } ?: 0
        items[selectedIndex].isSelected = true
        searchDates = items
        binding.dateList.adapter = SearchDateSelectionAdapter(items) { position, date -> selectDay(position, date) }
        binding.dateList.scrollToPosition(selectedIndex)
    }

    fun setOnDaySelectedCallback(callback: (Date) -> Unit) {
        onDaySelected = callback
    }

    fun setOnDateSwipeCallback(callback: () -> Unit) {
        onDateSwipe = callback
    }

    private fun selectDay(position: Int, date: Date) {
        // A NO_POSITION tap changes nothing.
        if (position == RecyclerView.NO_POSITION) return
        searchDates.forEachIndexed { index, item -> item.isSelected = index == position }
        // The whole list is redrawn because both the old and the new selected rows change.
        binding.dateList.adapter?.notifyDataSetChanged()
        onDaySelected?.invoke(date)
    }

    companion object {
        /**
         * Length of the strip; index 0 is today, so the last day is 13 days ahead.
         */
        const val DAYS_SHOWN = 14
    }
}
