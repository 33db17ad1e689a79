/*
 * Declares three parameterless callbacks for button clicks and the schedule-history action.
 */
package com.galrelor.connect.profile.dashboard

interface ActiivtyFragmentContainerContract {
    fun onExploreClassesButtonClicked()
    fun onSeeScheduleHistoryActionInvoked()
    fun onActivityButtonClicked()
}
