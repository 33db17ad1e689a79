/*
 * Builds the time, date and price view model for a class. The free flag, locale and time zone are
 * derived from the class and its studio location. A missing location falls back to the US locale
 * and leaves the time zone null.
 */
package com.galrelor.connect.common.viewmodeladapters

import com.galrelor.connect.common.components.TimeDatePriceViewModel
import com.galrelor.domain.ClassTypeObject
import java.math.BigDecimal
import java.util.TimeZone

object TimeDatePriceViewModelAdapter {
  @JvmStatic
  fun adapt(
    classTypeObject: ClassTypeObject,
    priceUsd: BigDecimal?,
    oldPriceUsd: BigDecimal? = null
  ): TimeDatePriceViewModel {

    val startDate = classTypeObject.startDate
    val endDate = classTypeObject.endDate
    val studioLocale = classTypeObject.location?.locale

    // compareTo ignores scale, so a price of 0.00 counts as free, where equals would not. A null
    // price alone does not make the class free.
    val isFree =
      classTypeObject.isFreeToEnroll || (priceUsd != null && priceUsd.compareTo(BigDecimal.ZERO) == 0)
    // Stays null when the location or its timezone id is missing.
    val studioTimeZone = classTypeObject.location?.timezoneId?.let { TimeZone.getTimeZone(it) }

    return TimeDatePriceViewModel(
      startDate,
      endDate,
      priceUsd,
      oldPriceUsd,
      locale = studioLocale ?: java.util.Locale.US,
      isFreeEnrollment = isFree,
      timeZone = studioTimeZone
    )
  }
}
