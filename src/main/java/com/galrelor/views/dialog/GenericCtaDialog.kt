/*
 * Shows a dialog with an optional title, message and single call-to-action button, each supplied
 * as a Bundle argument by newInstance and hidden when absent. The button's action also travels in
 * the Bundle, but only when the lambda object is Serializable; otherwise nothing is stored and the
 * button just dismisses the dialog.
 */
package com.galrelor.views.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.DialogGenericCtaBinding
import com.galrelor.connect.fragments.custom.MBDialogFragment
import java.io.Serializable

class GenericCtaDialog : MBDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogGenericCtaBinding.inflate(inflater, container, false)
        arguments?.getString(KEY_BUNDLE_DIALOG_TITLE)?.let {
            binding.dialogTitle.text = it
        } ?: binding.dialogTitle.setVisible(false)
        arguments?.getString(KEY_BUNDLE_DIALOG_MESSAGE)?.let {
            binding.dialogMessage.text = it
        } ?: binding.dialogMessage.setVisible(false)
        arguments?.getString(KEY_BUNDLE_DIALOG_CTA_LABEL)?.let {
            binding.dialogCta.text = it
        } ?: binding.dialogCta.setVisible(false)

        val ctaFunction = arguments?.getSerializable(KEY_BUNDLE_CTA_FUNCTION) as? () -> Unit

        binding.dialogCta.setOnClickListener {
            // When an action was stored, a tap runs it and leaves the dialog open; with no action
            // stored, a tap dismisses the dialog.
            ctaFunction?.let { it() } ?: this.dismiss()
        }
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fixDialogForWidth()
    }

    companion object {
        private const val KEY_BUNDLE_DIALOG_TITLE = "KEY_BUNDLE_DIALOG_TITLE"
        private const val KEY_BUNDLE_DIALOG_MESSAGE = "KEY_BUNDLE_DIALOG_MESSAGE"
        private const val KEY_BUNDLE_DIALOG_CTA_LABEL = "KEY_BUNDLE_DIALOG_CTA_LABEL"
        private const val KEY_BUNDLE_CTA_FUNCTION = "KEY_BUNDLE_CTA_FUNCTION"

        @JvmStatic
        @JvmOverloads
        fun newInstance(title: String?, message: String?, ctaLabel: String? = null, ctaFunction: (() -> Unit)? = null) = GenericCtaDialog().apply {
            val bundle = Bundle()
            title?.let { bundle.putString(KEY_BUNDLE_DIALOG_TITLE, title) }
            message?.let { bundle.putString(KEY_BUNDLE_DIALOG_MESSAGE, message) }
            ctaLabel?.let { bundle.putString(KEY_BUNDLE_DIALOG_CTA_LABEL, ctaLabel) }
            (ctaFunction as? Serializable)?.let { bundle.putSerializable(KEY_BUNDLE_CTA_FUNCTION, it) }
            arguments = bundle
        }

    }
}
