package com.galrelor.connect.utils.api.gateway.model

/**
 * represents the class service categories response
 */
class GatewayClassServiceCategoriesResponse(data: Array<GatewayClassServiceCategoriesDataSource>) : GatewayClassServiceCategoriesJsonApiDocument(data)
