package com.galrelor.connect.tealium

/**
 * Booking analytics payload. Only path is required; every other field defaults to null, and all
 * sixteen go to dataFields in a fixed order.
 */
class UserBookedData(
    consumerId: ConsumerId? = null,
    path: Path,
    inventoryId: InventoryId? = null,
    inventoryTypeSource: InventoryTypeSource? = null,
    inventoryType: InventoryTypeData? = null,
    inventoryName: InventoryName? = null,
    inventoryCategory: InventoryCategory? = null,
    bookingItemId: BookingItemId? = null,
    bookingItemType: BookingItemType? = null,
    bookingItemName: BookingItemName? = null,
    accountId: AccountId? = null,
    accountName: AccountName? = null,
    locationId: LocationId? = null,
    locationName: LocationName? = null,
    businessId: BusinessId? = null,
    businessName: BusinessName? = null
) : DataFieldsMapping() {
    /**
     * The nullable arguments are passed as they are. None are filtered out here, so any null
     * handling belongs to dataFields.
     */
    init {
        dataFields = (
            listOf(
                consumerId,
                path,
                inventoryId,
                inventoryTypeSource,
                inventoryType,
                inventoryName,
                inventoryCategory,
                bookingItemId,
                bookingItemType,
                bookingItemName,
                accountId,
                accountName,
                locationId,
                locationName,
                businessId,
                businessName
            )
        )
    }
}
