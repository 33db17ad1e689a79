/*
 * Builds the data fields for the partner offer page: an optional consumer id and a page name
 * defaulting to the partner offer key.
 */
package com.galrelor.connect.tealium

class PartnerOfferData(
    consumerId: ConsumerId? = null,
    pageName: PageNameData = PageNameData(PageName.PARTNER_OFFER.key)
) : DataFieldsMapping() {
    init {
        dataFields = (
            listOf(
                consumerId,
                pageName
            )
        )
    }
}
