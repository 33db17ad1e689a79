/*
 * Gathers the fields for a checkout confirmation event, nearly all optional and null by default.
 * FlexEligible(false) and OrderTotal(0) are the only non-null defaults, so flex_eligible=false is
 * sent even when the caller gives nothing; passing null explicitly drops it.
 */
package com.galrelor.connect.tealium

class CheckoutConfirmationData(
    businessId: BusinessId? = null,
    businessName: BusinessName? = null,
    consumerId: ConsumerId? = null,
    country: UserCountry? = null,
    currency: Currency? = null,
    daysSinceCreated: DaysSinceCreated? = null,
    daysSinceLastBooking: DaysSinceLastBooking? = null,
    firstTimeUser: FirstTimeUser? = null,
    flexEligible: FlexEligible? = FlexEligible(false),
    hasBookedBefore: HasBookedBefore? = null,
    inventoryCategory: InventoryCategory? = null,
    inventoryName: InventoryName? = null,
    inventoryType: InventoryTypeData? = null,
    inventoryVisitType: InventoryVisitTypeData? = null,
    inventorySubcategory: InventorySubcategory? = null,
    isGuest: IsGuest? = null,
    orderTotal: OrderTotal? = OrderTotal(0),
    pageName: PageNameData? = null,
    paymentMethodType: PaymentMethodType? = null,
    purchaseItemId: PurchaseItemId? = null,
    purchaseItemName: PurchaseItemName? = null,
    purchaseItemType: PurchaseItemType? = null,
    recommendationSetId: RecommendationSetId? = null,
    recommendationType: RecommendationType? = null,
    staffName: StaffName? = null,
        classSearchEngine: ClassSearchEngine? = null,
        classAlgorithm: ClassAlgorithm? = null,
        locationSearchEngine: LocationSearchEngine? = null,
        locationAlgorithm: LocationAlgorithm? = null
) : DataFieldsMapping() {
    init {
        // The list order, not the parameter order, sets the order of map keys, because
        // convertDataToMap fills a LinkedHashMap: consumerId comes first and country only after
        // recommendationType. Only key order depends on this; each field still lands under its own
        // key.
        dataFields = listOf(
            consumerId, currency, inventoryType, inventoryVisitType, businessId, businessName, flexEligible, inventoryCategory, inventoryName,
            inventorySubcategory, orderTotal, pageName, paymentMethodType, purchaseItemId, purchaseItemName,
            purchaseItemType, staffName, recommendationSetId, recommendationType, country, daysSinceCreated,
            daysSinceLastBooking, firstTimeUser, hasBookedBefore, isGuest,
                classSearchEngine, classAlgorithm,
                locationSearchEngine, locationAlgorithm
        )
    }
}
