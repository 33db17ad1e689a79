/*
 * Loads the studio's location once in the background, then checks each submitted phone number. An
 * invalid or empty number opens a dialog, and a valid one is saved on the signed-in user. After
 * that, the flow either emits a liability waiver intent or sets a result code. The location field
 * and its loading job are shared between loading and the final step. That final step waits for the
 * job to finish when a waiver is needed but the location has not arrived yet.
 */
package com.galrelor.connect.quickbook.requiredfields

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.galrelor.ConnectApp
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.LiabilityReleaseActivity
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.utils.api.APIWorkflowUtil
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.galrelor.ui.screen.phonenumber.model.PhoneInputScreenUiState
import com.galrelor.ui.screen.waitlist.WaitlistConsentScreenUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Phone number (and, after it, the liability waiver) collection for RequiredFieldsActivityV2. The
 * activity finishes when resultCode or liabilityIntent is set.
 */
class RequiredFieldsViewModelV2(private val config: RequiredFieldsViewModelConfig) : ViewModel() {

    /**
     * Taken from the application instance, so dialog texts and the hint come from the app's
     * resources.
     */
    private val resources = ConnectApp.getInstance().resources
    /**
     * Stays null until the load in init succeeds; studioName and continueToNextOrFinish both read
     * it.
     */
    private var location: Location? = null
    /**
     * Assigned once in init so that continueToNextOrFinish can join the load, not start a second
     * one.
     */
    private val locationJob: Job

    /**
     * Seeded from config.isWaitListed and never changed inside this class.
     */
    private val _showWaitlistConsent = MutableLiveData(config.isWaitListed)
    val showWaitlistConsent: LiveData<Boolean> = _showWaitlistConsent

    private val _liabilityIntent = MutableLiveData<Intent?>()
    val liabilityIntent: LiveData<Intent?> = _liabilityIntent

    /**
     * Stays null until the flow ends: RESULT_CANCELED on a failed load or missing user, RESULT_OK
     * when no waiver is required.
     */
    private val _resultCode = MutableLiveData<Int?>()
    val resultCode: LiveData<Int?> = _resultCode

    /**
     * Each validation failure replaces the value with a new DialogState; nothing here resets it to
     * null.
     */
    private val _showDialog = MutableLiveData<DialogState?>()
    val showDialog: LiveData<DialogState?> = _showDialog

    private val _smsConsentUiState = MutableStateFlow(WaitlistConsentScreenUiState())
    val smsConsentUiState: StateFlow<WaitlistConsentScreenUiState> = _smsConsentUiState.asStateFlow()

    /**
     * The field starts with the user's stored mobile phone, or empty text when there is no user or
     * no number.
     */
    private val _phoneInputUiState = MutableStateFlow(
        PhoneInputScreenUiState.default.copy(
            inputText = TextFieldValue(MBAuth.getUser()?.mobilePhone ?: ""),
            // BOOKER sites take exactly ten digits (see validate).
            hint = if ("BOOKER".equals(config.locationReference.inventory_source, ignoreCase = true)) {
                // The comparison ignores case, so an inventory_source of "booker" also gets the
                // ten-digit hint.
                resources.getString(R.string.ten_digit_mobile_phone_text)
            } else {
                PhoneInputScreenUiState.default.hint
            }
        )
    )
    val phoneInputUiState: StateFlow<PhoneInputScreenUiState> = _phoneInputUiState.asStateFlow()

    init {
        // Runs in viewModelScope, so the load is cancelled if the ViewModel is cleared first.
        locationJob = viewModelScope.launch {
            try {
                location = config.locationDataSource.getLocation(config.locationReference)
            } catch (e: Exception) {
                // Without the studio the waiver can't be shown, so the flow stops here.
                MBLog.e(TAG, "Failed to load location", e)
                // This can end the flow before the user submits anything.
                _resultCode.value = Activity.RESULT_CANCELED
            }
        }
    }

    fun onSubmit(phoneNumber: String) {
        // Writes the submitted text back and clears any earlier error before validating, so a new
        // dialog never sits beside a stale error.
        _phoneInputUiState.update { it.copy(inputText = TextFieldValue(phoneNumber), errorMessage = null) }
        when (validate(phoneNumber)) {
            // Only an OK button and no action, so the user stays on the screen to enter a number.
            PhoneNumberValidationError.RequiredButEmpty -> _showDialog.value = DialogState(
                messageText = resources.getString(R.string.required_fields_mobile_phone_cant_skip_message, studioName()),
                positiveLabel = resources.getString(R.string.ok_button_text)
            )
            // Proceed moves on without saving any number.
            PhoneNumberValidationError.NoneProvided -> _showDialog.value = DialogState(
                messageText = resources.getString(R.string.required_fields_mobile_phone_are_you_sure_message, studioName()),
                positiveLabel = resources.getString(R.string.proceed),
                negativeLabel = resources.getString(R.string.cancel),
                onPositiveClick = ::continueToNextOrFinish
            )
            // Which message is shown depends on whether the number can be skipped, matching the
            // ten-digit rule in validate.
            PhoneNumberValidationError.InvalidLength -> _showDialog.value = DialogState(
                headerText = resources.getString(R.string.invalid_phone_number),
                messageText = resources.getString(
                    if (config.requiredFieldsStatus.cantSkipPhoneNumber) R.string.invalid_phone_number_message_booker
                    else R.string.invalid_phone_number_message
                ),
                positiveLabel = resources.getString(R.string.ok_button_text)
            )
            // No error, so the number is saved and the flow continues from the save callbacks.
            null -> saveUser(phoneNumber)
        }
    }

    /**
     * Same rules as the first required fields screen: raw character count, 5 at least, exactly 10
     * when the number can't be skipped.
     */
    private fun validate(phoneNumber: String): PhoneNumberValidationError? = when {
        // The branches are checked in order, so empty input never reaches the length checks. For
        // example, "1234" is InvalidLength. "12345" passes when the number can be skipped but is
        // InvalidLength when it can't, since it is not 10 characters.
        phoneNumber.isEmpty() && config.requiredFieldsStatus.cantSkipPhoneNumber -> PhoneNumberValidationError.RequiredButEmpty
        phoneNumber.isEmpty() -> PhoneNumberValidationError.NoneProvided
        phoneNumber.length < 5 -> PhoneNumberValidationError.InvalidLength
        config.requiredFieldsStatus.cantSkipPhoneNumber && phoneNumber.length != 10 -> PhoneNumberValidationError.InvalidLength
        else -> null
    }

    /**
     * Without a signed-in user there is nothing to save the number on, so the flow is cancelled.
     */
    private fun saveUser(phoneNumber: String) {
        val user = MBAuth.getUser()
        if (user == null) {
            _resultCode.value = Activity.RESULT_CANCELED
            return
        }
        // Sets the number on the user object before the save call, whatever the save's outcome.
        user.mobilePhone = phoneNumber
        // A failed save still moves on, as on the first screen; the number is kept locally.
        ServiceLocator.userRepository.saveUser(user, {
            _phoneInputUiState.update { it.copy(successMessage = resources.getString(R.string.my_profile_successful_update)) }
            continueToNextOrFinish()
        }, { error ->
            MBLog.e(TAG, "Failed to save the phone number", error)
            continueToNextOrFinish()
        })
    }

    private fun continueToNextOrFinish() {
        val status = config.requiredFieldsStatus
        // A waiver is needed but the location is still loading, so this defers rather than
        // finishing without the waiver.
        if (status.requiresLiability && location == null) {
            viewModelScope.launch {
                // The join returns once the load has succeeded or failed. On success, the
                // recursive call takes the waiver branch below.
                locationJob.join()
                // Without the studio the waiver can't be shown, so the flow stops, as a failed load does.
                if (this@RequiredFieldsViewModelV2.location != null) continueToNextOrFinish()
                else _resultCode.value = Activity.RESULT_CANCELED
            }
            return
        }
        // A local copy lets the null check smart-cast, which the mutable property can't.
        val location = location
        if (status.requiresLiability && location != null) {
            // The waiver text reaches the next screen through this static holder, not through the
            // intent.
            StaticInstance.liabilityRelease = status.liabilityRelease
            val context = ConnectApp.getInstance()
            // dependentInfo is read as (firstName, lastName) for the waiver of a dependent.
            val intent = config.dependentInfo?.let { (firstName, lastName) ->
                LiabilityReleaseActivity.newIntent(context, location, firstName, lastName)
            } ?: LiabilityReleaseActivity.newIntent(context, location)
            // The waiver's result goes to this screen's caller.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            _liabilityIntent.value = intent
        } else {
            _resultCode.value = Activity.RESULT_OK
        }
    }

    /**
     * Empty while the location is still loading or after it failed, so dialogs may show no studio
     * name.
     */
    private fun studioName(): String = location?.studioName ?: ""

    companion object {
        private const val TAG = "RequiredFieldsViewModelV2"

        /**
         * A missing requiredFieldsStatus is read as nothing required beyond the phone number.
         */
        fun provideFactory(
            locationReference: LocationReference,
            requiredFieldsStatus: APIWorkflowUtil.RequiredFieldsStatus?,
            dependentInfo: Pair<String, String>?,
            isWaitListed: Boolean
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // The factory always builds RequiredFieldsViewModelV2, whatever modelClass asks for,
            // so the cast is unchecked.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                RequiredFieldsViewModelV2(
                    RequiredFieldsViewModelConfig(
                        ServiceLocator.locationRepository as LocationDataSource,
                        locationReference,
                        requiredFieldsStatus ?: APIWorkflowUtil.RequiredFieldsStatus(),
                        dependentInfo,
                        isWaitListed
                    )
                ) as T
        }
    }
}
