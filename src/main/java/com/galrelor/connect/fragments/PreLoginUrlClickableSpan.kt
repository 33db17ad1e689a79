/*
 * Handles taps on links in the pre-login text: each tap is first logged for tracking, then the
 * matching privacy or terms address is launched using the tapped view's context.
 */
package com.galrelor.connect.fragments

import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import com.galrelor.connect.R
import com.galrelor.connect.tealium.LoginTrackingUtils
import com.galrelor.connect.utils.IntentUtils

class PreLoginUrlClickableSpan internal constructor(private val span: URLSpan, private val fragment: PreLoginFragment) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Any URL lacking the privacy marker falls to the terms-of-use branch, including links
        // that are neither.
        if (span.url.contains("PRIVACY_POLICY_LINK")) {
            LoginTrackingUtils.trackPrivacyPolicyTapped()
            IntentUtils.launchWebsite(widget.context, fragment.getString(R.string.privacy_address))
        } else {
            LoginTrackingUtils.trackTermsOfUseTapped()
            IntentUtils.launchWebsite(widget.context, fragment.getString(R.string.tos_address))
        }
    }
}
