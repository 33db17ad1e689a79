/*
 * Passes only data to UserPassJsonApiDocument; no meta, links or included are accepted.
 */
package com.galrelor.connect.utils.api.gateway.model

class GatewayUserPassesResponse(data: Array<UserPassJsonResource<UserPassesAttributes>>? = null) : UserPassJsonApiDocument<UserPassesAttributes>(data)
