/*
 * Holds optional deal fields; masterLocationId is a BusinessId, so it maps under "business_id".
 */
package com.galrelor.connect.tealium

class DealsLmoData(
        classId: ClassId? = null,
        masterLocationId: BusinessId? = null,
        filterName: LmoFilterName? = null,
        rank: LmoRank? = null
) : DataFieldsMapping() {
    init {
        dataFields = listOf(
                classId, masterLocationId, filterName, rank
        )
    }
}
