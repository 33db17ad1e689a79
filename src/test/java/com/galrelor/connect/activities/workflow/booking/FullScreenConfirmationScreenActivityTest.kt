package com.galrelor.connect.activities.workflow.booking

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.FavoriteClass
import com.galrelor.views.dialog.ShareIntentDialog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

@RunWith(ConnectTestRunner::class)
class FullScreenConfirmationScreenActivityTest {

    /** Job 32: the confirmation after a class booking; "Share booking" opens the share sheet for the booked class. */
    @Test
    fun sharesTheBookedClass() {
        signIn()
        var cto: FavoriteClass? = null
        MainScope().launch { cto = ServiceLocator.classesRepository.getClassDetails(5002, 30304L) }
        idleUntil { cto != null }
        val intent = FullScreenConfirmationScreenActivity.newCTOIntent(RuntimeEnvironment.getApplication(), cto, null, null, null,
            cto!!.location, viewState = null, paymentType = null)
        val activity = Robolectric.buildActivity(FullScreenConfirmationScreenActivity::class.java, intent).setup().get()
        idleUntil { click(activity.window.decorView, "Share booking") }
        idleUntil { activity.supportFragmentManager.fragments.any { it is ShareIntentDialog } }
        assertTrue(activity.supportFragmentManager.fragments.filterIsInstance<ShareIntentDialog>().single().isAdded)
    }

    /** Taps the Compose node that shows [text], as a finger would; false while no such node is shown. */
    private fun click(view: View, text: String): Boolean = when (view) {
        is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            ?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() == true
        is ViewGroup -> (0 until view.childCount).any { click(view.getChildAt(it), text) }
        else -> false
    }
}
