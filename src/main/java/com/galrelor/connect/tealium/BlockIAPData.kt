/*
 * Holds one optional BlockIAPEvent; the default null gives no block_iap_event entry.
 */
package com.galrelor.connect.tealium

class BlockIAPData(
        blockIAPEvent: BlockIAPEvent? = null
) : DataFieldsMapping() {
    init {
        dataFields = listOf(
                blockIAPEvent
        )
    }
}
