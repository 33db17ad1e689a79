package com.galrelor.connect.activities.list.services.classes

import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.activities.list.services.viewmodels.PricingListViewModel
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.visibleTexts
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.galrelor.domain.ServiceCategory
import com.galrelor.views.DisplayMode
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(ConnectTestRunner::class)
class QualifiedClassesListActivityTest {

    @Test
    fun aClassCategorysViewClassesListsOnlyThatCategorysClasses() {
        signIn()
        var location: Location? = null
        ServiceLocator.locationRepository.getLocation(9002, { location = it }, { throw it }, false, false)
        idleUntil { location != null }
        var categories: Array<ServiceCategory>? = null
        PricingListViewModel(ServiceLocator.locationRepository).queryClassServiceCategories(location!!, { categories = it }, { throw it })
        idleUntil { categories != null }
        val cycling = categories!!.single { it.name == "Cycling" }

        // The extras that the pricing tab's category row puts for "view classes".
        val intent = QualifiedClassesListActivity.newIntent(ApplicationProvider.getApplicationContext(), location)
            .putExtra("QualifiedClassesActionBarTitle", cycling.name)
            .putExtra("KEY_BUNDLE_SERVICE_CATEGORY_IDS", intArrayOf(cycling.id))
            .putExtra("KEY_BUNDLE_DISPLAY_MODE", DisplayMode.QUALIFIED_CLASSES_FROM_PRICING)
        val activity = Robolectric.buildActivity(QualifiedClassesListActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        val texts = { root.measure(0, 0); root.layout(0, 0, 1080, 1920); visibleTexts(root) }
        idleUntil { texts().any { it.contains("Power Cycle") } }
        assertTrue(texts().toString(), texts().none { it.contains("Boot Camp") })
    }
}
