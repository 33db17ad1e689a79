/*
 * Builds the change-password screen from FragmentChangePasswordBinding and wires it to a view
 * model that subclasses provide. Typing in the new-password field feeds checkPasswordValidity. The
 * save button shows the loading overlay and passes all three fields to updatePassword. Three
 * LiveData streams come back: a rule map that toggles the rule indicators, inline field errors,
 * and a final result that either hides the overlay or hands off to one of the abstract hooks.
 */
package com.galrelor.android.identity.ui.password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import com.galrelor.android.identity.ui.R
import com.galrelor.android.identity.ui.common.CenterTextListener
import com.galrelor.android.identity.ui.databinding.FragmentChangePasswordBinding
import com.galrelor.android.identity.ui.password.domain.PasswordChangeResult
import com.galrelor.android.identity.ui.password.domain.ValidationErrorType
import com.galrelor.android.identity.ui.password.presentation.PasswordError

/**
 * The change-password form: old, new and confirmed password, the new password's rules and a save
 * button. The app supplies the view model and handles the outcomes that leave the form.
 */
abstract class ChangePasswordBaseFragment : Fragment() {

    /**
     * Read from onViewCreated on, so a subclass must have it ready by the time the view is
     * created.
     */
    abstract val viewModel: ChangePasswordBaseViewModel

    private var _binding: FragmentChangePasswordBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Runs for CATASTROPHIC_FAILURE_SESSION_LOST with the loading overlay still visible.
     */
    abstract fun onCatastrophicSessionFailure()

    /** Called with the loading overlay still shown. */
    abstract fun onGenericNetworkError()

    /**
     * Runs for CHANGE_SUCCESSFUL; the overlay is not hidden first.
     */
    abstract fun onSuccessfulPasswordChange()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment attaches the returned view to its container
        // itself.
        _binding = FragmentChangePasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        CenterTextListener(binding.oldPasswordLayout, binding.oldPassword).startListening()
        CenterTextListener(binding.newPasswordLayout, binding.newPassword).startListening()
        CenterTextListener(binding.confirmPasswordLayout, binding.confirmPassword).startListening()

        // The rules are re-checked as the new password is typed.
        binding.newPassword.doAfterTextChanged { viewModel.checkPasswordValidity(it ?: "") }

        binding.saveButton.setOnClickListener {
            // The overlay is shown before the request; only VALIDATION_FAILED and
            // INCORRECT_PASSWORD hide it again here.
            showLoadingOverlay(true)
            viewModel.updatePassword(
                binding.oldPassword.text.toString(),
                binding.newPassword.text.toString(),
                binding.confirmPassword.text.toString()
            )
        }

        // Observing with viewLifecycleOwner ties each observer to the current view, so a recreated
        // view gets fresh observers and old ones stop writing to a released binding.
        viewModel.validationErrors.observe(viewLifecycleOwner) { rules ->
            // Activated marks a rule the new password meets.
            binding.passwordValidationCharlimit.isActivated = rules[ValidationErrorType.CHARACTER_COUNT_LIMIT] == true
            binding.passwordValidationUppercase.isActivated = rules[ValidationErrorType.ONE_UPPER_CASE] == true
            binding.passwordValidationLowercase.isActivated = rules[ValidationErrorType.ONE_LOWER_CASE] == true
            binding.passwordValidationNumberOrSpecial.isActivated = rules[ValidationErrorType.ONE_NUMBER_OR_SPECIAL_CHARACTER] == true
        }

        viewModel.inlineTextErrors.observe(viewLifecycleOwner) { errors ->
            // Each state replaces the previous one, so a field without an error is cleared.
            binding.oldPasswordLayout.error = errors.oldPassword?.let { getString(it.message()) }
            binding.newPasswordLayout.error = errors.newPassword?.let { getString(it.message()) }
            binding.confirmPasswordLayout.error = errors.confirmPassword?.let { getString(it.message()) }
        }

        viewModel.passwordChangeResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                PasswordChangeResult.CHANGE_SUCCESSFUL -> onSuccessfulPasswordChange()
                PasswordChangeResult.VALIDATION_FAILED,
                PasswordChangeResult.INCORRECT_PASSWORD -> showLoadingOverlay(false)
                PasswordChangeResult.SERVER_ERROR -> onGenericNetworkError()
                PasswordChangeResult.CATASTROPHIC_FAILURE_SESSION_LOST -> onCatastrophicSessionFailure()
                // A null value from the stream is ignored, so the overlay stays as it is.
                null -> Unit
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the views be freed. Any binding access after this, including
        // showLoadingOverlay, throws from the !! in binding.
        _binding = null
    }

    fun showLoadingOverlay(show: Boolean) {
        // The message is set only when showing; hiding leaves the text in place.
        if (show) binding.loadingOverlayMessage.setText(R.string.updating_password_loading_message)
        binding.loadingOverlay.isVisible = show
    }

    /**
     * The when covers all four PasswordError values, so a new value fails to compile until it is
     * given a string.
     */
    private fun PasswordError.message(): Int = when (this) {
        PasswordError.PASSWORD_EMPTY -> R.string.empty_password_message
        PasswordError.PASSWORD_VALIDATION_FAILED -> R.string.invalid_password_message
        PasswordError.PASSWORDS_DONT_MATCH -> R.string.error_passwords_do_not_match
        PasswordError.INCORRECT_PASSWORD -> R.string.incorrect_password_message
    }
}
