/*
 * Province name and code with its country's code, all nullable.
 */
package com.galrelor.connect.utils.api.gateway.model

class ProvinceAttributes {
    var name: String? = null
    var code: String? = null
    var countryCode: String? = null
}
