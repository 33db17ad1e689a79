package com.galrelor.connect.activities.details

import android.widget.Spinner
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.R
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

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
}
