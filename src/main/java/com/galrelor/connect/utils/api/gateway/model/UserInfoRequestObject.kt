package com.galrelor.connect.utils.api.gateway.model

/**
 * The "users" attributes sent when saving the profile; the names are the JSON keys.
 */
class UserInfoRequestObject {
    var id: Int? = null
    var email: String? = null
    var password: String? = null
    var first_name: String? = null
    var last_name: String? = null
    var address: String? = null
    var city: String? = null
    var province: String? = null
    var postal_code: String? = null
    var country: String? = null
    var gender: String? = null
    var birthday: String? = null
    var marketing_opt_in: Boolean? = null
    var phone_number: String? = null
}
