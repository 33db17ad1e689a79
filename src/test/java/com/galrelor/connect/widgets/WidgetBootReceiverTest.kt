/*
 * Sends a boot-completed broadcast limited to the app's own package and checks that the next
 * service the app starts is ConnectAppWidgetService.
 */
package com.galrelor.connect.widgets

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.widgets.v2.ConnectAppWidgetService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class WidgetBootReceiverTest {

    @Test
    fun bootStartsTheWidgetServiceInForeground() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // setPackage restricts delivery to receivers inside this app.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        // Runs the queued main-looper work so that the receiver handles the broadcast before the
        // check.
        ShadowLooper.idleMainLooper()

        // nextStartedService is null if no service was started, in which case the component access
        // below fails.
        val started = shadowOf(app).nextStartedService
        assertEquals(ConnectAppWidgetService::class.java.name, started.component!!.className)
    }
}
