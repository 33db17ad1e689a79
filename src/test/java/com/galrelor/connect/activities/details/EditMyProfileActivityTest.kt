package com.galrelor.connect.activities.details

import android.widget.Spinner
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.R
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.fingerTap
import com.galrelor.connect.gateway
import com.galrelor.connect.idleUntil
import com.galrelor.connect.layOut
import com.galrelor.connect.profile.ScheduleProfileContainerFragment
import com.galrelor.connect.signIn
import com.google.gson.JsonParser
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class EditMyProfileActivityTest {

    @Test
    fun editProfileShowsTheSignedInUsersDetailsAndGenderChoices() {
        signIn()
        val intent = EditMyProfileActivity.newIntent(ApplicationProvider.getApplicationContext(), null)
        val activity = Robolectric.buildActivity(EditMyProfileActivity::class.java, intent).setup().get()
        fun field(id: Int) = activity.requireViewById<TextInputLayout>(id).editText!!.text.toString()
        assertEquals("Alex", field(R.id.first_name_view))
        assertEquals("Rivera", field(R.id.last_name_view))
        assertEquals("12 Harbor Street", field(R.id.address_view))
        assertEquals("alex.rivera@example.com", activity.requireViewById<TextView>(R.id.user_email).text.toString())

        val gender = activity.requireViewById<Spinner>(R.id.gender_view)
        idleUntil { gender.adapter != null && gender.adapter.count > 0 }
        // The placeholder, then the four options of the gender list.
        assertEquals(5, gender.adapter.count)
    }

    /** The account's details, loaded and closed unchanged, close without asking to discard changes. */
    @Test
    fun anUnchangedProfileClosesWithoutAQuestion() {
        signIn()
        val intent = EditMyProfileActivity.newIntent(ApplicationProvider.getApplicationContext(), null)
        val activity = Robolectric.buildActivity(EditMyProfileActivity::class.java, intent).setup().get()
        val gender = activity.requireViewById<Spinner>(R.id.gender_view)
        val state = activity.requireViewById<Spinner>(R.id.state_view)
        idleUntil { gender.adapter != null && state.selectedItemPosition > 0 }
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /**
     * At the window's size, a finger's tap on the name at the top of Profile (an account without family members;
     * a family account's name opens its member picker) opens the account's details with its country chosen, the one that
     * the server holds; a save changes that account's record alone (the first account's, where a sign-in without an
     * account hint lands, stays as it was).
     */
    @Test
    fun aTapOnProfilesNameOpensEditProfileWithTheAccountsCountryAndSavesThatAccount() {
        signIn("sam.okafor@example.com")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        layOut(main.window.decorView)
        fingerTap(main.findViewById(R.id.container_nav_profile)!!)
        val tag = ScheduleProfileContainerFragment::class.java.name
        idleUntil { main.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        val name = main.supportFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById<TextView>(R.id.user_full_name)!!
        idleUntil { name.text.toString() == "Sam Okafor" }
        layOut(main.window.decorView)
        fingerTap(name)
        val started = shadowOf(main).nextStartedActivityForResult.intent
        val activity = Robolectric.buildActivity(EditMyProfileActivity::class.java, started).setup().get()
        val country = activity.requireViewById<Spinner>(R.id.country_view)
        idleUntil { country.adapter != null && country.adapter.count > 1 }
        fun record() = JsonParser.parseString(gateway("GET", "v1/user/info")).asJsonObject.getAsJsonObject("data").getAsJsonObject("attributes")
        val held = record().get("country").asString
        assertEquals(held, country.selectedItem.toString())
        assertEquals("United States", held)

        activity.requireViewById<TextInputLayout>(R.id.first_name_view).editText!!.setText("Samuel")
        activity.requireViewById<TextInputLayout>(R.id.city_view).editText!!.setText("Arroyo Grande")
        layOut(activity.window.decorView)
        fingerTap(activity.findViewById(R.id.menu_item)!!)
        idleUntil { activity.isFinishing }
        fun named() = record().run { "${get("firstName").asString} ${get("lastName").asString}, ${get("city").asString}" }
        assertEquals("Samuel Okafor, Arroyo Grande", named())
        // Sam's record as it was, for the tests after
        gateway("PUT", "v1/user", """{"first_name": "Sam", "city": "San Luis Obispo"}""")
        signIn()
        assertEquals("Alex Rivera, San Luis Obispo", named())
    }
}
