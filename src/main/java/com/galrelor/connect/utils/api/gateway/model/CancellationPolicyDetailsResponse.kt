/*
 * Concrete cancellation policy response that passes its single resource straight to the document
 * base.
 */
package com.galrelor.connect.utils.api.gateway.model

class CancellationPolicyDetailsResponse(
    data: CancellationPolicyDetailsDataResource
) : CancellationPolicyDetailsJsonApiDocument(data)
