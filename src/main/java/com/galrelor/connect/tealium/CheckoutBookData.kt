/*
 * Gathers the optional fields for a checkout booking event; every parameter defaults to null, so
 * only fields a caller supplies can give map entries.
 */
package com.galrelor.connect.tealium

class CheckoutBookData(
    consumerId: ConsumerId? = null,
    businessId: BusinessId? = null,
    businessName: BusinessName? = null,
    inventoryId: InventoryId? = null,
    inventoryName: InventoryName? = null,
    inventoryType: InventoryTypeData? = null,
    pageName: PageNameData? = null,
    staffName: StaffName? = null,
) : DataFieldsMapping() {
    init {
        dataFields = listOf(
            consumerId, businessId, businessName, inventoryId, inventoryName, inventoryType, pageName, staffName
        )
    }
}
