/*
 * Renders a card with an optional header and up to three underlined, tappable links for phone,
 * email and website, taken from a LinksCardViewModel. Each link row is shown only when its value
 * is non-empty and is hidden with GONE otherwise. Taps are passed back to the view model's call,
 * email and openWebsite methods.
 */
package com.galrelor.connect.common.components

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.galrelor.connect.databinding.ViewLinksCardBinding
import java.util.Locale

class LinksCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(
        context,
        attrs,
        defStyleAttr
    ) {

    fun setViewModel(viewModel: LinksCardViewModel) {
        // Each call inflates another copy of the layout and attaches it to this card.
        val binding = ViewLinksCardBinding.inflate(LayoutInflater.from(context), this)

        // The header is hidden only when all three links are empty; otherwise it is formatted from
        // the header resource and its arguments.
        if (viewModel.phone.isNullOrEmpty() && viewModel.website.isNullOrEmpty() && viewModel.email.isNullOrEmpty()) {
            binding.linksCardHeader.visibility = View.GONE
        } else {
            binding.linksCardHeader.text = context.getString(viewModel.header, *viewModel.headerArgs)
        }
        if (!viewModel.phone.isNullOrEmpty()) {
            // formatNumber uses the default locale's country, and the raw number is shown when it
            // returns null.
            binding.linksCardPhone.text = underline(formatPhoneNumber(viewModel.phone ?: ""))
            binding.linksCardPhone.setOnClickListener { viewModel.call(context) }
        } else {
            binding.linksCardPhone.visibility = View.GONE
        }
        if (!viewModel.email.isNullOrEmpty()) {
            binding.linksCardEmail.text = context.getString(viewModel.emailText, *viewModel.emailTextArgs).let { underline(it) }
            binding.linksCardEmail.setOnClickListener { viewModel.email() }
        } else {
            binding.linksCardEmail.visibility = View.GONE
        }
        if (!viewModel.website.isNullOrEmpty()) {
            binding.linksCardWebsite.text = viewModel.website.let { underline(it) }
            binding.linksCardWebsite.setOnClickListener { viewModel.openWebsite(context) }
        } else {
            binding.linksCardWebsite.visibility = View.GONE
        }
    }

    private fun underline(text : String?): Spannable? {
        if (text == null) return null
        val spannable = SpannableString(text)
        // Underlines the whole text with no span flags; a null text gives a null result.
        spannable.setSpan(UnderlineSpan(), 0, text.length, 0)
        return spannable
    }

    private fun formatPhoneNumber(phoneNumber: String) =
        PhoneNumberUtils.formatNumber(phoneNumber, Locale.getDefault().country) ?: phoneNumber
}
