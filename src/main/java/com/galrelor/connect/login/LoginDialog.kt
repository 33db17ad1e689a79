/*
 * Shows a modal that asks the user to log in, with confirm, cancel and close buttons. newInstance
 * stores an optional deep link and analytics source name in the fragment arguments. onCreate reads
 * them back and logs a presented event when a source name is set. Confirm passes both values to
 * AccountWorkflow.launchLoginIntent and calls setNotCancelled(true) before dismissing, while
 * cancel and close only dismiss. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.galrelor.connect.login

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galrelor.android.views.fragment.dialog.MBDialogFragment
import com.galrelor.connect.databinding.DialogLoginBinding
import com.galrelor.connect.utils.AnalyticsUtils

class LoginDialog : MBDialogFragment() {

    /**
     * Throws if read outside the onCreateView to onDestroyView window, when _binding is null.
     */
    private val binding get() = _binding!!
    private var _binding: DialogLoginBinding? = null

    private var sourceName: String? = null
    var uri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presented event is logged only when a source name was given, so a dialog opened
        // without one sends no analytics.
        sourceName = arguments?.getString("KEY_BUNDLE_ANALYTICS_PREFIX")?.also { sourceName ->
            AnalyticsUtils.logEvent("(Registration Wall) | Modal login presented", "Section", sourceName)
        }
        uri = arguments?.getParcelable("KEY_BUNDLE_DEEP_LINK_AFTER_LOGIN")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setCancelCallback {
            sourceName?.let {
                AnalyticsUtils.logEvent("(Registration Wall) | Modal login dismissed", "Section", it)
            }
        }

        with(binding) {
            loginRequiredConfirmButton.setOnClickListener {
                AccountWorkflow.launchLoginIntent(requireContext(), uri, sourceName)
                setNotCancelled(true)
                dismiss()
            }
            loginRequiredCancelButton.setOnClickListener {
                dismiss()
            }
            closeButton.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fixDialogForWidth()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view hierarchy be released while the fragment instance
        // itself lives on.
        _binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance(deepLinkData: Uri? = null, sourceName: String? = null) = LoginDialog().apply {
            arguments = Bundle().apply {
                putParcelable("KEY_BUNDLE_DEEP_LINK_AFTER_LOGIN", deepLinkData)
                putString("KEY_BUNDLE_ANALYTICS_PREFIX", sourceName)
            }
        }
    }
}
