/*
 * Maps each attribution kind to the string stored in AttributionReferral.attribution_type.
 */
package com.galrelor.connect.utils.api.gateway.model

enum class AttributionType(val value: String) {
    LINK("referral_link"),
    SURVEY_ANSWER_ORGANIC("survey"),
    SURVEY_ANSWER_MB("survey_mb")
}
