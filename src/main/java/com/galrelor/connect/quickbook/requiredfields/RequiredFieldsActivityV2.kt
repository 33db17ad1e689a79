/*
 * Hosts a required-fields flow in Compose that shows either a waitlist consent screen or a phone
 * input screen, depending on view model state. The activity builds its view model from intent
 * extras and the shared `StaticInstance.requiredFieldsStatus`, then only observes LiveData. A
 * liability intent starts another activity and finishes this one, a result code is set before
 * finishing, and dialog state opens a `MaterialOptionDialog`. Each `setContent` call replaces the
 * whole composition, so the consent screen's button swaps in the phone screen directly, without
 * going through the view model.
 */
package com.galrelor.connect.quickbook.requiredfields

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.galrelor.connect.activities.custom.MBCompatActivity
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.StaticInstance
import com.galrelor.ui.screen.phonenumber.PhoneInputScreen
import com.galrelor.ui.screen.phonenumber.model.PhoneInputScreenEvents
import com.galrelor.ui.screen.waitlist.WaitlistConsentScreen
import com.galrelor.ui.screen.waitlist.WaitlistConsentScreenEvents
import com.galrelor.views.dialog.MaterialOptionDialog

/**
 * Read by the view model factory; when the extra is absent the flag defaults to false.
 */
const val KEY_BUNDLE_IS_WAITLIST = "KEY_BUNDLE_IS_WAITLIST"

class RequiredFieldsActivityV2 : MBCompatActivity() {
    private val viewModel by viewModels<RequiredFieldsViewModelV2> {
        // The location extra is required: if it is missing, `!!` throws the first time `viewModel`
        // is accessed, which happens in `onCreate` through `updateUi`.
        val locationReference = intent.getParcelableExtra<LocationReference>("key_bundle_locationReference")
        val firstName = intent.getStringExtra("dependent_user_firstname")
        val lastName = intent.getStringExtra("dependent_user_lastname")
        // A profile pair is built only when both names are present; if either is missing, null is
        // passed.
        val userProfile = if (firstName != null && lastName != null) Pair(firstName, lastName) else null
        val isWaitlist = intent.getBooleanExtra(KEY_BUNDLE_IS_WAITLIST, false)
        RequiredFieldsViewModelV2.provideFactory(
            locationReference!!,
            StaticInstance.requiredFieldsStatus,
            userProfile,
            isWaitlist
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateUi()
    }

    private fun updateUi() {
        // Every emission calls `setContent` again; both null and false lead to the phone input
        // screen.
        viewModel.showWaitlistConsent.observe(this) {
            if (it == true) {
                displayWaitlistConsentScreen()
            } else {
                displayPhoneInputScreen()
            }
        }


        viewModel.liabilityIntent.observe(this) { intent ->
            intent?.let {
                startActivity(intent)
                // The flag is stored after the liability activity is launched and before this one
                // finishes.
                SharedPreferencesUtils.setIgnoreLiability(true)
                finish()
            }
        }
        // Null codes are ignored; any non-null code ends the activity with that result.
        viewModel.resultCode.observe(this) { resultCode ->
            resultCode?.let {
                setResult(resultCode)
                finish()
            }
        }
        viewModel.showDialog.observe(this) { dialogState ->
            dialogState?.let { showDialog(it) }
        }
    }

    private fun displayWaitlistConsentScreen() {
        setContent {
            val state by viewModel.smsConsentUiState.collectAsState()

            WaitlistConsentScreen(
                uiState = state,
                events = WaitlistConsentScreenEvents(
                    onCtaClick = {
                        displayPhoneInputScreen()
                    },
                    onCloseClick = ::finish
                )
            )
        }
    }

    private fun displayPhoneInputScreen() {
        setContent {
            val state by viewModel.phoneInputUiState.collectAsState()

            PhoneInputScreen(
                uiState = state,
                events = PhoneInputScreenEvents(
                    onCtaClick = viewModel::onSubmit,
                    onCloseClick = ::finish
                )
            )
        }
    }

    private fun showDialog(dialogState: DialogState) {
        val dialog = MaterialOptionDialog().apply {
            dialogState.headerText?.let { setHeaderText(it) }
            setMessageText(dialogState.messageText)
            setHorizontalButtonStyle(true)
            setPositiveButton(dialogState.positiveLabel) {
                // The dialog is dismissed before the callback runs.
                it?.dialog?.dismiss()
                dialogState.onPositiveClick()
            }
            // The negative button is added only when a label exists; inside the click lambda, `it`
            // refers to the click argument, not the label.
            dialogState.negativeLabel?.let {
                setNegativeButton(dialogState.negativeLabel) {
                    it?.dialog?.dismiss()
                    dialogState.onNegativeClick()
                }
            }
        }
        // The dialog is shown without a fragment tag.
        dialog.show(supportFragmentManager, null)
    }
}
