/*
 * Three range values whose declaration order fixes the ordinals MONTH=0, WEEK=1, DAY=2.
 */
package com.galrelor.connect.profile.dashboard

enum class ActivityDashboardRange {
  MONTH, WEEK, DAY
}
