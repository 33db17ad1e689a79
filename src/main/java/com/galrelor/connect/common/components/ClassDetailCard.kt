/*
 * Renders one class in a card. setViewModel fills the category, title, rating, location, room and
 * flex views from a ClassDetailViewModel. setPriceViewModel fills the start time, duration, date
 * and price from a TimeDatePriceViewModel. The two setters touch separate views, and each shows or
 * hides its own views based on which fields are present. Both write into the one inflated binding,
 * and formatStartTime and formatted build the time and distance strings they display.
 */
package com.galrelor.connect.common.components

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isInvisible
import com.galrelor.android.api.sales.model.search.DistanceUnit
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ViewClassDetailsCardBinding
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.Utils
import com.galrelor.connect.utils.ViewUtils
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmOverloads

/**
 * Common component to display class details consistently across the app.
 * Shows: Class category, name, rating details.
 */
class ClassDetailCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the last view model passed to setPriceViewModel; this class only writes it.
     */
    var pricingViewModel: TimeDatePriceViewModel? = null
    /**
     * Inflating with this as the parent attaches the layout's views directly to the card.
     */
    var binding: ViewClassDetailsCardBinding =
        ViewClassDetailsCardBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Sets view models. Hides custom class_category if null.
     * @param viewModel: the view model containing content to display. Part of this card is hidden if
     * the view model doesn't contain the correct content.
     */
    fun setViewModel(
        viewModel: ClassDetailViewModel
    ) {
        // When the category view is absent from the inflated layout, the method returns before
        // touching any other view.
        if (binding.classCategory == null) {
            return
        }
        binding.classCategory.text = viewModel.classCategory
        // The virtual icon goes in the start slot, and passing 0 for a slot clears any drawable
        // there.
        binding.classCategory.setCompoundDrawablesWithIntrinsicBounds(
             if (viewModel.isVirtual) R.drawable.ic_virtual_icon else  0, 0, 0, 0
        )
        // Shown for a virtual class even with no category text, so the icon can appear alone.
        binding.classCategory.setVisible(viewModel.isVirtual || viewModel.classCategory != null)

        binding.classTitle.text = viewModel.className

        // A rating of 0 or below counts as no rating and hides the whole rating container, not
        // just the bar.
        val classAverageRating = viewModel.averageClassRating
            .takeIf { it > 0 }
        classAverageRating?.let { rating ->
            binding.reviewAverageBar.rating = ViewUtils.applyRating(rating)
            binding.reviewAverageBar.setVisible(true)
        } ?: binding.ratingContainer.setVisible(false)

        // Checked separately from the rating, so the container is hidden when either the average
        // or the total is not positive; for example, 4.5 with 0 reviews hides it.
        val totalRatings = viewModel.totalReviews
            .takeIf { it > 0 }
        totalRatings?.let { ratings ->
            binding.reviewsTotal.text = context.getString(R.string.num_total_ratings, ratings)
            binding.reviewAverageBar.setVisible(true)
        } ?: binding.ratingContainer.setVisible(false)

        // Four cases: name and distance joined by the location_name_and_distance string, either
        // one alone, or neither, which hides the view.
        if (viewModel.studioName != null && viewModel.distanceInMiles != null) {
            binding.studioNameAndDistance.text = context.getString(
                R.string.location_name_and_distance, viewModel.studioName, formatted(viewModel.distanceInMiles))
        } else if (viewModel.studioName != null) {
            binding.studioNameAndDistance.text = viewModel.studioName
        } else if (viewModel.distanceInMiles != null) {
            binding.studioNameAndDistance.text = formatted(viewModel.distanceInMiles)
        } else {
            binding.studioNameAndDistance.setVisible(false)
        }

        // Blank counts the same as null, so a whitespace-only neighborhood is hidden.
        if (!viewModel.neighborhood.isNullOrBlank()) binding.neighborhood.text = viewModel.neighborhood
        else binding.neighborhood.setVisible(false)

        // The room label is hidden along with the value, so no empty title is left behind.
        if (!viewModel.room.isNullOrBlank()) binding.room.text = viewModel.room
        else {
            binding.roomTitle.setVisible(false)
            binding.room.setVisible(false)
        }

        // A null isFlexClass counts as not flex and a null isFreeClass as not free, so the badge
        // shows only for a flex class that is not marked free.
        binding.flexIndicator.setVisible(viewModel.isFlexClass == true && viewModel.isFreeClass != true)
    }

    /**
     * Sets the click listener for the rating container.
     * @param onGroupClick: returns the rating container that was clicked.
     */
    fun setRatingContainerClickListener(onGroupClick: (view: View) -> Unit) {
        binding.ratingContainer.setOnClickListener { onGroupClick(it) }
    }

    /**
     * Sets all the time/price pricingViewModel. All subviews part of TimeDateView is hidden if the view model
     * doesn't contain that content.
     * @param viewModel content to rendered. Times and price are hidden if viewModel does not have
     * relevant content.
     */
    fun setPriceViewModel(viewModel: TimeDatePriceViewModel) {
        pricingViewModel = viewModel

        viewModel.apply {
            val startTimeString = formatStartTime(this)

            // Minutes come from the millisecond gap between end and start; for example, 3,600,000
            // ms gives 60. The date part shows the weekday and date of start.
            val timeDateString =
                context.getString(
                    R.string.schedule_item_time_duration_date_format,
                    startTimeString, // 10:00a
                    TimeUnit.MILLISECONDS.toMinutes(end.time - start.time), // 60
                    DateUtils.formatDateTime(
                        context, start.time,
                        DateUtils.FORMAT_SHOW_WEEKDAY
                                or DateUtils.FORMAT_SHOW_DATE
                    )
                )
            // Spans go on the first occurrence of the start-time string, so they highlight it
            // wherever the localized format places it.
            val startIndex = timeDateString.indexOf(startTimeString)
            // Bold and highlight the start time
            binding.classTimeDate.text = SpannableString(timeDateString).apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex,
                    startIndex + startTimeString.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.text_header
                        )
                    ),
                    startIndex,
                    startIndex + startTimeString.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }


            when {
                // Free enrollment is checked first, so a free class never shows an amount even
                // when a price is set.
                isFreeEnrollment ->  {
                    binding.price.text = resources.getString(R.string.free_price)
                    binding.oldPrice.setVisible(false)
                }
                price != null -> {
                    // Formats with the view model's locale and falls back to the device default
                    // when it is null.
                    binding.price.text = PaymentUtils.getFormattedCurrency(
                        price!!,
                        locale ?: Locale.getDefault(),
                        true
                    )

                    // An old price marks a discount: it is shown through the old_price string and
                    // the current price turns orange. Without one, the old price is hidden and the
                    // price is black.
                    if (oldPrice != null) {
                        binding.oldPrice.setVisible(true)
                        binding.oldPrice.text = context.getString(
                            R.string.old_price,
                            PaymentUtils.getFormattedCurrency(oldPrice!!, locale ?: Locale.getDefault(), true)
                        )
                        binding.price.setTextColor(
                            ResourcesCompat.getColor(
                                resources,
                                R.color.orange,
                                null
                            )
                        )
                    } else {
                        binding.oldPrice.setVisible(false)
                        binding.price.setTextColor(
                            ResourcesCompat.getColor(
                                resources,
                                R.color.text_black,
                                null
                            )
                        )
                    }
                }
                else -> {
                    // Invisible rather than gone, so the price views keep their space in the
                    // layout.
                    binding.price.isInvisible = true
                    binding.oldPrice.isInvisible = true
                }
            }
        }
    }

    /**
     * Equal start and end mean no time is set, which gives the short to-be-determined label
     * instead of a time.
     */
    private fun formatStartTime(viewModel: TimeDatePriceViewModel) =
        if (viewModel.start == viewModel.end) {
            resources.getString(R.string.to_be_determined_short)
        } else {

            // A zone label is built only when the class's zone differs from the device's. It uses
            // the daylight name when start falls in daylight time; otherwise the label is null.
            val timeZone = viewModel.timeZone?.let { tz ->
                if (tz != TimeZone.getDefault()) {
                    tz.getDisplayName(viewModel.start?.let { tz.inDaylightTime(it) } == true, TimeZone.SHORT)
                } else null
            }

            // 10:00 AM -> 10a & 10:30PM -> 10:30p
            DateUtils.formatDateTime(
                context, viewModel.start.time,
                DateUtils.FORMAT_SHOW_TIME
            )
                .replace(Regex(":00"), "") // 10:00a --> 10a
                .lowercase(Locale.getDefault())
                .replace(Regex(" ([ap])m"), "$1")
                .let {
                    // The chain above turns "10:00 AM" into "10a" and "10:30 PM" into "10:30p".
                    // With a zone label, that string is wrapped by time_zone_append; otherwise it
                    // is returned as is.
                    if (!Utils.isNullOrBlank(timeZone)) {
                        resources.getString(R.string.time_zone_append, it, timeZone) // at 10a CST
                    } else {
                        it // at 10:00a
                    }
                }
        }

    /**
     * Used for the distance in both the combined and the distance-only cases of setViewModel.
     */
    private fun formatted(double: Double): String =
        GeoLocationUtils.getNumDistanceString(DistanceUnit.MILES, double, 1, true)
}
