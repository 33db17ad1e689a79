/*
 * Shows the pick-a-spot fragment for one class and returns its reservation result to the caller.
 * newIntent puts the class ids, user id and optional visit id into extras. onCreate adds the
 * fragment and registers a listener that sends the fragment's result bundle and the visit id back
 * through setResult, then finishes. showPASFragment runs in lifecycleScope: it reads cached visit
 * data, resolves a client id with a network call, then commits the fragment, so the fragment
 * appears only after that call returns.
 */
package com.galrelor.connect.activities.pas

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.galrelor.connect.R
import com.galrelor.connect.activities.custom.MBCompatActivity
import com.galrelor.connect.common.repository.PickASpotVisitData
import com.galrelor.connect.common.repository.ReservationInformation
import com.galrelor.connect.databinding.ActivityPickASpotBinding
import com.galrelor.connect.utils.api.identity.IdentityLegacyAPI
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.pickaspot.ui.PickASpotFragment
import com.galrelor.pickaspot.ui.param.ClassConfigurationAndroid
import com.newrelic.agent.android.NewRelic
import kotlinx.coroutines.launch
import java.io.IOException

class PickASpotActivity : MBCompatActivity() {
    companion object {
        private const val KEY_CLASS_INSTANCE_ID = "key_class_instance_id"
        private const val KEY_CLASS_LOCATION_ID = "key_class_location_id"
        private const val KEY_CLASS_SITE_ID = "key_class_site_id"
        const val KEY_USER_ID = "key_user_id"
        const val KEY_VISIT_ID = "key_visit_id"
        const val RESERVATION_RESULT_KEY = "reservation_result_key"
        private const val ARG_CLASS_CONFIGURATION = "class_configuration"
        private const val ARG_CLIENT_ID = "client_id"
        private const val ARG_TOOLBAR_TITLE = "toolbar_title"
        private const val ARG_VISIT_ID = "visit_id"
        const val TAG = "PickASpotActivity"

        /**
         * The user id extra is always written, even when null, but the visit id only when
         * non-null, so a missing visit id reads back as null rather than empty.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            classInstanceId: String,
            classLocationId: String,
            classSiteId: String,
            visitID: String? = null,
            userId: String?,
        ): Intent {
            val intent = Intent(context, PickASpotActivity::class.java)
            intent.putExtra(KEY_CLASS_INSTANCE_ID, classInstanceId)
            intent.putExtra(KEY_CLASS_LOCATION_ID, classLocationId)
            intent.putExtra(KEY_CLASS_SITE_ID, classSiteId)
            intent.putExtra(KEY_USER_ID, userId)
            visitID?.let { intent.putExtra(KEY_VISIT_ID, visitID) }
            return intent
        }
    }

    /**
     * Stays empty when the intent has no visit id, and is returned in the result either way.
     */
    private var visitId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityPickASpotBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A restored fragment stays; one is added when none was (a recreation during the lookup too).
        if (supportFragmentManager.findFragmentByTag("com.galrelor.pickaspot.ui.PickASpotFragment") == null) showPASFragment()

        intent?.getStringExtra(KEY_VISIT_ID)?.let { visitId = it }

        // We need to listen for the reservation result and return it to the calling activity.
        supportFragmentManager.setFragmentResultListener("reservation_result_request_key", this) { _, bundle ->
            val result = Intent()
            result.putExtra(RESERVATION_RESULT_KEY, bundle)
            result.putExtra(KEY_VISIT_ID, visitId)
            setResult(RESULT_OK, result)
            finish()
        }
    }

    private fun showPASFragment() {
        lifecycleScope.launch {
            // The coroutine reads the visit id from the intent directly rather than from the
            // visitId field.
            val pasVisitData: PickASpotVisitData? = ServiceLocator.userRepository.visitsArePickASpot[intent.getStringExtra(
                KEY_VISIT_ID)]
            val reservation = pasVisitData?.userReservation
            // When the cached visit already holds ReservationData, the visit id is left out of the
            // fragment arguments below.
            val isReservation = reservation is ReservationInformation.ReservationData
            val siteId: String = intent.getStringExtra(KEY_CLASS_SITE_ID) ?: ""

            val identityUserId: String = MBAuth.getUser()?.identityUserId ?: ""
            // Order of precedence: the explicit extra, then the signed-in identity id, then an
            // empty string.
            val userId: String = intent.getStringExtra(KEY_USER_ID) ?: identityUserId

            val profileId: String? = fetchProfileIdForUser(userId, siteId).getOrNull()
            // Only a failed call gives null here and falls back to the identity id; a successful
            // call with no profile id yields "" and keeps it.
            val clientId: String = profileId ?: identityUserId

            val classConfiguration = ClassConfigurationAndroid(
                classInstanceId = intent.getStringExtra(KEY_CLASS_INSTANCE_ID) ?: "",
                classLocationId = intent.getStringExtra(KEY_CLASS_LOCATION_ID) ?: "",
                classSiteId = siteId,
                ppEnabled = true,
                lorrenorUnlimited = false
            )

            // Show PickASpot fragment
            var fragment = PickASpotFragment()
            val args = Bundle().apply {
                putParcelable(ARG_CLASS_CONFIGURATION, classConfiguration)
                putString(ARG_CLIENT_ID, clientId)
                putString(ARG_TOOLBAR_TITLE, " ")
                if (!isReservation)
                    intent.getStringExtra(KEY_VISIT_ID)?.let { putString(ARG_VISIT_ID, it) }
            }
            fragment.arguments = args

            // The commit can run after the activity has saved its state, because it follows a
            // network call; this variant does not throw in that case.
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_content_container, fragment, "com.galrelor.pickaspot.ui.PickASpotFragment")
                .addToBackStack(null)
                .show(fragment)
                .commitAllowingStateLoss()
        }
    }

    /**
     * An IOException becomes a failure, while any other exception thrown by the call propagates to
     * the coroutine. A non-success response is reported to NewRelic with its error body text. A
     * successful response with no body gives success("").
     */
    private suspend fun fetchProfileIdForUser(userId: String, siteId: String): Result<String> {
        val api = IdentityLegacyAPI(ServiceLocator.pickASpotOkHttpClient)
        val response = try {
            api.putBusinessLink(userId, siteId)
        } catch (e: IOException) {
            return Result.failure(e)
        }
        return if (response.isSuccessful) {
            Result.success(response.body()?.profileId ?: "")
        } else {
            val exception = Exception("PAS Error: ${response.errorBody()?.string()}")
            NewRelic.recordHandledException(exception)
            Result.failure(exception)
        }
    }

    /**
     * The super call may first pop the fragment's back-stack entry; finish then closes the
     * activity on the same press, so leaving by back sets no result here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
