package com.galrelor.connect.utils.api.gateway.model

/**
 * A family member linked to the signed-in user.
 */
class AssociatedUserAttributes {
    var id: String? = null
    var firstName: String? = null
    var lastName: String? = null
}
