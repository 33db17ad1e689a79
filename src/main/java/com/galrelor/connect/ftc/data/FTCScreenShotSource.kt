/*
 * Identifies which screen a screenshot came from; each tag equals its constant's name.
 */
package com.galrelor.connect.ftc.data

enum class FTCScreenShotSource(val tag: String) {
    CONTRACT_DETAILS("CONTRACT_DETAILS"),
    CONTRACT_TERMS("CONTRACT_TERMS"),
    QUICKBOOK_DIALOG("QUICKBOOK_DIALOG");

    companion object {
        /**
         * Unknown tags fall back to CONTRACT_DETAILS rather than failing.
         */
        fun fromString(value: String): FTCScreenShotSource {
            return entries.find { it.tag == value } ?: CONTRACT_DETAILS
        }
    }
}
