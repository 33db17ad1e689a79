/*
 * Binds the Google Fit repository from the ServiceLocator to the shared FitnessActivityViewModel.
 * It supplies the tracker's display name, the Google Fit app package name, and
 * GoogleFitAccessTokenActivity as the settings screen.
 */
package com.galrelor.connect.utils.api.fitnessactivity.googlefit

import com.galrelor.ConnectApp
import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.GoogleFitAccessTokenActivity
import com.galrelor.connect.utils.api.fitnessactivity.FitnessActivityViewModel
import com.galrelor.data.services.locator.ServiceLocator

class GoogleFitViewModel : FitnessActivityViewModel(ServiceLocator.getGoogleFitActivityRepository()) {
    /**
     * Resolved once from app resources when the view model is constructed.
     */
    override val trackerName: String = ConnectApp.getInstance().getString(R.string.pref_title_google_fit)
    override val trackerAppPackageName: String = "com.google.android.apps.fitness"
    override val trackerSettingsActivity : Class<GoogleFitAccessTokenActivity> = GoogleFitAccessTokenActivity::class.java
}
