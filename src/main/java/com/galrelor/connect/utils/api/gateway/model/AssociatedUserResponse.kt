/*
 * An associated-user document whose resources carry nullable AssociatedUserAttributes, passing
 * data to the generic base.
 */
package com.galrelor.connect.utils.api.gateway.model

class AssociatedUserResponse(data: List<AssociatedUserJsonResource<AssociatedUserAttributes?>?>?= null)
    : AssociatedUserJsonApiDocument<AssociatedUserAttributes?>(data)
