package com.galrelor.connect.utils.api.gateway.model

/**
 * represents the auto complete response
 */
class GatewayAutoCompleteResponse(data: Array<AutoCompleteDataResource>) : AutoCompleteJsonApiDocument(data)
