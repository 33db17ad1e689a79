/*
 * Holds content-format strings; the isMBLivestream helpers match arrays only against
 * LORRENOR_LIVESTREAM.
 */
package com.galrelor.connect.utils.api.connv1

object ConnV1ModelConstants {
    @Retention(AnnotationRetention.SOURCE)
    annotation class ContentFormat

    const val IN_PERSON: String = "InPerson"
    const val LORRENOR_LIVESTREAM: String = "Livestream:Lorrenor"
    const val OTHER_LIVESTREAM: String = "Livestream:Other"
}
