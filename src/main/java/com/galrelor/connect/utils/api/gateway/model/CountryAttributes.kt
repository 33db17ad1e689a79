/*
 * Country name, code and phone code as nullable, mutable strings.
 */
package com.galrelor.connect.utils.api.gateway.model

class CountryAttributes {
    var name: String? = null
    var code: String? = null
    var phoneCode: String? = null
}
