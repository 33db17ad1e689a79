/*
 * Converts between the app's SDK and domain models and the checkout module's models using
 * top-level extension functions, in both directions. Most forward conversions copy fields into
 * checkout types and keep the source object in a legacy field, so later code can recover it.
 * Cart.toOrder chains the payment method, service fee, cart state and cart item converters into
 * one Order. A few reverse mappings rebuild domain objects: Location, PaymentOption,
 * PricingReference and Visit. toCTOQuickBookResponse turns a successful class checkout back into a
 * CTOQuickBookResponse by writing booking fields onto a ClassTypeObject the caller passes in. No
 * state is kept between calls, so the functions can be called in any order.
 */
package com.galrelor.connect.checkout

import com.lorrenor.featurecheckout.CheckoutResult
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.payments.ServiceFee
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.cart.CartItem
import com.galrelor.android.api.sales.model.pos.cart.CartState
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.android.util.SafeGson
import com.galrelor.appointment.Appointment
import com.galrelor.appointment.BookingDetails
import com.galrelor.appointment.StaffInfo
import com.galrelor.classbooking.BookabilityStatus
import com.galrelor.classbooking.ClassBooking
import com.galrelor.classbooking.ClassPricingInfo
import com.galrelor.classbooking.ClassPricingReference
import com.galrelor.commondomain.BusinessCapabilities
import com.galrelor.commondomain.BusinessCategories
import com.galrelor.commondomain.ConnectInfo
import com.galrelor.commondomain.GeographicCoordinates
import com.galrelor.commondomain.LocationIdentifiers
import com.galrelor.commondomain.PostalAddress
import com.galrelor.commondomain.StudioInfo
import com.galrelor.commondomain.StudioLocation
import com.galrelor.commondomain.UserPreferences
import com.galrelor.connect.utils.Constants
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceRefJson
import com.galrelor.contract.Contract
import com.galrelor.contract.ContractItem
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.AppointmentType
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Enrollment
import com.galrelor.domain.Location
import com.galrelor.domain.PaymentOption
import com.galrelor.domain.Staff
import com.galrelor.domain.Visit
import com.galrelor.domain.dataModels.PricingInfo
import com.galrelor.domain.dataModels.PricingReference
import com.galrelor.domain.pos.util.CartItemUtil
import com.galrelor.domain.quickbook.CTOQuickBookResponse
import com.galrelor.giftcard.GiftCard
import com.galrelor.introoffer.IntroOffer
import com.galrelor.order.Order
import com.galrelor.order.OrderItem
import com.galrelor.order.OrderServiceFee
import com.galrelor.order.OrderState
import com.galrelor.order.OrderTotal
import com.galrelor.pass.Pass
import com.galrelor.payments.CheckoutPaymentConfig
import com.galrelor.payments.CheckoutPaymentMethod
import com.galrelor.pricingoption.PricingOption
import com.galrelor.pricingoption.PricingOptionCashlessPaymentType
import com.galrelor.pricingoption.UserPass

import java.math.BigDecimal

/**
 * Convert SDK PaymentConfiguration to checkout module format
 */
fun PaymentConfiguration.toCheckoutPaymentConfig(): CheckoutPaymentConfig {
    // The whole configuration is kept as legacy, and each method is converted on its own, so every
    // CheckoutPaymentMethod also holds its own source. map keeps the source order of
    // paymentMethods.
    return CheckoutPaymentConfig(
        legacy = this,
        paymentMethods = paymentMethods.map { it.toCheckoutPaymentMethod() }
    )
}

/**
 * Convert SDK PaymentMethod to checkout module format
 */
fun PaymentMethod.toCheckoutPaymentMethod(): CheckoutPaymentMethod {
    // cardLastFour is renamed to lastFour. A null name becomes an empty string. Every other field,
    // nulls included, passes through unchanged.
    return CheckoutPaymentMethod(
        token = token,
        lastFour = cardLastFour,
        type = type,
        cardType = cardType,
        isExchangeCard = isExchangeCard,
        isExpired = isExpired,
        uniqueIdentifier = uniqueIdentifier,
        balance = balance,
        legacy = this,
        name = name.orEmpty()
    )
}

/**
 * Convert map of SDK PaymentMethod to map of CheckoutPaymentMethod, skipping null keys
 */
fun Map<out PaymentMethod?, BigDecimal>.toCheckoutPaymentMethodMap(): Map<CheckoutPaymentMethod, BigDecimal> {
    // mapNotNull drops entries whose key is null, and toMap keeps the last value for keys that
    // compare equal. Example: {A→10, null→5} becomes {A'→10}. If A and B convert to equal
    // CheckoutPaymentMethods, B's balance replaces A's.
    return this.mapNotNull { (method, balance) ->
        method?.toCheckoutPaymentMethod()?.let { checkoutMethod ->
            checkoutMethod to balance
        }
    }.toMap()
}

/**
 * Convert SDK CatalogPackage to checkout module Contract format
 */
fun CatalogPackage.toContract(): Contract {
    // Null isAutoRenewing or isMonthToMonth becomes false. The contract keeps discountPrice as it
    // is, null included, but each item gets discountPrice or zero. Example: with discountPrice
    // null, the contract's discountPrice is null and every ContractItem's pricing is 0.
    return Contract(
        id = id,
        name = name,
        isAutoRenewing = contractTemplate.isAutoRenewing ?: false,
        autoPayPrice = pricing.autopayPrice,
        startDate = contractTemplate.startDate,
        discountPrice = pricing.discountPrice,
        items = items.map { contractItem ->
            contractItem.toContractItem(pricing.discountPrice ?: BigDecimal.ZERO)
        },
        billingFrequencyType = contractTemplate.billingFrequencyType,
        billingFrequency = contractTemplate.billingFrequency,
        totalNumberOfBillingCycles = contractTemplate.totalNumberOfBillingCycles,
        isMonthToMonth = contractTemplate.isMonthToMonth ?: false,
        durationDays = contractTemplate.durationDays,
        legacy = this // Store the original CatalogPackage
    )
}

/**
 * Convert SDK CatalogItem to checkout module ContractItem format
 */
fun CatalogItem.toContractItem(pricing: BigDecimal): ContractItem {
    // pricing is not read from the item. It is whatever the caller supplies, which from toContract
    // is the package's discount price or zero.
    return ContractItem(
        id = id,
        type = type,
        name = name,
        isDeal = isDeal,
        isIntroOffer = isIntroOffer,
        isPromotedInConnect = isPromotedInConnect,
        pricing = pricing
    )
}

/**
 * Convert SDK CatalogItem to checkout module GiftCard format
 */
fun CatalogItem.toGiftCard(): GiftCard {
    // The credit amount comes from CartItemUtil and is wrapped with BigDecimal.valueOf. When the
    // helper returns null, the amount becomes BigDecimal.ZERO rather than null.
    return GiftCard(
        id = id,
        name = name,
        type = type,
        creditAmount = CartItemUtil.getGiftCardCreditAmount(this)?.let { BigDecimal.valueOf(it) } ?: BigDecimal.ZERO,
        isPromotedInConnect = isPromotedInConnect,
        expirationString = try {
            // The property is read inside try, so any exception thrown while getting
            // expirationString yields null instead of aborting the whole conversion.
            expirationString
        } catch (e: Exception) {
            null
        },
        legacy = this // Store the original CatalogItem
    )
}

/**
 * Convert SDK CatalogItem to checkout module Pass format
 */
fun CatalogItem.toPass(): Pass {
    // A null salePrice becomes zero, but sessionCount is copied unchanged, null included. The
    // CatalogItem is kept as legacyItem rather than legacy.
    return Pass(
        id = id,
        name = name,
        salePrice = salePrice ?: BigDecimal.ZERO,
        sessionCount = sessionCount,
        expirationString = try {
            // Same guarded read as in toGiftCard: a throwing expirationString getter produces
            // null.
            expirationString
        } catch (e: Exception) {
            null
        },
        type = type,
        isPromotedInConnect = isPromotedInConnect,
        legacyItem = this // Store the original CatalogItem
    )
}

/**
 * Convert SDK CatalogItem to checkout module IntroOffer format
 */
fun CatalogItem.toIntroOffer(): IntroOffer {
    // Maps exactly the same fields as toPass, with the same defaults. Only the target type
    // differs, so the two should be changed together.
    return IntroOffer(
        id = id,
        name = name,
        salePrice = salePrice ?: BigDecimal.ZERO,
        sessionCount = sessionCount,
        expirationString = try {
            // Guarded read again: any exception while reading expirationString gives null.
            expirationString
        } catch (e: Exception) {
            null
        },
        type = type,
        isPromotedInConnect = isPromotedInConnect,
        legacyItem = this // Store the original CatalogItem
    )
}

/**
 * Convert SDK Location to checkout module StudioLocation format
 */
fun Location.toStudioLocation(): StudioLocation {
    // Regroups the flat Location fields into nested value objects. hasClasses(), hasAppointments()
    // and hasContracts() are called once, here, so the StudioLocation keeps a snapshot of them.
    // Category collections are copied with toList, and a null collection stays null.
    return StudioLocation(
        identifiers = LocationIdentifiers(
            id = id,
            siteId = siteId,
            siteLocationId = siteLocationId,
            inventoryReference = inventoryReference,
            inventorySource = inventorySource,
            gatewayId = gatewayId
        ),
        name = name,
        locationDescription = locationDescription,
        address = PostalAddress(
            address = address,
            city = city,
            stateProvCode = stateProvCode,
            postalCode = postalCode,
            country = country,
            countryCode = countryCode,
            neighborhood = neighborhood
        ),
        coordinates = GeographicCoordinates(
            longitude = longitude,
            latitude = latitude,
            distanceInMiles = distanceInMiles
        ),
        studioInfo = StudioInfo(
            studioName = studioName,
            studioShort = studioShort,
            phone = phone,
            website = website,
            businessDescription = businessDescription,
            studioImageUrl = studioImageUrl,
            imageVersion = imageVersion
        ),
        capabilities = BusinessCapabilities(
            hasClasses = hasClasses(),
            hasAppointments = hasAppointments(),
            hasContracts = hasContracts(),
            onlineBooking = onlineBooking,
            onlineStoreActive = onlineStoreActive,
            studioAllowsGeofenceCheckins = studioAllowsGeofenceCheckins,
            exchangeApproved = isExchangeApproved,
            specialCurrencyID = specialCurrencyID
        ),
        userPreferences = UserPreferences(
            userFavoriteLocation = isUserFavoriteLocation
        ),
        connectInfo = ConnectInfo(
            optedInToConnect = isOptedIntoConnect,
            totalConnectRatings = totalConnectRatings,
            averageConnectRating = averageConnectRating,
            totalDeals = totalDeals
        ),
        categories = BusinessCategories(
            categoryTypes = categoryTypes,
            categories = categories?.toList(),
            secondaryCategories = secondaryCategories?.toList(),
            subcategories = subcategories?.toList()
        ),
        locale = locale,
        timezoneId = timezoneId
    )
}

/**
 * Copies back only a subset of fields. neighborhood, website, inventory and gateway ids, the has*
 * flags, the ratings, the categories and timezoneId are not set here. Those fields lose their
 * values on a round trip through toStudioLocation and back, and keep whatever a fresh Location()
 * holds.
 */
fun StudioLocation.toLocation(): Location {
    return Location().apply {
        id = identifiers.id
        // The this@toLocation qualifier is needed inside apply. A bare name would resolve to the
        // new Location's own property and assign it to itself.
        name = this@toLocation.name
        phone = studioInfo.phone
        address = this@toLocation.address.address
        siteLocationId = identifiers.siteLocationId
        city = this@toLocation.address.city
        stateProvCode = this@toLocation.address.stateProvCode
        postalCode = this@toLocation.address.postalCode
        longitude = coordinates.longitude
        latitude = coordinates.latitude
        locationDescription = this@toLocation.locationDescription
        country = this@toLocation.address.country
        siteId = identifiers.siteId
        studioName = studioInfo.studioName
        studioShort = studioInfo.studioShort
        imageVersion = studioInfo.imageVersion
        distanceInMiles = coordinates.distanceInMiles
        studioImageUrl = studioInfo.studioImageUrl
        businessDescription = studioInfo.businessDescription
        countryCode = this@toLocation.address.countryCode
        isExchangeApproved = capabilities.exchangeApproved
        studioAllowsGeofenceCheckins = capabilities.studioAllowsGeofenceCheckins
        // Opt-in is set through a setter method rather than property syntax, taking the flag from
        // connectInfo.
        setOptedInToConnect(connectInfo.optedInToConnect)
        // Convert locale back to string
        setLocale(this@toLocation.locale.toString())
    }
}

/**
 * Convert SDK Cart to checkout module Order format
 */
fun Cart.toOrder(): Order {
    // Split service fees by their taxes
    val (serviceFeeListTaxed, serviceFeeListZeroTax) = getServiceFeeListByTax(serviceFees)

    // serviceFeeList converts every fee, including fees lacking a Description or Amount. The
    // with-tax and without-tax lists hold only the filtered fees. Example: fees A (tax 1.50), B
    // (tax 0) and C (no Description) give serviceFeeList [A, B, C], serviceFeeListWithTax [A] and
    // serviceFeeListWithoutTax [B]. Each payment contributes its paymentMethod, and each
    // processing failure contributes the string form of its value.
    return Order(
        id = id,
        orderId = orderId,
        total = OrderTotal(
            total = totals.total,
            subtotal = totals.sub,
            discount = totals.discount,
            net = totals.net,
            tax = totals.tax,
            giftCardAmount = totalAppliedGiftCardBalance,
            serviceFeeList = serviceFees?.map { serviceFee ->
                serviceFee.toOrderServiceFee()
            },
            serviceFeeListWithTax = serviceFeeListTaxed.map { it.toOrderServiceFee() },
            serviceFeeListWithoutTax = serviceFeeListZeroTax.map { it.toOrderServiceFee() }
        ),
        state = state.toOrderState(),
        items = items.map { cartItem ->
            cartItem.toOrderItem()
        },
        paymentMethods = payments.map { payment ->
            payment.paymentMethod.toCheckoutPaymentMethod()
        },
        failureReasons = paymentProcessingFailures.map { it.value.toString() },
        legacy = this // Store the original Cart
    )
}

/**
 * Splits the service fees that have a description and an amount into those whose taxes
 * are missing or non-zero (first) and those whose taxes are zero (second)
 */
private fun getServiceFeeListByTax(serviceFees: Array<ServiceFee>): Pair<List<ServiceFee>, List<ServiceFee>> {
    // A null Taxes makes the compareTo chain null, and null != 0 is true, so such fees count as
    // taxed. compareTo is used instead of equals because BigDecimal equals also compares scale.
    // Example: a fee with Taxes 0.00 compares as 0 and lands in the zero-tax group.
    val feeList = serviceFees
        .filter { it.Description != null && it.Amount != null }
        .groupBy { it.Taxes?.compareTo(BigDecimal.ZERO) != 0 }

    // groupBy creates no key for an empty group, so a missing key gives an empty list. Example:
    // when every fee is taxed, the zero-tax list is empty rather than null.
    val serviceFeeListTaxed = feeList[true] ?: listOf()
    val serviceFeeListZeroTax = feeList[false] ?: listOf()

    return serviceFeeListTaxed to serviceFeeListZeroTax
}

/**
 * Convert SDK ServiceFee to OrderServiceFee
 */
private fun ServiceFee.toOrderServiceFee(): OrderServiceFee {
    // Reads the capitalised properties of ServiceFee. Taxes, Amount and the descriptions are
    // copied as they are, nulls included.
    return OrderServiceFee(
        key = Key,
        tax = Taxes,
        description = Description,
        extendedDescription = ExtendedDescription,
        amount = Amount,
        legacy = this
    )
}

/**
 * Convert SDK CartState to checkout OrderState
 */
private fun CartState.toOrderState(): OrderState {
    // The when is an expression with no else branch. It must cover every CartState, so adding a
    // state without a matching OrderState branch stops this from compiling.
    return when (this) {
        CartState.Creating -> OrderState.Creating
        CartState.Created -> OrderState.Created
        CartState.Active -> OrderState.Active
        CartState.Abandoned -> OrderState.Abandoned
        CartState.Locked -> OrderState.Locked
        CartState.LockedForShipping -> OrderState.LockedForShipping
        CartState.OrderCreated -> OrderState.OrderCreated
        CartState.PaymentAuthenticationRequired -> OrderState.PaymentAuthenticationRequired
        CartState.PaymentAuthenticationFailed -> OrderState.PaymentAuthenticationFailed
        CartState.OrderProcessingFailed -> OrderState.OrderProcessingFailed
        CartState.Finalized -> OrderState.Finalized
    }
}

/**
 * Convert SDK CartItem to checkout OrderItem
 */
private fun CartItem.toOrderItem(): OrderItem {
    // recordId is the cart line's own id, while id and name come from the catalog item inside it.
    // total is the line total from the cart item.
    return OrderItem(
        recordId = id,
        id = item.id,
        name = item.name,
        total = total,
        isAutoPayItem = item.isAutoPayItem,
        legacy = this
    )
}

/**
 * Convert SDK PricingOptionCashlessPaymentType to checkout CashlessPaymentType
 */
fun PricingOptionCashlessPaymentType.toCashlessPaymentType(): Constants.CashlessPaymentType {
    // One-to-one mapping with no else branch, so each new PricingOptionCashlessPaymentType
    // constant needs a branch here.
    return when (this) {
        PricingOptionCashlessPaymentType.PACKAGE -> Constants.CashlessPaymentType.PACKAGE
        PricingOptionCashlessPaymentType.PASS -> Constants.CashlessPaymentType.PASS
        PricingOptionCashlessPaymentType.RWCC -> Constants.CashlessPaymentType.RWCC
    }
}

/**
 * Convert SDK CatalogItem to PricingOption format for adapter
 */
fun CatalogItem.toPricingOption(paymentType: PricingOptionCashlessPaymentType): PricingOption {
    // The series template metadata key "DynamicPricingToken" decides the subtype. A non-empty
    // token produces Dspo carrying that token. A null or empty token produces Other. salePrice is
    // passed unchanged, null included, unlike toPass, which defaults it to zero.
    val dspoToken = getMetadataFromSeriesTemplate("DynamicPricingToken")

    return if (!dspoToken.isNullOrEmpty()) {
        PricingOption.Dspo(
            name = this.name,
            salesPrice = this.salePrice,
            legacy = this,
            paymentType = paymentType,
            token = dspoToken
        )
    } else {
        // Other carries isIntroOffer where Dspo carries the token. Both keep the CatalogItem as
        // legacy and the caller's payment type.
        PricingOption.Other(
            name = this.name,
            salesPrice = this.salePrice,
            legacy = this,
            paymentType = paymentType,
            isIntroOffer = this.isIntroOffer
        )
    }
}

/**
 * Convert SDK Appointment Type to checkout Appointment format
 */
fun AppointmentType.toAppointment(): Appointment {
    // id is turned into a string, and description is always null. categoryIdForAnalytics parses
    // serviceRefJson into AppointmentServiceRefJson and stringifies mb_service_category_id. A null
    // parse result or a null field leaves it null.
    return Appointment(
        id = id.toString(),
        name = name,
        description = null,
        defaultTimeLength = defaultTimeLength,
        serviceRefJson = serviceRefJson,
        serviceCategoryId = serviceCategoryReference,
        inventorySource = inventorySource,
        categoryIdForAnalytics = SafeGson.fromJson(serviceRefJson, AppointmentServiceRefJson::class.java)?.mb_service_category_id?.toString(),
        isActive = isActive,
        category = category
    )
}

/**
 * Convert SDK AppointmentType context to checkout BookingDetails
 */
fun AppointmentType.toBookingDetails(
    instructorString: String?,
    startTimeInMillis: Long,
    durationMinutes: Int,
    isRequest: Boolean,
    notes: String?
): BookingDetails {
    // The literal "Any Staff" is treated like no instructor, so no StaffInfo is built.
    // isSpecificStaffRequested is true only when staffItems has exactly one entry, and a null
    // list gives false.
    val staffInfo = if (instructorString.isNullOrEmpty() || instructorString == "Any Staff") {
        null
    } else {
        // id comes from selectedStaffReference, so a named instructor can still get a null staff
        // id when no reference is selected.
        StaffInfo(
            id = selectedStaffReference?.staffReference,
            name = instructorString,
            isSpecificStaffRequested = staffItems?.size == 1
        )
    }

    // Time, duration, request flag and notes pass through unchanged from the caller.
    return BookingDetails(
        staffInfo = staffInfo,
        startTimeInMillis = startTimeInMillis,
        durationMinutes = durationMinutes,
        isRequest = isRequest,
        notes = notes
    )
}

/**
 * Enhanced conversion methods for class booking integration
 */

/**
 * Convert ClassTypeObject to ClassBooking with full class details
 */
fun ClassTypeObject.toClassBooking(): ClassBooking {
    // The class id stands for the class instance id, and status always maps to a non-null
    // BookabilityStatus.
    return ClassBooking(
        id = id,
        name = name,
        description = description,
        capacity = capacity,
        numberRegistered = numberRegistered,
        prerequisiteNotes = prerequisiteNotes,
        classImageUrl = classImageUrl,
        date = date,
        startTime = startTime,
        endTime = endTime,
        staff = staff?.toDomainStaff(),
        location = location?.toStudioLocation(),
        room = room?.let { com.galrelor.classbooking.Room(it.id, it.name) },
        bookabilityStatus = status.toDomainBookabilityStatus(),
        assistants = assistants?.map { it.toDomainStaff() },
        waitlistId = waitlistID,
        waitlistPosition = waitlistPosition,
        classTypeId = classTypeId,
        classDescriptionId = classDescriptionId,
        visits = visits?.map { it.toDomainVisit() },
        cancellationPolicy = cancellationPolicy,
        refundPolicy = refundPolicy,
        category = category,
        secondaryCategories = secondaryCategories?.toList(),
        subcategory = subcategory,
        isFreeToEnroll = isFreeToEnroll,
        averageReviewRating = averageReviewRating,
        totalReviews = totalReviews,
        contentFormats = contentFormats?.toList(),
        dynamicPricingOpenings = dynamicPricingOpenings,
        dynamicPricingToken = dynamicPricingToken,
        dspoPrice = dspoPrice,
        dropInPrice = dropInPrice,
        distanceInKm = distanceInKm,
        timeZone = timeZone,
        classInstanceId = id.toLong(),
        bookedUserId = null,
        isFlexClass = isFlexClass,
        isPasClass = isPASClass,
        isVirtual = isVirtual,
        pricingReference = pricingReference?.toClassPricingReference()
    )
}

/**
 * Convert domain Visit to ClassBooking Visit
 */
fun Visit.toDomainVisit(): com.galrelor.classbooking.Visit {
    // Field-for-field copy into the classbooking Visit, with contentFormats turned from an array
    // into a list. toLegacyVisit performs the reverse copy.
    return com.galrelor.classbooking.Visit(
        id = id,
        userId = userId,
        siteId = siteId,
        siteLocationId = siteLocationId,
        masterLocationId = masterLocationId,
        siteName = siteName,
        locationName = locationName,
        siteVisitId = siteVisitId,
        className = className,
        classDescription = classDescription,
        classImageUrl = classImageUrl,
        dateString = dateString,
        startTimeString = startTimeString,
        endTimeString = endTimeString,
        staffId = staffId,
        staffFirstName = staffFirstName,
        staffLastName = staffLastName,
        staffImageUrl = staffImageUrl,
        assistantId = assistantId,
        assistantFirstName = assistantFirstName,
        assistantLastName = assistantLastName,
        assistant2Id = assistant2Id,
        assistant2FirstName = assistant2FirstName,
        assistant2LastName = assistant2LastName,
        roomName = roomName,
        staffBio = staffBio,
        classPreReqNotes = classPreReqNotes,
        waitlistPosition = waitlistPosition,
        waitlistID = waitlistID,
        capacity = capacity,
        numberRegistered = numberRegistered,
        programType = programType,
        contentFormats = contentFormats?.toList(),
        livestreamMeetingLink = livestreamMeetingLink
    )
}

/**
 * Convert domain Staff to ClassBooking Staff
 */
fun Staff.toDomainStaff(): com.galrelor.classbooking.Staff {
    // The id is converted with toLong. The image URL, bio and display name go into the raw* fields
    // of the classbooking Staff.
    return com.galrelor.classbooking.Staff(
        id = id.toLong(),
        firstName = firstName,
        lastName = lastName,
        rawImageUrl = imageUrl,
        rawBio = bio,
        email = email,
        phone = phone,
        gender = gender,
        rawDisplayName = displayName,
        isAssistant = isAssistant,
        isFavorite = isFavorite
    )
}

/**
 * Convert domain BookabilityStatus to ClassBooking BookabilityStatus
 */
fun com.galrelor.domain.BookabilityStatus?.toDomainBookabilityStatus(): BookabilityStatus {
    // When the status or its id is null, the result is PAYMENT_REQUIRED. Otherwise the id is
    // resolved through BookabilityStatus.fromId.
    return this?.id?.let { BookabilityStatus.fromId(it) }
        ?: BookabilityStatus.PAYMENT_REQUIRED
}

fun BookabilityStatus?.toCTOBookabilityStatus(): com.galrelor.domain.BookabilityStatus? {
    return this?.let { com.galrelor.domain.BookabilityStatus(this.id, this.name) } ?: com.galrelor.domain.BookabilityStatus(0,"0")
}

/**
 * Convert PaymentOption to UserPass
 */
fun PaymentOption.toUserPass(): UserPass {
    // A null passesRemaining becomes 0. passOptionId becomes id, and membershipPassId becomes
    // membershipId.
    return UserPass(
        name = name,
        id = passOptionId,
        passRemaining = passesRemaining ?: 0,
        subscriberId = subscriberId,
        membershipId = membershipPassId,
        pricingOptionId = pricingOptionId
    )
}

/**
 * Create ClassDetails from ClassTypeObject with date/time override
 */
fun ClassTypeObject.toDetails(
    date: String? = null,
    startTime: String? = null,
    endTime: String? = null
): CheckoutParam.ClassBooking.ClassDetails {
    // Each time argument replaces the CTO's value only when it is non-null. Example:
    // toDetails(startTime = s) uses s with the CTO's own date and endTime. isEnrollment is a
    // runtime type check on the receiver.
    return CheckoutParam.ClassBooking.ClassDetails(
        id = id,
        name = name,
        date = date ?: this.date,
        startTime = startTime ?: this.startTime,
        endTime = endTime ?: this.endTime,
        staffName = this.staff.displayName, // Staff name
        bookabilityStatus = this.status.toDomainBookabilityStatus(),
        category = this.category, // Category
        secondaryCategory = this.secondaryCategories?.toList(), // Secondary categories
        isEnrollment = this is Enrollment, // Pass if it's enrollment
        pricingReference = this.pricingReference?.toClassPricingReference()
    )
}

/**
 * Convert UserPass back to PaymentOption
 */
fun UserPass.toPaymentOption(): PaymentOption {
    // membershipId is not passed to PaymentOption, so a round trip through toUserPass and back
    // does not carry membershipPassId via this call.
    return PaymentOption(
        subscriberId = subscriberId,
        passOptionId = id,
        name = name,
        passesRemaining = passRemaining,
        pricingOptionId = pricingOptionId
    )
}

/**
 * Arguments are positional, so their order must match the ClassPricingReference constructor. A
 * null pricing stays null.
 */
fun PricingReference.toClassPricingReference(): ClassPricingReference {
    return ClassPricingReference(id, name, isPackage, isDynamicallyPriced, isIntroOffer, isSingleSession, pricing?.toClassPricingInfo())
}

/**
 * Copies the retail and online prices unchanged.
 */
fun PricingInfo.toClassPricingInfo(): ClassPricingInfo {
    return ClassPricingInfo(
        retail = retail,
        online = online
    )
}

/**
 * Positional mirror of toClassPricingReference. The constructor order of PricingReference must
 * stay aligned with it.
 */
fun ClassPricingReference.toPricingReference(): PricingReference {
    return PricingReference(id, name, isPackage, isDynamicallyPriced, isIntroOffer, isSingleSession, pricing?.toPricingInfo())
}

/**
 * Copies the retail and online prices back unchanged.
 */
fun ClassPricingInfo.toPricingInfo(): PricingInfo {
    return PricingInfo(
        retail = retail,
        online = online,
    )
}

/**
 * This mutates the passed cto in place and also returns it inside the response, so the caller's
 * object sees every change. When classBooking is null, start time, end time, date and visits
 * become null and isPASClass becomes false.
 */
fun CheckoutResult.Success.ClassBooking.toCTOQuickBookResponse(cto: ClassTypeObject): CTOQuickBookResponse {
    // 1) Update basic fields on the CTO
    cto.apply {
        // When classBooking is null, the safe call passes null to toCTOBookabilityStatus, so the
        // CTO gets the fallback status with id 0.
        status = this@toCTOQuickBookResponse.classBooking?.bookabilityStatus.toCTOBookabilityStatus()
        // The start time, end time and date are overwritten even when the booking has none, which
        // clears any earlier values on the CTO.
        startTime = this@toCTOQuickBookResponse.classBooking?.startTime
        endTime = this@toCTOQuickBookResponse.classBooking?.endTime
        date = this@toCTOQuickBookResponse.classBooking?.date
        // Update visits
        visits = this@toCTOQuickBookResponse.classBooking?.visits?.map { visit ->
            visit.toLegacyVisit()
        }?.toTypedArray()

        // Update PAS class flag
        isPASClass = this@toCTOQuickBookResponse.classBooking?.isPasClass ?: false
    }

    // 2) Convert Order & PaymentMethod (CheckoutPaymentMethod) to domain legacy models
    val order: Order = this.order
    // The payment method may be null, in which case the response gets a null legacy method.
    val method: CheckoutPaymentMethod? = this.paymentMethod

    // order.legacy is the object the Order was built from, which for Cart.toOrder is the source
    // Cart.
    val legacyOrder = order.legacy
    // The checkout pricing reference is converted back to the domain type. It is null when the
    // booking or its reference is absent.
    val checkoutPricingOption = this.classBooking?.pricingReference?.toPricingReference()
    val isFirstTimePurchase = this.isFirstTimePurchase

    // orderId is passed as the Long taken from the Order.
    val orderId: Long = order.orderId
    val selectedPaymentOption = this.selectedPaymentOption
    // The choice depends on the runtime type of the selected option: UserPass gives PASS,
    // PricingOption gives PACKAGE, and anything else, including null, gives RWCC.
    val payTypeCashlessPaymentType = when (selectedPaymentOption) {
        is UserPass -> Constants.CashlessPaymentType.PASS
        is PricingOption -> Constants.CashlessPaymentType.PACKAGE
        else -> Constants.CashlessPaymentType.RWCC
    }

    // The arguments are positional and must follow the CTOQuickBookResponse constructor order. The
    // seventh argument is always null here.
    return CTOQuickBookResponse(
        cto,
        legacyOrder,
        method?.legacy,
        checkoutPricingOption,
        isFirstTimePurchase,
        orderId,
        null,
        payTypeCashlessPaymentType
    )
}

fun com.galrelor.classbooking.Visit.toLegacyVisit(): Visit {
    // Starts from an empty Visit and fills every field explicitly.
    val visit = Visit()
    // Each nullable numeric id or count becomes 0 (0L for siteVisitId), so a missing value and a
    // real zero look the same afterwards. Strings are copied as they are, nulls included.
    visit.id = this.id ?: 0
    visit.userId = this.userId ?: 0
    visit.siteId = this.siteId ?: 0
    visit.siteLocationId = this.siteLocationId ?: 0
    visit.masterLocationId = this.masterLocationId ?: 0
    visit.siteName = this.siteName
    visit.locationName = this.locationName
    visit.siteVisitId = this.siteVisitId ?: 0L
    visit.className = this.className
    visit.classDescription = this.classDescription
    visit.classImageUrl = this.classImageUrl
    visit.dateString = this.dateString
    visit.startTimeString = this.startTimeString
    visit.endTimeString = this.endTimeString
    visit.staffId = this.staffId ?: 0
    visit.staffFirstName = this.staffFirstName
    visit.staffLastName = this.staffLastName
    visit.staffImageUrl = this.staffImageUrl
    visit.assistantId = this.assistantId ?: 0
    visit.assistantFirstName = this.assistantFirstName
    visit.assistantLastName = this.assistantLastName
    visit.assistant2Id = this.assistant2Id ?: 0
    visit.assistant2FirstName = this.assistant2FirstName
    visit.assistant2LastName = this.assistant2LastName
    visit.roomName = this.roomName
    visit.staffBio = this.staffBio
    visit.classPreReqNotes = this.classPreReqNotes
    visit.waitlistPosition = this.waitlistPosition ?: 0
    visit.waitlistID = this.waitlistID ?: 0
    visit.capacity = this.capacity ?: 0
    visit.numberRegistered = this.numberRegistered ?: 0
    visit.programType = this.programType
    visit.livestreamMeetingLink = this.livestreamMeetingLink
    // The contentFormats list is turned back into an array, and a null list stays null.
    visit.contentFormats = this.contentFormats?.toTypedArray()
    return visit
}
