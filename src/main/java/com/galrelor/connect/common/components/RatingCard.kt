/*
 * Shows one review as a card: date, star rating, reviewer, expandable text, a report link and a
 * title whose visit and staff names can be tapped. Assigning viewModel binds every field at once,
 * and a null model hides the card. Title taps and report taps go to the two listener properties,
 * which are read when the tap happens. isClassDetailsScreen is read only while binding, so it must
 * be set before viewModel.
 */
package com.galrelor.connect.common.components

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.format.DateUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ViewRatingCardBinding
import com.galrelor.connect.utils.Constants
import com.galrelor.connect.utils.span.ReviewClickableSpan
import com.galrelor.data.services.MBAuth

class RatingCard
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    // Inflated with this as parent and attached, so the layout's views become this card's
    // children.
    private val binding = ViewRatingCardBinding.inflate(LayoutInflater.from(context), this, true)

    var viewModel: RatingCardViewModel? = null
        set(value) {
            field = value
            if (value == null) {
                visibility = View.GONE
            } else {

                visibility = View.VISIBLE
                binding.run {

                    // Shows the abbreviated month with the date and year, in the device locale.
                    ratingDate.text = DateUtils.formatDateTime(
                        context, value.createdDate.timeInMillis,
                        DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
                    )
                    rating.rating = value.rating.toFloat()
                    reviewer.text = context.getString(R.string.by_user_phrase, value.userFirstName)
                    // The callback writes the expanded state back to the model, so rebinding the
                    // same model restores it.
                    reviewText.setText(
                        value.review,
                        value.isExpanded
                    ) { expanded ->
                        value.isExpanded = expanded
                    }

                    // Guests never see the report link; for other users it follows the model's
                    // isReportAbuse flag.
                    if (!MBAuth.isGuestUser()) {
                        binding.reportAbuseTv.setVisible(value.isReportAbuse)
                        reportAbuseTv.setOnClickListener {
                            onReportAbuseClickListener?.onReportClick()
                        }
                    } else {
                        binding.reportAbuseTv.setVisible(false)
                    }

                    ratingTitle.text = formatTitle(value)
                    // Clickable spans in the title only receive taps when a link movement method
                    // is set.
                    ratingTitle.movementMethod = LinkMovementMethod.getInstance()

                    value.experienceModel?.let {
                        reviewExperienceRating.setExperienceRatingData(it)
                    }


                }

            }
        }


    // Builds the title as visit name, then the with_label string, then the staff name. The staff
    // name always triggers onStaffNameClick. The visit name is tappable only for class reviews
    // shown outside the class details screen.
    private fun formatTitle(ratingCardViewModel: RatingCardViewModel): SpannedString {

        val ratingClickSpan = ReviewClickableSpan(context) {
            this@RatingCard.onRatingCardTitleClickListener?.onStaffNameClick()
        }


        return if (isClassDetailsScreen || !isClassReview(ratingCardViewModel.reviewType)) {
            val visitNameSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.light_black1))
            SpannedString(SpannableStringBuilder()
                .apply {
                    // Example: visitName "Yoga" puts its span over [0, 4); a null visitName adds
                    // no span, and the title starts with the label.
                    var len = 0
                    ratingCardViewModel.visitName?.let {
                        len = length
                        append(it)

                        setSpan(visitNameSpan, len, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }

                    append(context.getString(R.string.with_label))

                    // len marks where the staff name begins, so its span covers just that name.
                    len = length
                    append(ratingCardViewModel.staffName)
                    setSpan(ratingClickSpan, len, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                })

        } else {
            val visitNameClickSpan = ReviewClickableSpan(context) {
                this@RatingCard.onRatingCardTitleClickListener?.onVisitNameClick()
            }

            SpannedString(SpannableStringBuilder()
                .apply {
                    var len = 0
                    ratingCardViewModel.visitName?.let {
                        len = length
                        append(it)

                        setSpan(visitNameClickSpan, len, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }

                    append(context.getString(R.string.with_label))

                    len = length
                    append(ratingCardViewModel.staffName)
                    setSpan(ratingClickSpan, len, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                })

        }

    }

    // Compares the stored Int with the CLASS entry's ordinal, so reviewType must hold enum
    // ordinals.
    private fun isClassReview(reviewType: Int) = reviewType == Constants.ReviewType.CLASS.ordinal

    interface OnRatingCardTitleClickListener {
        fun onVisitNameClick()
        fun onStaffNameClick()
    }

    interface OnReportAbuseClickListener {
        fun onReportClick()
    }

    var onRatingCardTitleClickListener: OnRatingCardTitleClickListener? = null
    var onReportAbuseClickListener: OnReportAbuseClickListener? = null
    var groupedPosition:Int? = null
    var isClassDetailsScreen: Boolean = false
}
