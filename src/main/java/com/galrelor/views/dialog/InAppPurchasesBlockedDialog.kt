/*
 * Shows a dialog with three choices: close it, call the phone number stored in its arguments, or
 * go to the explore classes screen. Every choice dismisses the dialog. The explore choice starts
 * two activities together. The first reopens the main screen on a chosen tab and fragment. The
 * second opens the explore results screen, filled from the cached most recent search and location.
 * Width is adjusted once the host activity has been created.
 */
package com.galrelor.views.dialog

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.databinding.DialogInAppPurchasesBlockedBinding
import com.galrelor.connect.explore.result.ExploreResultActivity
import com.galrelor.connect.fragments.custom.MBDialogFragment
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.data.services.MbCacheService
import kotlin.jvm.JvmStatic

class InAppPurchasesBlockedDialog : MBDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated with the activity's inflater and no parent, and the result is returned in place
        // of the base view.
        val binding = DialogInAppPurchasesBlockedBinding.inflate(requireActivity().layoutInflater, null, false)
        binding.run {
            close.setOnClickListener { dismiss() }
            callStudio.setOnClickListener {
                IntentUtils
                    .getCallIntent(requireContext(), arguments?.getString(PHONE_NUMBER))
                    ?.run { context?.startActivity(this) }
                dismiss()
            }
            exploreClasses.setOnClickListener {
                // startActivities launches in array order, so the results screen ends up above the
                // main screen on the back stack.
                requireActivity().startActivities(buildExploreNavigationIntents(requireContext()))
                dismiss()
            }
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fixDialogForWidth()
    }

    internal fun buildExploreNavigationIntents(context: Context): Array<Intent> {
        return arrayOf(buildExploreHomeIntent(context), buildExploreIntent(context))
    }

    private fun buildExploreHomeIntent(context: Context): Intent {
        return Intent(context, MainActivity::class.java).apply {
            // Clears activities above an existing main screen instead of stacking a new one on
            // top.
            flags = FLAG_ACTIVITY_CLEAR_TOP
            putExtra(
                "KEY_BUNDLE_EXPLORE_PARAMETER_FRAGMENT_TAG",
                "com.galrelor.connect.explore.home.ExploreHomeFragment"
            )
            putExtra("selectedTab", 1)
        }
    }

    fun buildExploreIntent(context: Context): Intent {
        val cacheService = MbCacheService.get()
        val bundle = Bundle().apply {
            putBoolean("KEY_BUNDLE_SHOW_CLASSES", true)
        }
        // Only the single most recent cached search is asked for; no cached search gives a null
        // search text.
        val searchText = cacheService.getLastRecentSearches(1L)?.firstOrNull()?.searchText
        // When the cache has no recent location, the last location query saved in preferences is
        // used.
        val query = cacheService.getLastRecentLocations(1L)?.firstOrNull()?.locationName
            ?: SharedPreferencesUtils.getLastLocationQuery()
        return ExploreResultActivity.newInstance(
            context, "", searchText, null, query, "Fitness", bundle
        )
    }

    companion object {

        private const val PHONE_NUMBER = "KEY_PHONE_NUMBER"

        /**
         * This function creates new instance of the dialog for the given phone number
         */
        @JvmStatic
        fun newInstance(phoneNumber: String): InAppPurchasesBlockedDialog = InAppPurchasesBlockedDialog().apply {
            arguments = Bundle().also { it.putString(PHONE_NUMBER, phoneNumber) }
        }
    }
}
