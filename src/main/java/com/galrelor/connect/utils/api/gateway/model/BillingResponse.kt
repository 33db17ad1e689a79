/*
 * A billing document whose resources carry nullable BillingAttributes, passing data to the generic
 * base.
 */
package com.galrelor.connect.utils.api.gateway.model

class BillingResponse(data: List<BillingJsonResource<BillingAttributes?>?>? = null)
    : BillingJsonApiDocument<BillingAttributes?>(data)
