/*
 * Holds a tag's value; all three fields are nullable, and tagType and isSpellCorrected can be
 * reassigned.
 */
package com.galrelor.connect.common.repository.dto

data class TagAttributes(
    var tagType: String?,
    val tagValue: String?,
    var isSpellCorrected: Boolean?
)
