/*
 * Mutable integer id and a name, both nullable and unset at first.
 */
package com.galrelor.connect.utils.api.gateway.model

class GenderDetails {
    var id: Int? = null
    var name: String? = null
}
