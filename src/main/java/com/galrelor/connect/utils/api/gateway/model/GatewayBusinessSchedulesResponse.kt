package com.galrelor.connect.utils.api.gateway.model

/**
 * represents the business schedule response
 */
class GatewayBusinessSchedulesResponse(data: Array<BusinessScheduleDataResource>) : BusinessScheduleJsonApiDocument(data)
