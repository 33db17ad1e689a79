/*
 * Inflates the terms acceptance layout on a white background and turns underlined ranges in three
 * text views into tappable links. Init rebuilds each view's styled text as plain text with
 * ClickableSpans at the former UnderlineSpan ranges, or makes the whole view clickable when
 * underlines are missing. Spans and handlers read the listener properties at tap time, so
 * listeners may be set after construction.
 */
package com.galrelor.connect.terms

import android.content.Context
import android.text.SpannableString
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.databinding.ViewTermsOfServiceBinding

class UpdatedTermsOfServiceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    var onAgreedClickListener: OnClickListener? = null

    /**
     * Read when a terms link or fallback view is tapped, not when the span is built; if it is null
     * at that moment, the tap does nothing.
     */
    var onTermsOfServiceClickListener: OnClickListener? = null

    var onPrivacyPolicyClickListener: OnClickListener? = null

    /**
     * One instance is attached both to acceptanceDescription and to termsOfUseDisclaimer, so a tap
     * on either reaches onTermsOfServiceClickListener.
     */
    private val onTermsClickSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onTermsOfServiceClickListener?.onClick(widget)
        }
    }

    private val onPrivacyClickSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onPrivacyPolicyClickListener?.onClick(widget)
        }
    }

    init {
        inflate(context, R.layout.view_terms_of_service, this)
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        val mainBind = ViewTermsOfServiceBinding.bind(this)

        //onclick for the description link
        val originText = mainBind.acceptanceDescription.text
        // Only SpannedString text is rewired; any other text type, such as a plain String, gets
        // neither spans nor a click listener here.
        if (originText is SpannedString) {
            // spans[0] becomes the terms link and spans[1] the privacy link, so the order getSpans
            // returns decides which is which; underlines past the second are ignored.
            val spans = originText.getSpans(0, originText.length, UnderlineSpan::class.java)
            // With zero or one underline, the whole text view opens terms of service and the
            // privacy policy cannot be reached from it.
            if (spans.size < 2) {
                MBLog.e("UpdatedTermsOfServiceView", "No proper formatting set for terms of service/privacy policy update text")
                mainBind.acceptanceDescription.setOnClickListener { onTermsOfServiceClickListener?.onClick(it) }
            } else {
                // toString() drops all styling; ClickableSpan's default drawing underlines the
                // linked ranges again.
                val spannableString = SpannableString(originText.toString())
                spannableString.setSpan(onTermsClickSpan, originText.getSpanStart(spans[0]), originText.getSpanEnd(spans[0]), originText.getSpanFlags(spans[0]))
                spannableString.setSpan(onPrivacyClickSpan, originText.getSpanStart(spans[1]), originText.getSpanEnd(spans[1]), originText.getSpanFlags(spans[1]))
                mainBind.acceptanceDescription.text = spannableString
            }
        }
        // LinkMovementMethod is what routes taps inside the text to ClickableSpans; without it the
        // spans would not respond.
        mainBind.acceptanceDescription.movementMethod = LinkMovementMethod.getInstance()

        // Disclaimers
        val disclaimerTerms = mainBind.termsOfUseDisclaimer.text
        if (disclaimerTerms is SpannedString) {
            val spans = disclaimerTerms.getSpans(0, disclaimerTerms.length, UnderlineSpan::class.java)
            if (spans.isEmpty()) {
                mainBind.termsOfUseDisclaimer.setOnClickListener { onTermsOfServiceClickListener?.onClick(it) }
            } else {
                val spannableString = SpannableString(disclaimerTerms.toString())
                spannableString.setSpan(onTermsClickSpan, disclaimerTerms.getSpanStart(spans[0]), disclaimerTerms.getSpanEnd(spans[0]), disclaimerTerms.getSpanFlags(spans[0]))
                mainBind.termsOfUseDisclaimer.text = spannableString
            }
        }
        mainBind.termsOfUseDisclaimer.movementMethod = LinkMovementMethod.getInstance()

        val disclaimerPrivacy = mainBind.privacyPolicyDisclaimer.text
        if (disclaimerPrivacy is SpannedString) {
            val spans = disclaimerPrivacy.getSpans(0, disclaimerPrivacy.length, UnderlineSpan::class.java)
            if (spans.isEmpty()) {
                mainBind.privacyPolicyDisclaimer.setOnClickListener { onPrivacyPolicyClickListener?.onClick(it) }
            } else {
                val spannableString = SpannableString(disclaimerPrivacy.toString())
                spannableString.setSpan(onPrivacyClickSpan, disclaimerPrivacy.getSpanStart(spans[0]), disclaimerPrivacy.getSpanEnd(spans[0]), disclaimerPrivacy.getSpanFlags(spans[0]))
                mainBind.privacyPolicyDisclaimer.text = spannableString
            }
        }
        mainBind.privacyPolicyDisclaimer.movementMethod = LinkMovementMethod.getInstance()

        mainBind.acceptAction.setOnClickListener {
            onAgreedClickListener?.onClick(it)
        }
    }

    /**
     * The = null initializer sets the field without running this setter, so logOut keeps its
     * layout visibility until the property is first assigned; after that, a null listener hides
     * it.
     */
    var onLogoutClickListener: OnClickListener? = null
        set(value) {
            field = value
            val mainBind = ViewTermsOfServiceBinding.bind(this)
            mainBind.logOut.setOnClickListener(value)
            mainBind.logOut.visibility = if (value != null) VISIBLE else GONE
        }

    /**
     * Copies the view model's flags once; later changes to its vars have no effect until this is
     * called again.
     */
    fun setViewModel(viewModel: UpdatedTermsOfServiceViewModel) {
        val mainBind = ViewTermsOfServiceBinding.bind(this)
        mainBind.subheader.visibility = if (viewModel.showUpdatedText) VISIBLE else GONE
        mainBind.loadingOverlay.visibility = if (viewModel.loading) VISIBLE else GONE
    }
}
