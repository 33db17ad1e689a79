package com.galrelor.connect.utils.api.gateway.model

/**
 * Holds specific location details
 * @property showAds - flag to determine if field trip info section is shown
 * @property locationRefJson - Site Location ID
 * @property inventorySource - Inventory source ID
 * @property locationClassification - Locations features in school or recreation sections
 * @property hasClasses - True if location can offer classes
 * @property hasAppointments - True if location can offer appointments
 */
data class LocationDetailsAttributes(
    var showAds: Boolean? = null,
    var locationRefJson: String? = null,
    var inventorySource: String? = null,
    var locationClassification: String? = null,
    var hasClasses: Boolean? = null,
    var hasAppointments: Boolean? = null
)
