/*
 * Mutable description of one form question: its label, placement, type, rules, choices and current
 * value.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.google.gson.annotations.SerializedName

data class QuestionAttributes constructor(
    var id: String? = null,
    var label: String? = null,
    @SerializedName("display_label")
    var displayLabel: String? = null,
    var position: String? = null,
    var section: String? = null,
    var type: String? = null,
    var required: Boolean = false,
    var rules: Rules? = null,
    var options: Array<Options>? = null,
    var value: Any? = null
)
