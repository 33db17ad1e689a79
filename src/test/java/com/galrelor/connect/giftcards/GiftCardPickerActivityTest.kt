package com.galrelor.connect.giftcards

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.visibleTexts
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(ConnectTestRunner::class)
class GiftCardPickerActivityTest {

    /** Job 51: the business's gift cards are listed with their price, and the picked one goes on to its design step. */
    @Test
    fun listsTheBusinessGiftCardsAndPicksOne() {
        signIn()
        var location: Location? = null
        ServiceLocator.locationRepository.getLocation(9001, { location = it }, { throw it }, false, false)
        idleUntil { location != null }
        // As the business details' gift card row opens it.
        val intent = GiftCardPickerActivity.newIntent(ApplicationProvider.getApplicationContext(), location!!.toLocationReference())
        val activity = Robolectric.buildActivity(GiftCardPickerActivity::class.java, intent).setup().get()
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is GiftCardListFragment }
        val list = activity.findViewById<RecyclerView>(R.id.gift_card_list)!!
        idleUntil { list.childCount > 0 }
        val texts = visibleTexts(list)
        assertTrue(texts.toString(), texts.contains("Harbor Yoga Gift Card") && texts.any { it.contains("50") })

        list.getChildAt(0).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is GiftCardStyleEditorFragment }
        assertEquals("Harbor Yoga Gift Card", activity.selectedGiftCard!!.item.name)
    }
}
