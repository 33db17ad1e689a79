/*
 * Review prompt with titles and a mutable question list; every field defaults to null.
 */
package com.galrelor.connect.utils.api.gateway.model

data class ReviewPromptData(
    var id: String? = null,
    var name: String? = null,
    var title: String? = null,
    var sectionTitle: SectionTitle? = null,
    var questionAttributes: MutableList<QuestionAttributes>? = null
)
