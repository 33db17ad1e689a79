/*
 * Holds one nullable active flag that stays null until assigned.
 */
package com.galrelor.connect.utils.api.gateway.model

class MarketplaceActiveSubscriptionAttributes {
    var active: Boolean? = null
}
