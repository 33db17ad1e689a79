/*
 * Fills a class row from a TimeDatePriceViewModel: start and end times in the device's 12- or
 * 24-hour style, an optional zone name, the weekday, the date and the price. Visibilities are set
 * on each call, so a row can be rebound. getEndTimeFormat chooses the end-time pattern by
 * comparing AM/PM halves.
 */
package com.galrelor.connect.common.components

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.galrelor.android.util.time.FastDateFormat
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ClassTimeDatePriceRowBinding
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.TimeUtils
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Shows a view for displaying the time, date and price of a class
 */
class TimeDatePriceRow @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding: ClassTimeDatePriceRowBinding = ClassTimeDatePriceRowBinding.inflate(LayoutInflater.from(context), this)

    fun setViewModel(viewModel: TimeDatePriceViewModel) {
        // If the binding has no startTime view, the call returns and leaves the row untouched.
        if (binding.startTime == null) {
            return
        }

        // format the start and end time
        val startTimeFormat: FastDateFormat = if (DateFormat.is24HourFormat(context)) {
            TimeUtils.SHORT_TIME_FORMAT_24
        } else {
            TimeUtils.SHORT_TIME_FORMAT_WITH_PERIOD_NO_SPACES
        }
        val endTimeFormat = getEndTimeFormat(viewModel)
        // Daylight state is taken at the start date, so the short name follows the class date; a
        // null zone gives null text.
        binding.timeZone.text = viewModel.timeZone?.getDisplayName(viewModel.timeZone.inDaylightTime(viewModel.start), TimeZone.SHORT)
        // Shown only when the zone differs from the device default; a null zone also counts as
        // different.
        setVisible(binding.timeZone, viewModel.timeZone != TimeZone.getDefault())
        binding.startTime.text = startTimeFormat.format(viewModel.start).lowercase()
        // lowercase applies to the whole through_time result, so period markers such as PM become
        // pm.
        binding.endTime.text = context.getString(R.string.through_time, endTimeFormat.format(viewModel.end)).lowercase()

        // format the price and date
        binding.dayOfWeek.text = TimeUtils.DAY_FORMAT.format(viewModel.start)
        binding.date.text = TimeUtils.LOCALIZED_MONTH_DAY_FORMAT.format(viewModel.start)

        // Reset to visible first, because a previous bind may have left it INVISIBLE.
        binding.priceContainer.visibility = VISIBLE
        if (viewModel.isFreeEnrollment) {
            binding.price.text = (resources.getString(R.string.free_price))
            setVisible(binding.oldPrice, false)
        } else if (viewModel.price != null) {
            binding.price.text = PaymentUtils.getFormattedCurrency(viewModel.price, Locale.US, true)
            when {
                viewModel.oldPrice != null -> {
                    binding.oldPrice.visibility = VISIBLE
                    binding.oldPrice.text = context.getString(
                        R.string.old_price, PaymentUtils.getFormattedCurrency(viewModel.oldPrice, Locale.US, true)
                    )
                }
                else -> {
                    binding.oldPrice.visibility = GONE
                }
            }
        } else {
            // INVISIBLE rather than GONE keeps the space that the price occupies in the layout.
            binding.priceContainer.visibility = INVISIBLE
        }
    }

    private fun getEndTimeFormat(viewModel: TimeDatePriceViewModel): FastDateFormat = if (DateFormat.is24HourFormat(context)) {
        TimeUtils.SHORT_TIME_FORMAT_24
    } else {
        // Calendar.getInstance uses the device default zone, so the AM/PM halves are compared in
        // that zone, not in viewModel.timeZone.
        val startAmPmCalendar = Calendar.getInstance().run {
            time = viewModel.start
            this
        }

        val endAmPmCalendar = Calendar.getInstance().run {
            time = viewModel.end
            this
        }

        val startHalfDay = startAmPmCalendar.get(Calendar.AM_PM)
        val endHalfDay = endAmPmCalendar.get(Calendar.AM_PM)

        // For example, 11:30 to 12:30 crosses from AM to PM and uses the period format, while 9:00
        // to 10:00 AM stays in AM and uses SHORT_TIME_FORMAT.
        if (startHalfDay != endHalfDay) {
            TimeUtils.SHORT_TIME_FORMAT_WITH_PERIOD_NO_SPACES
        } else {
            TimeUtils.SHORT_TIME_FORMAT
        }
    }
}
