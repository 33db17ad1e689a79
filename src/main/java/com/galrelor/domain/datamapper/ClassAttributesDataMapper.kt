/*
 * Converts schedule data objects into domain models and then into the two shapes the UI consumes:
 * a ClassTypeObject, which is an Enrollment or a FavoriteClass, and a ClassListItem.
 * Inventory-reference JSON strings are parsed through getInventoryRefFromJson and reduced to a
 * numeric id that prefers the class id over the enrollment id. toClassListItem first writes
 * dropInPrice onto the ClassAttributes and only then calls the price checks, setClassTypes,
 * setPricingData and getClassTimeData, because showTopPrice reads that field. Display strings are
 * resolved through the ConnectApp instance.
 */
package com.galrelor.domain.datamapper

import com.galrelor.ConnectApp
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.utils.BookabilityStatusUtils
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.isFamilyAccountType
import com.galrelor.connect.utils.api.ISO_8601
import com.galrelor.connect.utils.api.dynamicpricing.DynamicPricingToken
import com.galrelor.connect.utils.api.dynamicpricing.cloudsearch.CloudSearchUtils
import com.galrelor.connect.utils.api.gateway.model.ClassStatus
import com.galrelor.connect.utils.api.gateway.model.CourseAttributes
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.Room
import com.galrelor.connect.utils.time.DateTimeFormatUtilsKt
import com.galrelor.connect.utils.time.DateTimePattern
import com.galrelor.data.dataModels.schedule.ClassAttributesDTO
import com.galrelor.data.dataModels.schedule.PricingInfoDTO
import com.galrelor.data.dataModels.schedule.PricingTokenDTO
import com.galrelor.data.dataModels.schedule.PurchaseOptionDTO
import com.galrelor.data.dataModels.schedule.ScheduleAttributesDTO
import com.galrelor.data.dataModels.schedule.StaffDTO
import com.galrelor.domain.BookabilityStatus
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Enrollment
import com.galrelor.domain.FavoriteClass
import com.galrelor.domain.Staff
import com.galrelor.domain.dataModels.PricingInfo
import com.galrelor.domain.dataModels.PricingReference
import com.galrelor.domain.dataModels.schedule.ClassAttributes
import com.galrelor.domain.dataModels.schedule.ClassAttributesCourse
import com.galrelor.domain.dataModels.schedule.PricingToken
import com.galrelor.domain.dataModels.schedule.ScheduleAttributes
import com.galrelor.framework.abvariant.DevelopmentFlag
import com.galrelor.ui.component.mbClass.ClassListItem
import java.math.BigDecimal
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Only subType is copied directly; a null attributes object stays null instead of being mapped.
 */
fun ScheduleAttributesDTO.toScheduleAttributes(): ScheduleAttributes {
    return ScheduleAttributes(subType = subType, attributes = attributes?.toClassAttributes())
}

/**
 * The id comes from the parsed inventory reference, taking the class id first, then the enrollment
 * id, then 0. For example, a reference holding only enrollment id 12 yields 12, and a null JSON
 * string yields 0. The raw JSON is also kept so toCto can parse it again, and nested objects are
 * converted only when they are present.
 */
fun ClassAttributesDTO.toClassAttributes(): ClassAttributes {
    return ClassAttributes(
        id = getInventoryRefFromJson(inventoryRefJson).getIdFromInventoryRef(),
        capacity = capacity,
        startTime = startTime,
        endTime = endTime,
        duration = duration,
        course = course?.toClassAttributesCourse(),
        inventoryRefJson = inventoryRefJson,
        openings = openings,
        webOpenings = webOpenings,
        dpOpenings = dpOpenings,
        pricingReference = purchaseOption?.toPricingReference(),
        prerequisiteNotes = prerequisiteNotes,
        staff = staff?.toStaff(),
        isFreeToEnroll = isFreeToEnroll,
        cancellationPolicy = cancellationPolicy,
        refundPolicy = refundPolicy,
        livestreamEnabled = livestreamEnabled,
        contentFormats = contentFormats,
        room = room?.toDomainModel(),
        status = status?.toBookabilityStatus(),
        pricingToken = pricingToken?.toPricingToken()
    )
}

/**
 * The course id is taken from externalId. The course's own raw inventory-reference JSON is kept as
 * inventoryRef so toCto can fall back to it when the class reference has no ids.
 */
fun CourseAttributes.toClassAttributesCourse(): ClassAttributesCourse {
    return ClassAttributesCourse(
        id = externalId,
        category = category,
        subcategory = subcategory,
        name = name,
        description = description,
        slug = slug,
        stockImage = stockImage,
        recordType = recordType,
        inventoryRef = inventoryRefJson,
        inventorySource = inventorySource,
        virtual = virtual,
        prereqs = prereqs,
        tags = tags,
        totalRatings = totalRatings,
        averageRatings = averageRatings
    )
}

/**
 * A missing gateway id becomes 0. The fully qualified return type is needed because the gateway
 * Room and the domain Room share a simple name.
 */
fun Room.toDomainModel(): com.galrelor.domain.Room {
    return com.galrelor.domain.Room(
        id = id ?: 0,
        name = name
    )
}

/**
 * A missing status id becomes 0, and getActionButtonStringRes treats id 0 the same as having no
 * status, so no CTA is produced.
 */
fun ClassStatus.toBookabilityStatus(): BookabilityStatus {
    return BookabilityStatus(id ?: 0, status)
}

fun StaffDTO.toStaff(): Staff {
    // The name is split on single spaces, and only the first and last tokens are kept. "Ana Maria
    // Lopez" gives first name "Ana" and last name "Lopez", while a one-word name such as "Ana"
    // fills both fields. A null name leaves both fields null.
    val nameParts = name?.split(" ")
    val firstName = nameParts?.firstOrNull()
    val lastName = nameParts?.lastOrNull()

    return Staff().also { staff ->
        staff.id = inventoryRefJson?.let {
            SafeGson.fromJson(
                it,
                InventoryRefJsonModel::class.java
            )
        }?.mb_staff_id ?: 0
        staff.firstName = firstName
        staff.lastName = lastName
        staff.imageUrl = avatar
        staff.bio = bio
        staff.gender = gender?.name
        staff.displayName = name
    }
}

/**
 * Pricing is converted only when present, so a purchase option without pricing gives a reference
 * whose pricing is null.
 */
fun PurchaseOptionDTO.toPricingReference(): PricingReference {
    return PricingReference(
        id = id,
        name = name,
        isPackage = isPackage,
        isDynamicallyPriced = isDynamicallyPriced,
        isIntroOffer = isIntroOffer,
        isSingleSession = isSingleSession,
        pricing = pricing?.toPricingInfo()
    )
}

fun PricingInfoDTO.toPricingInfo(): PricingInfo {
    return PricingInfo(retail = retail, online = online)
}

fun PricingTokenDTO.toPricingToken(): PricingToken {
    return PricingToken(
        token = token,
        amount = amount,
        ttl = ttl,
        classTimeId = classTimeId,
        dropInPrice = dropInPrice,
        lorrenorId = lorrenorId,
        surge = surge,
        active = active
    )
}


/**
 * Returns null when the class has no course, because the name, image, category and ratings all
 * come from it. Otherwise it picks Enrollment or FavoriteClass, assigns an id, and fills the
 * shared fields.
 */
fun ClassAttributes.toCto(): ClassTypeObject? {
    val courseData = this.course ?: return null
    val dynamicPricingToken: DynamicPricingToken? = null

    // This id is used only in the branch where the development flag is off.
    val classId =
        getInventoryRefFromJson(this.inventoryRefJson).getIdFromInventoryRef()

    val classType =
        if (DevelopmentFlag.DEVELOPMENT_FIX_EVENTS_NOT_BOOKABLE_FROM_EVENT_DETAILS_PAGE.isFeatureEnabled()) {
            // Falls back to the course's inventory reference when the class one lacks an id
            val classAttributesInventoryRef =
                this.inventoryRefJson?.let { getInventoryRefFromJson(jsonInventoryRef = it) }
            // The course reference is the fallback source for both ids when the class reference
            // lacks them.
            val courseAttributesInventoryRef = getInventoryRefFromJson(courseData.inventoryRef)
            var enrollmentId =
                classAttributesInventoryRef?.mb_enrollment_id
                    ?: courseAttributesInventoryRef?.mb_enrollment_id
            var id = classAttributesInventoryRef?.mb_class_id
                ?: courseAttributesInventoryRef?.mb_class_id
            // Only isEnrolment or an enrollment id on the class reference selects Enrollment. An
            // enrollment id found solely on the course reference does not change the type,
            // although it can still supply the id.
            val type = (
                    this.isEnrolment
                            || classAttributesInventoryRef?.mb_enrollment_id != null
                    )
            (
                    if (type) Enrollment().apply { this.id = enrollmentId ?: id ?: 0 } else FavoriteClass().apply {
                        this.id = id ?: enrollmentId ?: 0
                    }
                    )
        } else {
            // With the flag off, the type depends only on whether the class reference has an
            // enrollment id, but both types take classId. A reference with class id 5 and
            // enrollment id 9 therefore becomes an Enrollment with id 5.
            var enrollmentId: Int? = getInventoryRefFromJson(this.inventoryRefJson)?.mb_enrollment_id
            (
                    if (enrollmentId == null) FavoriteClass().apply { this.id = classId } else Enrollment().apply {
                        this.id = classId
                    }
                    )
        }

    classType.apply {
        name = courseData.name ?: ""
        description = courseData.description
        capacity = this@toCto.capacity ?: 0
        // Registered count is capacity minus openings, each defaulting to 0. Capacity 20 with 7
        // openings gives 13.
        numberRegistered = (this@toCto.capacity ?: 0) - (this@toCto.openings ?: 0)
        prerequisiteNotes = this@toCto.prerequisiteNotes
        classImageUrl = courseData.stockImage
        location = this@toCto.location
        startTime = this@toCto.startTime
        endTime = this@toCto.endTime
        // The Date fields are parsed from the same strings stored as startTime and endTime, so the
        // two forms stay consistent.
        startDate = ISO_8601.parse(this@toCto.startTime)
        endDate = ISO_8601.parse(this@toCto.endTime)
        staff = this@toCto.staff
        room = this@toCto.room
        status = this@toCto.status
        // These ids are fixed at 0 because the schedule data supplies none.
        classTypeId = 0
        classDescriptionId = 0
        cancellationPolicy = this@toCto.cancellationPolicy
        refundPolicy = this@toCto.refundPolicy
        category = courseData.category
        subcategory = courseData.subcategory
        setIsFreeToEnroll(this@toCto.isFreeToEnroll)
        this.contentFormats = this@toCto.contentFormats?.toTypedArray()
        inventoryRefJson = this@toCto.inventoryRefJson
        inventorySource = this@toCto.location?.inventorySource
        // The gateway id is the numeric id as text, or an empty string when the id is null.
        gatewayId = this@toCto.id?.toString() ?: ""
        isVirtual = courseData.virtual ?: false
        pricingReference = this@toCto.pricingReference
        this.averageReviewRating = courseData.averageRatings ?: 0.0f
        totalReviews = courseData.totalRatings ?: 0
        // The class's own pricing token is converted and used when present; otherwise the
        // always-null local is passed.
        CloudSearchUtils.assignPricingTokenToClassTypeObject(
            this@toCto.pricingToken?.toDynamicPricingToken() ?: dynamicPricingToken, this
        )
        // Uses the location's time zone id when one is given, otherwise the device default zone.
        timeZone = this@toCto.location?.timezoneId?.let { TimeZone.getTimeZone(it) }
            ?: TimeZone.getDefault()
    }

    return classType
}

/**
 * Amounts pass through their string form so that BigDecimal receives the printed decimal. A
 * floating value of 12.5 becomes exactly 12.5 rather than the binary expansion of the double.
 */
fun PricingToken.toDynamicPricingToken() = DynamicPricingToken().apply {
    this.token = this@toDynamicPricingToken.token
    this.ttl = this@toDynamicPricingToken.ttl
    this.classTimeId = this@toDynamicPricingToken.classTimeId
    this.dropInPrice = BigDecimal(this@toDynamicPricingToken.dropInPrice.toString())
    setAmount(BigDecimal(this@toDynamicPricingToken.amount.toString()))
}

fun ClassAttributes.toClassListItem(): ClassListItem {
    // The CTA resource is resolved once and then reused for both the label text and the
    // primary-button check.
    val actionButtonStringRes = getActionButtonStringRes()

    // Writes dropInPrice onto the ClassAttributes before any price check runs, since showTopPrice
    // requires it to be non-null. Without a token it uses the online price converted to Double;
    // with a token it uses the token's drop-in price.
    dropInPrice = if (pricingToken == null) pricingReference?.pricing?.online?.toDouble() else pricingToken?.dropInPrice
    val totalRatings = course?.totalRatings ?: 0

    // isPrimaryCta is true only when the resolved resource equals the BOOKABLE action. showRatings
    // is true only when there is at least one rating, and a missing staff display name falls back
    // to a default string.
    return ClassListItem(
        name = course?.name ?: "",
        ctaText = actionButtonStringRes?.let {
            ConnectApp.getInstance()
                .getString(it)
        },
        isPrimaryCta = actionButtonStringRes == ClassTypeObject.ClassStatus.BOOKABLE.actionStringResId,
        showDynamicPrice = showTopPrice() || showTopAsFree(),
        showOriginalPrice = showBottomPrice(),
        staffName = staff?.displayName
            ?: ConnectApp.getInstance().getString(R.string.default_staff_name),
        startTime = Calendar.getInstance().apply { time = ISO_8601.parse(startTime) },
        endTime = Calendar.getInstance().apply { time = ISO_8601.parse(endTime) },
        duration = duration ?: 0,
        totalRatings = totalRatings,
        showRatings = totalRatings > 0,
        averageRatings = course?.averageRatings ?: 0f
    ).apply {
        // These extension calls fill fields that the constructor does not take. The returned pair
        // holds the start-time text first and the nullable time-zone label second.
        setClassTypes(this@toClassListItem)
        setPricingData(this@toClassListItem)
        val pair = getClassTimeData()
        startTimeText = pair.first
        timeZoneText = pair.second
    }
}

/**
 * A null receiver, which happens when the JSON was null, gives 0, just as a reference without
 * either id does.
 */
private fun InventoryRefJsonModel?.getIdFromInventoryRef() =
    this?.mb_class_id ?: this?.mb_enrollment_id ?: 0

/**
 * Returns null when there is no status or its id is 0. For family accounts in a booked-like state,
 * the BOOKABLE action is passed as the fallback; for everyone else the fallback comes from the
 * status, staff and end date. getCtaStringRes can override either fallback.
 */
private fun ClassAttributes.getActionButtonStringRes(): Int? {
    // endTime is parsed before the status is checked, so it is parsed even when the result is
    // null.
    val endDate = ISO_8601.parse(endTime)
    return if (status != null && status.id != 0) {
        val classDescription = course
        val staff = staff
        if (isFamilyAccountType() && (status.id == BookabilityStatus.BOOKED || status.id == BookabilityStatus.CANNOT_CANCEL || status.id == BookabilityStatus.SIGNED_IN || status.id == BookabilityStatus.LATE_CANCELLABLE)) {
            getCtaStringRes(
                courseData = classDescription,
                bookabilityStatus = status,
                staff = staff,
                actionStringResourceId = ClassTypeObject.ClassStatus.BOOKABLE.actionStringResId,
                isEnrolment = isEnrolment
            )
        } else {
            getCtaStringRes(
                courseData = classDescription,
                bookabilityStatus = status,
                staff = staff,
                actionStringResourceId = with(BookabilityStatusUtils) {
                    status.getActionStringResourceId(
                        staff,
                        endDate
                    )
                },
                isEnrolment = isEnrolment
            )
        }
    } else {
        null
    }
}

/**
 * Replaces the given action resource only when a status exists, the status is blocked or the
 * course is virtual, and the class is not booked. For example, a blocked, unbooked CLASS_FULL maps
 * to the full label. In every other case the passed resource is returned unchanged, which may be
 * null.
 */
private fun getCtaStringRes(
    courseData: ClassAttributesCourse?,
    bookabilityStatus: BookabilityStatus?,
    staff: Staff?,
    actionStringResourceId: Int?,
    isEnrolment: Boolean = false
): Int? {
    // A null status counts as not booked.
    val isBooked =
        bookabilityStatus?.let { with(BookabilityStatusUtils) { it.isBooked() } } == true
    return if (bookabilityStatus != null && (with(BookabilityStatusUtils) { bookabilityStatus.isBlocked() } || BookabilityStatusUtils.isVirtual(
            courseData
        )) && !isBooked
    ) {
        when (bookabilityStatus.id) {
            BookabilityStatus.ONLINE_CAPACITY_FULL, BookabilityStatus.CLASS_FULL -> {
                R.string.full_menu_title
            }
            BookabilityStatus.SIGNED_IN -> {
                if (isEnrolment) {
                    R.string.signed_in_text_dialog_for_events
                } else {
                    R.string.signed_in_text_dialog
                }
            }
            BookabilityStatus.CANNOT_CANCEL -> {
                if (isEnrolment) {
                    R.string.enrollment_booked_header_text
                } else {
                    R.string.class_booked_header_text
                }
            }
            BookabilityStatus.ON_WAITLIST -> {
                // WLISTED
                R.string.waitlisted_text
            }
            BookabilityStatus.LATE_CANCELLABLE -> {
                if (isEnrolment) {
                    R.string.enrollment_booked_header_text
                } else {
                    R.string.class_booked_header_text
                }
            }
            else -> {
                // Unlisted status ids show the cancelled label for LATE_CANCELLED or when the
                // staff check reports cancellation, and the details label otherwise.
                if (bookabilityStatus.id == BookabilityStatus.LATE_CANCELLED || BookabilityStatusUtils.isCancelled(
                        staff
                    )
                ) {
                    R.string.cancelled_text
                } else {
                    R.string.cta_details
                }
            }
        }
    } else {
        actionStringResourceId
    }
}

/**
 * Free classes never show a top price. Otherwise the status must be present and not booked,
 * dropInPrice must be set, the status id must be PAYMENT_REQUIRED, and the course must not be
 * virtual. The return inside let exits the whole function, so the trailing false applies only to a
 * null status.
 */
fun ClassAttributes.showTopPrice(): Boolean {
    return if (showTopAsFree()) {
        false
    } else {
        status?.let { status ->
            return !with(BookabilityStatusUtils) { status.isBooked() } && dropInPrice != null && status.id == BookabilityStatus.PAYMENT_REQUIRED && !BookabilityStatusUtils.isVirtual(
                course
            )
        }
        return false
    }
}

/**
 * A null status gives false. Otherwise the class must be unbooked, free to enroll, and not
 * virtual.
 */
fun ClassAttributes.showTopAsFree(): Boolean {
    return status?.let { status ->
        return !with(BookabilityStatusUtils) { status.isBooked() } && isFreeToEnroll && !BookabilityStatusUtils.isVirtual(
            course
        )
    } ?: false
}

/**
 * The original price shows under the top price unless the token is marked surge. A missing token
 * or a null surge counts as not surging.
 */
fun ClassAttributes.showBottomPrice(): Boolean {
    return (showTopPrice() && pricingToken?.surge != true) && !BookabilityStatusUtils.isVirtual(
        course
    )
}

/**
 * The virtual icon is set only for virtual courses. The tag is the event label for enrolments,
 * otherwise the category combined with the subcategory through a string template, the category
 * alone, or null. The result is uppercased with Locale.ROOT so casing does not depend on the
 * device language.
 */
fun ClassListItem.setClassTypes(classAttributes: ClassAttributes) {
    classTypeIcon =
        if (BookabilityStatusUtils.isVirtual(classAttributes.course)) R.drawable.ic_virtual_icon else null
    classTypeText = when {
        classAttributes.isEnrolment -> ConnectApp.getInstance().getString(R.string.event_tag)
        classAttributes.course?.category.isNullOrBlank().not() -> {
            if (classAttributes.course?.subcategory.isNullOrBlank().not()) {
                ConnectApp.getInstance().getString(
                    R.string.categories_text,
                    classAttributes.course?.category,
                    classAttributes.course?.subcategory
                )
            } else classAttributes.course?.category
        }

        else -> null
    }?.uppercase(Locale.ROOT)
}

fun ClassListItem.setPricingData(
    classAttributes: ClassAttributes
) {
    // Prices are formatted in the event location's locale when it has one, otherwise the device
    // locale.
    val locale = classAttributes.location?.locale ?: Locale.getDefault()
    if (classAttributes.showTopPrice()) {
        val isIntroOffer = classAttributes.pricingReference?.isIntroOffer
        val isSingleSession = classAttributes.pricingReference?.isSingleSession

        val dynamicPrice = classAttributes.pricingToken?.amount
        // With no dynamic amount, a drop-in price of exactly 0.0 shows the highlighted free label.
        // Any other value, with null treated as 0.0, is formatted as currency, and the
        // original-price line becomes the intro-offer or drop-in label.
        if (dynamicPrice == null) {
            if (classAttributes.dropInPrice == 0.0) {
                dynamicPriceText = ConnectApp.getInstance().getString(R.string.free_price)
                highlightDynamicPrice = true
            } else {
                dynamicPriceText =
                    PaymentUtils.getFormattedCurrency(classAttributes.dropInPrice ?: 0.0, locale, true)
                highlightDynamicPrice = false
            }

            originalPriceText = getOriginalPriceText(
                isIntroOffer = isIntroOffer ?: false,
                isDropIn = isSingleSession ?: false,
            )
        } else {
            // With a dynamic amount, the drop-in price becomes the "old price" line and the
            // dynamic amount is shown highlighted.
            originalPriceText =
                ConnectApp.getInstance()
                    .getString(
                        R.string.old_price,
                        PaymentUtils.getFormattedCurrency(classAttributes.dropInPrice ?: 0.0, locale)
                    )
            dynamicPriceText = PaymentUtils.getFormattedCurrency(
                dynamicPrice,
                locale,
                true
            )
            highlightDynamicPrice = true
        }
        // The original-price line is highlighted only when the offer is explicitly an intro offer.
        highlightOriginalPrice = isIntroOffer == true
    } else if (classAttributes.showTopAsFree()) {
        // Reached for free classes, since showTopPrice is false whenever showTopAsFree is true;
        // the original-price text is left unset.
        dynamicPriceText = ConnectApp.getInstance().getString(R.string.free_price)
        highlightDynamicPrice = true
    }
}

/**
 * An intro offer takes precedence over drop-in, and neither gives an empty string. Uppercasing
 * here uses the default locale, unlike setClassTypes.
 */
fun getOriginalPriceText(
    isIntroOffer: Boolean,
    isDropIn: Boolean,
): String {
    return when {
        isIntroOffer -> ConnectApp.getInstance().getString(R.string.intro_offer_label)
        isDropIn -> ConnectApp.getInstance().getString(R.string.drop_in)
        else -> ""
    }.uppercase(Locale.getDefault())
}

/**
 * A class whose start equals its end is treated as time-to-be-determined. Otherwise the start is
 * formatted in the event's zone and locale and then lowercased. The zone label is omitted when the
 * time is TBD or the event zone equals the device zone; if not, it is the short name, with
 * daylight time judged at the start date, so a July start in America/New_York shows "EDT".
 */
fun ClassAttributes.getClassTimeData(): Pair<String, String?> {
    val startDate = ISO_8601.parse(startTime)
    val eventTimeZone = this.location?.timezoneId?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()
    val eventLocale = this.location?.locale ?: Locale.getDefault()
    val isTbd = startTime == endTime

    val timeText =
        if (isTbd) ConnectApp.getInstance().getString(R.string.to_be_determined_short)
        else DateTimeFormatUtilsKt.formatDateWithTimeZone(
            startDate,
            DateTimePattern.SHORT_TIME_WITH_PERIOD_PATTERN,
            eventTimeZone,
            eventLocale
        ).lowercase(Locale.getDefault())

    val timeZoneText =
        if (isTbd || TimeZone.getDefault() == eventTimeZone) null else eventTimeZone.getDisplayName(
            eventTimeZone.inDaylightTime(startDate),
            TimeZone.SHORT
        )

    return Pair(timeText, timeZoneText)
}

/**
 * A null JSON string returns null without calling the parser; otherwise the parsed model is
 * returned.
 */
private fun getInventoryRefFromJson(jsonInventoryRef: String?) =
    jsonInventoryRef?.let { SafeGson.fromJson(it, InventoryRefJsonModel::class.java) }
