/*
 * Drives a ViewPager carousel of upcoming visits, where each page is either a visit card or a
 * trailing "see all" card. addSeeAllOption builds the page list and calls notifyDataSetChanged;
 * instantiateItem then inflates the layout that matches each item's viewType. Visit-card click
 * handlers read the lateinit origin fields, so setOriginProperties must run before any card is
 * tapped. getItemPosition returns POSITION_NONE, so every page is rebuilt whenever the list
 * changes. populateUpcomingTitle is a separate helper that builds the styled section header text.
 */
package com.galrelor.connect.home

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.galrelor.ConnectApp
import com.galrelor.connect.R
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.common.components.IntroOfferViewPager
import com.galrelor.connect.common.utilities.getDayOrWeek
import com.galrelor.connect.common.utilities.formatStartTime
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ViewUpcomingItemHomeV2Binding
import com.galrelor.connect.databinding.ViewUpcomingVisitSeeAllV2Binding
import com.galrelor.connect.home.upcoming.UpcomingVisit
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.ViewUtils
import com.galrelor.connect.utils.api.connv1.adjustedStartCal
import com.galrelor.connect.utils.time.DateTimeFormatUtilsKt
import com.galrelor.connect.utils.time.DateTimePattern
import com.galrelor.domain.HomeSeeAllPlacement
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.connv1.extensions.combinedSiteLocationName
import com.galrelor.domain.connv1.extensions.endCal
import com.galrelor.domain.connv1.extensions.isWaitlisted
import com.galrelor.domain.connv1.extensions.staffDisplayName
import com.galrelor.domain.connv1.extensions.startCal
import com.galrelor.framework.abvariant.ABHelperUtils
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * upcomingVisits backs both getCount and instantiateItem; addSeeAllOption replaces it wholesale
 * and then notifies the pager.
 */
class UpcomingPagerAdapterV2(
    var upcomingVisits: List<UpcomingVisit> = listOf(),
    var seeYourScheduleClickListener: () -> Unit,
    val onUpcomingVisitClicked: (position: Int, Visit) -> Unit = { _, _ -> },
) : PagerAdapter() {

    // Set by addSeeAllOption from the placement and substituted into the see-all string; it may be
    // null.
    var seeAllLabel: String? = null

    companion object {
        /**
         * Computed once, when the companion is first loaded, so the application instance must
         * already exist at that point.
         */
        val UPCOMING_V2_PAGER_PADDING = ViewUtils.dpToPx(
            16, ConnectApp.getInstance()
        )

        const val UPCOMING_VISIT_VIEW_TYPE = 0
        const val SEE_ALL_VISIT_VIEW_TYPE = 1
        /**
         * Compared against the raw visit count before the seven-item cap is applied.
         */
        const val MIN_UPCOMING_TO_SHOW_SEE_ALL = 2
    }

    // Reading either of these before setOriginProperties has run throws
    // UninitializedPropertyAccessException when a card is clicked.
    lateinit var originView: OriginView
    lateinit var originComponent: OriginComponent

    // The inflated view is added to the pager and also returned as the page key, which is what
    // lets isViewFromObject use plain equality.
    override fun instantiateItem(viewPager: ViewGroup, position: Int): View {
        return if (upcomingVisits[position].viewType == UPCOMING_VISIT_VIEW_TYPE) {
            val view = (LayoutInflater.from(viewPager.context))
                .inflate(R.layout.view_upcoming_item_home_v2, viewPager, false)
            val upcomingVisitItemBinding = ViewUpcomingItemHomeV2Binding.bind(view)
            val visit = upcomingVisits[position].visit
            // Uses the visit's zone id, or the device default when it is null; java.util.TimeZone
            // maps an unrecognized id to GMT.
            val timeZone = (visit.timeZone?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault())
            // The day, date and month labels and the accessibility description all format the same
            // adjusted start time with different patterns.
            val dayLabel = DateTimeFormatUtilsKt.formatDateTimeWithPattern(visit.adjustedStartCal().time, DateTimePattern.SHORT_DAY_PATTERN, timeZone)
            val date = DateTimeFormatUtilsKt.formatDateTimeWithPattern(visit.adjustedStartCal().time, DateTimePattern.CHAR_DATE_PATTERN, timeZone)
            val month = DateTimeFormatUtilsKt.formatDateTimeWithPattern(visit.adjustedStartCal().time, DateTimePattern.MONTH_PATTERN, timeZone)
            val relativeDate = DateTimeFormatUtilsKt.formatDateTimeWithPattern(visit.adjustedStartCal().time, DateTimePattern.FULL_DAY_OF_WEEK_SHORT_MONTH_DAY_PATTERN, timeZone)


            upcomingVisitItemBinding.upcomingDayTv.text = dayLabel
            upcomingVisitItemBinding.upcomingDateTv.text = date
            upcomingVisitItemBinding.upcomingMonthTv.text = month
            upcomingVisitItemBinding.upcomingDateLayout.contentDescription = relativeDate
            // The time range is built from the unadjusted startCal and endCal, while the date
            // labels above use adjustedStartCal.
            upcomingVisitItemBinding.upcomingClassTimeTv.text = formatStartTime(
                visit.startCal.time,
                visit.endCal.time,
                visit.timeZone,
                viewPager.context
            )
            // Truncates to whole minutes; for example, 10:00 to 10:45 gives 45.
            val duration = TimeUnit.MILLISECONDS.toMinutes(
                visit.endCal.timeInMillis - visit.startCal.timeInMillis
            )
            upcomingVisitItemBinding.upcomingClassDurationTv.text = view.resources.getString(
                R.string.num_space_min_parentheses,
                duration
            )
            upcomingVisitItemBinding.upcomingClassNameTv.text = visit.name.orEmpty()
            // The staff part stays empty when the display name is null or blank, so only the
            // location text remains.
            val staff = if ((visit.staffDisplayName != null)
                && visit.staffDisplayName!!.isNotEmpty()
            ) view.resources.getString(R.string.with, visit.staffDisplayName) else ""
            val location = view.resources.getString(
                R.string.location_text,
                visit.combinedSiteLocationName
            )

            val staffLocation = getStaffLocationString(
                view.context,
                staff,
                location
            )

            if (staffLocation.isEmpty()) {
                upcomingVisitItemBinding.upcomingClassStaffNameTv.visibility = View.GONE
            } else {
                upcomingVisitItemBinding.upcomingClassStaffNameTv.text = staffLocation
            }

            // A waitlisted visit shows the waitlisted text; any other visit shows the day-or-week
            // label for its adjusted start in the visit's zone.
            val stateText = when (visit.isWaitlisted) {
                true -> view.context.getString(R.string.waitlisted_text)
                false -> {
                    val timeZone = (visit.timeZone?.let { TimeZone.getTimeZone(it) }
                    ?: TimeZone.getDefault())
                    visit.adjustedStartCal().time.getDayOrWeek(view.context, timeZone).toString()
                }
            }

            // The badge background and the text color below are both chosen by the same waitlist
            // flag, so they always change together.
            upcomingVisitItemBinding.upcomingClassStateTv.background = ContextCompat.getDrawable(
                view.context,
                if (visit.isWaitlisted) R.drawable.rounded_border_bg_pale_yellow
                else R.drawable.rounded_border_bg_light_green
            )


            upcomingVisitItemBinding.upcomingClassStateTv.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    if (visit.isWaitlisted) R.color.upcoming_waitlist_text_color
                    else R.color.upcoming_day_text_color
                )
            )
            upcomingVisitItemBinding.upcomingClassStateTv.text = stateText.lowercase()
            // A non-waitlisted visit with an empty day label hides the badge instead of showing an
            // empty pill.
            if (!visit.isWaitlisted && stateText.isEmpty()) upcomingVisitItemBinding.upcomingClassStateTv.setVisible(false)

            // The caller's callback fires first; after that, an A/B flag decides whether the tap
            // opens the booking confirmation screen or the visit screen.
            view.setOnClickListener {
                onUpcomingVisitClicked(position, visit)
                val visitDomainObject = DomainObjectUtils.convertToBaseVisit(visit)
                if (ABHelperUtils.showBookingConfirmationFromUpcoming()) {
                    IntentUtils.navigateToConfirmationScreen(
                        view.context,
                        visitDomainObject,
                        originView,
                        originComponent
                    )
                } else {
                    IntentUtils.launchVisitIntent(
                        view.context,
                        visitDomainObject,
                        false,
                        "",
                        originView,
                        originComponent
                    )
                }
            }

            // The last page takes the full width; others leave room to peek at the next page
            val nextViewPadding = if (position == count - 1) 0 else IntroOfferViewPager.PAGER_PADDING
            // count includes the see-all item, so when that item is present the last visit card
            // still leaves room to peek. For example, with a 1000 px pager and three items, pages
            // 0 and 1 are 1000 minus PAGER_PADDING wide and page 2 is 1000 px wide.
            val pageWidth = viewPager.measuredWidth - nextViewPadding
            view.layoutParams =
                FrameLayout.LayoutParams(pageWidth, FrameLayout.LayoutParams.WRAP_CONTENT)
            viewPager.addView(view)
            view
        } else {
            // For the see-all item, the placeholder Visit is never read; the text comes only from
            // seeAllLabel.
            val view = (LayoutInflater.from(viewPager.context))
                .inflate(R.layout.view_upcoming_visit_see_all_v2, viewPager, false)
            val upcomingVisitSeeAllBinding = ViewUpcomingVisitSeeAllV2Binding.bind(view)
            upcomingVisitSeeAllBinding.upcomingSeeAll.text =
                viewPager.context.getString(R.string.see_all_schedule, seeAllLabel)
            upcomingVisitSeeAllBinding.root.setOnClickListener {
                seeYourScheduleClickListener()
            }
            viewPager.addView(view)
            view
        }
    }

    override fun destroyItem(viewPager: ViewGroup, position: Int, view: Any) {
        // The key is the View that instantiateItem returned, so the cast holds for pages this
        // adapter created.
        viewPager.removeView(view as View)
    }

    override fun isViewFromObject(view: View, objectIsView: Any): Boolean {
        return view == objectIsView
    }

    override fun getCount() = upcomingVisits.size

    override fun getPageTitle(position: Int) = upcomingVisits[position].visit.name.orEmpty()

    // Returning POSITION_NONE makes the pager destroy and recreate every page on
    // notifyDataSetChanged, so a replaced list is fully redrawn.
    override fun getItemPosition(`object`: Any) = POSITION_NONE

    // Colors the staff text with one span and everything after it, including the separating space,
    // with another. For example, with an 8-character staff string and a 10-character location, the
    // spans cover 0–8 and 8–19.
    private fun getStaffLocationString(
        context: Context,
        staff: String,
        location: String
    ): SpannableStringBuilder {
        val sb = SpannableStringBuilder()
        sb.append(staff)
        sb.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.raven_grey)),
            0,
            staff.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.append(" ")
        sb.append(location)
        sb.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.neutral_grey)),
            staff.length,
            sb.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return sb
    }

    fun setOriginProperties(originView: OriginView, originComponent: OriginComponent) {
        this.originView = originView
        this.originComponent = originComponent
    }

    // Keeps at most the first seven visits and always updates the label. The see-all page is
    // appended only when the placement is a carousel item and at least two visits were passed in.
    // For example, 10 visits give 8 pages, while 1 visit gives 1 page and no see-all.
    fun addSeeAllOption(
        visits: List<Visit>,
        homeSeeAllPlacement: HomeSeeAllPlacement
    ) {
        val newList = mutableListOf<UpcomingVisit>()
        newList.addAll(visits.take(7).map { visit ->
            UpcomingVisit(
                viewType = UPCOMING_VISIT_VIEW_TYPE,
                visit = visit
            )
        })
        seeAllLabel = homeSeeAllPlacement.titleLabel
        if (homeSeeAllPlacement.isCarouselItem &&
            visits.size >= MIN_UPCOMING_TO_SHOW_SEE_ALL
        ) newList.add(
            UpcomingVisit(
                viewType = SEE_ALL_VISIT_VIEW_TYPE,
                visit = Visit()
            )
        )
        this.upcomingVisits = newList
        notifyDataSetChanged()
    }

    // Renders the title in bold black, followed by a space and a dark grey count suffix. When
    // count is above seven, the suffix is empty but the space and grey span are still added. For
    // example, a count of 3 yields the title, a space, and the formatted upcoming_visit_count
    // string.
    fun populateUpcomingTitle(
        context: Context,
        title: String,
        count: Int
    ): SpannableStringBuilder {

        val suffix = if (count > 7) {
            ""
        } else {
            context.getString(R.string.upcoming_visit_count, count)
        }

        val sb = SpannableStringBuilder()
        sb.append(title)
        sb.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.neutral_black)),
            0,
            title.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            title.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        sb.append(" ")
        sb.append(suffix)
        sb.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.neutral_dark_grey)),
            title.length,
            sb.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        return sb
    }
}
