package com.galrelor.views.dialog

import android.view.View
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.SharedPreferencesUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Job 85: the post-booking survey posts the answer for the business and closes. */
@RunWith(ConnectTestRunner::class)
class AttributionSurveyDialogTest {

    @Test
    fun answerIsPostedAndTheSurveyCloses() {
        signIn()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_Mbconnect) }.setup().get()
        val dialog = AttributionSurveyDialog.newInstance("5001")
        dialog.show(activity.supportFragmentManager, AttributionSurveyDialog.TAG)
        idleUntil { dialog.view != null }
        val submit = dialog.requireView().findViewById<View>(R.id.submit_button)!!
        assertFalse(submit.isEnabled)
        dialog.requireView().findViewById<RadioButton>(R.id.radio_studio_attribution)!!.performClick()
        assertTrue(submit.isEnabled)
        submit.performClick()
        idleUntil { dialog.isRemoving || !dialog.isAdded }
        assertTrue(SharedPreferencesUtils.getAttributionSources().isEmpty())
    }
}
