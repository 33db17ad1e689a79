/*
 * Mutable profile fields of one user, each starting null. Names are camelCase, unlike the
 * snake_case keys of UserInfoRequestObject; birthday and lastSignedIn stay unparsed strings, and
 * corporationNames is an array.
 */
package com.galrelor.connect.utils.api.gateway.model

class UserInfoAttributes {
    var id: Int? = null
    var userAgreementState: String? = null
    var email: String? = null
    var password: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var address: String? = null
    var city: String? = null
    var province: String? = null
    var postalCode: String? = null
    var country: String? = null
    var gender: String? = null
    var birthday: String? = null
    var lastSignedIn: String? = null
    var marketingOptIn: Boolean? = null
    var verified: Boolean? = null
    var corporationNames: Array<String>? = null
    var phoneNumber: String? = null
    var profileImageUrl: String? = null
    var isFlexSubscriber: Boolean? = null
}
