/*
 * Renders the home-screen widget with Glance, reading the login, tab, loading and refresh flags
 * from WidgetStateManager to choose between a logged-out prompt and a title bar over a schedule or
 * favorites list. On login it sets the schedule tab if no tab is stored and raises the refresh
 * flag. While that flag is set, a background job calls loadData and then clears the flag. Schedule
 * rows come from StaticInstance.widgetVisits grouped under day headers, and favorites come from
 * StaticInstance.widgetLocations. Header taps run the ReloadAction and LaunchAppAction callbacks,
 * and tapping a visit starts the activity built by getVisitClickIntent.
 */
package com.galrelor.connect.widgets.v3

import android.content.Context
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.glance.GlanceId
import androidx.glance.GlanceTheme
import androidx.glance.LocalContext
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.GlanceModifier
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.appwidget.lazy.items
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.layout.wrapContentHeight
import androidx.glance.text.FontFamily
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.galrelor.android.util.time.FastDateFormat
import com.galrelor.connect.R
import com.galrelor.connect.utils.TimeUtils
import com.galrelor.data.StaticInstance
import com.galrelor.domain.AppointmentTypeVisit
import com.galrelor.domain.BaseVisit
import com.galrelor.domain.ClassTypeVisit
import com.galrelor.domain.Location
import java.util.Calendar
import java.util.Locale

/**
 * Glance calls this to build the widget, and all state comes from WidgetStateManager during
 * composition rather than being passed in.
 */
class LorrenorWidget : GlanceAppWidget() {
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            GlanceTheme {
                // This scope owns the load job below, so the job is not cancelled when the
                // LaunchedEffect that starts it leaves composition once shouldRefresh turns false.
                val scope = rememberCoroutineScope()
                // This shadows the provideGlance parameter, so the state calls and loadData below
                // get the composition-local context.
                val context = LocalContext.current
                val isLoggedIn = WidgetStateManager.isUserAvailable()
                val selectedTab = WidgetStateManager.getSelectedTab()
                val shouldRefresh = WidgetStateManager.shouldRefresh()

                // Keyed on isLoggedIn, so it runs on the first composition and again only when the
                // login flag differs from the previous composition.
                LaunchedEffect(isLoggedIn) {
                    if (!isLoggedIn) return@LaunchedEffect

                    // This only fills in a missing tab, so a tab the user already picked is kept.
                    if (selectedTab == null) {
                        WidgetStateManager.setSelectedTab(context, id, Tab.SCHEDULE_TAB)
                    }
                    // Raising the flag lets the shouldRefresh branch below start a load on a
                    // composition that reads it as true.
                    WidgetStateManager.setRefresh(context, true)
                }

                // Both checks are needed, so a refresh flag left set while logged out does not
                // start a load.
                if (shouldRefresh && isLoggedIn) {
                    LaunchedEffect(shouldRefresh) {
                        // loadData runs on Dispatchers.IO, and the flag is cleared only after it
                        // returns, so if loadData throws the flag stays set.
                        scope.launch(Dispatchers.IO) {
                            loadData(context, id)
                            WidgetStateManager.setRefresh(context, false)
                        }
                    }
                }

                WidgetLayout()
            }
        }
    }
}

/**
 * The shared sans-serif family used by most text styles in this file.
 */
internal val font = FontFamily.SansSerif

private val UNDERLINE_TEXT_COLOR = Color.White

@Composable
fun WidgetLayout() {
    val isLoggedIn = WidgetStateManager.isUserAvailable()

    Column(modifier = GlanceModifier
        .fillMaxSize()
        .background(R.color.white)) {
        if (isLoggedIn) {
            LoggedInView()
        } else {
            LoggedOutView()
        }
    }
}


/**
 * The logged-out bar has the same 40dp shape as the logged-in one (logo, weighted spacer, reload),
 * with the open_link text where the tab icons would be, followed by a centered login message.
 */
@Composable
fun LoggedOutView(modifier: GlanceModifier = GlanceModifier) {
    Row(
        modifier = GlanceModifier
            .fillMaxWidth()
            .height(40.dp)
            .background(R.color.widget_title_bar_color)
            .padding(end = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        LorrenorLogo()
        // The weighted spacer and the weighted text below share the free width, which keeps the
        // logo at the start and the reload icon at the end.
        Spacer(GlanceModifier.defaultWeight())

        Column {

        }

        // Capped at two lines because the bar height is fixed at 40dp.
        Text(
            modifier = GlanceModifier.padding(horizontal = 2.dp).wrapContentHeight().defaultWeight(),
            text = LocalContext.current.getString(R.string.open_link),
            style = TextStyle(
                fontFamily = font,
                    color = ColorProvider(UNDERLINE_TEXT_COLOR), fontSize = 12.sp, fontWeight = FontWeight.Medium),
            maxLines = 2

        )



        // This gives the logged-out widget the same ReloadAction control as the logged-in header.
        Image(
            provider = ImageProvider(R.drawable.widget_refresh),
            contentDescription = "Reload",
            modifier = GlanceModifier
                .size(38.dp)
                .padding(horizontal = 8.dp, vertical = 6.dp)
                .clickable(actionRunCallback<ReloadAction>(actionParametersOf())),
        )
    }
    // This column is a sibling of the bar inside WidgetLayout's column, so it fills the space
    // under the 40dp bar.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {
        Text(
            text = "This widget requires login to your Brightloop account. Open the Brightloop app to login to your account.",
            modifier = GlanceModifier.padding(horizontal = 15.dp, vertical = 15.dp),
            style = TextStyle(
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                fontFamily = font
            )
        )
    })
}

/**
 * The header always gets a non-null tab, with schedule used when none is stored. While
 * WidgetStateManager reports loading, the body shows WidgetLoader instead of a list, and the
 * header stays so its tabs and reload remain tappable.
 */
@Composable
private fun ColumnScope.LoggedInView() {
    val selectedTab = WidgetStateManager.getSelectedTab()

    LoggedInHeaderWidget(selectedTab ?: Tab.SCHEDULE_TAB)

    if (!WidgetStateManager.isLoading()) {
        // A null tab shows the schedule list, which matches the header's default.
        when (selectedTab) {
            Tab.SCHEDULE_TAB -> { ScheduleContent() }
            Tab.FAVORITE_TAB -> { FavoriteContent() }
            null -> ScheduleContent()
        }
    } else {
        WidgetLoader()
    }


}

/**
 * Loading placeholder: bold centered text padded 15dp inside a full-size column.
 */
@Composable
private fun WidgetLoader() {
    Column(
        modifier = GlanceModifier.fillMaxSize().padding(15.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {
        Text(text = LocalContext.current.getString(R.string.widget_loading),
            style = TextStyle(
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                fontFamily = font,
                fontWeight = FontWeight.Bold

            ))
    })
}


/**
 * Title bar with the logo, a weighted spacer, each tab icon in its own bottom-aligned column, then
 * reload. Both icons get the same selectedTab so each can decide its own highlighted look.
 */
@Composable
private fun LoggedInHeaderWidget(selectedTab: Tab) {

    Row(
        modifier = GlanceModifier
            .fillMaxWidth()
            .height(40.dp)
            .background(R.color.widget_title_bar_color)
            .padding(end = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        LorrenorLogo()
        Spacer(GlanceModifier.defaultWeight()) // Pushes Tab Selector to the center

        Column(
            verticalAlignment = Alignment.Bottom
        ) {
            ScheduleTabIcon(selectedTab)
        }

        Column(
            verticalAlignment = Alignment.Bottom
        ) {
            FavoritesTabIcon(selectedTab)

        }

        // A 38dp square with 8dp horizontal and 6dp vertical padding leaves a 22 by 26dp area for
        // the image.
        Image(
            provider = ImageProvider(R.drawable.widget_refresh),
            contentDescription = "Reload",
            modifier = GlanceModifier
                .size(38.dp)
                .padding(horizontal = 8.dp, vertical = 6.dp)
                .clickable(actionRunCallback<ReloadAction>(actionParametersOf())),
        )

    }
}

/**
 * Tapping the logo runs LaunchAppAction. A 40dp height with 10dp vertical padding leaves 20dp for
 * the wordmark inside the 40dp bars.
 */
@Composable
internal fun LorrenorLogo() {
    Image(
        provider = ImageProvider(R.drawable.lorrenor_wordmark_white),
        contentDescription = "Brightloop Logo",
        modifier = GlanceModifier
            .size(width = 128.dp, height = 40.dp)
            .padding(vertical = 10.dp)
            .clickable(actionRunCallback<LaunchAppAction>(actionParametersOf())),
    )
}

/**
 * Builds "<today_text>, <full date>" when isTodaysDate is true, and otherwise "<DAY_FORMAT text>,
 * <full date>". Both parts format the same Calendar.
 */
@Composable
fun HeaderRow(date: Calendar) {
    val dayText = if (isTodaysDate(date)) {
        LocalContext.current.getString(R.string.today_text)
    } else {
        TimeUtils.DAY_FORMAT.format(date)
    }
    val formattedDate = dayText + ", " + TimeUtils.FULL_MONTH_DATE_YEAR_FORMAT.format(date)

    Row(
        modifier = GlanceModifier
            .fillMaxWidth()
            .height(32.dp)
            .background(R.color.background)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = formattedDate,
            modifier = GlanceModifier.wrapContentHeight(),
            style = TextStyle(
                color = ColorProvider(R.color.text_grey),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                fontFamily = font
            )
        )
    }
}

@Composable
fun ScheduleItem(visit: BaseVisit, isFirstItemForDate: Boolean) {
    // Class visits show waitlisted or booked, appointment visits show requested or booked, and any
    // other subtype gets an empty label.
    val bookingStatus =
        when (visit) {
            is ClassTypeVisit -> {
                val id = if (visit.isWaitlisted()) R.string.waitlisted_text else R.string.booked_text
                LocalContext.current.getString(id)
            }
            is AppointmentTypeVisit -> {
                val id = if (visit.isRequested()) R.string.requested else R.string.booked_text
                LocalContext.current.getString(id)
            }
            else -> {
                ""
            }
        }

    Column(
        modifier = GlanceModifier
    ) {
        val context = LocalContext.current
        // The whole 78dp row is the tap target. getType runs here while composing, so a visit that
        // is neither a ClassTypeVisit nor an AppointmentTypeVisit throws IllegalArgumentException
        // at this point.
        Row(
            modifier = GlanceModifier
                .fillMaxWidth()
                .height(78.dp)
                .clickable(actionStartActivity(getVisitClickIntent(context, visit, getType(visit))))
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ScheduleItemRow(bookingStatus, isFirstItemForDate, visit)
        }
        // A 1dp light-gray divider sits under every item, including the last one.
        Box(
            modifier = GlanceModifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color.LightGray),
            content = {}
        )
    }
}



/**
 * Checks day-of-year and year against a new default Calendar. For example, day 45 of one year
 * against day 45 of the next gives false because the years differ.
 */
internal fun isTodaysDate(calendar: Calendar): Boolean {
    val today = Calendar.getInstance()
    return today.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR) &&
            today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
}

@Composable
fun ScheduleContent() {
    // sorted() uses BaseVisit's natural ordering. Grouping below works only on adjacent visits, so
    // a day that appears in two separate runs gets two headers.
    val list = StaticInstance.widgetVisits.sorted()

    // These vars change while the LazyColumn lambda builds its item list, not when the items are
    // drawn.
    var previousDate: Calendar? = null

    var isFirstItemForDate = true
    if (list.isNotEmpty()) {
        LazyColumn(modifier = GlanceModifier.fillMaxSize()) {
            list.forEach { visit ->
                val startCal = visit.startCal
                // A header is added whenever DAY_OF_YEAR differs from the previous visit; only
                // that field is compared. For example, days 40, 40, 41 give header, item(first),
                // item, header, item(first).
                if (previousDate == null || startCal.get(Calendar.DAY_OF_YEAR) != previousDate!!.get(Calendar.DAY_OF_YEAR)) {
                    item { HeaderRow(startCal) }
                    isFirstItemForDate = true
                }
                // Copied to a val because item lambdas run later; capturing the var itself would
                // give every item its last value, false.
                val firstForDate = isFirstItemForDate
                item { ScheduleItem(visit, firstForDate) }
                isFirstItemForDate = false
                previousDate = startCal
            }
        }
    } else {
        // With no visits, the whole area shows the empty-schedule message.
        NoDataView()
    }
}

/**
 * Both tabs use this empty state, so the favorites tab also shows the widget_no_schedule_items
 * string.
 */
@Composable
fun NoDataView() {
    val context = LocalContext.current
    Text(
        text = context.getString(R.string.widget_no_schedule_items),
        modifier = GlanceModifier
            .fillMaxSize()
            .background(Color.White)
            .padding(20.dp),
        style = TextStyle(
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            fontFamily = font
        ))
}

/**
 * Draws the row content and, when isOptedIntoConnect() is false, an overlay with a one-line label
 * on top. Inside the wrapContentHeight Box, the overlay's fillMaxSize makes it match the row's
 * size.
 */
@Composable
fun BusinessRow(location: Location) {
    val context = LocalContext.current
    Box(
        modifier = GlanceModifier.wrapContentHeight()
    ) {
        Column(
            modifier = GlanceModifier.wrapContentHeight()
        ) {
            with(BusinessRowContent(context, location)) { invoke() }
        }

        if (!location.isOptedIntoConnect()) {
            Box(
                modifier = GlanceModifier.fillMaxSize().background(Color(0x80FFFFFF)),
                content = {
                    Text(
                        text = "NOT YET AN APP PARTNER", maxLines = 1,
                        style = TextStyle(
                            fontSize = 11.sp, fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.SansSerif,
                            color = ColorProvider(Color.White)
                        )
                    )
                })
        }
    }
}

/**
 * A 50dp fallback image from no_biz_logo.
 */
@Composable
internal fun DefaultFavoriteStudioLogo() {
    Image(
        provider = ImageProvider(R.drawable.no_biz_logo),
        contentDescription = "Business Logo",
        modifier = GlanceModifier.size(50.dp)
    )
}

/**
 * A 38 by 1dp bar that is white when function() returns true and transparent otherwise. It keeps
 * its size either way, so the tab icons do not move when the selection changes.
 */
@Composable
internal fun TabSelectionUnderline(
    function: () -> Boolean
) {
    Box(
        modifier = GlanceModifier.width(38.dp).height(1.dp).background(if (function()) R.color.white else R.color.transparent),
        content = {}
    )
}
/**
 * widgetLocations may be null. Null and empty both show NoDataView; otherwise there is one
 * BusinessRow per location in list order.
 */
@Composable
fun FavoriteContent() {
    val businessList = StaticInstance.widgetLocations

    if (!businessList.isNullOrEmpty()) {

        LazyColumn(modifier = GlanceModifier.fillMaxSize()) {
            items(businessList) { location ->
                BusinessRow(location)
            }
        }
    } else {
        NoDataView()
    }
}

/**
 * Maps the visit subtype to the type string passed to getVisitClickIntent, and throws
 * IllegalArgumentException for any other subtype.
 */
private fun getType(visit: BaseVisit): String {
    return when (visit) {
        is ClassTypeVisit-> "type_class"
        is AppointmentTypeVisit -> "type_appointment"
        else -> throw IllegalArgumentException("Unknown visit type")
    }
}

/**
 * Returns an "h:mm a" formatter for the default locale. For example, 15:05 formats as 3:05 PM in
 * an English locale.
 */
internal fun getTimeFormat() = FastDateFormat.getInstance("h:mm a", Locale.getDefault())
