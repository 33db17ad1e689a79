package com.galrelor.connect.utils

import android.net.Uri
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.activities.SettingsActivity
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.data.StaticInstance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class DeepLinkUtilsTest {

    /** Job 7: a pending settings/notifications link, acted on by the next screen, opens settings with notifications on top. */
    @Test
    fun notificationSettingsLinkStacksTheSettingsScreens() {
        signIn()
        StaticInstance.deepLinkedData = Uri.parse(DeepLinkUtils.DEEPLINK_SCHEME + "settings/notifications")
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idleUntil { true }
        val settings = generateSequence { shadowOf(screen).nextStartedActivity }
            .filter { it.component?.className == SettingsActivity::class.java.name }.toList()
        assertEquals(2, settings.size)
        assertEquals(setOf(null, "pref_key_notifications"), settings.map { it.action }.toSet())
        assertNull(StaticInstance.deepLinkedData)
    }
}
