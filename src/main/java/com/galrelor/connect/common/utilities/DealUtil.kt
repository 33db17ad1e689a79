/*
 * Picks a deal's currency locale, preferring the intro-offer location's locale keyed by the deal's
 * master location id and falling back to the deal's own locale.
 */
package com.galrelor.connect.common.utilities

import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.data.services.locator.ServiceLocator
import java.util.Locale

fun Deal.getCurrencyLocale(): Locale {
    return (ServiceLocator.locationRepository.introOfferLocations[location.masterLocationId]
        ?.locale?.let { DomainObjectUtils.toLocale(it) } ?: locale)
}
