/*
 * Turns a list of visits into one scrolling schedule with an upcoming section, a history section,
 * per-day date headers, an optional promotional banner on top and an optional loading row at the
 * bottom. setVisits builds a flat list of row entries, each tagged with its view type.
 * getItemCount, getItemViewType and onBindViewHolder read that list by position. The trailing
 * loader row is not stored in the list; it is added on top of it through the isInfiniteLoading
 * flag. Visit rows report taps to the optional visitClickContract, and calorieMap adds optional
 * per-visit calorie numbers when rows are bound.
 */
package com.galrelor.connect.profile.schedule

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galrelor.android.views.recycler.viewholder.SimpleViewHolder
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.getUniqueId
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.profile.flex.FlexBannerViewHolder
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.connv1.extensions.hasPassed
import com.galrelor.domain.connv1.extensions.isWaitlisted
import com.galrelor.framework.abvariant.FeatureFlag

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.max

class UserScheduleRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Index at which addFlexBanner inserts the banner, which puts it above every other row.
         */
        const val FLEX_BANNER_POS = 0

        /**
         * The same constants are returned by getItemViewType and switched on in onCreateViewHolder
         * and onBindViewHolder, so each value must stay distinct.
         */
        const val ITEM_TYPE_FLEX_BANNER = 0
        const val ITEM_TYPE_HEADER = 1
        const val ITEM_TYPE_VISIT = 2
        const val ITEM_TYPE_LOADER = 3
        const val ITEM_TYPE_DATE_HEADER = 4

        /**
         * Parses each Visit.date string into a Date key for grouping and date headers; Locale.US
         * keeps digit parsing independent of the device locale.
         */
        val CALENDAR_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }

    /**
     * upcomingList and historyList only record which visits landed in each section; they decide
     * when a section header is added and feed getFirstHistoryPosition.
     */
    private val upcomingList = mutableListOf<Visit>()
    private val historyList = mutableListOf<Visit>()
    /**
     * The rows actually displayed, in order; the loader row is never stored here.
     */
    private val recyclerViewList = mutableListOf<ViewType>()

    var visitClickContract: VisitClickContract? = null

    interface VisitClickContract {
        fun onVisitClicked(visit: Visit)
        fun onActionButtonClicked(visit: Visit)
        fun onMoreOptionsClicked(visit: Visit)
        fun onPASButtonClicked(visit: ClassVisitCardData)
        fun onLivestreamButtonClicked(visit: Visit)
    }

    /**
     * Clears everything, including any banner added earlier, and rebuilds the rows without calling
     * any notify method. A null list leaves the adapter empty. Example: two upcoming visits on day
     * D1, one on D2 and one past visit on D3 give Header(upcoming), DateHeader(D1), Visit, Visit,
     * DateHeader(D2), Visit, Header(history), DateHeader(D3), Visit, which is nine rows.
     */
    fun setVisits(visits: List<Visit>?) {
        upcomingList.clear()
        historyList.clear()
        recyclerViewList.clear()

        visits?.run {
            // Upcoming keeps waitlisted visits. groupBy keeps days in the order they first appear
            // in the input, so sections follow that order and are not sorted here.
            filterNot { it.hasPassed() }
                .groupBy { it.date }
                .mapKeys { CALENDAR_DATE_FORMAT.parse(it.key) }
                .forEach { (date: Date?, visits: List<Visit>) ->
                    visits.forEachIndexed { index, visit ->
                        if (upcomingList.isEmpty()) {
                            // Added only before the first upcoming visit, so the section gets one
                            // header, and none when there are no upcoming visits.
                            recyclerViewList.add(Header(R.string.upcoming_tab_title))
                        }
                        // index is 0 only for the first visit of each day group, which gives
                        // exactly one date header per day.
                        date?.let { // show date header if new date or at start of list
                            (if (index == 0) date else null)?.let { recyclerViewList.add(DateHeader(it)) }
                        }
                        upcomingList.add(visit)
                        recyclerViewList.add(VisitType(visit))
                    }
                }
            // Past visits that are waitlisted are dropped here, before any rows are built.
            val pastVisitsByDate = filter { it.hasPassed() && !it.isWaitlisted }
                .groupBy { it.date }
                .mapKeys { CALENDAR_DATE_FORMAT.parse(it.key) }
            pastVisitsByDate.keys.forEach {
                    val list = pastVisitsByDate[it]
                    list?.forEachIndexed { index, visit ->
                        if (historyList.isEmpty()) {
                            recyclerViewList.add(Header(R.string.visit_history_tab_title))
                        }
                        it?.let { // show date header if new date or at start of list
                            (if (index == 0) it else null)?.let { recyclerViewList.add(DateHeader(it)) }
                        }
                        // Every entry here has already passed and waitlisted ones were filtered out
                        // above, so no entry is skipped here.
                        if (visit.hasPassed() && visit.isWaitlisted) {
                            // do not show passed and waitlisted entries
                        } else {
                            historyList.add(visit)
                            recyclerViewList.add(VisitType(visit))
                        }
                    }
                }
        }
    }

    /**
     * Rebinds only the row whose visit siteVisitId, as a string, equals visitID. If no row
     * matches, indexOfFirst returns -1 and nothing is notified.
     */
    fun updatePASSpot(visitID: String) {
        val position = recyclerViewList.indexOfFirst {
            (it as? VisitType)?.visit?.siteVisitId?.toString() == visitID
        }
        if (position >= 0) {
            notifyItemChanged(position)
        }

    }

    /**
     * Shifts every existing row down by one and does not notify. Because setVisits clears the
     * list, the banner has to be added again after each setVisits call.
     */
    fun addFlexBanner(title: String) {
        recyclerViewList.add(FLEX_BANNER_POS, FlexBanner(title))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        ITEM_TYPE_FLEX_BANNER -> {
            val vh: FlexBannerViewHolder = FlexBannerViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_flex_profile_banner, parent, false)
            )
            // Tapping the banner opens the fixed membership web page.
            vh.itemView.setOnClickListener {
                IntentUtils.launchWebsite(parent.context, "https://explore.studio-app.example/flex-membership")
            }
            vh.itemView.setVisible(true)
            vh
        }
        ITEM_TYPE_HEADER -> {
            SimpleViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_scrolling_list_header, parent, false)
            )


        }
        ITEM_TYPE_VISIT -> {
            ScheduleItemCardViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_visit_list_row_new, parent, false)
            ).apply {
                // Listeners are attached once per holder and read the current row from
                // itemView.tag when tapped, instead of capturing a visit, so a recycled holder
                // reports whichever visit it now shows.
                itemView.setOnClickListener {
                    visitClickContract?.onVisitClicked((itemView.tag as ClassVisitCardData).visit)
                }
                actionButtonClickListener = {
                    visitClickContract?.onActionButtonClicked((itemView.tag as ClassVisitCardData).visit)
                }
                moreOptionsClickListener = {
                    visitClickContract?.onMoreOptionsClicked((itemView.tag as ClassVisitCardData).visit)
                }
                livestreamButtonClickListener = {
                    visitClickContract?.onLivestreamButtonClicked((itemView.tag as ClassVisitCardData).visit)
                }
                // The flag is checked when the holder is created, so holders built while it is off
                // never get a pick-a-spot listener.
                if (FeatureFlag.PICK_A_SPOT.isFeatureEnabled()) {
                    pasButtonClickListener = {
                        visitClickContract?.onPASButtonClicked(itemView.tag as ClassVisitCardData)
                    }
                }
            }
        }
        ITEM_TYPE_DATE_HEADER -> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_list_row_text_subheader_decorator_style, parent, false)
            SubHeaderWithItemDecoratorStyleViewHolder(view)
        }
        else -> {
            SimpleViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_infinite_loader_footer, parent, false)
            )
        }
    }

    /**
     * Keyed by the visit unique id; a missing map or entry passes null to the card. Changes show
     * up only when rows are rebound.
     */
    var calorieMap: MutableMap<String, Int>? = null

    private var isInfiniteLoading = false

    /**
     * The loader adds one row after the last stored entry.
     */
    override fun getItemCount(): Int =
        recyclerViewList.size + if (isInfiniteLoading) 1 else 0

    override fun getItemViewType(position: Int): Int {
        return when {
            // The loader's position is exactly recyclerViewList.size, one past the last real
            // index.
            isInfiniteLoading && position == recyclerViewList.size -> ITEM_TYPE_LOADER
            else -> recyclerViewList[position].viewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ITEM_TYPE_FLEX_BANNER -> {
                val holder = holder as FlexBannerViewHolder
                val flexBanner = (recyclerViewList[position] as FlexBanner)
                holder.bind(flexBanner.flexTitle)
            }
            // Assumes the header layout's root view is a TextView; headerTitle is a string
            // resource id.
            ITEM_TYPE_HEADER -> (holder.itemView as TextView).setText((recyclerViewList[position] as Header).headerTitle)
            ITEM_TYPE_VISIT -> {
                // The loader has no case below, so it is shown without being bound.
                val data = (recyclerViewList[position] as VisitType).visit
                (holder as ScheduleItemCardViewHolder).bind(data adaptToScheduleItemCardModel calorieMap?.get(data.getUniqueId()), ClassVisitCardData(data))
            }
            ITEM_TYPE_DATE_HEADER -> {
                (holder as SubHeaderWithItemDecoratorStyleViewHolder).bind((recyclerViewList[position] as DateHeader).date)
            }
        }
    }

    /**
     * Notifications are sent only when the flag actually changes. Example with 5 rows: turning
     * loading on makes itemCount 6 and inserts at 5; turning it off makes itemCount 5 and removes
     * at 5, which is the loader's old position.
     */
    fun setInfiniteLoading(infiniteLoading: Boolean) {
        if (isInfiniteLoading != infiniteLoading) {
            isInfiniteLoading = infiniteLoading
            if (infiniteLoading) {
                notifyItemInserted(itemCount - 1)
            } else {
                notifyItemRemoved(itemCount)
            }
        }
    }

    /**
     * Returns 0 when there are no upcoming visits. Otherwise it returns the index of the history
     * header, and max clamps the -1 from a missing history section to 0. A banner at the top is
     * already counted in the index.
     */
    fun getFirstHistoryPosition(): Int {
        return if (upcomingList.isEmpty()) {
            0
        } else {
            var firstHistoryPos = recyclerViewList.indexOfFirst {
                it is Header && it.headerTitle == R.string.visit_history_tab_title
            }
            firstHistoryPos = max(firstHistoryPos, 0)
            firstHistoryPos
        }
    }

    /**
     * Each row entry carries its own view type constant, which getItemViewType returns directly.
     */
    private sealed class ViewType(val viewType: Int)
    private class FlexBanner(val flexTitle: String) : ViewType(ITEM_TYPE_FLEX_BANNER)
    private class Header(val headerTitle: Int) : ViewType(ITEM_TYPE_HEADER)
    private class VisitType(val visit: Visit) : ViewType(ITEM_TYPE_VISIT)
    private class DateHeader(val date: Date) : ViewType(ITEM_TYPE_DATE_HEADER)
}
