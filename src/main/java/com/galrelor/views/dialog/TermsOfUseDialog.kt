/*
 * Shows a terms-of-service dialog and reports the user's choice through onTermActionCallback as
 * Accepted, Declined or Skipped. newInstance packs an optional agreement and a logout flag into
 * the arguments, and onCreateView reads them back when it builds the view. Tapping accept posts an
 * Accepted agreement state to the user service when an agreement is present, or finishes at once
 * when it is not. Each finishing path calls setNotCancelled(true) before dismissing or reporting.
 */
package com.galrelor.views.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galrelor.android.util.TaskCallback
import com.galrelor.connect.R
import com.galrelor.connect.databinding.ViewTermsOfServiceBinding
import com.galrelor.connect.fragments.custom.MBDialogFragment
import com.galrelor.connect.remoteconfig.RemoteConfigHelper
import com.galrelor.connect.terms.UpdatedTermsOfServiceView
import com.galrelor.connect.terms.UpdatedTermsOfServiceViewModel
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.data.services.http.MbDataService
import com.galrelor.domain.AgreementSessionState
import com.galrelor.domain.ConsumerAgreement
import com.galrelor.domain.ConsumerUserAgreementState

class TermsOfUseDialog : MBDialogFragment() {

    init {
        // Dismissing without a choice still marks the dialog as not cancelled and reports Skipped.
        // Nothing is reported if no callback has been assigned.
        setCancelCallback {
            setNotCancelled(true)
            onTermActionCallback?.onTaskComplete(ConsumerUserAgreementState.Skipped)
        }
    }

    @get:JvmName("getOnTermActionCallback")
    var onTermActionCallback: TaskCallback<ConsumerUserAgreementState>? = null
    private var consumerAgreement: ConsumerAgreement? = null
    private lateinit var rootViewModel: UpdatedTermsOfServiceViewModel
    private var rootView: UpdatedTermsOfServiceView? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = UpdatedTermsOfServiceView(inflater.context)
        val viewBinding = ViewTermsOfServiceBinding.bind(view.rootView)
        val bundleArguments = arguments
        if (bundleArguments != null) {
            if (bundleArguments.containsKey(KEY_BUNDLE_AGREEMENT)) {
                consumerAgreement =
                    bundleArguments.getSerializable(KEY_BUNDLE_AGREEMENT) as ConsumerAgreement
            }
            // A missing key defaults to true. A false value shows the plain OK label and attaches
            // no logout listener, so the decline path cannot be reached.
            val showTermActions = bundleArguments.getBoolean(KEY_BUNDLE_SHOW_LOGOUT, true)
            viewBinding.acceptAction.setText(if (showTermActions) R.string.updated_tos_agreement_action else R.string.ok_button_text)
            if (showTermActions) {
                view.onLogoutClickListener = View.OnClickListener { v ->
                    setNotCancelled(true)
                    dismiss()
                    onTermActionCallback?.onTaskComplete(ConsumerUserAgreementState.Declined)
                }
            }
        }
        // The first argument is true only when a serialized agreement was found in the arguments.
        rootViewModel = UpdatedTermsOfServiceViewModel(consumerAgreement != null, false)
        // onTermsAgreedCallback is a property initialised at construction, so it already exists
        // here even though it is declared further down.
        view.onAgreedClickListener = onTermsAgreedCallback
        view.onPrivacyPolicyClickListener = View.OnClickListener { v ->
            IntentUtils.launchWebsite(inflater.context, RemoteConfigHelper.getRemoteConfiguredPrivacyPolicyUrl())
        }
        view.onTermsOfServiceClickListener = View.OnClickListener { v ->
            IntentUtils.launchWebsite(inflater.context, RemoteConfigHelper.getRemoteConfiguredTermsOfUseConsumerAgreementUrl())
        }
        view.setViewModel(rootViewModel)
        rootView = view
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fixDialogForWidth()
    }

    private val onTermsAgreedCallback = View.OnClickListener {
        // The field is a mutable var, so this local copy lets the null check smart-cast for the
        // request below.
        val consumerAgreement = consumerAgreement
        if (consumerAgreement != null) {
            setLoading(true)
            // Both the success and failure handlers call userAcceptedTerms. The dialog therefore
            // closes and reports Accepted whatever the post's outcome, and the loading state is
            // never turned back off.
            MbDataService.getServiceInstance().setDontCancel().loadUserService().postUserAgreementSessionState(
                AgreementSessionState(
                    consumerAgreement.ConsumerAgreementVersionId, consumerAgreement.AgreementHash, ConsumerUserAgreementState.Accepted
                ),
                { agreementSessionState -> userAcceptedTerms() }) { exception -> userAcceptedTerms() }
        } else {
            userAcceptedTerms()
        }
    }

    private fun userAcceptedTerms() {
        // The dialog is dismissed before the callback runs, so the callback sees an already-closed
        // dialog.
        setNotCancelled(true)
        dismiss()
        onTermActionCallback?.onTaskComplete(ConsumerUserAgreementState.Accepted)
    }

    private fun setLoading(value: Boolean) {
        // rootView and rootViewModel are both assigned in onCreateView. Checking rootView first
        // keeps the lateinit rootViewModel from being read before that.
        if (rootView != null) {
            rootViewModel.loading = value
            rootView!!.setViewModel(rootViewModel)
        }
    }

    companion object {
        private const val KEY_BUNDLE_AGREEMENT = "KEY_BUNDLE_AGREEMENT"
        private const val KEY_BUNDLE_SHOW_LOGOUT = "KEY_BUNDLE_SHOW_LOGOUT"
        @JvmStatic
        fun newInstance(consumerAgreement: ConsumerAgreement?, showLogout: Boolean): TermsOfUseDialog {
            val dialog = TermsOfUseDialog()
            val arguments = Bundle()
            // With a null agreement the key is left out, so onCreateView keeps consumerAgreement
            // null and accepting skips the network call.
            if (consumerAgreement != null) {
                arguments.putSerializable(KEY_BUNDLE_AGREEMENT, consumerAgreement)
            }
            arguments.putBoolean(KEY_BUNDLE_SHOW_LOGOUT, showLogout)
            dialog.arguments = arguments
            return dialog
        }
    }
}
