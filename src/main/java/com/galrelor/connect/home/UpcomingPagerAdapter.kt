/*
 * Supplies ViewPager pages that show at most ten upcoming visits as cards. instantiateItem
 * inflates a card and fills in the class name, the staff and location line, and the day and time.
 * It also attaches a tap handler that logs an analytics event and opens the visit. Each card is
 * sized to the pager's measured width minus a trailing margin, except the last, so the next card
 * can show beside it. getItemPosition returns POSITION_NONE, so after visits is replaced and the
 * adapter is notified, every page is rebuilt.
 */
package com.galrelor.connect.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter
import com.galrelor.connect.R
import com.galrelor.connect.common.components.IntroOfferViewPager
import com.galrelor.connect.common.utilities.getDayOfWeek
import com.galrelor.connect.databinding.HomeUpcomingCardBinding
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.TimeUtils
import com.galrelor.connect.utils.api.connv1.adjustedStartCal
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.connv1.extensions.combinedSiteLocationName
import com.galrelor.domain.connv1.extensions.staffDisplayName
import kotlin.math.min

class UpcomingPagerAdapter(var visits: List<Visit> = emptyList()) : PagerAdapter() {


    override fun instantiateItem(viewPager: ViewGroup, position: Int): View {
        val inflater = LayoutInflater.from(viewPager.context)
        val view = inflater.inflate(R.layout.home_upcoming_card, viewPager, false)

        val parent = view.findViewById<View>(R.id.upcoming_cardview_container) as CardView
        val binding = HomeUpcomingCardBinding.bind(parent)

        // position is always below count, which never exceeds visits.size, so the lookup stays in
        // range.
        val visit = visits.get(position)

        binding.classnameTextview.text = visit.name ?: ""

        // A null or empty staff name yields an empty string; otherwise the name is wrapped in the
        // "with" string resource.
        val staffString = visit.staffDisplayName?.let { staff ->
            if (staff.isNotEmpty()) {
                parent.resources.getString(R.string.with, staff)
            } else ""
        } ?: ""
        val siteLocationString = visit.combinedSiteLocationName.orEmpty()

        // For example, staff "" and location "Downtown" give just "Downtown". When both are empty,
        // the line is hidden instead of left blank.
        if (getStaffLocationString(staffString, siteLocationString).isEmpty()) {
            binding.staffNameTextView.visibility = View.GONE
        } else {
            binding.staffNameTextView.text = getStaffLocationString(staffString, siteLocationString)
        }

        binding.upcomingDateLabel.text = visit.adjustedStartCal().time.getDayOfWeek(parent.context)
        binding.upcomingTimeLabel.text = TimeUtils.SHORT_TIME_FORMAT_WITH_PERIOD.format(visit.adjustedStartCal().time)

        parent.setOnClickListener {
            AnalyticsUtils.logEvent("(Home Screen) | Upcoming Class Tapped")
            // The converted visit shadows the outer one, and only the converted form is passed
            // when launching the visit.
            val visit = DomainObjectUtils.convertToBaseVisit(visit)
            IntentUtils.launchVisitIntent(parent.context, visit, false, "", null, null)
        }

        //this is to set the page width and margin appropriately
        val margin = if (position == count - 1) 0 else IntroOfferViewPager.PAGER_PADDING
        // For example, with a 1080-pixel pager, every card but the last is 1080 minus
        // PAGER_PADDING wide, and the last is the full 1080.
        val pagerWidth = viewPager.measuredWidth
        val pageWidth = pagerWidth - margin

        parent.layoutParams = FrameLayout.LayoutParams(pageWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

        // The page view must be added to the pager here, and the same view is returned as the page
        // object, which isViewFromObject compares by equality.
        viewPager.addView(view)
        return view
    }

    override fun destroyItem(viewPager: ViewGroup, position: Int, view: Any) {
        // This removes the view that instantiateItem added and returned as the page object.
        viewPager.removeView(view as View)
    }

    override fun isViewFromObject(view: View, objectIsView: Any): Boolean {
        return view == objectIsView
    }

    override fun getCount(): Int {
        // NOTE: this sets the limit of the number of items we will show in (swipeable) list of upcoming class items (at a max)
        val maxWantedCount = 10
        // For example, fourteen visits produce ten pages, and three visits produce three.
        return min(visits.size, maxWantedCount)
    }

    override fun getPageTitle(position: Int): String {
        return visits[position].name ?: ""
    }

    private fun getStaffLocationString(staff: String, location: String) : String {
        var returnString = ""
        if (staff.isNotEmpty() && location.isNotEmpty()) {
            // The staff and location parts are joined with a separator only when both exist. If
            // both are empty, the result stays empty.
            returnString = staff + " \u2022 " + location
        } else if (staff.isEmpty() && location.isNotEmpty()) {
            returnString = location
        } else if (staff.isNotEmpty() && location.isEmpty()) {
            returnString = staff
        }
        return returnString
    }

    override fun getItemPosition(item: Any): Int {
        // Because every existing page is reported as gone, each notifyDataSetChanged rebinds all
        // cards from the current visits list.
        return POSITION_NONE
    }
}
