/*
 * Screen where the user types a new email and submits it to ChangeEmailViewModel, then reacts to
 * the result it posts. A save click shows the loading overlay and hands over the trimmed text;
 * handleEmailChangeResult hides the overlay and then either opens a success dialog that closes the
 * screen, marks the text field with an error, or opens an unknown-error dialog. applyError is
 * shared by that handler and by the text watcher that clears the error on each edit.
 */
package com.galrelor.connect.settings.account

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.galrelor.connect.R
import com.galrelor.connect.activities.custom.MBCompatActivity
import com.galrelor.connect.addpayment.CenterTextListener
import com.galrelor.connect.common.repository.UserRepository
import com.galrelor.connect.common.utilities.ViewUtil
import com.galrelor.connect.common.utilities.showLightStatusBarOverlay
import com.galrelor.connect.databinding.ActivityChangeEmailBinding
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.views.dialog.MaterialOptionDialog
import com.google.android.material.textfield.TextInputLayout

class ChangeEmailActivity : MBCompatActivity() {

    private lateinit var binding: ActivityChangeEmailBinding
    /**
     * Inflated only on the first call to applyError with a non-null message; the !! throws if
     * ViewUtil returns null.
     */
    private val hazardIcon : Drawable by lazy {
        ViewUtil.inflateDrawable(this, R.drawable.hazard)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityChangeEmailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initializeActionBarUI()

        val userRepo = ServiceLocator.userRepository
        val changeEmailViewModel =
            ViewModelProvider(
                owner = this,
                ChangeEmailViewModelFactory(userRepo, this, null)
            ).get(ChangeEmailViewModel::class.java)

        // LiveData hands the latest stored result to a newly registered observer, so after the
        // activity is recreated the last result is handled again.
        initObservers(changeEmailViewModel)

        // Setup UI components so that text entered in text fields is centered
        CenterTextListener(binding.changeEmailTil, binding.changeEmailEt).startListening()

        // make sure to remove any error setting when user is typing
        binding.changeEmailEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                applyError(binding.changeEmailTil, null)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Every branch of handleEmailChangeResult hides this overlay, so it stays up until the
        // view model posts a result.
        binding.saveButton.setOnClickListener {
            binding.loadingOverlay.show(R.string.updating_email_loading_message)
            changeEmailViewModel.userSubmittedNewEmail(binding.changeEmailEt.text.toString().trim())
        }
    }

    private fun initObservers(changeEmailViewModel: ChangeEmailViewModel) {
        changeEmailViewModel.emailChangeResult.observe(this) { handleEmailChangeResult(it) }
    }

    private fun initializeActionBarUI() {
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // show the up button; its icon is replaced with a close icon below
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val hideOverlayStatusBar = true
        moveToolbarBelowStatusBar()
        showLightStatusBarOverlay(hideOverlayStatusBar)
        setActionBarTitle(resources.getString(R.string.change_email_activity_title))
        toolbar?.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_close_icon_grey)
    }

    /**
     * Clearing first means only the current result's message shows, and SUCCESS or UNKNOWN leave
     * the field clean.
     */
    private fun handleEmailChangeResult(emailChangeResult: ChangeEmailViewModel.EmailChangeResult) {
        binding.loadingOverlay.hide()
        applyError(binding.changeEmailTil, null)
        when (emailChangeResult) {
            ChangeEmailViewModel.EmailChangeResult.SUCCESS -> {
                showSuccess()
            }
            ChangeEmailViewModel.EmailChangeResult.FAILED_CLIENT_VALIDATION -> {
                applyError(binding.changeEmailTil, getString(R.string.invalid_email_message))
            }
            ChangeEmailViewModel.EmailChangeResult.EMAIL_IN_USE -> {
                applyError(binding.changeEmailTil, getString(R.string.email_in_use))
            }
            ChangeEmailViewModel.EmailChangeResult.UNKNOWN -> {
                showUnknownError()
            }
        }
    }

    /**
     * The dialog has no title; the first button opens the support website through the dialog's
     * host activity, if it is still attached, and the second dismisses the dialog.
     */
    private fun showUnknownError() {
        MaterialOptionDialog().apply {
            setHorizontalButtonStyle(true)
            setText(0, R.string.unknown_error_dialog_text, R.string.action_contact_us, R.string.cancel)
            setButton1Callback { activity?.let { IntentUtils.launchWebsite(it, "https://support.app.example/s/contactsupport") } }
            setButton2Callback { dismiss() }
            show(supportFragmentManager, "ChangeEmailUknownErrorDialog")
        }
    }

    /**
     * The dialog is not cancelable, so back or outside taps cannot close it; the OK button is the
     * only way out, and it finishes the activity.
     */
    private fun showSuccess() {
        MaterialOptionDialog().apply {
            isCancelable = false
            setText(R.string.confirm_email_dialog_title, R.string.confirm_email_dialog_text, R.string.ok_button_text, 0)
            setButton1Callback { finish() }
            show(supportFragmentManager, "ConfirmEmailDialog")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            // The home item is the close icon set in initializeActionBarUI; pressing it leaves
            // without submitting.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * A null errorText clears the message, the error state and the end drawable; non-null text
     * shows that message with hazardIcon on the right, and run touches the lazy icon only then.
     */
    private fun applyError(til: TextInputLayout, errorText: String?) {
        til.error = errorText
        til.isErrorEnabled = errorText != null
        til.editText?.setCompoundDrawablesWithIntrinsicBounds(null, null, errorText?.run { hazardIcon }, null)
    }
}
