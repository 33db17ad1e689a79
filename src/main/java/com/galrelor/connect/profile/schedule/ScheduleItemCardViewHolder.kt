/*
 * Binds one schedule card model, plus optional class visit data, onto a recycled RecyclerView row.
 * Click handlers are attached once in init and read itemView.tag when clicked, so each callback
 * receives the ClassVisitCardData stored by the latest bind, or null. bind fills the time, text,
 * action buttons and livestream widgets from the model. When the pick-a-spot feature flag is on
 * and the visit has a site visit id, bind looks up a cached pick-a-spot result in the user
 * repository, sets the spot link text and writes isPASEdit back onto the card data that later
 * reaches pasButtonClickListener.
 */
package com.galrelor.connect.profile.schedule

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.R
import com.galrelor.connect.common.repository.ReservationInformation
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ViewVisitListRowNewBinding
import com.galrelor.connect.utils.isDependentUserSelected
import com.galrelor.connect.utils.ViewUtils
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.connv1.extensions.hasPassed
import com.galrelor.domain.connv1.extensions.isWaitlisted
import com.galrelor.framework.abvariant.FeatureFlag
import com.galrelor.pickaspot.domain.IsPickASpotClassResult
import java.util.Locale

class ScheduleItemCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var binding: ViewVisitListRowNewBinding = ViewVisitListRowNewBinding.bind(itemView)
    /**
     * Each listener gets itemView.tag as it is at click time, not at bind time; a null listener
     * makes the click do nothing.
     */
    var actionButtonClickListener: ((Any?) -> Unit)? = null
    var moreOptionsClickListener: ((Any?) -> Unit)? = null
    var livestreamButtonClickListener: ((Any?) -> Unit)? = null
    var pasButtonClickListener: ((Any?) -> Unit)? = null

    init {
        binding.actionButton.setOnClickListener {
            actionButtonClickListener?.invoke(itemView.tag)
        }

        binding.moreOptionsButton.setOnClickListener {
            moreOptionsClickListener?.invoke(itemView.tag)
        }

        binding.livestreamEnabledButton.setOnClickListener {
            livestreamButtonClickListener?.invoke(itemView.tag)
        }

        // Both livestream buttons report to the same listener; bind shows at most one of them,
        // depending on showLiveStreamCTA.
        binding.livestreamNotEnabledButton.setOnClickListener {
            livestreamButtonClickListener?.invoke(itemView.tag)
        }

        binding.editPasCta.setOnClickListener {
            pasButtonClickListener?.invoke(itemView.tag)
        }
    }

    fun bind(model: ScheduleItemCardModel, classVisitCardData: ClassVisitCardData? = null) {
        val context = itemView.context
        with(binding) {
            // Equal start and end times mark an unscheduled slot, so the start shows a short
            // placeholder string and the duration is hidden.
            if (model.primaryStartTime == model.endTime) {
                startTimeLeft.setText(R.string.to_be_determined_short)
                durationLeft.setVisible(false)
            } else {
                // Plain spaces are stripped and the text is lowercased, so a formatted "9:30 AM"
                // becomes "9:30am" before the optional time zone line is added below it.
                val startTime = DateUtils.formatDateTime(
                    context,
                    model.primaryStartTime.timeInMillis,
                    DateUtils.FORMAT_SHOW_TIME
                )
                    .replace(Regex(" "), "")
                    .lowercase(Locale.getDefault())

                // If there is a timezone value, then append it to the start time
                startTimeLeft.text = if (model.timeZoneText != null) {
                    "$startTime\n${model.timeZoneText}"
                } else startTime
                durationLeft.text = context.getString(R.string.num_min_parentheses, model.durationInMinutes)
                durationLeft.setVisible(true)
            }

            classRowType.text = model.category
            // The category row also shows for livestream classes with a blank category, because it
            // carries the virtual icon set further down.
            classRowType.setVisible(!model.category.isNullOrBlank() || model.isLiveStream)
            title.text = model.title
            location.text = model.locationName
            location.setVisible(!model.locationName.isNullOrBlank())
            instructorText.text = context.getString(R.string.with, model.instructorName)
            instructorText.setVisible(!model.instructorName.isNullOrBlank())
            caloriesBurned.text = context.getString(R.string.cal_burned_phrase, model.caloriesBurned)
            caloriesBurned.setVisible(model.caloriesBurned != null)
            actionButton.text = model.actionButtonText
            actionButton.setVisible(!model.actionButtonText.isNullOrBlank())
            // ctaNegative is nullable, and only an explicit true picks the grey text and neutral
            // border; null and false both get brand styling.
            actionButton.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (model.ctaNegative == true) R.color.neutral_grey else R.color.brand_text_color
                )
            )
            actionButton.background = ContextCompat.getDrawable(
                context,
                if (model.ctaNegative == true) R.drawable.rounded_border_button_selector else R.drawable.rounded_border_branded_bg_base_light
            )
            statusButton.text = model.statusText
            statusButton.setVisible(!model.statusText.isNullOrBlank())
            // Shown whenever no dependent user is selected; with a dependent selected it needs a
            // visit that has not passed, so a null visit hides it.
            moreOptionsButton.setVisible(showMoreOption(classVisitCardData?.visit))

            val isPickASpotEnabled = FeatureFlag.PICK_A_SPOT.isFeatureEnabled()
            // Hidden first so a recycled row cannot keep a previous item's spot link; only the
            // pick-a-spot branch below turns it back on.
            editPasCta.setVisible(false)

            if (isPickASpotEnabled && classVisitCardData != null) {
                val visit = classVisitCardData.visit
                val visitId = classVisitCardData.visit.siteVisitId?.toString()
                if (visitId != null) {
                    // The cache is keyed by the site visit id as a string; a missing entry counts
                    // as not pick-a-spot, leaving the link hidden.
                    val pasResult = ServiceLocator.userRepository.visitsArePickASpot[visitId]
                    val isPickASpotClass = pasResult?.isPickASpotClassResult is IsPickASpotClassResult.True
                    // Waitlisted visits never show the spot link, even for pick-a-spot classes.
                    val isPASBannerVisible = isPickASpotClass && !visit.isWaitlisted

                    editPasCta.setVisible(isPASBannerVisible)

                    if (pasResult != null && isPickASpotClass) {
                        if (pasResult.userReservation is ReservationInformation.ReservationData) {
                            // The card data is also the row tag, so the pick-a-spot click handler
                            // can read this flag to tell editing a held spot from picking a new
                            // one.
                            classVisitCardData.isPASEdit = true
                            editPasCta.setTextColor(ContextCompat.getColor(context, R.color.dark_gray))
                            // Builds the spot label, a space, then the edit text; only the edit
                            // text gets a brand-colored span, while the label keeps the dark gray
                            // set just above.
                            val spantableString = SpannableStringBuilder()
                            spantableString.append(SpannableString(context.getString(
                                R.string.pas_spot_label,
                                (pasResult.userReservation as ReservationInformation.ReservationData).reservation.spotId)))
                            spantableString.append(" ")
                            val listActionString = SpannableString(context.getString(R.string.pas_edit_cta))
                            val wordColor = ContextCompat.getColor(context, R.color.brand_text_color)
                            listActionString.setSpan(
                                ForegroundColorSpan(wordColor),
                                0,
                                listActionString.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            spantableString.append(listActionString)
                            editPasCta.setText(spantableString, TextView.BufferType.SPANNABLE)

                            context.getString(
                                R.string.pas_spot_label,
                                (pasResult.userReservation as ReservationInformation.ReservationData).reservation.spotId)
                        } else {
                            // Without a reservation the link offers to pick a spot in brand color,
                            // and plain text replaces any spans left from an earlier bind.
                            classVisitCardData.isPASEdit = false
                            editPasCta.text = context.getString(R.string.pas_pick_spot_cta)
                            editPasCta.setTextColor(ContextCompat.getColor(context, R.color.brand_text_color))
                        }
                    }
                }
            }

            // A resource id of 0 means no drawable, so non-livestream rows lose both the icon and
            // its 8 dp padding.
            classRowType.setCompoundDrawablesWithIntrinsicBounds(if (model.isLiveStream) R.drawable.ic_virtual_icon else 0, 0, 0, 0)
            classRowType.compoundDrawablePadding = if (model.isLiveStream) ViewUtils.dpToPx(8, context) else 0

            timeUntilLivestreamText.text = context.getText(R.string.starts_in_countdown)
            timeUntilLivestreamText.targetTime = model.countdownToTime?.timeInMillis
            // A countdown target shows the countdown; otherwise a true showLiveStreamCTA keeps its
            // space reserved with INVISIBLE, and false or null collapses it with GONE.
            timeUntilLivestreamText.visibility =
                if (model.countdownToTime != null) View.VISIBLE else if (model.showLiveStreamCTA == true) View.INVISIBLE else View.GONE

            // showLiveStreamCTA is nullable: true shows the enabled button, false the not-enabled
            // one, and null hides both.
            livestreamEnabledButton.setVisible(model.showLiveStreamCTA == true)
            livestreamNotEnabledButton.setVisible(model.showLiveStreamCTA == false)
            studioTimeZoneText.setVisible(!model.auxiliaryStartTime.isNullOrBlank())
            studioTimeZoneText.text = model.auxiliaryStartTime
        }
        // Set after every bind, so the tag always matches the current item; with no card data it
        // becomes null and the listeners receive null.
        itemView.tag = classVisitCardData
    }

    /**
     * Reads as "no dependent selected" OR "visit present and not passed", since && binds tighter
     * than ||.
     */
    private fun showMoreOption(visit: Visit?): Boolean = !isDependentUserSelected() || (visit != null && !visit.hasPassed())
}
