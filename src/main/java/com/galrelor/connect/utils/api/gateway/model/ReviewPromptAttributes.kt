/*
 * Gson model for a review prompt's name and title, with section_title read into a SectionTitle
 * object.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.google.gson.annotations.SerializedName

data class ReviewPromptAttributes(
    var name: String? = null,
    var title: String? = null,
    @SerializedName("section_title")
    var sectionTitle: SectionTitle? = null
)
