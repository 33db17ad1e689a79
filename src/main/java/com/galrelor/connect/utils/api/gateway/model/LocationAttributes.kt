/*
 * Mutable holder of one location's fields; every property starts null, so readers must allow for
 * any of them being absent. Several arrive in pairs, such as name and locationName or description
 * and locationDescription, and the class keeps both as given without choosing one.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.galrelor.connect.utils.api.dynamicpricing.StudioGalleryImage
import com.galrelor.domain.LocationHighlight

/**
 * A gateway location. distance is in kilometres; latLon reads "lat,lon".
 */
class LocationAttributes {
    var name: String? = null
    var locationName: String? = null
    var description: String? = null
    var locationDescription: String? = null
    var phone: String? = null
    var address: String? = null
    var address2: String? = null
    var city: String? = null
    var state: String? = null
    var country: String? = null
    var countryCode: String? = null
    var postalCode: String? = null
    var neighborhood: String? = null
    /**
     * One string rather than two numbers, so a reader splits it at the comma: "40.7,-73.9" gives
     * latitude 40.7.
     */
    var latLon: String? = null
    var distance: Double? = null
    var timezone: String? = null
    var locale: String? = null
    var currencyCode: String? = null
    var logo: String? = null
    var mobileLogo: String? = null
    var defaultLogo: String? = null
    var stockImage: String? = null
    var galleryImages: Array<StudioGalleryImage>? = null
    var inventorySource: String? = null
    var inventoryRefJson: String? = null
    /**
     * An integer rather than a Boolean; nothing here fixes its allowed values.
     */
    var allowMobileCheckin: Int? = null
    var totalRatings: Int? = null
    var averageRating: Double? = null
    var totalDeals: Int? = null
    var amenities: Array<String>? = null
    var crowdSafeAs: Array<LocationHighlight>? = null
    var businessIdentifiesAs: Array<LocationHighlight>? = null
    var categoryTypes: Array<String>? = null
    var categories: Array<String>? = null
    var secondaryCategories: Array<String>? = null
    var subcategories: Array<String>? = null
}
