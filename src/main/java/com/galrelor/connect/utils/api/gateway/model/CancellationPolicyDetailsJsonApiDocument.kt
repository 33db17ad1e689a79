/*
 * Open document wrapper holding exactly one cancellation policy resource as data.
 */
package com.galrelor.connect.utils.api.gateway.model

open class CancellationPolicyDetailsJsonApiDocument (
    val data: CancellationPolicyDetailsDataResource
)
