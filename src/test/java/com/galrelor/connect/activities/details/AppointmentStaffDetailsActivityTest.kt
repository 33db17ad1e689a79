package com.galrelor.connect.activities.details

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.viewmodels.AppointmentStaffDetailsViewModel
import com.galrelor.connect.common.repository.AppointmentDataSource
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceAttributes
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffAttributes
import com.galrelor.connect.utils.api.gateway.model.refs.LocationRefJson
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.services.locator.ServiceLocator
import kotlinx.coroutines.runBlocking
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(ConnectTestRunner::class)
class AppointmentStaffDetailsActivityTest {

    private fun serverFavouriteStaff(): List<Long> {
        var ids: List<Long>? = null
        ServiceLocator.favoriteStaffRepository.getFavoriteStaff({ list -> ids = list.map { it.StaffId } }, { throw it!! }, true)
        idleUntil { ids != null }
        return ids!!
    }

    @Test
    fun showsTheStaffAndFavouritesThenUnfavouritesThem() {
        signIn()
        val reference = LocationReference("MB", SafeGson.toJson(LocationRefJson(null, 5003, 2, 9003, "MB")))
        // The references as the appointment type screen has them: the service's, then its staff member's.
        var services: List<AppointmentServiceAttributes>? = null
        ServiceLocator.appointmentRepository.getAppointmentServices(reference, { services = it }, true)
        idleUntil { services != null }
        val service = services!!.first { it.name == "Deep Tissue Massage" }.appointmentServiceRefJson!!
        var staff: List<AppointmentStaffAttributes>? = null
        thread { staff = runBlocking { (ServiceLocator.appointmentRepository as AppointmentDataSource).getAppointmentStaff(reference, service, null, true) } }
        idleUntil { staff != null }
        val staffRef = staff!!.single().staffRefJson!!

        val intent = AppointmentStaffDetailsActivity.newIntent(ApplicationProvider.getApplicationContext(), reference, service, staffRef)
        val activity = Robolectric.buildActivity(AppointmentStaffDetailsActivity::class.java, intent).setup().get()
        val name = activity.findViewById<TextView>(R.id.staff_name_text_view)!!
        idleUntil { name.text.isNotEmpty() }
        assertEquals("Riley Chen", name.text.toString())

        val heart = activity.findViewById<View>(R.id.staff_favorite_heart)!!
        idleUntil { heart.visibility == View.VISIBLE }
        heart.performClick()
        idleUntil { 31L in serverFavouriteStaff() }
        // The screen knows the staff member is a favourite once the app's add call has answered.
        val viewModel = activity.javaClass.getDeclaredField("viewModel").apply { isAccessible = true }.get(activity) as AppointmentStaffDetailsViewModel
        idleUntil { viewModel.isStaffFavorited() }

        heart.performClick()
        idleUntil { activity.supportFragmentManager.fragments.any { it is DialogFragment } }
        val confirm = activity.supportFragmentManager.fragments.first { it is DialogFragment } as DialogFragment
        confirm.requireView().findViewById<TextView>(R.id.dialog_material_button1)!!.performClick()
        idleUntil { 31L !in serverFavouriteStaff() }
    }
}
