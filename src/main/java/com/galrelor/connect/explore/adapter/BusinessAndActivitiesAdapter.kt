/*
 * Shows a list of businesses, each with a nested list of its activities grouped by name, and lets
 * each row be expanded or collapsed. The outer adapter only indexes into the fixed item list. The
 * view holder does the work: it binds the business header, builds a fresh
 * ActivityWithScheduleAdapter on each bind, and wires the see more or less toggle. The expanded
 * flag lives on the BusinessAndActivities item itself, so a recycled row rebinds to the state the
 * user left it in. Taps on a business or an activity are not handled here; they go out through the
 * two constructor callbacks.
 */
package com.galrelor.connect.explore.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.R
import com.galrelor.connect.databinding.ItemBusinessAndActivitiesBinding
import com.galrelor.connect.explore.result.viewmodel.BusinessAndActivitiesViewModel
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.DividerItemDecoratorLastExcluded
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.domain.explore.ActivitySchedule
import com.galrelor.domain.explore.BusinessAndActivities

class BusinessAndActivitiesAdapter(
    private val viewModel: BusinessAndActivitiesViewModel,
    private val businessAndActivitiesItemList: List<BusinessAndActivities>,
    val onBusinessClick: (Location, Int) -> Unit,
    val onActivitiesClick: (ClassTypeObject) -> Unit
) :
    RecyclerView.Adapter<BusinessAndActivitiesAdapter.BusinessAndActivitiesViewHolder>() {

    inner class BusinessAndActivitiesViewHolder(private val businessAndActivitiesItemBinding: ItemBusinessAndActivitiesBinding) :
        RecyclerView.ViewHolder(businessAndActivitiesItemBinding.root) {

        fun bindData(businessAndActivitiesItem: BusinessAndActivities, position: Int) {
            with(businessAndActivitiesItemBinding) {
                // The header is set up and made clickable only when the item has a business.
                businessAndActivitiesItem.business?.let { business ->
                    businessItemDetails.setUpBusinessItemDetailsView(business)
                    businessItemDetails.setOnClickListener {
                        onBusinessClick(business, position)
                    }
                }
                // Groups activities by name in first-seen order, with one ActivitySchedule per
                // name. For example, activities yoga, spin, yoga give two schedules: yoga with two
                // entries and spin with one.
                val activitiesWithSchedules =
                    businessAndActivitiesItem.activities.groupBy { it.name }.map {
                        ActivitySchedule(it.key, it.value)
                    }
                val activityWithScheduleAdapter =
                    ActivityWithScheduleAdapter(viewModel, activitiesWithSchedules, onActivitiesClick) {
                        // When the nested adapter invokes this callback, the container is pressed
                        // and released before performClick runs whatever click listener it has.
                        businessContainer.isPressed = true
                        businessContainer.isPressed = false
                        businessContainer.performClick()
                    }
                setUpActivityWithScheduleAdapter(activityWithScheduleAdapter)
                tvNoClassesToday.isVisible = activitiesWithSchedules.isEmpty()
                // The toggle appears only when there is more than one schedule, so the count it
                // passes is at least one whenever it is visible.
                tvSeeMoreOrLess.isVisible = activitiesWithSchedules.size > 1
                setSeeMoreOrLessText(
                    businessAndActivitiesItem.isExpanded,
                    activitiesWithSchedules.size
                )
                tvSeeMoreOrLess.setOnClickListener {
                    // The flag is written back to the item so that later binds of this row restore
                    // it. Analytics are logged only when the row expands, not when it collapses.
                    businessAndActivitiesItem.isExpanded = !businessAndActivitiesItem.isExpanded
                    if (businessAndActivitiesItem.isExpanded) {
                        AnalyticsUtils.logBusinessEvent(
                            "(Nested Business Search) | See more tapped",
                            businessAndActivitiesItem.business,
                            "Total class count",
                            activitiesWithSchedules.size
                        )
                    }
                    // The nested adapter and the label are updated in place instead of rebinding
                    // the whole row.
                    activityWithScheduleAdapter.updateShowAll(businessAndActivitiesItem.isExpanded)
                    setSeeMoreOrLessText(
                        businessAndActivitiesItem.isExpanded,
                        activitiesWithSchedules.size
                    )
                }
            }
        }

        private fun setUpActivityWithScheduleAdapter(activityWithScheduleAdapter: ActivityWithScheduleAdapter) {
            with(businessAndActivitiesItemBinding.rvActivitiesWithSchedules) {
                adapter = activityWithScheduleAdapter
                AppCompatResources.getDrawable(context, R.drawable.divider_activities_list)
                    ?.takeIf { itemDecorationCount == 0 }?.let {
                        addItemDecoration(DividerItemDecoratorLastExcluded(it))
                    }
            }
        }

        private fun setSeeMoreOrLessText(isExpanded: Boolean, activitiesCount: Int) {
            with(businessAndActivitiesItemBinding.tvSeeMoreOrLess) {
                // Both strings receive activitiesCount minus one as their format argument, so with
                // 4 schedules the collapsed text is given 3.
                text = context.getString(
                    if (isExpanded) R.string.see_less_activities_text
                    else R.string.see_x_more_activities_text,
                    activitiesCount - 1
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BusinessAndActivitiesViewHolder {
        val itemBinding = ItemBusinessAndActivitiesBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return BusinessAndActivitiesViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: BusinessAndActivitiesViewHolder, position: Int) {
        holder.bindData(businessAndActivitiesItemList[position], position)
    }

    override fun getItemCount(): Int = businessAndActivitiesItemList.size
}
