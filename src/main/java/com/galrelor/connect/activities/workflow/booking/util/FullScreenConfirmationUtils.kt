/*
 * Turns booking data (classes, appointments, catalog items and contract packages) into
 * ConfirmationScreenServiceInfoData and a FullScreenConfirmationScreenState for the booking
 * confirmation screen. Each formatter returns null when its main input is null, and otherwise
 * fills a title, a "studio | location" line, a date line and a list of extra lines. Times are
 * shown in the location's time zone through safeTimeZone, which falls back to the device zone. The
 * appointment entry points rebuild AppointmentType and Location from an AppointmentTypeVisit so
 * that formatAppointmentServiceInfoText can be reused, and sha256 hashes a string into lowercase
 * hex.
 */
package com.galrelor.connect.activities.workflow.booking.util

import android.annotation.SuppressLint
import android.content.Context

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.connect.R
import com.galrelor.connect.contracts.displayRenewalDate
import com.galrelor.connect.contracts.fetchDueInformationString
import com.galrelor.connect.utils.matches
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.TimeUtils
import com.galrelor.connect.utils.time.DateFormatUtils
import com.galrelor.connect.utils.time.DateTimeFormatUtilsKt
import com.galrelor.domain.AppointmentType
import com.galrelor.domain.AppointmentTypeVisit
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.framework.abvariant.FeatureFlag
import com.galrelor.ui.screen.appointment.model.ConfirmationScreenServiceInfoData
import com.galrelor.ui.screen.appointment.model.ContractsConfirmationScreenData
import com.galrelor.ui.screen.appointment.model.FullScreenConfirmationScreenState
import com.galrelor.ui.screen.appointment.model.toList
import com.newrelic.agent.android.NewRelic

import java.math.BigDecimal
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.jvm.JvmStatic

/**
 * Stateless singleton: every call builds its own SimpleDateFormat, so no formatter is shared
 * between threads.
 */
object FullScreenConfirmationUtils {

    /**
     * Builds class info for the regular booking flow; the time range string comes from
     * getTimeRangeStringForUI using the location zone.
     */
    fun formatCtoServiceInfoText(
        context: Context,
        classTypeObject: ClassTypeObject?,
    ): ConfirmationScreenServiceInfoData? {
        return classTypeObject?.let { ct ->
            val safeLocationTimeZone = ct.location?.timezoneId.safeTimeZone()
            // No timeZone is set on this formatter, so the weekday and date follow the device's
            // default zone and locale, unlike the business-schedule variant below.
            val outputDateFormatter = SimpleDateFormat("EEEE, MMM d", Locale.getDefault())
            ConfirmationScreenServiceInfoData(
                serviceInfoTitle = context.getString(R.string.service_with_instructor, ct.name, ct.staff?.displayName),
                serviceInfoStudio = "${ct.location?.studioName} | ${ct.location?.name}",
                serviceInfoDateText = outputDateFormatter.format(ct.startDate),
                serviceInfoAdditionalInfoList = listOfNotNull(
                    DateTimeFormatUtilsKt.getTimeRangeStringForUI(
                        context,
                        ct.startDate,
                        ct.endDate,
                        safeLocationTimeZone
                    )
                ),
            )
        }
    }

    /**
     * Same fields as formatCtoServiceInfoText, but the date and times are rendered in the
     * location's locale and zone, with a zone label added when needed.
     */
    fun formatCtoServiceInfoTextForBusinessSchedule(
        context: Context,
        classTypeObject: ClassTypeObject?,
    ): ConfirmationScreenServiceInfoData? {
        return classTypeObject?.let { ct ->
            val safeLocationTimeZone = ct.location?.timezoneId.safeTimeZone()
            // The location locale, falling back to the device locale, controls the weekday and
            // month names on the date line.
            val locale = ct.location?.locale ?: Locale.getDefault()
            val outputDateFormatter = SimpleDateFormat("EEEE, MMM d", locale).apply {
                timeZone = safeLocationTimeZone
            }
            // Start and end are each formatted with TimeUtils.getTimeFormat in the location zone,
            // joined through class_time_string, then lowercased with the device locale.
            val timeString = context.getString(
                R.string.class_time_string,
                TimeUtils.getTimeFormat(context, true, safeLocationTimeZone).format(ct.startDate),
                TimeUtils.getTimeFormat(context, true, safeLocationTimeZone).format(ct.endDate))
                .lowercase(Locale.getDefault()).run {
                    // The short zone name is appended only when matches reports that the location
                    // zone differs from the device zone at the class start. inDaylightTime picks
                    // the daylight or standard abbreviation for that instant, for example PDT
                    // rather than PST.
                    if (!safeLocationTimeZone.matches(TimeZone.getDefault(), ct.startDate)) {
                        this + " " + safeLocationTimeZone.getDisplayName(
                            safeLocationTimeZone.inDaylightTime(ct.startDate), TimeZone.SHORT
                        )
                    } else this
                }

            ConfirmationScreenServiceInfoData(
                serviceInfoTitle = context.getString(R.string.service_with_instructor, ct.name, ct.staff?.displayName),
                serviceInfoStudio = "${ct.location?.studioName} | ${ct.location?.name}",
                serviceInfoDateText = outputDateFormatter.format(ct.startDate),
                serviceInfoAdditionalInfoList = listOfNotNull(timeString),
            )
        }
    }

    /**
     * Takes the times separately from the type because AppointmentType holds no schedule; a null
     * appointmentType yields null even when the times are present.
     */
    fun formatAppointmentServiceInfoText(
        context: Context,
        startTime: Date?,
        endTime: Date?,
        appointmentType: AppointmentType?,
        location: Location?,
        staffName: String?,
    ): ConfirmationScreenServiceInfoData? {
        return appointmentType?.let { appt ->
            val safeLocationTimeZone = location?.timezoneId.safeTimeZone()
            val outputDateFormatter = SimpleDateFormat("EEEE, MMM d", Locale.getDefault())

            ConfirmationScreenServiceInfoData(
                    serviceInfoTitle = context.getString(R.string.service_with_instructor, appt.name, staffName),
                    serviceInfoStudio = "${location?.studioName} | ${location?.name}",
                    serviceInfoDateText = startTime?.let { outputDateFormatter.format(startTime) },
                    serviceInfoAdditionalInfoList = listOfNotNull(
                            if (startTime != null && endTime != null) {
                                // The time range is added only when both times are non-null;
                                // otherwise listOfNotNull leaves the extra-info list empty.
                                DateTimeFormatUtilsKt.getTimeRangeStringForUI(
                                    context,
                                    startTime,
                                    endTime,
                                    safeLocationTimeZone
                                )
                            } else null)
            )
        }
    }

    /**
     * Catalog items have no scheduled time, so the date line shows the expiry when there is one,
     * and the extra line shows the session count.
     */
    fun formatCatalogItemServiceInfoText(
        context: Context,
        catalogItem: CatalogItem?,
        location: Location?,
    ): ConfirmationScreenServiceInfoData? {
        return catalogItem?.let { ci ->
            val outputDateFormatter = SimpleDateFormat("M/d/yy, h:mma", Locale.getDefault())
            ConfirmationScreenServiceInfoData(
                serviceInfoTitle = ci.name,
                serviceInfoStudio = "${location?.studioName} | ${location?.name}",
                serviceInfoDateText = ci.expirationDate?.let {
                    // The expiry is formatted as month/day/two-digit year plus a 12-hour time with
                    // AM/PM, and serviceInfoDateText stays null when expirationDate is null.
                    context.getString(
                        R.string.expires_after_date,
                        outputDateFormatter.format(it)
                    )
                },
                serviceInfoAdditionalInfoList = listOfNotNull(
                    context.resources.getQuantityString(
                        R.plurals.num_sessions, ci.sessionCount,
                        ci.sessionCount
                    )
                ),
            )
        }
    }

    /**
     * Builds contract details as four label/value pairs, and the labels depend on the
     * FTC_TERMS_AND_CONDITIONS flag.
     */
    @SuppressLint("StringFormatMatches")
    fun formatCatalogPackageServiceInfoText(
        context: Context,
        catalogPackage: CatalogPackage?,
        location: Location?
    ): ConfirmationScreenServiceInfoData? {
        return catalogPackage?.let { it ->
            val renewalDateStringId = if (FeatureFlag.FTC_TERMS_AND_CONDITIONS.isFeatureEnabled()) {
                context.getString(R.string.auto_renews_on)
            } else {
                context.getString(R.string.renewal_date)
            }
            val renewAmountStringId = if (FeatureFlag.FTC_TERMS_AND_CONDITIONS.isFeatureEnabled()) {
                context.getString(R.string.due_text)
            } else {
                context.getString(R.string.auto_renews)
            }
            // A null renewal date or due string becomes an empty value. The recurring amount value
            // is itself a pair of the formatted price and a qualifier string, and a null
            // autopayPrice is shown as zero in the location locale or the device locale.
            ConfirmationScreenServiceInfoData(
                serviceInfoTitle = catalogPackage.name,
                contractsConfirmationScreenData = toList(
                    ContractsConfirmationScreenData(
                        Pair(
                            context.getString(R.string.start_date),
                            DateFormatUtils.format(it.contractTemplate.startDate, "MM/dd/yy")
                        ),
                        Pair(
                            renewalDateStringId,
                            it.displayRenewalDate(context) ?: ""
                        ),
                        Pair(
                            context.getString(
                                R.string.recurring_amount),
                                Pair(
                                PaymentUtils.getFormattedCurrency(
                                    it.pricing.autopayPrice ?: BigDecimal.ZERO,
                                    location?.locale ?: Locale.getDefault(),
                                    false
                                ),
                                context.getString(R.string.contracts_details_recurring_amount_qualifier)
                            )
                        ),
                        Pair(
                            renewAmountStringId,
                            it.fetchDueInformationString(context) ?: ""
                        )
                    )
                )
            )

        }
    }

    /**
     * Returns the SHA-256 digest of the string's UTF-8 bytes as 64 lowercase hex characters, or an
     * empty string after recording any exception with NewRelic.
     */
    fun sha256(string: String): String {
        return try {
            val bytes = MessageDigest.getInstance("SHA-256").digest(string.toByteArray())
            // Each byte is written as two hex digits, and negative bytes format as their unsigned
            // value, so -1 becomes "ff" and 10 becomes "0a".
            bytes.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            NewRelic.recordHandledException(e)
            ""
        }
    }

    /**
     * Called from Java as a static method. isRequested chooses the title, icon and description
     * together; a description appears only for requests, and it names the location through
     * getDisplayLocationName.
     */
    @JvmStatic
    fun buildAppointmentConfirmationScreenState(
        context: Context,
        visit: AppointmentTypeVisit,
        appointmentType: AppointmentType,
        location: Location,
    ): FullScreenConfirmationScreenState {
        val isRequest = visit.isRequested
        val title = if (isRequest) R.string.appointment_request_confirmation_title else R.string.booked_confirmation_title
        val image = if (isRequest) R.drawable.appointment_requested_icon else R.drawable.appointment_booked_icon
        val description =
            if (isRequest) context.getString(
                R.string.appointment_request_confirmation_text,
                getDisplayLocationName(location)
            ) else null
        return FullScreenConfirmationScreenState(
            iconResourceId = image,
            title = context.getString(title),
            text = description,
            serviceInfoData = formatAppointmentServiceInfoText(
                context,
                visit.startCal.time,
                visit.endCal.time,
                appointmentType,
                location,
                visit.reviewStaffName
            ),
            primaryButtonText = context.getString(R.string.done)
        )
    }

    /**
     * Builds an AppointmentType object from AppointmentTypeVisit and Location.
     */
    @JvmStatic
    fun buildAppointmentType(visit: AppointmentTypeVisit, location: Location): AppointmentType {
        // Only the fields that the confirmation formatters and later flows read are copied; all
        // other AppointmentType fields keep their defaults.
        val appointmentType = AppointmentType()
        appointmentType.id = visit.AppointmentTypeID
        appointmentType.name = visit.appointmentName
        appointmentType.description = visit.appointmentTypeDescription
        appointmentType.location = location
        appointmentType.inventorySource = visit.InventorySource
        return appointmentType
    }

    /**
     * Builds a Location object from AppointmentTypeVisit.
     */
    @JvmStatic
    fun buildAppointmentLocation(visit: AppointmentTypeVisit): Location {
        // timezoneId and the locale set here are later read by safeTimeZone and by currency and
        // date formatting, so leaving them empty makes those steps fall back to the device
        // defaults.
        val location = Location()
        location.id = visit.MasterLocationID
        location.name = visit.LocationName
        location.siteId = visit.SiteID
        location.siteLocationId = visit.SiteLocationID
        location.studioName = visit.SiteName
        location.phone = visit.LocationPhoneNumber
        location.address = visit.LocationName
        location.country = visit.LocationCountryName
        location.countryCode = visit.LocationCountryCode
        location.setLocale(visit.LocationLocale)
        location.timezoneId = visit.timeZoneId
        location.inventorySource = visit.InventorySource
        return location
    }

    /**
     * Prefers studioName; an empty or null studioName falls back to name, and then to an empty
     * string when name is null too.
     */
    private fun getDisplayLocationName(location: Location): String {
        return if (location.studioName.isNullOrEmpty()) {
            location.name ?: ""
        } else {
            location.studioName
        }
    }

    /**
     * Null or blank IDs give the device default zone. Any other ID goes to TimeZone.getTimeZone,
     * which returns GMT for an ID it does not recognise, so "America/Chicago" resolves normally
     * while a misspelled ID silently becomes GMT.
     */
    private fun String?.safeTimeZone(): TimeZone {
        return this?.takeIf { it.isNotBlank() }
            ?.let { TimeZone.getTimeZone(it) }
            ?: TimeZone.getDefault()
    }

}
