/*
 * Shows a loading dialog that opens a redirect URL in the browser and closes itself. The URL
 * travels through the arguments bundle set by newInstance and is read in onCreate. It is then
 * handed to the ViewModel, whose redirectUri LiveData returns the URL to use. The dialog observes
 * that LiveData and launches the site when a value arrives. A missing URL ends in a server-error
 * toast and immediate dismissal.
 */
package com.galrelor.views.dialog.nonceredirect

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.SourceUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.views.dialog.MaterialOptionDialog

class NonceRedirectDialog : MaterialOptionDialog() {
    /**
     * Scoped to this dialog, with the dialog acting as the saved-state owner, so a configuration
     * change keeps the same ViewModel and its posted URL.
     */
    val viewModel: NonceRedirectViewModel by viewModels {
        NonceRedirectViewModelFactory(
            ServiceLocator.digitallWellnessApi,
            this,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when there are no arguments or the key is absent, which happens if the dialog was
        // built without newInstance.
        val redirectUrl = arguments?.getString(REDIRECT_URL_KEY)
        when {
            redirectUrl != null -> viewModel.let {
                // A restored dialog initializes the ViewModel only while it holds no URL yet (a new
                // one after process death); one that kept its URL is not initialized again.
                if (savedInstanceState == null || it.redirectUri.value == null) {
                    it.initialize(redirectUrl)
                }
                // Bound to the dialog's lifecycle, so the launch and dismiss happen only while the
                // dialog is started.
                it.redirectUri.observe(this) { redirectUri ->
                    IntentUtils.launchWebsite(requireContext(), redirectUri)
                    dismiss()
                }
            }
            else -> {
                // The error is tagged with this class and the name "onCreate".
                ToastUtils.showServerErrorToast(
                    SourceUtils.source(
                        NonceRedirectDialog::class.java,
                        ::onCreate.name
                    )
                )
                dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setLoading()
    }

    companion object {
        const val REDIRECT_URL_KEY = "REDIRECT_URL"
        @JvmStatic
        fun newInstance(url: String): NonceRedirectDialog {
            val dialog = NonceRedirectDialog()
            val bundles = Bundle()
            bundles.putString(REDIRECT_URL_KEY, url)
            dialog.arguments = bundles
            return dialog
        }
    }
}
