/*
 * Shows an information dialog with an optional title, message and link, plus a close icon and an
 * accept button that both dismiss it. newInstance stores the texts and an optional string resource
 * id in the arguments, and onViewCreated reads them once the view exists and hides each piece that
 * is missing. The binding is valid only between onCreateView and onDestroyView.
 */
package com.galrelor.views.dialog

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.DialogGenericInformationBinding
import com.galrelor.connect.fragments.custom.MBDialogFragment

class GenericInformationDialog : MBDialogFragment() {
    private var _binding: DialogGenericInformationBinding? = null
    /**
     * Throws when read before onCreateView or after onDestroyView, because _binding is null
     * outside that window.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogGenericInformationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            listOf(close, dialogAcceptButton).forEach { it.setOnClickListener { dismiss() } }
            arguments?.getString(KEY_BUNDLE_DIALOG_TITLE)?.let {
                dialogTitle.text = it
            } ?: dialogTitle.setVisible(false)
            arguments?.getString(KEY_BUNDLE_DIALOG_MESSAGE)?.let {
                dialogMessage.text = it
            } ?: dialogMessage.setVisible(false)
            // getInt returns 0 for an absent key, so "no link" and non-positive ids both hide the
            // link. A positive id is shown as the link text.
            arguments?.getInt(KEY_BUNDLE_DIALOG_LINK)?.takeIf { it > 0 }?.let {
                // The Int overload of setText treats the value as a string resource id, so a
                // positive id must name an existing string resource.
                dialogLink.setText(it)
                dialogLink.setVisible(true)
                dialogLink.movementMethod = LinkMovementMethod.getInstance() // React to the link
            } ?: dialogLink.setVisible(false)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fixDialogForWidth()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the view hierarchy be released while the fragment instance
        // itself may remain.
        _binding = null
    }

    companion object {
        private const val KEY_BUNDLE_DIALOG_TITLE = "KEY_BUNDLE_DIALOG_TITLE"
        private const val KEY_BUNDLE_DIALOG_MESSAGE = "KEY_BUNDLE_DIALOG_MESSAGE"
        private const val KEY_BUNDLE_DIALOG_LINK = "KEY_BUNDLE_DIALOG_LINK"

        @JvmStatic
        @JvmOverloads
        fun newInstance(title: String? = null, message: String?, linkResourceId: Int? = null) = GenericInformationDialog().apply {
            val bundle = Bundle()
            // Null texts are stored as null entries, which getString later returns as null, so the
            // matching view is hidden.
            bundle.putString(KEY_BUNDLE_DIALOG_TITLE, title)
            bundle.putString(KEY_BUNDLE_DIALOG_MESSAGE, message)
            // The link key is written only for a non-null id, so a missing id reads back as 0 and
            // the link stays hidden.
            linkResourceId?.let { bundle.putInt(KEY_BUNDLE_DIALOG_LINK, linkResourceId) }
            arguments = bundle
        }

    }
}
