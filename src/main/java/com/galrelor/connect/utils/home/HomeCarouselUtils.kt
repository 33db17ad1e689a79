/*
 * Builds the home screen's saved business cards and upcoming class cards from domain objects. Each
 * list is capped before mapping. Each class card takes its day label, date, time and prices from
 * the class itself. Two private helpers handle time zones by comparing the class's zone with the
 * device default.
 */
package com.galrelor.connect.utils.home

import com.galrelor.android.api.sales.util.PaymentUtils
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.isTodayInTimeZone
import com.galrelor.connect.common.utilities.isTomorrowInTimeZone
import com.galrelor.connect.common.utilities.toCalendar
import com.galrelor.connect.utils.formatCtoDateTimeWithPattern
import com.galrelor.connect.utils.getTimeZoneName
import com.galrelor.connect.utils.time.DateTimePattern
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.ui.screen.home.component.favorite.FavoriteModel
import com.galrelor.ui.screen.home.component.service.Day
import com.galrelor.ui.screen.home.component.service.ServiceModel
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object HomeCarouselUtils {
    private const val MAX_CLASSES_ALLOWED = 5
    private const val MAX_SAVED_BUSINESS_ALLOWED = 6

    fun createFavoriteModels(favorites: List<Location>): List<FavoriteModel> {
        // At most six saved businesses are shown, and the location name is shown only when it is
        // not blank.
        return favorites.take(MAX_SAVED_BUSINESS_ALLOWED).map {
            FavoriteModel(
                imageURL = it.studioImageUrl ?: "",
                studioName = it.studioName,
                locationName = it.name,
                displayLocationName = it.name.isNullOrBlank().not()
            )
        }
    }

    fun createServiceModels(classTypeObjects: List<ClassTypeObject>): List<ServiceModel> {
        return classTypeObjects.take(MAX_CLASSES_ALLOWED).map { service ->
            val dayOrWeek = service.startDate?.let { getDayOrWeekInTimeZone(it, service.timeZone) }
            // Classes that are neither today nor tomorrow, or that have no start date, get no day
            // resource and show only the date.
            val todayOrTomorrowStringId = when (dayOrWeek) {
                Day.TODAY -> R.string.today_sentence_case
                Day.TOMORROW -> R.string.tomorrow_sentence_case
                Day.NONE, null -> null
            }

            val formattedDate =
                service.formatCtoDateTimeWithPattern(DateTimePattern.SHORT_MONTH_DATE_PATTERN)
            val formattedTime = service.formatCtoDateTimeWithPattern(
                DateTimePattern.SHORT_TIME_WITH_PERIOD_PATTERN
            ).run { maybeAppendTimeZone(this, service) }
            // The dspoPrice, when present, is the main price and the drop in price is the
            // fallback. The drop in price also serves as the struck through price. Both use the
            // location's locale, or the device default when the class has no location.
            val priceWithNumberOfClasses = service.dspoPrice?.toDouble()?.run {
                val currencyLocale: Locale = service.location?.locale ?: Locale.getDefault()
                PaymentUtils.getFormattedCurrency(
                    this,
                    currencyLocale,
                    this.rem(0) == 0.0
                )
            }
            val price = service.dropInPrice?.toDouble()?.run {
                val currencyLocale: Locale = service.location?.locale ?: Locale.getDefault()
                PaymentUtils.getFormattedCurrency(
                    this,
                    currencyLocale,
                    this.rem(0) == 0.0
                )
            }
            // The rating is hidden when the location is missing or its average is 0. The discount
            // and the strike through price are shown together only when lmoPercentDiscount is
            // above 0.
            ServiceModel(
                imageUrl = service.classImageUrl ?: "",
                category = service.category ?: "",
                showCategory = service.category.isNullOrBlank().not(),
                name = service.location?.studioName ?: "",
                rating = service.location?.averageConnectRating?.toString() ?: "",
                showRating = (service.location?.averageConnectRating ?: 0f) > 0f,
                dayStringResourceID = todayOrTomorrowStringId,
                date = formattedDate,
                time = formattedTime,
                price = priceWithNumberOfClasses ?: price ?: "",
                strikeThroughPrice = price ?: "",
                showDiscount = service.lmoPercentDiscount > 0,
                discount = service.lmoPercentDiscount,
                showStrikeThroughPrice = service.lmoPercentDiscount > 0
            )
        }
    }

    private fun maybeAppendTimeZone(serviceTime: String, service: ClassTypeObject): String {
        // see if we need to account for the timezone
        val userTimezone: TimeZone = TimeZone.getDefault()
        val serviceTimezone: TimeZone = service.timeZone ?: userTimezone
        // A class with no time zone counts as being in the device's zone, so nothing is appended.
        // A differing zone adds its name after the time, as in "7:00 PM" followed by the zone
        // name.
        return if (userTimezone != serviceTimezone) {
            val serviceZoneName: String = service.getTimeZoneName()
            "$serviceTime $serviceZoneName"
        } else {
            serviceTime
        }
    }

    private fun getDayOrWeekInTimeZone(targetDay: Date, targetTimezone: TimeZone?): Day {
        val targetDayCal: Calendar = targetDay.toCalendar()
        // The zone is set before the checks so that today and tomorrow are judged on the class's
        // own calendar, falling back to the device zone.
        targetDayCal.timeZone = targetTimezone ?: TimeZone.getDefault()
        return when {
            targetDayCal.isTodayInTimeZone() -> Day.TODAY
            targetDayCal.isTomorrowInTimeZone() -> Day.TOMORROW
            else -> Day.NONE
        }
    }
}
