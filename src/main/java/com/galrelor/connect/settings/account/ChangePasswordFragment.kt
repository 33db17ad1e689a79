/*
 * Fills in the hooks of ChangePasswordBaseFragment: it supplies the view model and handles the
 * outcomes the base reports with a session error dialog, a server error toast, or a success result
 * that ends the host activity.
 */
package com.galrelor.connect.settings.account

import android.app.Activity
import androidx.fragment.app.viewModels
import com.galrelor.android.identity.ui.password.ChangePasswordBaseFragment
import com.galrelor.connect.utils.SessionUtils
import com.galrelor.connect.utils.SourceUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.data.services.locator.ServiceLocator

class ChangePasswordFragment: ChangePasswordBaseFragment() {
    /**
     * Built lazily on first access and scoped to this fragment.
     */
    override val viewModel: ChangePasswordViewModel by viewModels {
        ChangePasswordViewModelFactory(
                ServiceLocator.userRepository, this, null
        )
    }

    override fun onCatastrophicSessionFailure() {
        SessionUtils.showSessionErrorDialog(activity, "onCatastrophicSessionFailure");
    }

    override fun onGenericNetworkError() {
        // The overlay is hidden first so the form is usable again after the failed request.
        showLoadingOverlay(false)
        ToastUtils.showServerErrorToast(SourceUtils.source(ChangePasswordFragment::class.java, "onGenericNetworkError"))
    }

    override fun onSuccessfulPasswordChange() {
        // If the fragment is detached, activity is null and neither the result nor finish is
        // applied.
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }
}
