/*
 * Lists activities with their class schedules, showing only the first activity until
 * updateShowAll(true) expands it to all of them. Each row shows the activity name and a "from"
 * price picked by getNonZeroMinimumPrice. It also holds a nested ScheduleTimeAdapter over that
 * activity's classes, which shares the view model and the class click callback. Tapping the row's
 * container calls emptyAreaClick.
 */
package com.galrelor.connect.explore.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ItemActivityWithScheduleBinding
import com.galrelor.connect.explore.result.viewmodel.BusinessAndActivitiesViewModel
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.explore.ActivitySchedule
import java.math.BigDecimal
import java.util.Locale

class ActivityWithScheduleAdapter(
    private val viewModel: BusinessAndActivitiesViewModel,
    private val activitySchedules: List<ActivitySchedule>,
    val onActivitiesClick: (ClassTypeObject) -> Unit,
    val emptyAreaClick: () -> Unit,
) :
    RecyclerView.Adapter<ActivityWithScheduleAdapter.ActivityWithScheduleViewHolder>() {
    /**
     * False shows only the first schedule; changed only through updateShowAll.
     */
    private var showAll = false
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ActivityWithScheduleViewHolder {
        val binding = ItemActivityWithScheduleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ActivityWithScheduleViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // Collapsed gives one row when any schedule exists, else none; e.g. 5 schedules give 1 row
        // until showAll is true, then 5.
        return if (showAll) {
            activitySchedules.size
        } else {
            if (activitySchedules.isNotEmpty()) {
                1
            } else {
                0
            }
        }
    }

    override fun onBindViewHolder(holder: ActivityWithScheduleViewHolder, position: Int) {
        // Position stays below getItemCount, so while collapsed only index 0 is bound.
        holder.bindData(activitySchedules[position], emptyAreaClick)
    }

    fun updateShowAll(showAll: Boolean) {
        this.showAll = showAll
        // Refreshes the whole list because the row count jumps between 1 and the full size.
        notifyDataSetChanged()
    }

    /**
     * Inner so bindData can reach the adapter's viewModel and onActivitiesClick.
     */
    inner class ActivityWithScheduleViewHolder(
        private val binding: ItemActivityWithScheduleBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bindData(
            activitySchedule: ActivitySchedule,
            emptyAreaClick: () -> Unit
        ) {
            binding.tvActivityName.text = activitySchedule.activityName
            // The price is formatted with the first class's location locale, falling back to the
            // device default when it is null.
            val itemLocale = activitySchedule.classes[0].location?.locale ?: Locale.getDefault()
            val minimumPrice = getNonZeroMinimumPrice(activitySchedule.classes)
            // With a price, both price views are shown; with null, both are hidden so a recycled
            // row does not keep an earlier activity's price.
            minimumPrice?.let { price ->
                binding.tvActivityPriceFrom.setVisible(true)
                binding.tvActivityPrice.setVisible(true)
                binding.tvActivityPrice.text =
                    PaymentUtils.getFormattedCurrency(
                        price,
                        itemLocale,
                        true
                    )
            } ?: run {
                binding.tvActivityPriceFrom.setVisible(false)
                binding.tvActivityPrice.setVisible(false)
            }
            binding.activityWithScheduleContainer.setOnClickListener {
                emptyAreaClick.invoke()
            }
            // A new nested adapter is built on every bind, over this activity's classes only.
            binding.rvScheduleTimes.adapter =
                ScheduleTimeAdapter(viewModel, activitySchedule.classes, onActivitiesClick)
        }

        /**
         * Extracts the minimum non-zero price for classes that are not free to enroll.
         * dspoPrice - non-zero prices are preferred when any exist.
         * pricingReference.pricing.online - used otherwise; only single-session references that are
         * neither intro offers nor packages, and only non-zero prices.
         */
        private fun getNonZeroMinimumPrice(classes: List<ClassTypeObject>): BigDecimal? {
            val pricesList = mutableListOf<BigDecimal>()
            val onlineList = mutableListOf<BigDecimal>()
            classes.forEach {
                // Free-to-enroll classes add no price to either list.
                if (!it.isFreeToEnroll) {
                    // Uses compareTo rather than equals so that zero with any scale, such as 0.00,
                    // is dropped.
                    it.dspoPrice?.takeIf { price -> price.compareTo(BigDecimal.ZERO) != 0 }
                        ?.let { price ->
                            pricesList.add(price)
                        }
                    it.pricingReference
                        ?.takeIf { reference ->
                            reference.isSingleSession &&
                                    !reference.isIntroOffer &&
                                    !reference.isPackage
                        }
                        ?.pricing
                        ?.online
                        ?.takeIf { price -> price.compareTo(BigDecimal.ZERO) != 0 }
                        ?.let { price ->
                            onlineList.add(price)
                        }
                }
            }
            // Any dspo price wins even when an online price is lower; e.g. dspo [12, 9] and online
            // [5] give 9, while no dspo prices and online [5] give 5.
            val finalList = pricesList.takeIf { it.isNotEmpty() } ?: onlineList
            // Returns null when neither list has a price, which makes bindData hide the price
            // views.
            return finalList.takeIf { it.isNotEmpty() }?.min()
        }
    }
}
