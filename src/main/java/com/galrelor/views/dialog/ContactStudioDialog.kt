/*
 * Shows a small dialog that offers to call or copy a phone number given to newInstance. The number
 * is kept only in the fragment arguments under a private key, so it survives recreation. Each
 * click handler reads it from there, acts on it, and then dismisses the dialog.
 */
package com.galrelor.views.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galrelor.connect.R
import com.galrelor.connect.databinding.DialogContactStudioBinding
import com.galrelor.connect.fragments.custom.MBDialogFragment
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.ToastUtils
import kotlin.jvm.JvmStatic

class ContactStudioDialog : MBDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = DialogContactStudioBinding.inflate(requireActivity().layoutInflater, null, false)
        binding.callTextView.setOnClickListener {
            // getCallIntent may return null. In that case nothing is started, but the dialog still
            // closes.
            val callIntent = IntentUtils.getCallIntent(requireContext(), arguments?.getString(PHONE_NUMBER))
            callIntent?.also {
                context?.startActivity(it)
            }
            dismiss()
        }

        binding.copyTextView.setOnClickListener {
            IntentUtils.copyToClipboard(context, arguments?.getString(PHONE_NUMBER))
            ToastUtils.show(getString(R.string.phone_copied_to_clipboard))
            dismiss()
        }
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fixDialogForWidth()
    }

    companion object {
        private const val PHONE_NUMBER = "KEY_PHONE_NUMBER"

        @JvmStatic
        fun newInstance(phoneNumber: String) = ContactStudioDialog()
            .also {
                it.arguments = Bundle().apply {
                    putString(PHONE_NUMBER, phoneNumber)
                }
            }
    }
}
