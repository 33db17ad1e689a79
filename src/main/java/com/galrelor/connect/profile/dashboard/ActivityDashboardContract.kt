/*
 * Declares three no-argument callbacks that an implementer receives for dashboard actions.
 */
package com.galrelor.connect.profile.dashboard

interface ActivityDashboardContract {
  fun onSeeScheduleHistoryActionInvoked()
  fun onConnectButtonClicked()
  fun onExploreClassesButtonClicked()
}
