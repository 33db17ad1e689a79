/*
 * This test sends the install-referrer broadcast to the app and checks that its referrer extra is
 * stored in the default shared preferences under install_referrer.
 */
package com.galrelor.connect.services

import android.content.Intent
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class InstallReceiverTest {

    @Test
    fun installReferrerBroadcastIsStored() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // The broadcast is sent to this app's package only. The main looper is idled on the next
        // line to deliver it to the receiver.
        app.sendBroadcast(Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.packageName).putExtra("referrer", "utm_source=flyer"))
        ShadowLooper.idleMainLooper()
        assertEquals("utm_source=flyer", prefs.getString("install_referrer", null))
    }
}
