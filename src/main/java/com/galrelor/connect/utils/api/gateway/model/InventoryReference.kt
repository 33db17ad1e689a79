package com.galrelor.connect.utils.api.gateway.model

/*
    Contains inventory ref jsons for a given inventory source.
*/

class InventoryReference (var inventory_source: String = INVENTORY_SOURCE_MB, var inventory_ref_jsons: Array<String>? = null) {

    companion object{
        /**
         * Used as the source when none is passed to the constructor.
         */
        const val INVENTORY_SOURCE_MB = "MB"
    }

}
