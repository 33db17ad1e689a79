/*
 * Top-level helper that only forwards to LoginTrackingUtils.checkFirstTimeHomePage and returns
 * nothing.
 */
package com.galrelor.connect.home

import com.galrelor.connect.utils.LoginTrackingUtils

internal fun setFirstTimeUserAnalytics() {
    LoginTrackingUtils.checkFirstTimeHomePage()
}
