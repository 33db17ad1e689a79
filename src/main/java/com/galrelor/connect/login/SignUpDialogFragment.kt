/*
 * Fills a home scrolling-tab child fragment with a sign-up banner. It hides the drag image and
 * binds the banner layout found as the first child of the scrolling content. It also lets the card
 * container size to its content. Both banner buttons start the login flow with a profile deep link
 * and the "My schedule" source name. For a US country code, it also shows a flex membership banner
 * whose title and subview open the same website.
 */
package com.galrelor.connect.login

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.FragmentSignUpDialogBinding
import com.galrelor.connect.fragments.custom.HomeScrollingTabChildFragmentBase
import com.galrelor.connect.utils.DeepLinkUtils
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.SharedPreferencesUtils

class SignUpDialogFragment : HomeScrollingTabChildFragmentBase() {

    override fun getContentLayoutRes(): Int = R.layout.fragment_sign_up_dialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dragImage?.setVisible(false)

        // Assumes the inflated content layout is the first child of childScrollingMainContent, so
        // a different child order would bind the wrong view.
        val bannerBinding = FragmentSignUpDialogBinding.bind(childScrollingMainContent.getChildAt(0))

        contentCardContainer?.let { it.updateLayoutParams { height = ViewGroup.LayoutParams.WRAP_CONTENT } }

        // Confirm and cancel behave the same here: both launch login rather than dismiss anything.
        listOf(bannerBinding.loginRequiredConfirmButton, bannerBinding.loginRequiredCancelButton).forEach {
            it.setOnClickListener {
                AccountWorkflow.launchLoginIntent(
                    requireContext(),
                    DeepLinkUtils.buildProfileDeepLink(),
                    "My schedule"
                )
            }
        }

        // Display the flexBannerView for US users only.
        if (SharedPreferencesUtils.getUsersCountryCode() == "US") {
            with(bannerBinding.flexProfileBanner) {
                flexProfileBanner.setVisible(true)
                flexProfileBannerTitle.text = getString(R.string.flex_trial_message)
                flexProfileBannerTitle.setOnClickListener {
                    IntentUtils.launchWebsite(
                        requireContext(),
                        "https://explore.studio-app.example/flex-membership"
                    )
                }
                flexProfileBannerSubview.setOnClickListener {
                    IntentUtils.launchWebsite(
                        requireContext(),
                        "https://explore.studio-app.example/flex-membership"
                    )
                }
            }
        }
    }
}
