/*
 * Shows an information dialog with two text lines, each holding a tappable phrase that opens a web
 * page and closes the dialog. Each text view gets LinkMovementMethod before its spanned text is
 * set, because a ClickableSpan receives no taps without a movement method.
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

class GenderInfoDialog : MBDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogGenderPrivacyBinding.inflate(inflater, container, false)
        binding.close.setOnClickListener { dismiss() }
        binding.genderOptionsInfo.movementMethod = LinkMovementMethod.getInstance()
        binding.genderOptionsInfo.text = getReadAboutSpan()
        binding.privacyPolicyInfo.movementMethod = LinkMovementMethod.getInstance()
        binding.privacyPolicyInfo.text = getLearnMoreSpan()
        return binding.root
    }

    private fun getReadAboutSpan(): SpannableStringBuilder {
        val here = SpannableString(requireContext().getString(R.string.here))
        val clickableHere: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // When the fragment is detached, activity is null and a tap does nothing,
                // including not dismissing the dialog.
                activity?.let {
                    IntentUtils.launchWebsite(it, "https://support.example/articles/gender-options")
                    dismiss()
                }
            }
        }
        // The span covers only the "here" word. The lead-in text is appended before it, so only
        // the trailing word is clickable.
        here.setSpan(clickableHere, 0, here.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val readAboutGenderOptions = SpannableString("${requireContext().getString(R.string.read_about_gender_options)} ")
        return SpannableStringBuilder().append(readAboutGenderOptions, here)
    }

    private fun getLearnMoreSpan(): SpannableStringBuilder {
        // The label is lowercased in the device locale and its first letter raised, so "LEARN
        // MORE" becomes "Learn more". The leading space in aboutInfo separates the link from the
        // following text.
        val learnMore = SpannableString(requireContext().getString(R.string.learn_more).lowercase(Locale.getDefault()).capitalize())
        val clickLearnMore: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                activity?.let {
                    IntentUtils.launchWebsite(it, "https://legal.example/privacy-policy")
                    dismiss()
                }
            }
        }
        learnMore.setSpan(clickLearnMore, 0, learnMore.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val aboutInfo = SpannableString(" ${requireContext().getString(R.string.about_information)}")
        return SpannableStringBuilder().append(learnMore, aboutInfo)
    }
}
