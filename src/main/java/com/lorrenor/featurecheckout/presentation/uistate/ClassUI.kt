/*
 * Builds checkout display models for a class booking: a header from the class details and studio,
 * with device time zone and locale as fallbacks, and a fee summary from an order total.
 */
package com.lorrenor.featurecheckout.presentation.uistate

import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.galrelor.commondomain.StudioLocation
import com.galrelor.order.OrderTotal
import java.util.Locale
import java.util.TimeZone

fun createClassHeaderUI(param: CheckoutParam.ClassBooking): ClassHeaderUI {
    return ClassHeaderUI(
        classRowType = buildClassRowTypeFromCategory(param.classDetails),
        className = param.classDetails.name,
        location = getLocationTextForClass(param.studio),
        date = param.classDetails.date,
        startTime = param.classDetails.startTime,
        endTime = param.classDetails.endTime,
        timezoneId = param.studio.timezoneId ?: TimeZone.getDefault().id,
        locale = param.studio.locale ?: Locale.getDefault(),
        staffName = param.classDetails.staffName
    )
}

/**
 * Joins the category and the non-blank secondary categories with "/", e.g. "Body" and ["Barre",
 * "", "Yoga"] give "Body/Barre/Yoga"; returns null when nothing is left.
 */
private fun buildClassRowTypeFromCategory(classDetails: CheckoutParam.ClassBooking.ClassDetails): String? {
    val category = classDetails.category?.takeIf { it.isNotBlank() }
    val secondaryCategory = classDetails.secondaryCategory?.filter { it.isNotBlank() }.takeIf { !it.isNullOrEmpty() }

    return listOfNotNull(
        category,
        secondaryCategory?.joinToString("/")
    ).joinToString("/").takeIf { it.isNotBlank() }
}

/**
 * Combines studio and location names, e.g. "Core | Downtown" when they differ; gives one name
 * alone when the other is missing or both match, and an empty string when neither exists.
 */
private fun getLocationTextForClass(studioLocation: StudioLocation): String {
    return when {
        studioLocation.studioInfo.studioName == null -> {
            studioLocation.name ?: ""
        }

        studioLocation.name != null && studioLocation.studioInfo.studioName != studioLocation.name -> {
            "${studioLocation.studioInfo.studioName} | ${studioLocation.name}"
        }

        else -> {
            // Non-null here, since the first branch took the null studio name.
            studioLocation.studioInfo.studioName!!
        }
    }
}

/**
 * Amounts absent from the total stay null, and empty fee lists become null, so callers see missing
 * and empty fees the same way.
 */
fun OrderTotal.toClassFeeUI(legacyHandler: LegacyHandler, locale: Locale): ClassFeeUI {
    return ClassFeeUI(
        subtotal = this.net?.let { legacyHandler.getFormattedCurrency(it.toDouble(), locale, true) },
        total = this.total?.let { legacyHandler.getFormattedCurrency(it.toDouble(), locale, true) },
        tax = this.tax?.let { legacyHandler.getFormattedCurrency(it.toDouble(), locale, true) },
        serviceFeeWithTax = this.serviceFeeListWithTax?.takeIf { it.isNotEmpty() },
        serviceFeeWithoutTax = this.serviceFeeListWithoutTax?.takeIf { it.isNotEmpty() },
        locale = locale
    )
}
