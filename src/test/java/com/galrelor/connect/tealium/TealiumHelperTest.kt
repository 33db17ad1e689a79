package com.galrelor.connect.tealium

import com.galrelor.connect.ConnectTestRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLog

/** An analytics event of the login screen reaches the Tealium instance that the app start sets up. */
@RunWith(ConnectTestRunner::class)
class TealiumHelperTest {

    @Test
    fun loginEventIsDispatchedToTealium() {
        ShadowLog.clear()
        TrackingHelperUtils.trackInitiateUserLoginEvent("Profile")
        val dispatched = ShadowLog.getLogsForTag("Tealium").map { it.msg }
        assertTrue(dispatched.toString(), dispatched.any { it.contains("initiate_user_login") && it.contains("Profile") })
    }
}
