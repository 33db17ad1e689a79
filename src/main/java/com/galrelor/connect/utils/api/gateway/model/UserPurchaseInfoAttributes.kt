/*
 * Holds one nullable firstTimePurchaser flag, null until assigned.
 */
package com.galrelor.connect.utils.api.gateway.model

class UserPurchaseInfoAttributes {
    var firstTimePurchaser: Boolean? = null
}
