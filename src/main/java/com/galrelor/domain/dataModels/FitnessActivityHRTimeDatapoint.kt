/*
 * ORMLite row holding one heart-rate value at a second of the day. uniqueVisitId, source and
 * secondOfDay form a unique combination, so each visit and source pair has at most one value per
 * second.
 */
package com.galrelor.domain.dataModels

import com.j256.ormlite.field.DatabaseField

class FitnessActivityHRTimeDatapoint {


    companion object {
        /**
         * These names match the property names, which ORMLite uses as column names by default.
         */
        const val UNIQUE_VISIT_ID_COLUMN_NAME = "uniqueVisitId"
        const val SOURCE_COLUMN_NAME = "source"
        const val SECOND_OF_DAY_COLUMN_NAME = "secondOfDay"
    }

    @DatabaseField(generatedId = true)
    var rowID: Int? = null

    @DatabaseField(uniqueCombo = true)
    val uniqueVisitId: String

    @DatabaseField(uniqueCombo = true)
    val source: String

    @DatabaseField(uniqueCombo = true)
    var secondOfDay: Long = 0

    @DatabaseField
    var value: Double = 0.0

    @Deprecated("This no-arg constructor is required for our database layer.  It should NOT be used")
    constructor() {
        uniqueVisitId = ""
        source = ""
    }

    constructor(uniqueVisitId: String, source: String) {
        this.uniqueVisitId = uniqueVisitId
        this.source = source
    }

}
