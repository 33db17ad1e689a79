/*
 * Lists four interaction outcomes, each paired with a snake_case string form of its name.
 */
package com.galrelor.connect.analytics.rokt

enum class InteractionType(val type: String) {
    ENGAGED("engaged"),
    POSITIVELY_ENGAGED("positively_engaged"),
    FIRST_TIME_POSITIVELY_ENGAGED("first_time_positively_engaged"),
    USER_CLOSED("user_closed")
}
