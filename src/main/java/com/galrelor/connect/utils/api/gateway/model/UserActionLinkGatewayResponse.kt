/*
 * Action link document; only data is set, and base defaults supply the rest.
 */
package com.galrelor.connect.utils.api.gateway.model

class UserActionLinkGatewayResponse(
    data: JsonResource<ActionLinkAttributes>? = null
) : JsonApiDocumentSingle<ActionLinkAttributes>(data = data)
