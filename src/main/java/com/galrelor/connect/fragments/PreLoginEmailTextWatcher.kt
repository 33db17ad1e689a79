/*
 * Validates the email field after every edit: the trimmed text is checked, and the surrounding
 * input layout then shows or clears an invalid-email error.
 */
package com.galrelor.connect.fragments

import android.text.Editable
import android.text.TextWatcher
import com.galrelor.android.util.ValidationUtils
import com.galrelor.connect.R
import com.galrelor.connect.databinding.FragmentPreLoginBinding

class PreLoginEmailTextWatcher(
    private val binding: FragmentPreLoginBinding,
    private val fragment: PreLoginFragment
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val isValid = ValidationUtils.isValidEmail(s.toString().trim())
        if (!isValid) {
            binding.tilEmailLoginSignUp.error =
                fragment.getString(R.string.login_email_error_invalid_email)
            binding.tilEmailLoginSignUp.isErrorEnabled = true
        } else {
            // A passing address clears both the message and the error state, undoing whatever the
            // invalid branch set earlier.
            binding.tilEmailLoginSignUp.error = ""
            binding.tilEmailLoginSignUp.isErrorEnabled = false
        }
    }

}
