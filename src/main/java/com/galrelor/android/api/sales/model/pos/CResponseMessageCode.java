/*
 * Collects response message codes as String constants, each a fixed text to compare with a code in
 * a response. There is no enum or lookup, so a code matches only by exact, case-sensitive string
 * equality such as equals, and a code not listed here has no constant. Most constants hold the
 * same text as their name, but several do not, and the value is what gets compared: Ok holds OK,
 * and PaymentProcessingTimeout holds PaymentProcessingTimeOut with a capital O. The comments below
 * mark the other places where text and name differ.
 */
package com.galrelor.android.api.sales.model.pos;

/**
 * Declares only public static final String fields set from literals, so each is a compile-time
 * constant whose text is copied into the code that reads it; changing a value means recompiling
 * those users too.
 */
public class CResponseMessageCode
{
    /**
     * Ok
     */
    public static final String Ok = "OK";

    /**
     * BadRequest
     */
    public static final String BadRequest = "BadRequest";

    /**
     * Unauthorized
     */
    public static final String Unauthorized = "Unauthorized";

    /**
     * Forbidden
     */
    public static final String Forbidden = "Forbidden";

    /**
     * NotFound
     */
    public static final String NotFound = "NotFound";

    /**
     * Conflict
     */
    public static final String Conflict = "Conflict";

    /**
     * NotSupported
     */
    public static final String NotSupported = "NotSupported";
    /**
     * CartCapacity
     */
    public static final String CartCapacity = "CartCapacity";

    /**
     * CartInvalidDiscounts
     */
    public static final String CartInvalidDiscounts = "CartInvalidDiscounts";

    /**
     * CartInvalidItem
     */
    public static final String CartInvalidItem = "CartInvalidItem";

    /**
     * CartInvalidPackages
     */
    public static final String CartInvalidPackages = "CartInvalidPackages";

    /**
     * CartInvalidPayments
     */
    public static final String CartInvalidPayments = "CartInvalidPayments";
    /**
     * Separate from CartInvalidPayments: its text ends in Amounts, so a response carrying either
     * code matches only its own constant.
     */
    public static final String CartInvalidPaymentAmounts = "CartInvalidPaymentAmounts";

    /**
     * CartInvalidShipping
     */
    public static final String CartInvalidShipping = "CartInvalidShipping";

    /**
     * CartInvalidState
     */
    public static final String CartInvalidState = "CartInvalidState";

    /**
     * CartOwnerMismatch
     */
    public static final String CartOwnerMismatch = "CartOwnerMismatch";

    /**
     * CartPaymentNotFound
     */
    public static final String CartPaymentNotFound = "CartPaymentNotFound";

    /**
     * CreditCardProcessingNotEnabled
     */
    public static final String CreditCardProcessingNotEnabled = "CreditCardProcessingNotEnabled";

    /**
     * InvalidPaymentMethod
     */
    public static final String InvalidPaymentMethod = "InvalidPaymentMethod";

    /**
     * InvalidPaymentMethodForConsumer
     */
    public static final String InvalidPaymentMethodForConsumer = "InvalidPaymentMethodForConsumer";
    /**
     * InvalidUser
     */
    public static final String InvalidUser = "InvalidUser";

    /**
     * MissingTemplate
     */
    public static final String MissingTemplate = "MissingTemplate";

    /**
     * InvalidTemplateType
     */
    public static final String InvalidTemplateType = "InvalidTemplateType";

    /**
     * NullField
     */
    public static final String NullField = "NullField";

    /**
     * OrderHasCostWithNoPayments
     */
    public static final String OrderHasCostWithNoPayments = "OrderHasCostWithNoPayments";

    /**
     * OrderHasNoItems
     */
    public static final String OrderHasNoItems = "OrderHasNoItems";

    /**
     * OrderInvalidPayments
     */
    public static final String OrderInvalidPayments = "OrderInvalidPayments";

    /**
     * InvalidBookingReconciliation
     */
    public static final String InvalidBookingReconciliation = "InvalidBookingReconciliation";
    /**
     * Its text carries the Type suffix, so it never equals InvalidBookingReconciliation above, and
     * each needs its own check.
     */
    public static final String InvalidBookingReconciliationType = "InvalidBookingReconciliationType";

    /**
     * PaymentProcessingTimeout
     */
    public static final String PaymentProcessingTimeout = "PaymentProcessingTimeOut";

    /**
     * RequestPending
     */
    public static final String RequestPending = "RequestPending";

    /**
     * RequestCanceled
     */
    public static final String RequestCanceled = "RequestCanceled";

    /**
     * The constants from here on have no doc comments; their text equals their name except where a
     * comment below says otherwise.
     */
    public static final String InvalidCheckoutRequest = "InvalidCheckoutRequest";
    public static final String InvalidItemIdValue = "InvalidItemIdValue";
    public static final String BookingRequestOutsideOfSchedulingHours = "BookingRequestOutsideOfSchedulingHours";
    /**
     * The text differs from the name: it has Occurs after BookingRequest, so a comparison must use
     * this constant's value and not a string built from its name.
     */
    public static final String BookingRequestAfterSameDaySchedulingCutoff = "BookingRequestOccursAfterSameDaySchedulingCutoff";
    public static final String BookingRequestAfterDayOfMonthSchedulingWindowOpenDate = "BookingRequestAfterDayOfMonthSchedulingWindowOpenDate";
    /**
     * Its text matches its name; it is one of several booking and consumer checks listed together
     * here.
     */
    public static final String ConsumerHasOverlappingBookings = "ConsumerHasOverlappingBookings";
    public static final String ClassIsFull = "ClassIsFull";
    public static final String BookingRequestOutsideOfBookingWindow = "BookingRequestOutsideOfBookingWindow";
    public static final String PaymentDoesNotMeetTimeAccessRestrictions = "PaymentDoesNotMeetTimeAccessRestrictions";
    public static final String PaymentDoesNotMeetIntroOfferRestrictions = "PaymentDoesNotMeetIntroOfferRestrictions";
    public static final String PaymentDoesNotMeetLocationRestrictions = "PaymentDoesNotMeetLocationRestrictions";
    public static final String PaymentDoesNotMeetMaxSchedulingRestrictions = "PaymentDoesNotMeetMaxSchedulingRestrictions";
    public static final String PaymentLacksAdequateSessions = "PaymentLacksAdequateSessions";
    /**
     * A general processing failure, distinct from the PaymentProcessingTimeout constant above,
     * which holds different text.
     */
    public static final String PaymentProcessingFailure = "PaymentProcessingFailure";
    /**
     * The text spells PreRequisites with a capital R, unlike the name, so an equals check against
     * the name's spelling, ConsumerDoesNotMeetPrerequisites, would not match.
     */
    public static final String ConsumerDoesNotMeetPrerequisites = "ConsumerDoesNotMeetPreRequisites";
    public static final String ConsumerDoesNotMeetAgeRestrictions = "ConsumerDoesNotMeetAgeRestrictions";
    public static final String ConsumerDoesNotMeetMembershipRestrictions = "ConsumerDoesNotMeetMembershipRestrictions";
    public static final String ClassDoesNotSupportOnlineBooking = "ClassDoesNotSupportOnlineBooking";
    public static final String ClassCancelled = "ClassCancelled";
    public static final String ClassNotFound = "ClassNotFound";
    /**
     * The text is PaymentInactive, without the Is in the constant's name.
     */
    public static final String PaymentIsInactive = "PaymentInactive";
    public static final String ConsumerIsSuspended = "ConsumerIsSuspended";
    /**
     * The text matches the name exactly; it is separate from the CartInvalidPayment codes above.
     */
    public static final String CartUnbalancedPayment = "CartUnbalancedPayment";

    /**
     * These two texts match their names.
     */
    public static final String PassNotFound = "PassNotFound";
    public static final String PricingOptionNotFound = "PricingOptionNotFound";

    public static final String InvalidClassInstanceId = "InvalidClassInstanceId";
    public static final String InvalidMetadataRuleName = "InvalidMetadataRuleName";
    public static final String InvalidMetadataRuleValue = "InvalidMetadataRuleValue";

    /**
     * The metadata and consumer codes in this block all hold text equal to their names.
     */
    public static final String InvalidConsumer = "InvalidConsumer";
    public static final String InvalidMetadataLabel = "InvalidMetadataLabel";
    public static final String InvalidMetadataRule = "InvalidMetadataRule";

    public static final String InvalidMetadataValue = "InvalidMetadataValue";
    public static final String AffiliateDataStoreFailure = "AffiliateDataStoreFailure";
    public static final String MetadataRuleFailure = "MetadataRuleFailure";
    public static final String MissingRequiredMetadata = "MissingRequiredMetadata";
    public static final String InvalidOptionValue = "InvalidOptionValue";
    public static final String InvalidParameter = "InvalidParameter";
    public static final String InvalidItemType = "InvalidItemType";
    public static final String InvalidSubscriberLocation = "InvalidSubscriberLocation";

    /**
     * Its text matches its name; the affiliate and order codes after it are documented with doc
     * comments again.
     */
    public static final String InvalidOrderTransactionReference = "InvalidOrderTransactionReference";

    /**
     * InvalidAffiliateConsumer
     */
    public static final String InvalidAffiliateConsumer = "InvalidAffiliateConsumer";

    /**
     * InvalidAffiliateBillingAddress
     */
    public static final String InvalidAffiliateBillingAddress = "InvalidAffiliateBillingAddress";

    /**
     * InvalidAffiliateCreditCard
     */
    public static final String InvalidAffiliateCreditCard = "InvalidAffiliateCreditCard";

    /**
     * InvalidPaymentForServiceCategory
     */
    public static final String InvalidPaymentForServiceCategory = "InvalidPaymentForServiceCategory";

    /**
     * InvalidAffiliateScheduleItem
     */
    public static final String InvalidAffiliateScheduleItem = "InvalidAffiliateScheduleItem";

    /**
     * InvalidOrderState
     */
    public static final String InvalidOrderState = "InvalidOrderState";

    /**
     * InvalidOrderAttachedReference
     */
    public static final String InvalidOrderAttachedReference = "InvalidOrderAttachedReference";

    /**
     * InvalidStaffUser
     */
    public static final String InvalidStaffUser = "InvalidStaffUser";

    /**
     * The text is InvalidInstanceId with no Catalog prefix, so the Catalog part exists only in the
     * Java name, and a response code of InvalidInstanceId is what matches it.
     */
    public static final String CatalogInvalidInstanceId = "InvalidInstanceId";
}
