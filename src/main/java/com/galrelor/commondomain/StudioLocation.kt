/*
 * Holds one studio location as an immutable record that kotlinx.serialization can encode and
 * decode, with each nested part defaulting to an empty instance.
 */
package com.galrelor.commondomain

import com.galrelor.commondomain.serializable.LocaleSerializer
import java.util.Locale
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input that omits any key; locale needs
 * LocaleSerializer because java.util.Locale has no built-in kotlinx serializer.
 */
@Serializable
data class StudioLocation(
    val identifiers: LocationIdentifiers = LocationIdentifiers(),
    val name: String? = null,
    val locationDescription: String? = null,
    val address: PostalAddress = PostalAddress(),
    val coordinates: GeographicCoordinates = GeographicCoordinates(),
    val studioInfo: StudioInfo = StudioInfo(),
    val capabilities: BusinessCapabilities = BusinessCapabilities(),
    val userPreferences: UserPreferences = UserPreferences(),
    val connectInfo: ConnectInfo = ConnectInfo(),
    val categories: BusinessCategories = BusinessCategories(),

    // Locale of this region (e.g. en-US)
    @Serializable(with = LocaleSerializer::class)
    val locale: Locale? = null,

    // Actual timezone of the business
    val timezoneId: String? = null
)
