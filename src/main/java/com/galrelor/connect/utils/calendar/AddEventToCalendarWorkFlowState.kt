/*
 * A sealed class with three object states, so a `when` over it can cover every case without an
 * else branch.
 */
package com.galrelor.connect.utils.calendar

sealed class AddEventToCalendarWorkFlowState {
    object Idle : AddEventToCalendarWorkFlowState()
    object RunAutoSync : AddEventToCalendarWorkFlowState()
    object NavigateToCalendarApp : AddEventToCalendarWorkFlowState()
}
