/*
 * Holds the nullable location identifiers that LocationReference parses out of its JSON string,
 * with the inventory source defaulting to "MB".
 */
package com.galrelor.connect.utils.api.gateway.model.refs

class LocationRefJson @JvmOverloads constructor(
        var booker_location_id : Int? = null ,
        var mb_site_id : Int? = null ,
        var mb_location_id : Int? = null ,
        var mb_master_location_id : Int? = null ,
        var inventory_source : String? = "MB"
)
