package com.galrelor.connect.activities.flex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.galrelor.connect.R
import com.galrelor.connect.databinding.FragmentFlexHelpBinding
import com.galrelor.connect.fragments.custom.MBFragment
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.runIfNotNull
import com.galrelor.views.dialog.ContactStudioDialog

import kotlin.jvm.JvmStatic

/**
 * A simple [MBFragment] subclass.
 * Use the [FlexHelpFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class FlexHelpFragment : MBFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_flex_help, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewBinding = FragmentFlexHelpBinding.bind(view)
        viewBinding.faqSelector.setOnClickListener {
            // Context is null once detached; the click is then ignored.
            context?.let { context ->
                IntentUtils.launchWebsite(context, "https://help.example/faq")
            }

        }
        viewBinding.buttonResolveYes.setOnClickListener { sendIssueResolved(true) }
        viewBinding.buttonResolveNo.setOnClickListener { sendIssueResolved(false) }
        // Without a phone number the contact button has nothing to do
        runIfNotNull(context, arguments?.getString(KEY_BUNDLE_PHONE)) {
            context, phone ->
            viewBinding.contactButton.setOnClickListener { showCallCopyNumberDialog(phone) }
        } ?: run { viewBinding.contactButton.isEnabled = false }
    }

    /**
     * Only ever called with a non-null number, from the contact button listener.
     */
    private fun showCallCopyNumberDialog(phoneNumber: String) {
        ContactStudioDialog.newInstance(phoneNumber).show(childFragmentManager, null)
    }

    /**
     * If the activity does not implement CreditFlowActivityContract, the click does nothing.
     */
    private fun sendIssueResolved(isResolved: Boolean = false) =
        (activity as? CreditFlowActivityContract)?.issueResolved(CreditFlowScreens.TROUBLESHOOT, isResolved)

    companion object {
        private const val KEY_BUNDLE_PHONE = "KEY_BUNDLE_PHONE"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         * @return A new instance of fragment FlexHelpFragment.
         */
        @JvmStatic
        fun newInstance(phoneNumber: String?) : FlexHelpFragment {
            // The phone is stored even when null; onViewCreated then disables the contact button.
            return FlexHelpFragment().apply { this.arguments = Bundle().apply { this.putString(KEY_BUNDLE_PHONE, phoneNumber) } }
        }
    }
}
