/*
 * Feeds an ad configuration response that was already received straight into
 * handleAdPartnerConfigResponse, skipping the request the same-named private member sends.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

import com.galrelor.connect.utils.api.gateway.model.AdPartnerConfigurationAttributes
import com.galrelor.connect.utils.api.gateway.model.JsonApiDocumentSingle

suspend fun FullScreenConfirmationScreenViewModel.onCreateAdLayoutForUpcoming(
    response: JsonApiDocumentSingle<AdPartnerConfigurationAttributes>
) {
    handleAdPartnerConfigResponse(response)
}
