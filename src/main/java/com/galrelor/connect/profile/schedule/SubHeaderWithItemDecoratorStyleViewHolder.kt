/*
 * Binds a RecyclerView subheader row to a date, formatted as abbreviated weekday, month and day
 * for the current locale. In the US locale only, it adds a day-of-month suffix from Utils.
 */
package com.galrelor.connect.profile.schedule

import android.text.format.DateUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.databinding.ViewListRowTextSubheaderDecoratorStyleBinding
import com.galrelor.connect.utils.Utils
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * This class is for the date subheaders in Scheduler screen.
 */
class SubHeaderWithItemDecoratorStyleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(date: Date) {
        // Binds a new view binding on every call instead of caching one in the holder.
        val binding = ViewListRowTextSubheaderDecoratorStyleBinding.bind(itemView)
        val calendar = Calendar.getInstance()
        calendar.time = date
        val dateStr = DateUtils.formatDateTime(
            itemView.context,
            calendar.timeInMillis,
            DateUtils.FORMAT_ABBREV_MONTH or
                    DateUtils.FORMAT_SHOW_DATE or
                    DateUtils.FORMAT_SHOW_WEEKDAY
        )

        // Splits on commas and changes only the second piece; if the formatted text were "Mon, Jan
        // 5", " Jan 5" gets the suffix for day 5 appended before rejoining.
        binding.subheaderText.text = if (Locale.getDefault() == Locale.US) {
            dateStr
                .split(",")
                .mapIndexed { index, text ->
                    if (index == 1) text + Utils.getNumberSuffix(calendar[Calendar.DAY_OF_MONTH]) else text
                }
                .joinToString(",")
        } else {
            // Other locales use the platform-formatted string unchanged.
            dateStr
        }
    }
}
