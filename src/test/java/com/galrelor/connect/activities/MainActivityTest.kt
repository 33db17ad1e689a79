package com.galrelor.connect.activities

import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.DeepLinkUtils
import com.galrelor.data.StaticInstance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(ConnectTestRunner::class)
class MainActivityTest {

    /** Job 9: a deals-tab link pending when the shell opens shows the Deals tab instead of Home. */
    @Test
    fun pendingDealsLinkSelectsTheDealsTab() {
        signIn()
        StaticInstance.deepLinkedData = DeepLinkUtils.getDealsTabUri()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { main.supportFragmentManager.findFragmentByTag("com.galrelor.connect.deals.DealsFragment")?.isVisible == true }
        assertEquals(false, main.supportFragmentManager.findFragmentByTag("com.galrelor.connect.fragments.HomeFragment")?.isVisible ?: false)
        assertNull(StaticInstance.deepLinkedData)
    }
}
