/*
 * Shows a dialog whose text starts with a tappable "learn more" phrase followed by the
 * about-information string. Tapping the phrase opens the privacy policy web page and closes the
 * dialog; the close button also closes it. The view is inflated in onCreateView, and getSpan fills
 * the text view before the root is returned.
 */
package com.galrelor.views.dialog

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galrelor.connect.R
import com.galrelor.connect.databinding.DialogGenderPrivacyBinding
import com.galrelor.connect.fragments.custom.MBDialogFragment
import com.galrelor.connect.utils.IntentUtils
import java.util.Locale

class LearnAboutPrivacyDialog : MBDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: DialogGenderPrivacyBinding =
            DialogGenderPrivacyBinding.inflate(inflater, container, false)

        binding.close.setOnClickListener { dismiss() }
        getSpan(binding)
        return binding.root
    }

    private fun getSpan(binding: DialogGenderPrivacyBinding) {
        // Lowercasing first and then capitalizing makes only the first letter upper case, so
        // "LEARN MORE" becomes "Learn more".
        val span = SpannableString(requireContext().getString(R.string.learn_more).lowercase(Locale.getDefault()).capitalize())
        // The click span covers the whole phrase, from 0 to its length, and the rest of the text
        // is appended outside it, so only the phrase reacts to taps.
        span.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                // If the fragment is no longer attached, activity is null, so neither the website
                // launch nor the dismiss runs.
                activity?.run {
                    IntentUtils.launchWebsite(
                        this,
                        "https://www.vendor.example/legal/privacy-policy"
                    )
                    dismiss()
                }
            }
        }, 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val spannableBuilder = SpannableStringBuilder()
        // The leading space keeps the link phrase apart from the following sentence.
        val rest = " " + requireContext().getString(R.string.about_information)
        spannableBuilder.append(span, SpannableString(rest))
        // Without this movement method the TextView does not pass taps to the ClickableSpan.
        binding.privacyPolicyInfo.movementMethod = LinkMovementMethod.getInstance()
        binding.privacyPolicyInfo.text = spannableBuilder
    }
}
