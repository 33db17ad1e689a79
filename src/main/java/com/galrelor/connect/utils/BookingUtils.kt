/*
 * After a booking confirmation dialog closes, offers the app feedback dialog if preferences allow
 * it and shows it on the UI thread once it is created. A null location passes a null reference.
 */
package com.galrelor.connect.utils

import androidx.fragment.app.FragmentActivity
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.domain.Location

object BookingUtils {

    @JvmStatic
    fun onBookingConfirmationDialogClosed(activity: FragmentActivity, location: Location?) {
        if (SharedPreferencesUtils.userCanBeAskedForAppFeedback()) {
            createApplicationFeedbackDialog(activity, location?.toLocationReference()) { createdDialog ->
                activity.runOnUiThread { createdDialog.show(activity.supportFragmentManager, null) }
            }
        }
    }
}
