/*
 * Extension helpers shared across the app: conditional application, calendar time-of-day
 * adjustment, debounced clicks and focus, version-aware package lookup, class and deal formatting
 * for listings, search highlighting, link rewiring and error-to-map conversion. The functions work
 * on their own and share no state, apart from each debounced listener keeping its own last-click
 * time. setupClickableLinks hands each URLSpan to replaceClickable, which swaps it for a
 * ClickableSpan, and only then sets the movement method that delivers taps. The Calendar helpers
 * change the receiver in place and return it, so a caller that needs the original must copy it
 * first.
 */
package com.galrelor.connect.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.api.sales.model.search.DistanceUnit
import com.galrelor.connect.R
import com.galrelor.connect.utils.api.identity.model.ProblemDetails
import com.galrelor.connect.utils.time.DateTimeFormatUtilsKt
import com.galrelor.connect.utils.time.DateTimePattern
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.domain.dataModels.ConnectSearchModel
import com.galrelor.ui.common.views.BusinessListingModel
import com.galrelor.ui.common.views.BusinessListingType
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Runs block on the receiver only when condition is true, and returns the same receiver either way
 * so calls can be chained.
 */
fun <T> T.applyIf(condition: Boolean, block: T.() -> Unit): T = if (condition) {
    block()
    this
} else this

/**
 * When condition is false the string comes back unchanged and no replacement is attempted.
 */
fun String.replaceIf(condition: Boolean, oldValue: String, newValue: String, ignoreCase: Boolean = false) = if (condition) {
    replace(oldValue, newValue, ignoreCase)
} else this

/**
 * Changes the receiver in place and returns it. The zone is switched to UTC around the field
 * updates and then put back, so callers still see their original zone.
 */
fun Calendar.tomorrowAtMidnight(): Calendar = this.apply {
    val currentTimeZone = timeZone
    timeZone = TimeZone.getTimeZone("UTC")
    set(Calendar.DAY_OF_YEAR, get(Calendar.DAY_OF_YEAR) + 2)
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    timeZone = currentTimeZone
}

/**
 * A null receiver gives false. Otherwise the radius must be strictly below 51.0, so 50.9 passes
 * and 51.0 does not.
 */
fun ConnectSearchModel?.isLessThanMaxDistance(): Boolean {
    // TODO: We should probably do something else than a hard coded value down the road
    return this != null && this.radius < 51.0
}


fun RecyclerView.addGapItemDecoration(orientation: Int) {
    // Any orientation other than the two DividerItemDecoration constants is ignored, and no
    // decoration is added.
    if (orientation != DividerItemDecoration.HORIZONTAL && orientation != DividerItemDecoration.VERTICAL) {
        return
    }

    val decor = DividerItemDecoration(context, orientation)

    // If the gap drawable cannot be resolved, the decoration keeps the drawable
    // DividerItemDecoration picked by default.
    val drawable = ContextCompat.getDrawable(context, R.drawable.gap_divider)
    drawable?.let {
        decor.setDrawable(it)
    }

    addItemDecoration(decor)
}

private const val DEBOUNCE_CLICK_DURATION = 500L

/**
 * Set a click listener on this view that will be debounced such that if clicked too quickly this
 * click will do nothing.
 *
 * @param debounceTime (optional) The interval that dictates how often the click listener can be invoked in milliseconds.
 * Default values is 500ms
 * @param listener The callback that will be invoked.
 */
fun View.setDebounceClickListener(debounceTime: Long = DEBOUNCE_CLICK_DURATION, listener: View.OnClickListener) {
    // Each call installs a new listener object with its own lastClickTime. Debounce state
    // therefore belongs to this view and this call, and any listener set earlier is replaced.
    setOnClickListener(object : View.OnClickListener {
        // Starting at 0 lets the first click through, as long as the device has been up longer
        // than debounceTime.
        private var lastClickTime: Long = 0

        // takeUnless yields null, and the click is dropped, when fewer than debounceTime ms have
        // passed since the last accepted click. With 500 ms and a last click at 10,000, a tap at
        // 10,300 is dropped and one at 10,600 runs. The elvis to Unit satisfies onClick's return
        // type.
        override fun onClick(v: View) = debounceTime.takeUnless { SystemClock.elapsedRealtime() - lastClickTime < it }
            ?.let {
                listener.onClick(v)
                // The time is stamped after the listener returns, so the window is measured from
                // the end of a slow handler, not its start.
                lastClickTime = SystemClock.elapsedRealtime()
            } ?: Unit
    })
}

fun View.setFocusableInTouchModeAndRequestFocus() {
    // This must come first, because in touch mode requestFocus fails for a view that is not
    // focusable in touch mode.
    isFocusableInTouchMode = true
    requestFocus()
}

/**
 * Sets hour, minute, second and millisecond to their smallest values, which gives the start of the
 * day, and leaves the date alone. It mutates and returns the receiver.
 */
fun Calendar.setToMinimum(): Calendar = apply {
    val currentTimeZone = timeZone
    timeZone = TimeZone.getTimeZone("UTC")
    set(Calendar.HOUR_OF_DAY, getActualMinimum(Calendar.HOUR_OF_DAY))
    set(Calendar.MINUTE, getActualMinimum(Calendar.MINUTE))
    set(Calendar.SECOND, getActualMinimum(Calendar.SECOND))
    set(Calendar.MILLISECOND, getActualMinimum(Calendar.MILLISECOND))
    timeZone = currentTimeZone
}

/**
 * The counterpart of setToMinimum: it sets each time-of-day field to its largest value,
 * 23:59:59.999, on the same date.
 */
fun Calendar.setToMaximum(): Calendar = apply {
    val currentTimeZone = timeZone
    timeZone = TimeZone.getTimeZone("UTC")
    set(Calendar.HOUR_OF_DAY, getActualMaximum(Calendar.HOUR_OF_DAY))
    set(Calendar.MINUTE, getActualMaximum(Calendar.MINUTE))
    set(Calendar.SECOND, getActualMaximum(Calendar.SECOND))
    set(Calendar.MILLISECOND, getActualMaximum(Calendar.MILLISECOND))
    timeZone = currentTimeZone
}

fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int = 0): PackageInfo =
    when {
        // API 33 added the PackageInfoFlags overload and deprecated the Int one, so the flags are
        // widened to Long there. Either branch throws NameNotFoundException for an unknown
        // package.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
            getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
        else ->
            getPackageInfo(packageName, flags)
    }

/**
 * Format an [com.galrelor.domain.ClassTypeObject] startDate
 */
fun ClassTypeObject.formatCtoDateTimeWithPattern(pattern: DateTimePattern): String =
    with(DateTimeFormatUtilsKt) {
        // A null startDate gives an empty string through the trailing elvis. The class's own zone
        // is used when present, otherwise the device default, with the display locale.
        startDate?.let { formatDateTimeWithPattern(
            it,
            pattern = pattern,
            timeZone = timeZone ?: TimeZone.getDefault(),
            locale = Locale.getDefault(Locale.Category.DISPLAY),
        ) }
    } ?: ""
/**
 * Will get TimeZone name for a [com.galrelor.domain.ClassTypeObject]
 */
fun ClassTypeObject.getTimeZoneName(): String {
    val tz = timeZone

    // The default TimeZone.getDisplayName(TimeZone.SHORT) method returns the standard time display even if the user is in Daylight
    // Savings so we need to determine if the timezone is in day light savings and display the appropriate timezone name
    return timeZone.getDisplayName(tz.inDaylightTime(startDate), TimeZone.SHORT)
}

/**
 * Builds a listing row from a deal and its location. Distance is shown in miles for US locations
 * and in kilometres everywhere else.
 */
fun Deal.convertToBusinessListingModel(dealLocation: Location, currentLocation: android.location.Location, context: Context): BusinessListingModel =
    BusinessListingModel(
        dealLocation.studioName,
        BusinessListingType.Deal,
        dealLocation.categoryTypes ?: "",
        dealLocation.galleryImages?.firstOrNull()?.let {
            if (it.source == "default") {
                if (it.url.startsWith("http")) {
                    it.url
                } else
                    "https://${it.url}"
            } else {
                // Images from any other source are used exactly as stored.
                it.url
            }
        },
        location = listOf(dealLocation.city, dealLocation.stateProvCode).filter {!it.isNullOrBlank()}.joinToString(),
        distance = when (dealLocation.countryCode) {
            "US" -> {
                // The country code "US" selects miles. Every other code, null included, falls
                // through to kilometres.
                val distanceInMiles = GeoLocationUtils.distanceBetweenLatLngsInMiles(
                    LatLng(currentLocation.latitude, currentLocation.longitude),
                    LatLng(dealLocation.latitude, dealLocation.longitude)
                )
                context.getString(
                    R.string.distance_away,
                    GeoLocationUtils.getNumDistanceString(DistanceUnit.MILES, distanceInMiles, 1, false)
                )
            }
            else -> {
                // Metres are divided by 1000 to get kilometres, so 2500 m becomes 2.5.
                val distanceInKm = GeoLocationUtils.distanceBetweenLatLngsInMeters(
                    LatLng(currentLocation.latitude, currentLocation.longitude),
                    LatLng(dealLocation.latitude, dealLocation.longitude)
                ) / 1000
                context.getString(
                    R.string.distance_away,
                    GeoLocationUtils.getNumDistanceString(DistanceUnit.KILOMETERS, distanceInKm, 1, false)
                )
            }
        },
        rating = dealLocation.averageConnectRating,
        ratingCount = dealLocation.totalConnectRatings,
        showRating = dealLocation.totalConnectRatings > 0,
        tagText = "${PaymentUtils.getFormattedCurrency(price, dealLocation.locale, false)} ${
            if (introOfferType == CatalogItem.IntroOfferType.FirstTime)
                context.getString(R.string.deals_new_client)
            else
                context.getString(R.string.deals_returning_client)
        }",
        logoImageUrl = dealLocation.studioImageUrl
    )

/**
 * Uses the same price and client label as the listing tagText, but combines them through the
 * deal_tag_text format string.
 */
fun Deal.getDealTag(business: Location, context: Context): String =
        context.getString(
            R.string.deal_tag_text,
            PaymentUtils.getFormattedCurrency(
                price,
                business.locale,
                false
            ),
            if (this.introOfferType == CatalogItem.IntroOfferType.FirstTime)
                context.getString(R.string.deals_new_client)
            else
                context.getString(R.string.deals_returning_client)
        )

/**
 * Gives false if either zone is null. Zones are compared by their short display name at the given
 * date, so two different zone IDs with the same abbreviation on that date count as matching.
 */
fun TimeZone?.matches(targetTimeZone: TimeZone?, date: Date): Boolean {
    return this != null && targetTimeZone != null &&
        getDisplayName(inDaylightTime(date), TimeZone.SHORT) == targetTimeZone.getDisplayName(targetTimeZone.inDaylightTime(date), TimeZone.SHORT)
}

fun String.pascalOrCamelToSnakeCase(): String {
    // The lookbehind skips the first character, so a leading capital gets no underscore.
    // "PascalCase" becomes "pascal_case", and each capital in a run gets its own underscore, so
    // "URL" becomes "u_r_l".
    val pattern = "(?<=.)[A-Z]".toRegex()
    return this.replace(pattern, "_$0").lowercase()
}

/**
 * Apply highlight spans to the matched text with the given [searchedKeyword] and [context].
 */
fun String.highlightMatchedText(searchedKeyword: String, context: Context): SpannableString {
    val spannableString = SpannableString(this)
    // Only the first case-insensitive match is highlighted, and the span length is taken from the
    // keyword.
    val startIndex = this.indexOf(searchedKeyword, ignoreCase = true)

    if (startIndex != -1) {
        val endIndex = startIndex + searchedKeyword.length
        // The black colour and the bold style cover the same range.
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    return spannableString
}

/**
 * Every URLSpan in the current text is replaced. Only spans whose url contains spanURLString open
 * the given url, and the rest become clickable spans that do nothing.
 */
fun TextView.setupClickableLinks(url: String, spanURLString: String) {
    // Making links be handled by the movement method
    val builder = SpannableStringBuilder(this.text)
    val end = builder.length
    val spans = builder.getSpans(0, end, URLSpan::class.java)

    for (span in spans) {
        replaceClickable(builder, span) {
            if (span.url.contains(spanURLString)) {
                IntentUtils.launchWebsite(it.context, url)
            }
        }
    }

    this.text = builder
    // ClickableSpan only receives taps through LinkMovementMethod.
    this.movementMethod = LinkMovementMethod.getInstance()
}

private fun replaceClickable(
    builder: SpannableStringBuilder,
    span: URLSpan,
    onClickAction: (View) -> Unit
) {
    // The range is read before removeSpan, because after removal the span has no start or end in
    // the builder.
    val start = builder.getSpanStart(span)
    val end = builder.getSpanEnd(span)
    val clickable = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClickAction.invoke(widget)
        }
    }

    builder.removeSpan(span)
    builder.setSpan(clickable, start, end, 0)
}

/**
 * Code is always included as a string. Type, Title and Detail are added only when non-null.
 * InvalidParameters are added only when non-empty, as "Name: Reason" pairs joined by "; ", for
 * example "Email: required; Age: too low". buildMap keeps insertion order.
 */
fun ProblemDetails.toMap(): Map<String, String> = buildMap {
    put("Code", Code.toString())
    Type?.let { put("Type", it) }
    Title?.let { put("Title", it) }
    Detail?.let { put("Detail", it) }
    InvalidParameters?.takeIf {
        it.isNotEmpty()
    }?.let { invalidParameters ->
        put("InvalidParameters", invalidParameters.joinToString(separator = "; ") { "${it.Name}: ${it.Reason}" })
    }
}

/**
 * Runs block only for a non-null, non-empty list and reports whether it ran. A null or empty list
 * gives false.
 */
fun <T> List<T>?.ifNotEmpty(block: (List<T>) -> Unit): Boolean {
    if (this?.isNotEmpty() == true) {
        block(this)
        return true
    }
    return false
}
