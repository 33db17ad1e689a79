/*
 * Shows a row of class start-time chips, one per ClassTypeObject in the fixed list, and a free
 * label when a class costs nothing. Each holder formats the start time in the class's own time
 * zone and appends that zone's name only when it differs from the device default. A tap first
 * hands the class to onActivitiesClick and then sends the analytics events, using the holder's
 * position to give a 1-based rank.
 */
package com.galrelor.connect.explore.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galrelor.connect.analytics.search.cardtap.SearchCardTapEventTracker
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ItemScheduleTimeBinding
import com.galrelor.connect.explore.result.viewmodel.BusinessAndActivitiesViewModel
import com.galrelor.connect.utils.getTimeZoneName
import com.galrelor.connect.utils.time.DateTimeFormatUtilsKt
import com.galrelor.connect.utils.time.DateTimePattern
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassTypeObject
import com.galrelor.framework.abvariant.ABHelperUtils

import java.math.BigDecimal
import java.util.TimeZone

class ScheduleTimeAdapter constructor(
    private val viewModel: BusinessAndActivitiesViewModel,
    private val classes: List<ClassTypeObject>, val onActivitiesClick: (ClassTypeObject) -> Unit
) : RecyclerView.Adapter<ScheduleTimeAdapter.ScheduleTimeViewHolder>() {

    inner class ScheduleTimeViewHolder(private val binding: ItemScheduleTimeBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindData(classTypeObject: ClassTypeObject) {
            setTimeChipText(classTypeObject)
            // The callback runs before tracking, so it acts on the tap even though the events are
            // only sent afterwards.
            binding.root.setOnClickListener {
                onActivitiesClick(classTypeObject)
                trackClassTapEvents(classTypeObject)
            }
        }

        private fun trackClassTapEvents(classTypeObject: ClassTypeObject) {
            // The auto-suggest event is sent only when the recorded user flow path contains the
            // TermAutoSuggest name. The three events after it are sent on every tap.
            if (UserCheckoutFlowTracking.getUserFlowPath()
                    .contains(UserCheckoutFlowTracking.UserFlowEvent.TermAutoSuggest.name)
            ) {
                ServiceLocator.abTestFramework.track(
                    "Android - Search - Auto Suggest - Class Time Clicked", ABHelperUtils.getUserAttributes()
                )
            }
            ServiceLocator.abTestFramework.track(
                "Android - Business Results - Class chip tapped", ABHelperUtils.getUserAttributes()
            )

            ServiceLocator.abTestFramework.track(
                "Android - Class time tapped", ABHelperUtils.getUserAttributes()
            )
            // layoutPosition is 0-based, so the first chip reports rank 1 and the third reports
            // rank 3.
            SearchCardTapEventTracker.trackClassChipTapped(
                rank = this.layoutPosition + 1,
                cto = classTypeObject,
                isSpellCorrected = viewModel.isSpellCorrected
            )
        }

        private fun setTimeChipText(classTypeObject: ClassTypeObject) {
            binding.tvScheduleTime.text = getFormattedClassTime(classTypeObject)
            // compareTo ignores BigDecimal scale, so a price of 0.00 counts as free, while equals
            // would reject it. A null dropInPrice gives null == 0, which is false, so the label
            // then depends only on isFreeToEnroll.
            binding.tvFreeActivityText.setVisible(classTypeObject.isFreeToEnroll || classTypeObject.dropInPrice?.compareTo(BigDecimal.ZERO) == 0)
        }

        private fun getFormattedClassTime(classTypeObject: ClassTypeObject): String {
            val classStartTime = DateTimeFormatUtilsKt.formatDateWithTimeZone(
                classTypeObject.startDate,
                DateTimePattern.SHORT_TIME_WITH_PERIOD_PATTERN,
                classTypeObject.timeZone
            )
            return maybeAppendTimeZone(classStartTime, classTypeObject)
        }

        /**
         * When the device default equals the class zone, "7:30 PM" is returned unchanged.
         * Otherwise a space and getTimeZoneName's result are appended after the time.
         */
        private fun maybeAppendTimeZone(formattedTime: String, cto: ClassTypeObject) =
            formattedTime + if (TimeZone.getDefault() != cto.timeZone) " ${cto.getTimeZoneName()}" else ""
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleTimeViewHolder {
        val viewBinding = ItemScheduleTimeBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ScheduleTimeViewHolder(viewBinding)
    }

    override fun getItemCount(): Int {
        return classes.size
    }

    override fun onBindViewHolder(holder: ScheduleTimeViewHolder, position: Int) {
        // classes is fixed at construction, so getItemCount and this lookup always agree on its
        // size.
        holder.bindData(classes[position])
    }


}
