/*
 * Hands an ad layout response straight to the ad partner config handler, so both kinds of response
 * go through one handling path.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

import com.galrelor.connect.utils.api.gateway.model.AdPartnerConfigurationAttributes
import com.galrelor.connect.utils.api.gateway.model.JsonApiDocumentSingle

internal suspend fun FullScreenConfirmationScreenViewModel.handleAdLayoutResponse(
    response: JsonApiDocumentSingle<AdPartnerConfigurationAttributes>
) {
    handleAdPartnerConfigResponse(response)
}
