package com.galrelor.connect.activities.workflow

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.fingerTapWords
import com.galrelor.connect.idleUntil
import com.galrelor.connect.layOut
import com.galrelor.connect.signIn
import com.galrelor.connect.views
import com.galrelor.connect.visibleTexts
import com.galrelor.connect.utils.Endpoint
import com.galrelor.connect.utils.api.APIWorkflowUtil
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL

@RunWith(ConnectTestRunner::class)
class RequiredFieldsActivityTest {

    /** The checkout asks for the phone number the business needs; the number is saved on the account and the screen returns OK. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text laid out as drawn, so a touch at the words lands on them
    fun savesThePhoneNumberBeforeBooking() {
        signIn()
        val before = serverPhone()
        val activity = open(cantSkipPhoneNumber = false)
        // the title bar names the screen, Cancel reads its word, and a finger on the fine print's texting terms opens their page
        layOut(activity.window.decorView)
        val bar = activity.findViewById<View>(R.id.toolbar)!!
        assertTrue(visibleTexts(bar).toString(), bar.height > 0 && "Required information" in visibleTexts(bar))
        assertEquals("Cancel", activity.findViewById<TextView>(R.id.cancel_button)!!.text.toString())
        val finePrint = activity.findViewById<TextView>(R.id.legal_text)!!
        fingerTapWords(finePrint, "texting terms")
        assertEquals("https://www.fitness-app.example/company/legal/sms-texting-terms", shadowOf(activity).nextStartedActivity?.dataString)
        activity.findViewById<EditText>(R.id.mobile_phone_field)!!.setText("8055550177")
        activity.findViewById<View>(R.id.next_button)!!.performClick()
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("8055550177", serverPhone())
        restorePhone(before)
    }

    /** A business that can't skip the number: none, too short, or not ten characters each stop on a dialog. */
    @Test
    fun refusesANumberTheBusinessCantTake() {
        signIn()
        val activity = open(cantSkipPhoneNumber = true)
        for ((number, tag) in listOf("" to "NO_PHONE_DIALOG_TAG", "1234" to "INVALID_PHONE_DIALOG_TAG", "805555017" to "INVALID_PHONE_DIALOG_TAG")) {
            activity.findViewById<EditText>(R.id.mobile_phone_field)!!.setText(number)
            activity.findViewById<View>(R.id.next_button)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?
            assertNotNull(number, dialog)
            dialog!!.dismissNow()
            assertFalse(number, activity.isFinishing)
        }
        // the title bar's up arrow leaves the screen
        views(activity.findViewById(R.id.toolbar)!!, ImageButton::class.java).single().performClick()
        assertTrue(activity.isFinishing)
    }

    /** The screen as the checkout starts it (NavigationHandlerImpl): the status in StaticInstance, the studio's reference in the intent. */
    private fun open(cantSkipPhoneNumber: Boolean): RequiredFieldsActivity {
        StaticInstance.requiredFieldsStatus = APIWorkflowUtil.RequiredFieldsStatus().apply {
            requiresPhone = true
            this.cantSkipPhoneNumber = cantSkipPhoneNumber
        }
        val reference = LocationReference("MB", "{\"mb_site_id\":5002,\"mb_location_id\":1,\"mb_master_location_id\":9002,\"inventory_source\":\"MB\"}")
        val intent = RequiredFieldsActivity.newIntent(RuntimeEnvironment.getApplication(), reference, false)
        val activity = Robolectric.buildActivity(RequiredFieldsActivity::class.java, intent).setup().get()
        idleUntil { activity.findViewById<TextView>(R.id.header)!!.text.contains("Ironworks") }
        return activity
    }
}

private fun serverPhone(): String? {
    val connection = URL(System.getProperty(Endpoint.BASE_PROPERTY) + "v1/user/info").openConnection() as HttpURLConnection
    connection.setRequestProperty("Authorization", "Bearer " + MBAuth.getUserToken().accessToken)
    val body = connection.inputStream.bufferedReader().readText().also { connection.disconnect() }
    return Regex("\"phoneNumber\":\"([^\"]*)\"").find(body)?.groupValues?.get(1)
}

/** Puts the seeded number back on the server and the signed-in user, for the tests that read the profile. */
private fun restorePhone(number: String?) {
    val connection = URL(System.getProperty(Endpoint.BASE_PROPERTY) + "v1/user").openConnection() as HttpURLConnection
    connection.requestMethod = "PUT"
    connection.doOutput = true
    connection.setRequestProperty("Authorization", "Bearer " + MBAuth.getUserToken().accessToken)
    connection.setRequestProperty("Content-Type", "application/json")
    connection.outputStream.use { it.write("{\"phone_number\":\"$number\"}".toByteArray()) }
    connection.responseCode.also { connection.disconnect() }
    MBAuth.getUser()?.mobilePhone = number
}
