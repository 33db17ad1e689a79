/*
 * Pairs a CancellabilityStatusCode with a title; either may be null.
 */
package com.galrelor.connect.utils.api.gateway.model

class CancellabilityStatus {
    var code: CancellabilityStatusCode? = null
    var title: String? = null
}
