/*
 * Three Deals Home states, each bound to a fixed DealsComponents value reported when the home is
 * viewed.
 */
package com.galrelor.connect.analytics.deals

enum class DealsHomeState(val components: DealsComponents) {
    EMPTY(DealsComponents.empty()),
    EMPTY_FOR_LOCATION(DealsComponents.emptyForLocation()),
    NON_EMPTY(DealsComponents.nonEmpty())
}
