/*
 * Converts gateway API response models into the app's domain objects (locations, visits, users,
 * reviews, deals, class times, passes, autocomplete results), and turns a few domain objects back
 * into gateway request payloads. Most conversions parse a JSON reference string (inventory,
 * booking, location or pass ref) with SafeGson to get the ids for the MB or BOOKER inventory
 * source. They then copy the attributes across, putting 0, -1, false or a fallback field where a
 * value is missing. Timestamps are read with the shared UTC ISO_8601 format and moved into the
 * location's timezone. Distances follow the user's unit preference from SharedPreferencesUtils.
 * The functions keep no state of their own; a few read the signed-in user, the cache service, an
 * A/B flag or preferences.
 */
package com.galrelor.connect.utils.api

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.galrelor.ConnectApp
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.api.sales.model.pos.deals.DealLocation
import com.galrelor.android.api.sales.model.pos.deals.DealQualificationStatus
import com.galrelor.android.api.sales.model.pos.deals.DealSubscriber
import com.galrelor.android.api.sales.model.search.DistanceUnit
import com.galrelor.android.util.SafeGson
import com.galrelor.android.util.time.FastDateFormat
import com.galrelor.connect.R
import com.galrelor.connect.common.components.AverageRatingModel
import com.galrelor.connect.common.components.ExperienceModel
import com.galrelor.connect.common.components.RatingCardViewModel
import com.galrelor.connect.common.components.RatingDistribution
import com.galrelor.connect.common.repository.dto.AutoCompleteLocation
import com.galrelor.connect.common.repository.dto.AutoCompleteLocationAttributes
import com.galrelor.connect.common.repository.dto.AutoCompleteResults
import com.galrelor.connect.common.repository.dto.PassInformation
import com.galrelor.connect.common.repository.dto.Tag
import com.galrelor.connect.common.repository.dto.TagAttributes
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.common.utilities.toCalendar
import com.galrelor.connect.common.utilities.adjustedToDefaultTimezoneFrom
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.Constants
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.runIfNotNull
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.StringValue
import com.galrelor.connect.utils.TimeUtils
import com.galrelor.connect.utils.api.connv1.isMBLivestream
import com.galrelor.connect.utils.api.dynamicpricing.cloudsearch.CloudSearchUtils
import com.galrelor.connect.utils.api.gateway.model.AppointmentBookabilityAttributes
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceAttributes
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceRefJson
import com.galrelor.connect.utils.api.gateway.model.AssociatedUserAttributes
import com.galrelor.connect.utils.api.gateway.model.AssociatedUserResponse
import com.galrelor.connect.utils.api.gateway.model.BillingAttributes
import com.galrelor.connect.utils.api.gateway.model.BillingResponse
import com.galrelor.connect.utils.api.gateway.model.BookingRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.CancellabilityStatusCode
import com.galrelor.connect.utils.api.gateway.model.ClassServicePricingOptionAttributes
import com.galrelor.connect.utils.api.gateway.model.ClassStatusAttributes
import com.galrelor.connect.utils.api.gateway.model.ClassTimeAttributes
import com.galrelor.connect.utils.api.gateway.model.CountryAttributes
import com.galrelor.connect.utils.api.gateway.model.CourseAttributes
import com.galrelor.connect.utils.api.gateway.model.EnhanceReviewsAttributes
import com.galrelor.connect.utils.api.gateway.model.GatewayAutoCompleteResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayClassTimesResponse
import com.galrelor.connect.utils.api.gateway.model.GatewayUserPassesResponse
import com.galrelor.connect.utils.api.gateway.model.InstructorAttributes
import com.galrelor.connect.utils.api.gateway.model.IntroOfferAttributes
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.LiabilityReleaseAttributes
import com.galrelor.connect.utils.api.gateway.model.LocationAttributes
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodPassesResponse
import com.galrelor.connect.utils.api.gateway.model.ProvinceAttributes
import com.galrelor.connect.utils.api.gateway.model.QuestionAttributes
import com.galrelor.connect.utils.api.gateway.model.ResponseSummaryAttributes
import com.galrelor.connect.utils.api.gateway.model.ReviewPromptAttributes
import com.galrelor.connect.utils.api.gateway.model.ReviewPromptData
import com.galrelor.connect.utils.api.gateway.model.ReviewPromptResponse
import com.galrelor.connect.utils.api.gateway.model.ReviewSummaryAttributes
import com.galrelor.connect.utils.api.gateway.model.ReviewSummaryData
import com.galrelor.connect.utils.api.gateway.model.ReviewSummaryResponse
import com.galrelor.connect.utils.api.gateway.model.ScheduleCancellableAttributes
import com.galrelor.connect.utils.api.gateway.model.ScheduleItemAttributes
import com.galrelor.connect.utils.api.gateway.model.UserBookingAttributes
import com.galrelor.connect.utils.api.gateway.model.UserBookingStatus
import com.galrelor.connect.utils.api.gateway.model.UserBookingStatusCode
import com.galrelor.connect.utils.api.gateway.model.UserInfoAttributes
import com.galrelor.connect.utils.api.gateway.model.UserInfoRequestObject
import com.galrelor.connect.utils.api.gateway.model.UserPassRefJson
import com.galrelor.connect.utils.api.gateway.model.UserReviewAttributes
import com.galrelor.connect.utils.api.gateway.model.UserReviewResponseModel
import com.galrelor.connect.utils.api.gateway.model.VisitRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.VisitReviewDefinition
import com.galrelor.connect.utils.api.gateway.model.refs.LocationRefJson
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.MbCacheService
import com.galrelor.domain.Amenity
import com.galrelor.domain.AppointmentBookabilityStatus
import com.galrelor.domain.AppointmentStatus
import com.galrelor.domain.AppointmentType
import com.galrelor.domain.AppointmentTypeVisit
import com.galrelor.domain.BookabilityStatus
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.FavoriteClass
import com.galrelor.domain.LiabilityRelease
import com.galrelor.domain.Location
import com.galrelor.domain.PASReseverationUnsealed
import com.galrelor.domain.PASResult
import com.galrelor.domain.PaymentOption
import com.galrelor.domain.Rating
import com.galrelor.domain.ReviewResponse
import com.galrelor.domain.Staff
import com.galrelor.domain.User
import com.galrelor.domain.WorldRegionCountry
import com.galrelor.domain.WorldRegionProvince
import com.galrelor.domain.apiModels.UserAgreementState
import com.galrelor.domain.apiModels.VisitCancelModel
import com.galrelor.domain.apiModels.VisitReview
import com.galrelor.domain.connv1.AppointmentVisitDetails
import com.galrelor.domain.connv1.ClassCategory
import com.galrelor.domain.connv1.ClassVisitDetails
import com.galrelor.domain.connv1.ConnectAppointmentStatus
import com.galrelor.domain.connv1.LocationSmall
import com.galrelor.domain.connv1.Room
import com.galrelor.domain.connv1.StaffSmall
import com.galrelor.domain.connv1.StaffSmallest
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.connv1.Waitlisting
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.pickaspot.ui.result.ReservationResult
import com.newrelic.agent.android.NewRelic

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

import kotlin.math.roundToInt

/**
 * Rank used by sortByRanking for a class time with no ranking of the requested type. Such items
 * sort after every item whose rank is below this value.
 */
const val LMO_NULL_PROTECTION = 999
/**
 * The trailing Z is a quoted literal, so only strings ending in a literal Z match this pattern.
 * The time is read as UTC because the format's zone is fixed to UTC, not taken from the string.
 */
val ISO_8601 = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss'Z'", TimeZone.getTimeZone("UTC"))
/**
 * Key under which the intro offer's membership name is stored in Deal.metadata.
 */
private const val DEAL_MEMBERSHIP_NAME_KEY = "MembershipName"
/**
 * Key under which the intro offer's service category name is stored in Deal.metadata.
 */
private const val DEAL_SERVICE_CATEGORY_NAME = "ServiceCategoryName"

/**
 * Builds a Location from gateway attributes. The inventory ref JSON decides the ids, and several
 * display fields are chosen from ordered fallbacks. When the ref is missing or unparsable, every
 * id ends up 0.
 */
fun LocationAttributes.toDomainModel(): Location {
    val location = Location()
    // Null when the attributes carry no inventory ref; the id fields below then fall back to 0.
    val locationInventoryRefJson = inventoryRefJson?.let { SafeGson.fromJson(it, InventoryRefJsonModel::class.java) }
    // Picks the studio logo from mobileLogo, then logo, then defaultLogo.
    val logo = mobileLogo ?: logo ?: defaultLogo
    // takeIf runs on the nullable first image. An empty gallery and a first image whose source is
    // "default" both give null here.
    val firstGalleryImage = galleryImages?.firstOrNull().takeIf { it?.source != "default" }
    with(location) {
        // For BOOKER locations, id and siteId both take booker_location_id and siteLocationId is
        // left unset. For any other source, the three MB ids fill siteLocationId, id and siteId.
        if (this@toDomainModel.inventorySource == "BOOKER") {
            id = locationInventoryRefJson?.booker_location_id ?: 0
            siteId = locationInventoryRefJson?.booker_location_id ?: 0
        }
        else {
            siteLocationId = locationInventoryRefJson?.mb_location_id ?: 0
            id = locationInventoryRefJson?.mb_master_location_id ?: 0
            siteId = locationInventoryRefJson?.mb_site_id ?: 0
        }

        phone = this@toDomainModel.phone
        // address2 goes on a new line only when it is non-null. For example, "12 Main St" plus
        // "Suite 4" becomes "12 Main St\nSuite 4".
        address = this@toDomainModel.address + if (this@toDomainModel.address2 != null) ("\n" + this@toDomainModel.address2) else ""
        city = this@toDomainModel.city
        stateProvCode = this@toDomainModel.state
        country = this@toDomainModel.country
        postalCode = this@toDomainModel.postalCode
        studioImageUrl = logo
        // Hero image order: the first non-default gallery image, then the stock image, then the
        // logo chosen above.
        imageUrl = firstGalleryImage?.url ?: this@toDomainModel.stockImage ?: logo
        neighborhood = this@toDomainModel.neighborhood
        timezoneId = this@toDomainModel.timezone
        inventorySource = this@toDomainModel.inventorySource
        inventoryReference = this@toDomainModel.inventoryRefJson
        // latLon is parsed once for each coordinate. A missing string, or one that does not split
        // into exactly two parts, gives 0.0 for both.
        longitude = this@toDomainModel.latLon.toLatLon().longitude
        latitude = this@toDomainModel.latLon.toLatLon().latitude
        // The gateway distance is treated as kilometres and stored as miles. distanceInMiles is
        // set only when a distance is present.
        this@toDomainModel.distance?.let { distanceInMiles = GeoLocationUtils.kilometersToMiles(it.toDouble()) }
        locationDescription = this@toDomainModel.locationDescription
        businessDescription = this@toDomainModel.description
        studioName = this@toDomainModel.name
        name = this@toDomainModel.locationName
        countryCode = this@toDomainModel.countryCode
        currencyCode = this@toDomainModel.currencyCode
        // Check-ins are allowed only when allowMobileCheckin is exactly 1; null or any other value
        // gives false.
        studioAllowsGeofenceCheckins = this@toDomainModel.allowMobileCheckin == 1
        // These locations are marked opted in to Connect without checking any attribute.
        // isOnlineStoreActive below is fixed to true in the same way.
        optedInToConnect = true
        totalConnectRatings = this@toDomainModel.totalRatings?.toInt() ?: 0
        averageConnectRating = this@toDomainModel.averageRating?.toFloat() ?: 0.0f
        setLocale(this@toDomainModel.locale)
        // Known amenity strings map to their typed id and string resource. When
        // AmenityTypes.fromString gives null, the raw string is kept with id 0. A null amenities
        // list stays null.
        amenities = this@toDomainModel.amenities?.map {
            val typed = AmenityTypes.fromString(it)
            if (typed != null) Amenity(typed.value, typed.stringId) else Amenity(0, it)
        }?.toTypedArray()
        crowdSafeAs = this@toDomainModel.crowdSafeAs
        businessIdentifiesAs = this@toDomainModel.businessIdentifiesAs
        // Inside with(location), inventorySource means the Location's own field, copied above.
        // That copy must stay before this line. BOOKER locations offer only APPOINTMENT; any other
        // source offers CLASS, APPOINTMENT and ENROLLMENT.
        availableProgramTypes = if (inventorySource == "BOOKER") arrayOf("APPOINTMENT") else arrayOf("CLASS", "APPOINTMENT", "ENROLLMENT")
        galleryImages = this@toDomainModel.galleryImages
        isOnlineStoreActive = true
        // Category types are flattened into one string with joinToString's default ", " separator.
        // A null list stays null.
        categoryTypes = this@toDomainModel.categoryTypes?.joinToString()
        categories = this@toDomainModel.categories
        secondaryCategories = this@toDomainModel.secondaryCategories
        subcategories = this@toDomainModel.subcategories
        // Counts and ratings that are missing become 0 (or 0.0f for the average rating).
        totalDeals = this@toDomainModel.totalDeals?.toInt() ?: 0
    }

    return location
}

private fun String?.toLatLon(): LatLng {
    return this
            ?.split(",")
            ?.takeIf { it.size == 2 }
            ?.let { LatLng(it[0].toDouble(), it[1].toDouble()) }
            ?: LatLng(0.0, 0.0)
}

/**
 * Maps a schedule item to a Visit using the connv1 small models. The Visit constructor takes its
 * arguments by position, so this argument order must match its parameters.
 */
fun ScheduleItemAttributes.toDomainModel(): Visit {
    if (staff == null)
        // A missing staff member is reported to NewRelic as a handled exception, but mapping goes
        // on and the Visit gets a null staff.
        NewRelic.recordHandledException(Exception("ScheduleItemAttributes staff is null"))
    // The user id comes from the currently signed-in MBAuth user and is null when nobody is signed
    // in. The final argument is the category name, or the subcategory name when there is no
    // category.
    return Visit(
        programType,
        MBAuth.getUser()?.id,
        name,
        description,
        siteVisitId,
        date,
        startTime,
        endTime,
        location?.let { LocationSmall(
            it.siteId,
            it.siteLocationId,
            it.masterLocationId?.toInt(),
            it.siteName,
            it.locationName,
            it.databaseName
        ) },
        staff?.let { StaffSmall(
            it.imageUrl,
            it.bio,
            it.id,
            it.firstName,
            it.lastName
        ) },
        assistants?.map { StaffSmallest(it.id, it.firstName, it.lastName) }?.toTypedArray(),
        maskStaff?.toBoolean(),
        seriesUsed,
        classVisitDetails?.let { ClassVisitDetails(
            classId = it.classId,
            classInstanceId = it.classInstanceId?.toInt(),
            classDescriptionId = it.classDescriptionId,
            classImageUrl = it.classImageUrl,
            signedIn = it.signedIn,
            capacity = it.capacity,
            numberRegistered = it.numberRegistered,
            waitlisting = it.waitlisting?.let { waitlisting -> Waitlisting(
                waitlistId = waitlisting.waitlistId,
                waitlistPosition = waitlisting.waitlistPosition
            )},
            room = it.room?.let { room -> Room(
                id = room.id,
                name = room.name
            )},
            prerequisiteNotes = it.prerequisiteNotes,
            category = it.category?.let { category -> ClassCategory(
                id = category.id,
                name = category.name
            )},
            subcategory = it.subcategory?.let { subcategory -> ClassCategory(
                id = subcategory.id,
                name = subcategory.name
            )}
        )},
        appointmentDetails?.let { AppointmentVisitDetails(
            appointmentTypeId = it.appointmentTypeId,
            visitDataId = it.visitDataId,
            typeGroup = it.typeGroup,
            statuses = it.statuses?.map {
                // Each appointment status is copied one for one, keeping the code and its text.
                status -> ConnectAppointmentStatus(
                    appointmentStatusCode = status.appointmentStatusCode,
                    appointmentStatus = status.appointmentStatus
                ) }?.toTypedArray(),
            notes = it.notes
        )},
        (this.classVisitDetails?.category ?: this.classVisitDetails?.subcategory)?.name
    ).apply {
        // The raw ref JSON strings are set after construction. appointmentServiceRefJson reuses
        // the inventory ref only when the program type equals "appointment", ignoring case.
        inventoryRefJson = this@toDomainModel.inventoryRefJson
        courseInventoryRefJson = this@toDomainModel.courseInventoryRefJson
        inventorySource = this@toDomainModel.inventorySource
        bookingRefJson = this@toDomainModel.bookingRefJson
        locationInventoryRefJson = this@toDomainModel.locationInventoryRefJson
        if ("appointment".equals(this.programType, ignoreCase = true))
            appointmentServiceRefJson = this@toDomainModel.inventoryRefJson
    }
}

/**
 * Maps a user booking to a Visit. The serviceType decides how the inventory ref is parsed, and so
 * whether the Visit gets class details or appointment details. Times, staff and statuses are
 * rebuilt from the booking's own fields.
 */
fun UserBookingAttributes.toDomainModel(): Visit {
    // TimeZone.getTimeZone returns GMT for an id it does not recognise. A missing id falls back to
    // the device zone.
    val timeZone = this.locationTimezone?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()

    // Start and end are parsed as UTC timestamps, turned into Calendars and passed through
    // adjustedToDefaultTimezoneFrom with the location zone. The formatted date and times below
    // come from these values. A missing time leaves those arguments null.
    val startTime = this.startTime
        ?.let { ISO_8601.parse(it) }
        ?.toCalendar()
        ?.adjustedToDefaultTimezoneFrom(timeZone)

    val endTime = this.endTime
        ?.let { ISO_8601.parse(it) }
        ?.toCalendar()
        ?.adjustedToDefaultTimezoneFrom(timeZone)

    // The booking ref supplies the visit id and, for appointments, the visit data id.
    val bookingRefJsonModel = this.bookingRefJson
        ?.let { SafeGson.fromJson(it, BookingRefJsonModel::class.java) }

    val locationRefJsonModel = this.locationRefJson
        ?.let { SafeGson.fromJson(it, LocationRefJson::class.java) }

    // The inventory ref is read as a class ref only for enrollment or class bookings, matched
    // without regard to case. A null serviceType matches neither.
    val inventoryRefJsonModel = this.inventoryRefJson
        ?.let {
            if (this.serviceType.equals("enrollment", ignoreCase = true) || this.serviceType.equals("class", ignoreCase = true))
                it
            else
                null
        }
        ?.let { SafeGson.fromJson(it, InventoryRefJsonModel::class.java) }

    // The same inventory ref is read as an appointment ref only for appointment bookings. At most
    // one of these two models is non-null, which decides whether ClassVisitDetails or
    // AppointmentVisitDetails is built below.
    val appointmentServiceRefJson = this.inventoryRefJson
        ?.let {
            if (this.serviceType.equals("appointment", ignoreCase = true))
                it
            else
                null
        }
        ?.let { SafeGson.fromJson(it, AppointmentServiceRefJson::class.java) }

    // Entries that are not UserBookingStatus instances, including nulls, are dropped. A null
    // status list stays null.
    val userBookingStatuses = this.status?.filterIsInstance<UserBookingStatus>()

    // The visit id prefers mb_site_visit_id, then booker_location_visit_id, then 0L. The arguments
    // after the appointment details are categoryType, the resolved zone id, whether a room is set,
    // and cmMembershipBooked.
    return Visit(
        this.serviceType,
        MBAuth.getUser()?.id,
        this.name,
        this.description,
        bookingRefJsonModel?.mb_site_visit_id
            ?: bookingRefJsonModel?.booker_location_visit_id
            ?: 0L,
        startTime?.let { TimeUtils.CALENDAR_DATE_FORMAT_YEAR_FIRST.format(it) },
        startTime?.let { TimeUtils.TIME_FORMAT.format(it) },
        endTime?.let { TimeUtils.TIME_FORMAT.format(it) },
        locationRefJsonModel?.let {
            // The master location id falls back to booker_location_id, then 0. The business name
            // fills both the fourth and the sixth positions.
            LocationSmall(
                it.mb_site_id ?: 0,
                it.mb_location_id ?: 0,
                it.mb_master_location_id ?: it.booker_location_id ?: 0,
                this.locationBusinessName,
                this.locationName,
                this.locationBusinessName,
                this.locationPhone
            )
        },
        this.serviceStaff
            ?.firstOrNull { it.role == "Primary" }
            ?.let {
                // A name is split at its first space only. "Ana Maria Lopez" gives first name
                // "Ana" and last name "Maria Lopez"; a single word gives a null last name. The
                // first "Primary" staff entry becomes the Visit's staff.
                val nameList = it.name?.split(" ", limit = 2)
                StaffSmall(
                    it.imageUrl,
                    null,
                    it.id?.toLong(),
                    nameList?.getOrNull(0),
                    nameList?.getOrNull(1)
                )
            },
        this.serviceStaff
            ?.filter { it.role != "Primary" }
            ?.map {
                // Every non-Primary staff entry becomes an assistant. Primary entries after the
                // first are dropped: they are neither the staff member nor assistants.
                val nameList = it.name?.split(" ", limit = 2)
                StaffSmallest(
                    id = it.id?.toLong(),
                    firstName = nameList?.getOrNull(0),
                    lastName = nameList?.getOrNull(1)
                )
            }
            ?.toTypedArray(),
        false,
        null,
        inventoryRefJsonModel?.let {
            // signedIn is true when any status has the SIGNED_IN code, and null when there is no
            // status list. maskStaff and seriesUsed were passed as false and null just above.
            ClassVisitDetails(
                classId = it.mb_class_schedule_id,
                classInstanceId = it.mb_class_id,
                classDescriptionId = it.mb_class_description_id,
                signedIn = userBookingStatuses?.any { status -> status.code == UserBookingStatusCode.SIGNED_IN },
                waitlisting = userBookingStatuses?.let { statuses ->
                    if (statuses.any { status -> status.code == UserBookingStatusCode.WAITLISTED || status.code == UserBookingStatusCode.REQUESTED }) {
                        // A booking with a WAITLISTED or REQUESTED status keeps its own waitlist
                        // id and position. Otherwise both are 0, and with no status list at all
                        // waitlisting is null.
                        Waitlisting(
                            waitlistId = this.waitlistId,
                            waitlistPosition = this.waitlistPosition
                        )
                    } else {
                        Waitlisting(
                            waitlistId = 0,
                            waitlistPosition = 0
                        )
                    }
                },
                classLivestreamEnabled = this.contentFormats.isMBLivestream(),
                contentFormats = this.contentFormats,
                livestreamMeetingLink = this.livestreamMeetingLink
            )
        },
        appointmentServiceRefJson?.let {
            // The appointment type id prefers the MB type id over the Booker treatment id.
            // Statuses drop INCOMPLETE, then keep only codes whose value is at or below
            // INCOMPLETE's. A null code counts as Int.MAX_VALUE and is dropped.
            AppointmentVisitDetails(
                appointmentTypeId = it.mb_appointment_type_id ?: it.booker_treatment_id,
                visitDataId = bookingRefJsonModel?.mb_visit_data_id,
                statuses = userBookingStatuses
                    ?.filter { it.code != UserBookingStatusCode.INCOMPLETE } // Filter out Incomplete
                    ?.filter { (it.code?.value ?: Int.MAX_VALUE) <= UserBookingStatusCode.INCOMPLETE.value }
                    ?.map {
                        // The branches are tested in order. A value inside the CANCELLED..BOOKED
                        // range is passed through unchanged; otherwise REQUESTED stays REQUESTED,
                        // SIGNED_IN becomes ARRIVED, and anything else becomes REQUESTED.
                        ConnectAppointmentStatus(
                            appointmentStatusCode = when (it.code?.value) {
                                in UserBookingStatusCode.CANCELLED.value..UserBookingStatusCode.BOOKED.value -> it.code?.value ?: ConnectAppointmentStatus.StatusCode.REQUESTED.value
                                UserBookingStatusCode.REQUESTED.value -> ConnectAppointmentStatus.StatusCode.REQUESTED.value
                                UserBookingStatusCode.SIGNED_IN.value -> ConnectAppointmentStatus.StatusCode.ARRIVED.value
                                else -> ConnectAppointmentStatus.StatusCode.REQUESTED.value
                            },
                            appointmentStatus = it.title
                        )
                    }
                    ?.toTypedArray(),
                notes = this.consumerNotes,
                locationCountryName = this.locationCountryName,
                locationCountryCode = this.locationCountryCode,
                locationLocale = this.locationLocale
            )
        },
        categoryType,
        timeZone.id,
        this.room != null,
        cmMembershipBooked
    ).apply {
        // courseInventoryRefJson is set only when class details were built, which needs a class or
        // enrollment booking with a parsable ref. The location ref string becomes
        // locationInventoryRefJson.
        inventoryRefJson = this@toDomainModel.inventoryRefJson
        courseInventoryRefJson = this@toDomainModel.inventoryRefJson.takeIf { this.classVisitDetails != null }
        inventorySource = this@toDomainModel.inventorySource
        bookingRefJson = this@toDomainModel.bookingRefJson
        locationInventoryRefJson = this@toDomainModel.locationRefJson
        // As in the schedule-item mapping, only appointment bookings copy the raw inventory ref
        // into appointmentServiceRefJson.
        if ("appointment".equals(this.programType, ignoreCase = true))
            this.appointmentServiceRefJson = this@toDomainModel.inventoryRefJson
    }
}

/**
 * Changes the visit in place and returns the same instance. Each call appends one more
 * AppointmentStatus, so calling it twice leaves two entries.
 */
fun AppointmentTypeVisit.withCancellabilityStatus(cancellabilityStatusCode: CancellabilityStatusCode): AppointmentTypeVisit {
    return this.also {
        val status = AppointmentStatus()
        // CANCELLABLE is stored as EARLY_CANCELLABLE. Any code not listed becomes NOT_CANCELLABLE.
        status.statusCodeId = when (cancellabilityStatusCode) {
            CancellabilityStatusCode.NOT_CANCELLABLE -> ConnectAppointmentStatus.StatusCode.NOT_CANCELLABLE.value
            CancellabilityStatusCode.CANCELLABLE -> ConnectAppointmentStatus.StatusCode.EARLY_CANCELLABLE.value
            CancellabilityStatusCode.LATE_CANCELLABLE -> ConnectAppointmentStatus.StatusCode.LATE_CANCELLABLE.value
            CancellabilityStatusCode.UNPAID_LATE_CANCELLABLE -> ConnectAppointmentStatus.StatusCode.UNPAID_LATE_CANCELLABLE.value
            CancellabilityStatusCode.CANCELLED -> ConnectAppointmentStatus.StatusCode.CANCELLED.value
            else -> ConnectAppointmentStatus.StatusCode.NOT_CANCELLABLE.value
        }
        // plus returns a new array with the status appended. A null Statuses becomes a one-element
        // array.
        it.Statuses = it.Statuses?.plus(status) ?: arrayOf(status)
    }
}

/**
 * Copies gateway user info into a new User. The email fills both username and userEmail. A missing
 * id becomes 0, and missing boolean flags become false.
 */
fun UserInfoAttributes.toDomainModel(): User {
    return User().apply {
        id = this@toDomainModel.id ?: 0
        userAgreementState = UserAgreementState.fromString(this@toDomainModel.userAgreementState)
        username = this@toDomainModel.email
        password = this@toDomainModel.password
        firstName = this@toDomainModel.firstName
        lastName = this@toDomainModel.lastName
        address = this@toDomainModel.address
        city = this@toDomainModel.city
        state = this@toDomainModel.province
        zip = this@toDomainModel.postalCode
        gender = this@toDomainModel.gender
        birthday = this@toDomainModel.birthday
        lastSignedIn = this@toDomainModel.lastSignedIn
        country = this@toDomainModel.country
        isMarketingOptIn = this@toDomainModel.marketingOptIn ?: false
        verified = this@toDomainModel.verified ?: false
        corporationNames = this@toDomainModel.corporationNames
        mobilePhone = this@toDomainModel.phoneNumber
        profileImageUrl = this@toDomainModel.profileImageUrl
        userEmail = this@toDomainModel.email
        isFlexSubscriber = this@toDomainModel.isFlexSubscriber ?: false
    }
}

/**
 * Builds the request body for a user update from the User fields listed here. Fields such as
 * verified, corporationNames and profileImageUrl are not sent. username goes out as email.
 */
fun User.toGatewayModel(): UserInfoRequestObject {
    return UserInfoRequestObject().apply {
        id = this@toGatewayModel.id
        email = this@toGatewayModel.username
        password = this@toGatewayModel.password
        first_name = this@toGatewayModel.firstName
        last_name = this@toGatewayModel.lastName
        address = this@toGatewayModel.address
        city = this@toGatewayModel.city
        province = this@toGatewayModel.state
        postal_code = this@toGatewayModel.zip
        gender = this@toGatewayModel.gender
        birthday = this@toGatewayModel.birthday
        country = this@toGatewayModel.country
        marketing_opt_in = this@toGatewayModel.isMarketingOptIn
        phone_number = this@toGatewayModel.mobilePhone
    }
}

/**
 * Builds a Rating with every missing numeric id set to 0 and the deleted flag set to false. A
 * nested review response is converted by the function below.
 */
fun UserReviewAttributes.toDomainModel(): Rating {
    return Rating().apply {
        id = this@toDomainModel.id?.toLong() ?: 0L
        userFirstName = this@toDomainModel.userFirstName
        userLastName = this@toDomainModel.userLastName
        userImageUrl = this@toDomainModel.userImageUrl
        userId = this@toDomainModel.userId?.toLong() ?: 0L
        rating = this@toDomainModel.rating ?: 0
        // The created value is handed to setCreatedDateTime as received; parsing, if any, happens
        // in Rating.
        setCreatedDateTime(this@toDomainModel.created)
        staffId = this@toDomainModel.staffId?.toLong() ?: 0L
        staffName = this@toDomainModel.staffName
        visitId = this@toDomainModel.visitId?.toLong() ?: 0L
        visitName = this@toDomainModel.visitName
        classId = this@toDomainModel.classId?.toLong() ?: 0L
        classScheduleId = this@toDomainModel.classScheduleId ?: 0
        siteId = this@toDomainModel.siteId ?: 0
        locationId = this@toDomainModel.locationId ?: 0
        masterLocationId = this@toDomainModel.masterLocationId ?: 0
        reviewText = this@toDomainModel.reviewText
        upVotes = this@toDomainModel.upVotes ?: 0
        downVotes = this@toDomainModel.downVotes ?: 0
        deleted = this@toDomainModel.deleted ?: false
        reviewTypeId = this@toDomainModel.reviewTypeId ?: 0
        detailId = this@toDomainModel.detailId ?: 0
        reviewResponse = this@toDomainModel.reviewResponse?.toDomainModel()
    }
}

/**
 * Missing ids on a review response become 0L and a missing deleted flag becomes false.
 */
fun UserReviewResponseModel.toDomainModel(): ReviewResponse {
    return ReviewResponse().apply {
        id = this@toDomainModel.id?.toLong() ?: 0L
        reviewId = this@toDomainModel.reviewId?.toLong() ?: 0L
        responseText = this@toDomainModel.responseText
        dateResponded = this@toDomainModel.dateResponded
        smodeId = this@toDomainModel.smodeId?.toLong() ?: 0L
        deleted = this@toDomainModel.deleted ?: false
        deletedBy = this@toDomainModel.deletedBy?.toLong() ?: 0L
    }
}

/**
 * Returns null unless the pass ref parses and has an mb_product_id. Without a location, the
 * subscriber and location name and text fields stay null and the location ids are 0. The
 * subscriber id still comes from the pass ref.
 */
fun IntroOfferAttributes.toDomainModel(location: LocationAttributes? = null): Deal? {
    return Deal().let { deal ->
        val inventoryRefJsonModel = this.passInventoryRefJson
            ?.let {
                SafeGson.fromJson(it, InventoryRefJsonModel::class.java)
            }

        if (inventoryRefJsonModel == null || inventoryRefJsonModel.mb_product_id == null)
            return null

        // mb_product_id was checked for null above, so the ?: 0 fallback here is never taken.
        deal.subscriberProductId = inventoryRefJsonModel.mb_product_id ?: 0
        deal.name = this.name
        deal.description = this.description
        deal.notes = this.notes
        deal.setPrice(this.pricing?.online)
        deal.type = this.metadata?.introOfferType

        // The location's own inventory ref is parsed separately from the pass ref; the deal's
        // location ids come from it.
        val locationInventoryReferenceJsonModel = location?.inventoryRefJson?.let { SafeGson.fromJson(it, InventoryRefJsonModel::class.java) }

        // The subscriber id is the site id from the pass ref. Name, description, locale and logo
        // come from the optional location.
        deal.subscriber = DealSubscriber().apply {
            id = inventoryRefJsonModel.mb_site_id ?: 0
            name = location?.name
            description = location?.description
            locale = location?.locale
            mobileLogoUrl = location?.logo
        }

        // The location ids default to 0 when the location or its ref is missing.
        deal.location = DealLocation().apply {
            name = location?.locationName
            masterLocationId = locationInventoryReferenceJsonModel?.mb_master_location_id ?: 0
            customerName = location?.name
            locationId = locationInventoryReferenceJsonModel?.mb_location_id ?: 0
            // Coordinates are set only when the location has a latLon string. A malformed string
            // gives 0.0 through toLatLon.
            location?.latLon?.let {
                val latLon = it.toLatLon()
                latitude = latLon.latitude
                longitude = latLon.longitude
            }
            // These fields are assigned only when present, so DealLocation's own defaults stay in
            // place otherwise.
            location?.distance?.let { distance = it.toDouble() }
            location?.city?.let { city = it }
            location?.state?.let { state = it }
            location?.country?.let { country = it }
        }

        // An unknown qualification counts as not qualified.
        deal.qualificationStatus = DealQualificationStatus().apply {
            isQualified = this@toDomainModel.isUserQualified ?: false
        }

        // The metadata keys are fixed strings and any value may be null. Two keys come from the
        // private constants so they are spelled the same everywhere in this code.
        deal.metadata = mapOf(
                "IntroOfferType" to this@toDomainModel.metadata?.introOfferType,
                DEAL_SERVICE_CATEGORY_NAME to this@toDomainModel.metadata?.serviceCategoryName,
                "ServiceCategoryType" to this@toDomainModel.metadata?.serviceCategoryType,
                "DurationValue" to this@toDomainModel.metadata?.durationValue,
                "DurationType" to this@toDomainModel.metadata?.durationType,
                "ServicePricingOptionActivationType" to this@toDomainModel.metadata?.servicePricingOptionActivationType,
                "ServicePricingOptionType" to this@toDomainModel.metadata?.servicePricingOptionType,
                "SessionCount" to this@toDomainModel.metadata?.sessionCount,
                DEAL_MEMBERSHIP_NAME_KEY to this@toDomainModel.metadata?.membershipName
        )

        deal
    }
}

/**
 * Overwrites the class fields from a status response, in place, and returns the same object. A
 * null status leaves the object untouched.
 */
fun ClassTypeObject.updateWithStatus(classStatus: ClassStatusAttributes?): ClassTypeObject {
    classStatus?.let {
        this.name = it.name
        this.capacity = it.capacity ?: 0
        this.numberRegistered = it.numberRegistered ?: 0
        this.prerequisiteNotes = it.prerequisiteNotes
        // The domain Room is fully qualified because the connv1 Room is imported under the short
        // name. A missing room id becomes 0.
        this.room = it.room?.let { room -> com.galrelor.domain.Room(room.id ?: 0, room.name) }
        // A missing status id defaults to 1.
        this.status = BookabilityStatus(it.status?.id ?: 1, it.status?.status)
        this.waitlistPosition = it.waitlistPosition ?: 0
        this.waitlistID = it.waitlistId ?: 0
        this.cancellationPolicy = it.cancellationPolicy
        this.refundPolicy = it.refundPolicy
        this.setIsFreeToEnroll(it.isFreeToEnroll ?: false)
    }
    return this
}

/**
 * Builds a FavoriteClass from a class time plus its optional location, course and instructor. It
 * returns null when the inventory ref has no mb_class_id or the location is missing. A non-null
 * statusID marks the class as already booked.
 */
fun ClassTimeAttributes.toDomainModel(location: LocationAttributes? = null, course: CourseAttributes? = null, staff: InstructorAttributes? = null, statusID: Int? = null, gatewayId: String? = null, locationGatewayId: String? = null, recommendationSetId: String? = null): ClassTypeObject? {
    return FavoriteClass().also { fc ->
        val normalizedAttributes =
        inventoryRefJson?.let { SafeGson.fromJson(it, InventoryRefJsonModel::class.java) }

        // -1 marks a missing class id so the check below can reject it.
        fc.id = normalizedAttributes?.mb_class_id ?: -1
        fc.location = location?.toDomainModel()
        // The error goes to AnalyticsUtils.reportOrThrowException. If that call returns, this
        // return null exits the whole function from inside the also block.
        if (fc.id < 0 || fc.location == null) {
            AnalyticsUtils.reportOrThrowException(IllegalArgumentException("Error parsing class type object attributes"))
            return null
        }

        // fc.location is known to be non-null here because of the check above.
        fc.location.gatewayId = locationGatewayId
        fc.gatewayId = gatewayId
        fc.inventorySource = inventorySource
        fc.inventoryRefJson = inventoryRefJson
        fc.staff = staff?.toDomainModel()
        fc.recommendationSetId = recommendationSetId
        // displayName takes priority over the course name.
        fc.name = displayName ?: course?.name
        // Start and end are parsed as UTC timestamps with the shared format.
        fc.startDate = ISO_8601.parse(startTime)
        fc.endDate = ISO_8601.parse(endTime)
        fc.description = course?.description
        fc.classImageUrl = getClassImageUrl(location, course)
        // The location distance is kept in kilometres here, unlike Location.distanceInMiles.
        fc.distanceInKm = location?.distance?.toBigDecimal()
        course?.virtual?.let { fc.isVirtual = it }
        // Both flags are true only on an explicit true; null counts as false.
        fc.setIsFlexClass(cmMembershipBookable == true)
        fc.setIsFreeToEnroll(free == true)
        this.openings?.let { fc.dynamicPricingOpenings = it.toInt() }
        fc.classTypes = category?.let { listOf(it) }

        // Same zone rule as for bookings: the location's timezone id, else the device default.
        val timeZone = location?.timezone
            ?.let { TimeZone.getTimeZone(it) }
            ?: TimeZone.getDefault()

        fc.timeZone = timeZone

        // The waitlist variant is used only when waitlistable is exactly 1 and openings is exactly
        // 0. For example, waitlistable 1, openings 0 and no pricing token give id 6.
        fc.status = BookabilityStatus().apply {
            val useWaitlistStatus = waitlistable == 1 && openings == 0

            // A caller-supplied status id wins over everything else and labels the class "Booked".
            if (statusID != null) {
                id = statusID
                bookabilityStatus = "Booked"
            }
            else if (pricingToken != null) {
                id = if (useWaitlistStatus) 17 else 8
                bookabilityStatus = "Payment Required"
                CloudSearchUtils.assignPricingTokenToClassTypeObject(pricingToken, fc)
            }
            else {
                // With neither, the id is 6 or 1, and the pricing reference comes from the
                // purchase options when there are any.
                id = if (useWaitlistStatus) 6 else 1
                // Lowest pricing reference, using corporate results when the user belongs to this site
                if (purchaseOptions != null) {
                    // Corporate pricing is used when the cached user sites include this location's
                    // site id.
                    val useCorpResults = MbCacheService.get().userSites.any { it.siteId == fc.location?.siteId }
                    fc.pricingReference = DomainObjectUtils.getLowestPricingReference(purchaseOptions, useCorpResults)
                    fc.purchaseOptions = purchaseOptions
                }
            }
        }

        fc.category = this.category
        fc.secondaryCategories = this.secondaryCategories
        fc.subcategory = this.subCategory
        // The inventory ref is parsed again just for the class description id, which is -1 when
        // missing.
        fc.classDescriptionId = this.inventoryRefJson?.let {
            SafeGson.fromJson(it, InventoryRefJsonModel::class.java)?.mb_class_description_id
        } ?: -1
    }
}

/**
 * Image fallback order:
 * 1. First gallery image that is not the default one
 * 2. Course stock image
 * 3. Studio logo
 */
fun getClassImageUrl(location: LocationAttributes?, course: CourseAttributes?): String? {
    // takeIf runs on the nullable first image. An empty gallery, a first image whose source is
    // "default", and a first image with no url all fall through to the course stock image.
    return location?.galleryImages?.firstOrNull()
        .takeIf { it?.source != "default" }
        ?.url
        ?: course?.stockImage
        ?: location?.logo
}

/**
 * Passes no staff, status or ids, so those fields stay at their defaults. With no class time there
 * is nothing to build, and the result is null.
 */
fun CourseAttributes.toDomainModel(location: LocationAttributes? = null, classTimes: ClassTimeAttributes? = null): ClassTypeObject? {
    return classTimes?.toDomainModel(location, this)
}

/**
 * Returns null unless the instructor's inventory ref parses and has an mb_staff_id.
 */
private fun InstructorAttributes.toDomainModel(): Staff? {
    return Staff().let { staff ->
        val model =
            inventoryRefJson?.let { SafeGson.fromJson(inventoryRefJson, InventoryRefJsonModel::class.java) }
        if (model == null || model.mb_staff_id == null)
            null
        else {
            // The null check above guarantees mb_staff_id is set here. Gender is stored by its
            // enum name.
            staff.id = model.mb_staff_id!!.toInt()
            staff.displayName = name
            staff.bio = bio
            staff.imageUrl = avatar
            staff.gender = gender?.name
            staff
        }
    }
}

/**
 * Null when there are no attributes, or when id, name, code and phone code are all null. Otherwise
 * a missing id or phone code becomes 0.
 */
fun JsonResource<CountryAttributes>.toDomainModel(): WorldRegionCountry? {
    return attributes?.let { attrs ->
        listOfNotNull(id, attrs.name, attrs.code, attrs.phoneCode).toList().takeIf { it.isNotEmpty() }
            ?.let { WorldRegionCountry(id?.toInt() ?: 0, attrs.name, attrs.code, attrs.phoneCode?.toInt() ?: 0) }
    }
}

/**
 * Same rule as for countries: null only when there are no attributes or all four values are null.
 * A missing id becomes 0.
 */
fun JsonResource<ProvinceAttributes>.toDomainModel_2(): WorldRegionProvince? {
    return attributes?.let { attrs ->
        listOfNotNull(id, attrs.name, attrs.code, attrs.countryCode).toList().takeIf { it.isNotEmpty() }
            ?.let { WorldRegionProvince(id?.toInt() ?: 0, attrs.name, attrs.code, attrs.countryCode) }
    }
}

/**
 * Copies the intro paragraph and body text, and works out whether a signed waiver is required in
 * consumer mode.
 */
fun LiabilityReleaseAttributes.toDomainModel(): LiabilityRelease {
    val liabilityRelease = LiabilityRelease()

    liabilityRelease.setIntroParagraph(introParagraph)
    liabilityRelease.setText(bodyText)
    // Required only when the location requires a signed waiver and the consumer has no account
    // there. An unknown account state counts as no account: null and true give true, while a null
    // requirement gives false.
    liabilityRelease.setRequireInConsumerMode((consumerHasAccountAtLocation?.not() ?: true) && (locationRequiresSignedWaiver ?: false))

    return liabilityRelease
}

/**
 * A missing status becomes 0, and an unknown dynamic-pricing flag becomes false.
 */
fun ScheduleCancellableAttributes.toDomainModel(): VisitCancelModel {
    val cancelModel = VisitCancelModel()
    cancelModel.isCancellable = this.status ?: 0
    cancelModel.purchasedWithDynamicPricing = this.dynamicallyPricedBooking ?: false
    return cancelModel
}

/**
 * A missing inventory source becomes "MB".
 */
fun Location.toLocationReference(): LocationReference {
    val sourceOfLocation = inventorySource ?: "MB"
    // When no stored reference exists, one is built from siteId, siteLocationId and id, with id
    // used as the master location id, and serialized to JSON.
    val inventoryReference = this.inventoryReference ?: LocationRefJson(mb_site_id = this.siteId, mb_location_id = this.siteLocationId, mb_master_location_id = this.id).toJson()
    return LocationReference(inventory_source = sourceOfLocation, location_ref_json = inventoryReference)
}

/**
 * The booking ref is sent as a serialized JSON string holding the visit id, narrowed to Int, and
 * the site id.
 */
fun convertVisitReviewToVisitReviewDefinition(visitReview: VisitReview): VisitReviewDefinition {
    return VisitReviewDefinition(
        booking_ref_json = VisitRefJsonModel(mb_site_visit_id = visitReview.visitId.toInt(), mb_site_id = visitReview.siteId).toJson(),
        rating = visitReview.rating,
        text = visitReview.reviewText
    )
}

/**
 * Builds an AppointmentType. Only the id depends on the inventory source; every other field is
 * copied the same way for both sources.
 */
fun AppointmentServiceAttributes.toDomainModel(): AppointmentType {
    val typeDomain = AppointmentType()

    // Both branches parse the same ref field. MB reads mb_appointment_type_id and any other source
    // reads booker_treatment_id, with 0 when missing.
    if (this.inventorySource == "MB") {
        // inventory ref is appointmentTypeRec json
        val appointmentServiceRefJson =  this.appointmentServiceRefJson?.let { SafeGson.fromJson(it, AppointmentServiceRefJson::class.java) }

        typeDomain.apply {
            id = appointmentServiceRefJson?.mb_appointment_type_id?:0
        }
    }else{
        // inventory ref is treatmentRec json
        val appointmentServiceRefJson =  this.appointmentServiceRefJson?.let { SafeGson.fromJson(it, AppointmentServiceRefJson::class.java) }

        typeDomain.apply {
            id = appointmentServiceRefJson?.booker_treatment_id?:0
        }
    }


    // The shared fields are applied after the id is set.
    typeDomain.apply {


        name = this@toDomainModel.name

        description = this@toDomainModel.description

        defaultTimeLength = this@toDomainModel.defaultDuration ?:0

        // isActive and isBookableOnline both mirror bookableOnline and are true only on an
        // explicit true.
        isActive = this@toDomainModel.bookableOnline ==true

        inventorySource = this@toDomainModel.inventorySource

        serviceRefJson = this@toDomainModel.appointmentServiceRefJson

        category = this@toDomainModel.displayCategoryName
        subcategory = this@toDomainModel.displaySubcategoryName
        isBookableOnline = this@toDomainModel.bookableOnline ==true


    }
    return typeDomain
}

/**
 * Turns class pricing options into CatalogItems. Each option becomes a map whose keys are JSON
 * field names; the map is serialized and parsed back, so CatalogItem is filled through its JSON
 * names. A null input gives an empty array.
 */
@Suppress("SameParameterValue")
fun mapClassPricingOptionsToCatalogItems(
    pricingOptions: Array<ClassServicePricingOptionAttributes>?,
    serviceCategoryId: Int,
    serviceCategoryType: String? = null
): Array<CatalogItem> {
    // mapNotNull drops any option whose round trip through SafeGson gives null.
    return pricingOptions?.mapNotNull { pricingOption ->
        val isIntroOffer = pricingOption.isIntroOffer == true
        // A positive sessionCount is kept. Otherwise a single-session option counts as 1, an
        // explicitly non-single option as 1000, and an unknown one as 0. For example, sessionCount
        // 0 with isSingleSession false gives 1000.
        val sessionCount =
            if ((pricingOption.sessionCount ?: 0) > 0)
                pricingOption.sessionCount ?: 0
            else when {
                pricingOption.isSingleSession == true -> 1
                pricingOption.isSingleSession == false -> 1000
                else -> 0
            }
        // A blank or missing online price becomes "0.00". Retail and discount prices fall back to
        // the online price, so online "15" with an empty retail gives retail "15".
        val onlinePrice = pricingOption.pricing?.online?.takeIf { it.isNotEmpty() } ?: "0.00"
        val retailPrice = pricingOption.pricing?.retail?.takeIf { it.isNotEmpty() } ?: onlinePrice
        val discountPrice = pricingOption.pricing?.discount?.takeIf { it.isNotEmpty() } ?: onlinePrice
        // Several flags are written under two key names, such as IntroOffer and IsIntroOffer, so
        // either field name in CatalogItem gets the value. Prices that are not numeric become null
        // BigDecimals.
        SafeGson.fromJson(
            SafeGson.toJson(
                mutableMapOf(
                    "Id" to pricingOption.id,
                    "Name" to pricingOption.name,
                    "SessionCount" to sessionCount,
                    "IsSingleSession" to pricingOption.isSingleSession,
                    "IntroOffer" to pricingOption.isIntroOffer,
                    "IsIntroOffer" to pricingOption.isIntroOffer,
                    "Discounted" to pricingOption.isDiscounted,
                    "IsDiscounted" to pricingOption.isDiscounted,
                    "PromotedInConnect" to pricingOption.isPromoted,
                    "IsPromotedInConnect" to pricingOption.isPromoted,
                    "IntroOfferType" to if (isIntroOffer) "FirstTime" else "None",
                    "Type" to "ServicePricingOption",
                    "SalePrice" to onlinePrice.toBigDecimalOrNull(),
                    "Price" to retailPrice.toBigDecimalOrNull(),
                    "DealPrice" to discountPrice.toBigDecimalOrNull(),
                    "Templates" to buildClassPricingTemplates(
                        onlinePrice = onlinePrice,
                        retailPrice = retailPrice,
                        discountPrice = discountPrice,
                        isIntroOffer = isIntroOffer,
                        sessionCount = sessionCount,
                        serviceCategoryId = serviceCategoryId,
                        serviceCategoryType = serviceCategoryType
                    )
                )
            ),
            CatalogItem::class.java
        )
    }?.toTypedArray() ?: emptyArray()
}

/**
 * Builds the Pricing and Series templates that go into each catalog item. Every metadata value is
 * a string.
 */
private fun buildClassPricingTemplates(
    onlinePrice: String,
    retailPrice: String,
    discountPrice: String,
    isIntroOffer: Boolean,
    sessionCount: Int,
    serviceCategoryId: Int,
    serviceCategoryType: String?,
): List<Map<String, Any?>> {
    return listOf(
        mapOf(
            "Name" to "Pricing",
            "TemplateType" to "Pricing",
            "Metadata" to listOf(
                mapOf("Key" to "Retail", "Value" to retailPrice),
                mapOf("Key" to "Online", "Value" to onlinePrice),
                mapOf("Key" to "Discount", "Value" to discountPrice)
            )
        ),
        mapOf(
            "Name" to "Series",
            "TemplateType" to "Series",
            "Metadata" to buildList<Map<String, String>> {
                // The intro-offer type is "FirstTime" for intro offers and "None" otherwise,
                // matching the top-level IntroOfferType.
                add(mapOf(
                    "Key" to "IntroOfferType",
                    "Value" to if (isIntroOffer) "FirstTime" else "None"
                ))
                add(mapOf("Key" to "SessionCount", "Value" to sessionCount.toString()))
                add(mapOf("Key" to "ServiceCategoryId", "Value" to serviceCategoryId.toString()))
                // The ServiceCategoryType entry is left out when the type is null or blank.
                if (!serviceCategoryType.isNullOrBlank())
                    add(mapOf("Key" to "ServiceCategoryType", "Value" to serviceCategoryType))
            }
        )
    )
}

/**
 * A missing bookability status code becomes 0.
 */
fun AppointmentBookabilityAttributes.toDomainModel() : AppointmentBookabilityStatus{
    val appointmentBookabilityStatus = AppointmentBookabilityStatus()
    appointmentBookabilityStatus.appointmentBookabilityCode = this.bookabilityStatusCode ?:0
    return appointmentBookabilityStatus
}

/**
 * Returns null unless the visit has both an inventory source and a location ref.
 */
fun Visit.toLocationReference(): LocationReference? {
    var locationReference: LocationReference? = null

    // locationReference is assigned only inside this block; it stays null unless runIfNotNull runs
    // the block with both values.
    runIfNotNull(
        this.inventorySource,
        this.locationInventoryRefJson
    ) { source, locationInventoryRefJson ->
        locationReference = LocationReference(
            inventory_source = source,
            location_ref_json = locationInventoryRefJson
        )
    }

    return locationReference
}

/**
 * Maps passes to PaymentOptions. With onlyFlex set, only CM membership passes are kept. Resources
 * without attributes are dropped, and a null data list gives an empty list.
 */
fun PaymentMethodPassesResponse.toDomainModel(onlyFlex: Boolean = false): List<PaymentOption> {
    return data?.filter {
        if (onlyFlex)
            it.attributes?.cmMembershipPass == true //CM Flex Passes only
        else
            true
    }?.mapNotNull { resource ->
        resource.attributes?.let { attributes ->
            PaymentOption(
                name = if (attributes.cmMembershipPass == true)
                    ConnectApp.getInstance().getString(R.string.flex_pass_name)
                else
                    attributes.name)
                .apply {
                    // Only CM membership passes get a membership pass id, and they are shown under
                    // the localized flex pass name instead of their own name.
                    membershipPassId = if (attributes.cmMembershipPass == true) attributes.cmMembershipPassUuid else null
                    totalCount = attributes.totalCount
                    remainingCount = attributes.remainingCount
                }
        }
    } ?: emptyList()
}

/**
 * Converts a radius in the user's distance unit into the value sent to the API. The special value
 * 51 gives -1, except for deals. Any other value is converted to kilometres if needed and
 * multiplied by 1000.
 */
fun Number.interpretRadiusForApi(exploreType: ExploreType = ExploreType.CLASSES): Number {
    return when {
        // The comparison is on Float, so 51 as an Int, Long or Double all match. For deals, 51 is
        // converted like any other value.
        this.toFloat() == 51.0f && exploreType != ExploreType.DEALS -> { //Universe
            -1
        }
        else -> {
            // For example, 10 miles becomes about 16.09 km, which is returned as about 16093. A
            // kilometre preference skips the conversion.
            val distance = when (SharedPreferencesUtils.getDistanceUnits()) {
                DistanceUnit.MILES -> GeoLocationUtils.milesToKilometers(this.toDouble())
                else -> this.toDouble()
            }
            (distance.toFloat() * 1000)
        }
    }
}

/**
 * Sorts data in place by the rank of the given recommender type. Unranked items get
 * LMO_NULL_PROTECTION. A null data list is left alone.
 */
fun GatewayClassTimesResponse.sortByRanking(type: String) = data?.sortBy {
    it.meta?.rankings?.firstOrNull { item -> item?.type == type }?.rank ?: LMO_NULL_PROTECTION
}

/**
 * The recommendation set id comes from the first ranking whose type matches, or is null.
 */
fun JsonResource<ClassTimeAttributes>.getRecommendationSetId(recommenderType: String) = meta?.rankings?.firstOrNull { it?.type == recommenderType }?.recommendationSetId

/**
 * Null entries and entries without attributes are skipped; no data gives an empty list.
 */
fun BillingResponse.toDomainModel(): List<BillingAttributes> {
    return data?.mapNotNull { it?.attributes }?.takeIf { it.isNotEmpty() } ?: emptyList()
}

/**
 * parseAsUTCTime picks whether the expiration date is read in UTC or in the device zone. The pass
 * ref is parsed once per id field, and a missing ref leaves those ids null.
 */
fun GatewayUserPassesResponse.toDomainModel(parseAsUTCTime: Boolean = false): List<PassInformation> {
    // Resources without attributes are skipped, and the resource id becomes userSessionId.
    return data?.mapNotNull {
        it.attributes?.let { item ->
            PassInformation(
                userSessionId = it.id,
                name = item.name,
                totalSessions = item.totalSessions,
                totalRemaining = item.sessionsRemaining,
                expiration = if (!parseAsUTCTime)
                    item.expirationDateAsCalendarWithDeviceTimeZone
                else
                    item.getExpirationDateAsCalendarUTC(),
                isUnlimited = item.isUnlimited,
                programId = item.passRefJson?.let { ref ->
                    SafeGson.fromJson(ref, UserPassRefJson::class.java)?.mb_program_id
                },
                productId = item.passRefJson?.let { ref ->
                    SafeGson.fromJson(ref, UserPassRefJson::class.java)?.mb_product_id
                },
                programType = item.serviceType,
                siteName = item.businessName,
                siteId = item.passRefJson?.let { ref ->
                    SafeGson.fromJson(ref, UserPassRefJson::class.java)?.mb_site_id
                },
                timezone = item.timezone
            )
        }
    }?.takeIf { it.isNotEmpty() } ?: emptyList()
}

/**
 * Null entries and entries without attributes are skipped; no data gives an empty list.
 */
fun AssociatedUserResponse.toDomainModel(): List<AssociatedUserAttributes> {
    return data?.mapNotNull { it?.attributes }?.takeIf { it.isNotEmpty() } ?: emptyList()
}

/**
 * The prompt data is read from response.data, not from the receiver. The map values are changed in
 * place: each one's id is overwritten with its key.
 */
fun ReviewPromptAttributes.toDomainModel(
        response: ReviewPromptResponse,
        questionAttributesMap: HashMap<String, QuestionAttributes>?
): ReviewPromptData {
    return ReviewPromptData().apply {
        response.data?.let { data ->
            id = data.id
            name = data.attributes?.name
            title = data.attributes?.title
            sectionTitle = data.attributes?.sectionTitle
            questionAttributes = ArrayList<QuestionAttributes>()

            // Keys are assigned as ids before sorting, so each question keeps its map key whatever
            // order the HashMap gives.
            questionAttributesMap?.forEach { (key, value) ->
                questionAttributes?.add(value.apply { id = key })
            }

            // With more than one question, they are sorted by position. Without response.data the
            // result stays at its defaults and the map is never read.
            questionAttributes?.takeIf { it.size > 1 }?.let {
                questionAttributes?.sortBy { item -> item.position }
            }
        }
    }
}

/**
 * Builds the summary list from the map, not from the receiver or the response body. As with
 * prompts, each value's id is overwritten with its map key.
 */
fun ReviewSummaryAttributes.toDomainModel(
        response: ReviewSummaryResponse,
        responseSummaryAttributesMap: HashMap<String, ResponseSummaryAttributes>?
): ReviewSummaryData {
    return ReviewSummaryData().apply {
        response.data?.let {
            reviewSummaryAttributes = ArrayList<ResponseSummaryAttributes>()

            responseSummaryAttributesMap?.forEach { (key, value) ->
                reviewSummaryAttributes?.add(value.apply { id = key })
            }

            // With more than one entry, they are sorted by position. Without response.data,
            // reviewSummaryAttributes stays unset.
            reviewSummaryAttributes?.takeIf { item -> item.size > 1 }?.let {
                reviewSummaryAttributes?.sortBy { item -> item.position }
            }
        }
    }
}

/**
 * Fills the star distribution and wraps it with the average and total. A missing average becomes
 * 0.0f and a missing total becomes 0.
 */
fun getAverageRatingModel(attributes: ResponseSummaryAttributes): AverageRatingModel {
    val avgDistribution = RatingDistribution().apply {
        // This sorts the caller's percentages list in place. After sorting, the label order
        // decides which star count each percentage goes to.
        attributes.percentages.sortBy { it.label }
        // Index 0 to 4 fill one to five stars in turn, and entries past the fifth are ignored.
        // Percentages are rounded to the nearest whole number, so 12.6 becomes 13, and a missing
        // percent becomes 0.
        attributes.percentages.forEachIndexed { index, metaDataPercentages ->
            when(index){
                0 -> avgOneStar = metaDataPercentages.percent?.roundToInt() ?: 0
                1 -> avgTwoStar = metaDataPercentages.percent?.roundToInt() ?: 0
                2 -> avgThreeStar = metaDataPercentages.percent?.roundToInt() ?: 0
                3 -> avgFourStar = metaDataPercentages.percent?.roundToInt() ?: 0
                4 -> avgFiveStar = metaDataPercentages.percent?.roundToInt() ?: 0

            }
        }
    }

    // The average is converted to Float; the distribution is the one filled above.
    return AverageRatingModel(
        attributes.averageRating?.toFloat() ?: 0.0f,
        attributes.totalReviews ?: 0,
        avgDistribution
    )
}

/**
 * Builds a rating card from a review's answers, read by type. When a type repeats, the last one in
 * map iteration order wins. staffId and classId are fixed at -1 and tag at null.
 */
fun EnhanceReviewsAttributes.toDomainModel(
        id: String?,
        mbMasterLocationId: Int,
        responseQuestionAttributesMap: Map<String, QuestionAttributes>?
): RatingCardViewModel {
    // The booking ref is parsed with a plain Gson instance. Its program type and site id feed
    // reviewType and siteId below.
    val bookingReferenceModel = Gson().fromJson(this.bookingRef, BookingRefJsonModel::class.java)
    var experienceScore = 0
    var cmntReview = ""
    val experiences = ArrayList<ResponseSummaryAttributes>()

    // Answers are read by type, and types not listed here are ignored. A missing map leaves the
    // score at 0 and the review text empty.
    responseQuestionAttributesMap?.values?.forEach { attributes ->
        when (attributes.type) {
            "range_stars" -> {
                // The star value goes through its string form, so "4.5" or 4.5 both give 4; the
                // fraction is dropped.
                experienceScore = attributes.value.toString().toFloat().toInt()
            }
            "labeled_rating" -> {
                // Each labeled rating becomes one experience entry, in map iteration order.
                val experience = ResponseSummaryAttributes().apply {
                    this.id = attributes.id
                    displayLabel = attributes.displayLabel
                    // A string answer is taken as the label, and its numeric value is looked up in
                    // the options. Any other answer is turned into an Int the same way as the star
                    // value, and its label is looked up by that value. A missing answer leaves
                    // both unset.
                    attributes.value?.let { value ->
                        if(value is String){
                            responseLabel = value.toString()
                            responseValue =  attributes.options?.find { it.label == responseLabel }?.value
                        }else{
                            responseValue =  value.toString().toFloat().toInt()
                            responseLabel = attributes.options?.find { it.value == responseValue }?.label
                        }
                    }
                }
                experiences.add(experience)
            }

            "text_area" -> {
                // Any non-null text answer replaces the review text.
                attributes.value?.let { cmntReview = it.toString() }
            }
        }
    }

    // A non-numeric or null id becomes -1. reviewType is the CLASS ordinal only when the booking's
    // program type is exactly "Class". siteId is -1 when the booking ref has none.
    val ratingCardViewModel = RatingCardViewModel(
        id = id?.toLongOrNull() ?: -1,
        visitName = this.className,
        createdDate = this.createdDate,
        dateSubmitted = this.dateSubmitted,
        rating = experienceScore,
        userFirstName = this.userName ?: "",
        review = cmntReview,
        tag = null,
        staffName = this.staffName ?: "",
        staffId = -1,
        classId = -1,
        masterLocationId = mbMasterLocationId,
        reviewType = if (bookingReferenceModel.mb_program_type == "Class") Constants.ReviewType.CLASS.ordinal else Constants.ReviewType.UNKNOWN.ordinal,
        isExpanded = false,
        experienceModel = ExperienceModel(experiences),
        siteId = bookingReferenceModel.mb_site_id?.toLong() ?: -1,
        isReportAbuse = true
    )

    return ratingCardViewModel
}

/**
 * The when covers every ReservationResult subtype handled here.
 */
fun ReservationResult.toUnsealedMode() = PASReseverationUnsealed(
        result = when (this) {
            is ReservationResult.Cancelled -> PASResult.CANCELLED
            is ReservationResult.Reserved  -> PASResult.RESERVED
            is ReservationResult.Full      -> PASResult.FULL
            is ReservationResult.Unreserved -> PASResult.UNRESERVED
        },
).apply {
    // Only a Reserved result carries a reservation id and spot id; other results leave them unset.
    if (this@toUnsealedMode is ReservationResult.Reserved) {
        reservationId = this@toUnsealedMode.reservationId
        spotId = this@toUnsealedMode.spotId
    }
}

/**
 * Splits autocomplete results by subType into tags and studios; other subtypes are ignored. Which
 * tags are kept depends on the search auto-suggest A/B flag.
 */
fun GatewayAutoCompleteResponse.toAutoCompleteResults(
    keyword: String
): AutoCompleteResults {
    val showSearchAutoSuggestLogicImprovements = ABHelperUtils.showSearchAutoSuggestLogicImprovements()

    // groupBy keeps the response order inside each subtype.
    val groupedBySubtype = data.groupBy { resource -> resource.attributes.subType }

    // Tags
    val tags = groupedBySubtype["tag"]?.map { resource ->
        val tagAttributes = resource.attributes.tagAttributes!!
        val id = resource.id
        val type = resource.type
        val attributes = TagAttributes(
            tagType = tagAttributes.tagType,
            tagValue = tagAttributes.tagValue,
            isSpellCorrected = resource.attributes.isSpellCorrected
        )
        Tag(id, type, attributes)
    } ?: emptyList()

    // With the flag on, only the first tag is kept. With it off, a default tag for the keyword is
    // put in front of every tag. For example, tags a, b, c give [a] with the flag on and
    // [default(keyword), a, b, c] with it off.
    val validTags =  if (showSearchAutoSuggestLogicImprovements) tags.take(1) else listOf(Tag.defaultTag(keyword)) + tags

    // Studios
    val locations = groupedBySubtype["studio"]?.map { resource ->
        val attrs = resource.attributes.studioAttributes!!
        // The shown distance is converted and rounded. The unit label is chosen from the raw
        // distance before conversion. The !! above makes studioAttributes required on every studio
        // resource, as tagAttributes is for tags.
        AutoCompleteLocation(
            id = resource.id,
            type = resource.type,
            attributes = AutoCompleteLocationAttributes(
                name = attrs.locationName,
                businessName = attrs.name,
                inventorySource = attrs.inventorySource,
                id = attrs.id,
                distance = transformDistance(attrs.distance),
                distanceDisplayUnit = attrs.distance.toDistanceDisplayUnit(),
                slug = attrs.slug,
                logo = attrs.logo,
                inventoryRefJson = SafeGson.fromJson(attrs.inventoryRefJson, InventoryRefJsonModel::class.java),
                mobileLogo = attrs.mobileLogo,
                isSpellCorrected = resource.attributes.isSpellCorrected
            )
        )
    } ?: emptyList()

    return AutoCompleteResults(
        tags = validTags,
        locations = locations,
        searchedKeyword = keyword
    )
}

/**
 * The singular resource is used only when the distance is exactly 1.0.
 */
private fun Double.toDistanceDisplayUnit(): StringValue {
    return when (SharedPreferencesUtils.getDistanceUnits()) {
        DistanceUnit.MILES -> if (this == 1.0) StringValue.Resource(R.string.mile) else StringValue.Resource(R.string.miles)
        else -> if (this == 1.0) StringValue.Resource(R.string.kilometer) else StringValue.Resource(R.string.kilometers)
    }
}

/**
 * Converts kilometres to miles when the user prefers miles, then rounds to one decimal.
 */
private fun transformDistance(distance: Double): Double {
    var transformedDistance = distance
    if (SharedPreferencesUtils.getDistanceUnits() == DistanceUnit.MILES) {
        transformedDistance = GeoLocationUtils.kilometersToMiles(distance)
    }
    try {
        // Formatting with "#.#" and US symbols keeps '.' as the decimal separator, so parsing the
        // result back works in any locale. DecimalFormat rounds half-even by default: 3.456 gives
        // 3.5 and 2.25 gives 2.2.
        transformedDistance = DecimalFormat("#.#", DecimalFormatSymbols(Locale.US)).format(transformedDistance).toDouble()
    } catch (e: NumberFormatException) {
        // If parsing fails, the converted but unrounded distance is returned. The failure is
        // recorded as a handled exception, with the value and the original message as custom keys.
        BreadcrumbsUtils.recordHandledException(
            NumberFormatException(),
            logMessage = "ModelTranslationKt : Error parsing distance:",
            customKeys = mapOf(
                "distance" to transformedDistance.toString(),
                "errorMessage" to e.message.toString()
            )
        )
    }
    return transformedDistance
}
