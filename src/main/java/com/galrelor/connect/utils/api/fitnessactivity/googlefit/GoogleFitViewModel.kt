package com.galrelor.connect.utils.api.fitnessactivity.googlefit

import com.galrelor.ConnectApp
import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.GoogleFitAccessTokenActivity
import com.galrelor.connect.utils.api.fitnessactivity.FitnessActivityRepository
import com.galrelor.connect.utils.api.fitnessactivity.FitnessActivityViewModel
import com.galrelor.data.services.locator.ServiceLocator

/**
 * The located repository is cast to a wildcard FitnessActivityRepository. Any other type throws
 * ClassCastException when this view model is created.
 */
class GoogleFitViewModel : FitnessActivityViewModel(ServiceLocator.getGoogleFitActivityRepository() as FitnessActivityRepository<*, *>) {
    override val trackerName: String = ConnectApp.getInstance().getString(R.string.pref_title_google_fit)
    override val trackerAppPackageName: String = "com.google.android.apps.fitness"
    override val trackerSettingsActivity : Class<GoogleFitAccessTokenActivity> = GoogleFitAccessTokenActivity::class.java
}
