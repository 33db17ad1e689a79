/*
 * Binds the generic fitness-activity view model to the Fitbit repository from the service locator.
 * It supplies the Fitbit tracker's display name, the package name of the tracker's app and the
 * settings screen for the shared view model.
 */
package com.galrelor.connect.utils.api.fitnessactivity.fitbit

import com.galrelor.ConnectApp
import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.FitbitAccessTokenActivity
import com.galrelor.connect.utils.api.fitnessactivity.FitnessActivityViewModel
import com.galrelor.data.services.locator.ServiceLocator

class FitbitViewModel : FitnessActivityViewModel(ServiceLocator.getFitbitActivityRepository()) {
    override val trackerName: String = ConnectApp.getInstance().getString(R.string.pref_title_fitbit)
    override val trackerAppPackageName = "com.fitbit.FitbitMobile"
    override val trackerSettingsActivity = FitbitAccessTokenActivity::class.java
}
