/*
 * Builds the purchase analytics payload from twenty-eight wrapped values. Only path and
 * durationType have no default, so callers must always supply them. The init block hands every
 * value to dataFields as one list, nulls included.
 */
package com.galrelor.connect.tealium

class UserPurchasedData(
    consumerId: ConsumerId? = null,
    path: Path,
    cartTotalPrice: CartTotalPrice? = null,
    cartNetPrice: CartNetPrice? = null,
    cartDiscount: CartDiscount? = null,
    cartTax: CartTax? = null,
    orderId: OrderId? = null,
    currency: Currency? = null,
    paymentMethodType: PaymentMethodType? = null,
    promoted: Promoted? = null,
    inventoryTypeSource: InventoryTypeSource? = null,
    inventoryName: InventoryName? = null,
    inventoryType: InventoryTypeData? = null,
    inventoryCategory: InventoryCategory? = null,
    inventoryId: InventoryId? = null,
    sessionCount: SessionCount? = null,
    purchaseItemType: PurchaseItemType? = null,
    purchaseItemId: PurchaseItemId? = null,
    purchaseItemName: PurchaseItemName? = null,
    introOfferType: IntroOfferType? = null,
    pricingOptionActivationType: PricingOptionActivationType? = null,
    accountId: AccountId? = null,
    accountName: AccountName? = null,
    locationId: LocationId? = null,
    locationName: LocationName? = null,
    businessId: BusinessId? = null,
    businessName: BusinessName? = null,
    durationType: DurationType
) : DataFieldsMapping() {
    /**
     * The list order differs from the parameter order: promoted comes before paymentMethodType,
     * inventoryId before inventoryCategory, and introOfferType before purchaseItemId. This list
     * alone sets the order that dataFields receives, so add or move entries here deliberately.
     */
    init {
        dataFields = (
            listOf(
                consumerId,
                path,
                cartTotalPrice,
                cartNetPrice,
                cartDiscount,
                cartTax,
                orderId,
                currency,
                promoted,
                paymentMethodType,
                inventoryTypeSource,
                inventoryName,
                inventoryType,
                inventoryId,
                sessionCount,
                purchaseItemType,
                inventoryCategory,
                introOfferType,
                purchaseItemId,
                purchaseItemName,
                pricingOptionActivationType,
                accountId,
                accountName,
                locationId,
                locationName,
                businessId,
                businessName,
                durationType
            )
        )
    }
}
