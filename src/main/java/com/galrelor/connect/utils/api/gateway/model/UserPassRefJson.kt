/*
 * Mutable holder of pass reference fields; every field starts null until assigned.
 */
package com.galrelor.connect.utils.api.gateway.model

class UserPassRefJson (
    var mb_product_id: Int? = null,
    var mb_program_id: Int? = null,
    var mb_site_id: Int? = null,
    var inventory_source: String? = null,
    var inventory_category: String? = null
)
