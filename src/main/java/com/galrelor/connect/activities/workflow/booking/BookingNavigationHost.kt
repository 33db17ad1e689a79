/*
 * Runs the appointment booking flow as a Compose navigation graph that reacts to booking intents
 * from the view model. A launched effect collects those intents. Some branches emit the next
 * intent directly, such as SAVE_PHONE_NUMBER leading to SHOW_LIABILITY_WAIVER_SCREEN, and that
 * step leading to VALIDATE_CREDIT_CARD or EXECUTE_BOOK. Other branches hand work to a view model
 * operation or navigate to a route. Each destination builds its screen state from the view model's
 * observable fields, shows an error dialog until the matching reset call clears it, and moves on
 * when a success flag is set. The confirmation route renders nothing itself and starts a separate
 * activity through the host activity's result launcher.
 */
package com.galrelor.connect.activities.workflow.booking

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.galrelor.android.api.sales.util.PaymentUtils
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.booking.util.FullScreenConfirmationUtils
import com.galrelor.connect.activities.workflow.booking.viewmodels.AppointmentBookingViewModel
import com.galrelor.connect.remoteconfig.RemoteConfigHelper
import com.galrelor.connect.utils.Constants
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.StringValue.Empty.toComposableString
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.ui.component.SingleButtonCustomDialog
import com.galrelor.ui.screen.appointment.model.ConfirmAppointmentScreenState
import com.galrelor.ui.screen.appointment.model.CreditCardFormData
import com.galrelor.ui.screen.appointment.model.CreditCardFormState
import com.galrelor.ui.screen.appointment.model.FullScreenConfirmationScreenState
import com.galrelor.ui.screen.booking.AddPaymentMethodScreen
import com.galrelor.ui.screen.booking.ConfirmAppointmentScreen
import com.galrelor.ui.screen.booking.LiabilityWaiverScreen
import com.galrelor.ui.screen.booking.model.AddPaymentMethodScreenState
import com.galrelor.ui.screen.booking.model.AgreementData
import com.galrelor.ui.screen.booking.model.ConfirmAppointmentData
import com.galrelor.ui.screen.booking.model.CreditCardSourceType
import com.galrelor.ui.screen.booking.model.LiabilityWaiverScreenState
import com.galrelor.ui.screen.booking.model.AppointmentBookingDetails
import com.galrelor.ui.screen.booking.model.BookingIntentState
import com.galrelor.ui.util.PhoneNumberUtils

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The activity is used to finish the flow, open the agreement link and launch the confirmation
 * activity. startDestination picks which of the routes declared below is shown first.
 */
@Composable
internal fun BookingNavigationHost(
    activity: ComposableBookingActivity,
    viewModel: AppointmentBookingViewModel,
    startDestination: String,
) {
    // Remembered so the back stack survives recomposition; the intent collector and every route
    // share this one controller.
    val navController = rememberNavController()

    // Keyed on Unit, so collection starts once when the host enters composition and keeps running
    // until it leaves; a recomposition does not restart it or drop intents already being handled.
    LaunchedEffect(Unit) {
        // The when has no else branch, so every BookingIntentState value handled by the flow must
        // appear here.
        viewModel.bookingIntentStateFlow.collect { state ->
            when (state) {
                BookingIntentState.SAVE_PHONE_NUMBER -> {
                    // The phone number is saved only when the entered number differs from the one
                    // the screen started with; an unchanged number skips the save and goes
                    // straight to the waiver step.
                    if (viewModel.phoneNumberInitState.value != viewModel.appointmentAttributes?.phoneNumber) {
                        // When appointmentAttributes or its phone number is null, let skips the
                        // call and this branch emits no further intent.
                        viewModel.appointmentAttributes?.phoneNumber?.let { viewModel.savePhoneNumber(it) }
                    } else {
                        viewModel.emitBookingIntent(BookingIntentState.SHOW_LIABILITY_WAIVER_SCREEN)
                    }
                }

                BookingIntentState.SHOW_LIABILITY_WAIVER_SCREEN -> {
                    // The checks are ordered. The waiver comes first, then card validation, then
                    // booking. For example, with no waiver required, a card required and the A/B
                    // flag on, VALIDATE_CREDIT_CARD is emitted; with the flag off, EXECUTE_BOOK is
                    // emitted instead.
                    if (viewModel.isLiabilityRequired()) {
                        // No intent is emitted after the waiver here; the LiabilityWaiver route
                        // itself returns to ConfirmAppointment once the release post succeeds.
                        navController.navigate("booking/LiabilityWaiver")
                        viewModel.trackRWCCLiabilityWaiverViewedEvent()
                    } else if (viewModel.isCreditCardRequired() && ABHelperUtils.isValidateCreditCardEnabledForRWCC()) {
                        viewModel.emitBookingIntent(BookingIntentState.VALIDATE_CREDIT_CARD)
                    } else {
                        viewModel.emitBookingIntent(BookingIntentState.EXECUTE_BOOK)
                    }
                }

                BookingIntentState.VALIDATE_CREDIT_CARD -> {
                    // The token can be null when nothing is selected, and it is passed on
                    // unchanged.
                    val cardToken = viewModel.appointmentAttributes?.selectedCard?.cardToken
                    viewModel.validateCreditCard(cardToken)
                }

                BookingIntentState.EXECUTE_BOOK -> {
                    // A token is used only when the selected card's source type is Connect. A card
                    // with any other source type, or no selection, falls through to the overload
                    // with no arguments.
                    val cardToken =
                        viewModel.appointmentAttributes?.selectedCard?.takeIf {
                            it.sourceType == CreditCardSourceType.Connect
                        }?.cardToken
                    if (cardToken != null) {
                        viewModel.bookAppointment(cardToken, true)
                    } else {
                        viewModel.bookAppointment()
                    }
                }

                BookingIntentState.SHOW_BOOKING_CONFIRMATION_MODAL -> {
                    // This route launches the confirmation activity as soon as it is composed.
                    navController.navigate("appointment/components/AppointmentConfirmationModal")
                    viewModel.trackAppointmentConfirmationBottomSheetViewedEvent()
                }
            }
        }
    }

    NavHost(
        navController = navController,
        startDestination = startDestination,
    ) {
        // Formats a date as the full weekday name, the abbreviated month and the day of month,
        // with no year. The time formatter below gives a two-digit twelve-hour time with an AM/PM
        // marker, both in the device locale.
        val outputFormatDate = SimpleDateFormat("EEEE, MMM d", Locale.getDefault())
        val outputFormatTime = SimpleDateFormat("hh:mm a", Locale.getDefault())
        // Read while the graph builder runs rather than inside a destination, so the details below
        // reflect the booking data at that time and are captured by every route's lambda.
        val bookingData = viewModel.appointmentBookingDataState.value.appointmentBookingData
        // Each missing part, such as a location, type, staff name or start or end time, becomes an
        // empty string rather than null, so the screens always get text.
        val appointmentBookingDetails =
            AppointmentBookingDetails(
                businessName = bookingData.location?.name.orEmpty(),
                appointmentName = bookingData.appointmentType?.name.orEmpty(),
                staffName = bookingData.appointmentStaffAttributes?.name.orEmpty(),
                date = viewModel.displayStartTime?.time?.let { time -> outputFormatDate.format(time) }.orEmpty(),
                startTime = viewModel.displayStartTime?.time?.let { time -> outputFormatTime.format(time) }.orEmpty(),
                endTime = viewModel.displayEndTime?.time?.let { time -> outputFormatTime.format(time) }.orEmpty(),
            )

        // The three error dialogs are independent. More than one can be composed at once if
        // several operations fail.
        composable("booking/ConfirmAppointment") {
            // The dialog is composed only while an error is set and stays up until
            // resetPhoneNumberUpdateStatusState clears it, through either the dismiss or the
            // button.
            if (viewModel.savePhoneUpdateStatusState.value.error != null) {
                SingleButtonCustomDialog(
                    body = viewModel.savePhoneUpdateStatusState.value.error.orEmpty(),
                    buttonText = stringResource(R.string.ok),
                    showDialog = viewModel.savePhoneUpdateStatusState.value.error != null,
                    onDismiss = { viewModel.resetPhoneNumberUpdateStatusState() },
                    onButtonClick = { viewModel.resetPhoneNumberUpdateStatusState() },
                )
            }
            // Booking failures show the server-provided error text, whereas card validation below
            // uses a fixed string resource.
            if (viewModel.bookingStatusState.value.error != null) {
                SingleButtonCustomDialog(
                    body = viewModel.bookingStatusState.value.error.orEmpty(),
                    buttonText = stringResource(R.string.ok),
                    showDialog = viewModel.bookingStatusState.value.error != null,
                    onDismiss = { viewModel.resetBookingStatusState() },
                    onButtonClick = { viewModel.resetBookingStatusState() },
                )
            }
            // The actual validation error is not shown; only its presence matters here.
            if (viewModel.validateCreditCardState.value.error != null) {
                SingleButtonCustomDialog(
                    body = stringResource(R.string.validate_credit_card_failed_message),
                    buttonText = stringResource(R.string.ok),
                    showDialog = viewModel.validateCreditCardState.value.error != null,
                    onDismiss = { viewModel.resetValidateCreditCardState() },
                    onButtonClick = { viewModel.resetValidateCreditCardState() },
                )
            }

            // Combines the current card list state with the formatted appointment details for the
            // summary on the confirmation screen.
            val userData =
                ConfirmAppointmentData(
                    creditCardDataState = viewModel.creditCardDataState.value,
                    appointmentBookingDetails = appointmentBookingDetails,
                )

            // The footer's loading state is true while any of the phone save, card validation or
            // booking calls is in flight. Back finishes the whole activity rather than popping,
            // since this is the first screen of the flow.
            ConfirmAppointmentScreen(
                uiState =
                    ConfirmAppointmentScreenState(
                        title = viewModel.getConfirmAppointmentTitleText(),
                        confirmAppointmentData = userData,
                        cancellationPolicyText =
                            viewModel
                                .getCancellationPolicyText()
                                ?.toComposableString(),
                        bookingNotesRequestsText = viewModel.bookingNotesRequestsInput,
                        phoneNumber = viewModel.phoneNumberInitState.value,
                        isCreditCardRequired = viewModel.isCreditCardRequired(),
                        defaultSelectedCardIndex = viewModel.defaultSelectedCardIndex.value,
                        showSelectPaymentMethodError = viewModel.showSelectPaymentMethodError,
                        onAddCardClick = {
                            navController.navigate("booking/AddPaymentMethod")
                            viewModel.trackRWCCAddCreditCardViewedEvent(false)
                        },
                        footerButtonText = viewModel.getConfirmAppointmentBottomButtonText(),
                        footerButtonSubText = viewModel.getConfirmAppointmentBottomButtonSubText(),
                        onFooterButtonClick = {
                            // check that payment method is selected if credit card is required
                            if (viewModel.isCreditCardRequired() &&
                                it.selectedCard == null
                            ) {
                                // Flags the error for the screen and returns before tracking or
                                // starting the booking intent chain; an invalid phone number below
                                // also returns, but without setting any flag here.
                                viewModel.showSelectPaymentMethodError.value = true
                                return@ConfirmAppointmentScreenState
                            }
                            // check that phone number is added correctly
                            if (!PhoneNumberUtils.isValidPhoneNumber(it.phoneNumber)) return@ConfirmAppointmentScreenState

                            viewModel.trackConfirmAppointmentBookButtonInteractedEvent()
                            viewModel.onBookingIntent(it)
                        },
                        agreementData =
                            AgreementData(
                                agreementLink = RemoteConfigHelper.getRemoteConfiguredTermsOfUseConsumerAgreementUrl(),
                                onAgreementLinkClick = { IntentUtils.launchWebsite(activity, it) },
                            ),
                    ),
                isLoading =
                    viewModel.savePhoneUpdateStatusState.value.isLoading ||
                        viewModel.validateCreditCardState.value.isLoading ||
                        viewModel.bookingStatusState.value.isLoading,
                isLegalTextEnabled = viewModel.isLegalTextEnabled(),
                onBackPressed = { activity.finish() },
            )
        }

        // shared by the credit card required and add payment method screens
        val creditCardFormState =
            CreditCardFormState(
                CreditCardFormData(
                    viewModel.creditCardNumberInput,
                    viewModel.creditCardExpiryInput,
                    viewModel.creditCardCVCInput,
                ),
                getCreditCardType = { cardNumberNoDashes, isCreditCardCvvEnabled ->
                    PaymentUtils.getCreditCardType(
                        cardNumberNoDashes,
                        isCreditCardCvvEnabled,
                    )
                },
                getNotAcceptedCreditCardType = { cardNumberNoDashes, isCreditCardCvvEnabled ->
                    viewModel.getNotAcceptedCreditCardType(
                        cardType =
                            PaymentUtils.getCreditCardType(
                                cardNumberNoDashes,
                                isCreditCardCvvEnabled,
                            ),
                    )
                },
            )

        // Unlike the AddPaymentMethod route, success here navigates forward to ConfirmAppointment
        // instead of popping, and back leaves the whole activity.
        composable("booking/CreditCardRequired") {
            // This check runs in the composition body, so the fetch, reset and navigate calls
            // repeat on any recomposition while succeeded stays true.
            if (viewModel.addPaymentUpdateStatusState.value.succeeded) {
                // Re-fetches the cards with the last one selected, so the newly added card becomes
                // the choice on the confirmation screen.
                viewModel.fetchCreditCards(shouldSelectLastCard = true)
                viewModel.resetAddPaymentScreenData()
                navController.navigate("booking/ConfirmAppointment")
            } else if (viewModel.addPaymentUpdateStatusState.value.error != null) {
                SingleButtonCustomDialog(
                    body = viewModel.addPaymentUpdateStatusState.value.error.orEmpty(),
                    buttonText = stringResource(R.string.ok),
                    showDialog = viewModel.addPaymentUpdateStatusState.value.error != null,
                    onDismiss = { viewModel.resetAddPaymentUpdateStatusState() },
                    onButtonClick = { viewModel.resetAddPaymentUpdateStatusState() },
                )
            }

            // Called on each composition of this route, not just once.
            viewModel.getCountries()
            // The same creditCardFormState instance and view model input fields back both payment
            // routes, which is why each exit path calls resetAddPaymentScreenData.
            AddPaymentMethodScreen(
                uiState =
                    AddPaymentMethodScreenState(
                        title = stringResource(R.string.credit_card_required),
                        cancellationPolicyText = viewModel.getCancellationPolicyText()?.toComposableString(),
                        subTitle = stringResource(R.string.add_payment_method),
                        creditCardFormState = creditCardFormState,
                        countriesDataState = viewModel.countriesDataState, // used for Country spinner
                        provincesDataState = viewModel.provincesDataState, // used for Province spinner
                        selectedCountryIndex = viewModel.selectedCountryIndex, // keep track of user selected country
                        selectedProvinceIndex = viewModel.selectedProvinceIndex, // keep track of user selected province
                        address = viewModel.addressInput,
                        city = viewModel.cityInput,
                        postalCode = viewModel.postalCodeInput,
                        agreementData =
                            AgreementData(
                                agreementLink = RemoteConfigHelper.getRemoteConfiguredTermsOfUseConsumerAgreementUrl(),
                                onAgreementLinkClick = { IntentUtils.launchWebsite(activity, it) },
                            ),
                        footerText = stringResource(R.string.you_wont_be_charged),
                        footerButtonText = stringResource(R.string.continue_text),
                        onAddPaymentButtonClick = { viewModel.addCreditCard(it) },
                    ),
                isLoading = viewModel.addPaymentUpdateStatusState.value.isLoading,
                onCountrySelectionChanged = {
                    viewModel.countriesDataState.value.successData?.get(it)
                        ?.let { country -> viewModel.getProvinces(country.id) }
                },
                onBackPressed = {
                    navController.popBackStack()
                    viewModel.resetAddPaymentScreenData()
                    activity.finish()
                },
            )
        }

        // Reached from the confirmation screen's add card action, so on success it pops back to
        // that screen instead of navigating forward.
        composable("booking/AddPaymentMethod") {
            if (viewModel.addPaymentUpdateStatusState.value.succeeded) {
                // Selecting the last card after the fetch makes the card just added the active
                // selection when the confirmation screen reappears.
                viewModel.fetchCreditCards(shouldSelectLastCard = true)
                viewModel.resetAddPaymentScreenData()
                navController.popBackStack()
            } else if (viewModel.addPaymentUpdateStatusState.value.error != null) {
                SingleButtonCustomDialog(
                    body = viewModel.addPaymentUpdateStatusState.value.error.orEmpty(),
                    buttonText = stringResource(R.string.ok),
                    showDialog = viewModel.addPaymentUpdateStatusState.value.error != null,
                    onDismiss = { viewModel.resetAddPaymentUpdateStatusState() },
                    onButtonClick = { viewModel.resetAddPaymentUpdateStatusState() },
                )
            }

            // As in CreditCardRequired, this runs on each composition of the route.
            viewModel.getCountries()
            // This variant sets screenName instead of title and subtitle and has no footer note,
            // and its back action only pops and clears the form.
            AddPaymentMethodScreen(
                uiState =
                    AddPaymentMethodScreenState(
                        screenName = stringResource(R.string.add_payment_method),
                        creditCardFormState = creditCardFormState,
                        countriesDataState = viewModel.countriesDataState, // used for Country spinner
                        provincesDataState = viewModel.provincesDataState, // used for Province spinner
                        selectedCountryIndex = viewModel.selectedCountryIndex, // keep track of user selected country
                        selectedProvinceIndex = viewModel.selectedProvinceIndex, // keep track of user selected province
                        address = viewModel.addressInput,
                        city = viewModel.cityInput,
                        postalCode = viewModel.postalCodeInput,
                        agreementData =
                            AgreementData(
                                agreementLink = RemoteConfigHelper.getRemoteConfiguredTermsOfUseConsumerAgreementUrl(),
                                onAgreementLinkClick = { IntentUtils.launchWebsite(activity, it) },
                            ),
                        footerButtonText = stringResource(R.string.add_card),
                        onAddPaymentButtonClick = { viewModel.addCreditCard(it) },
                    ),
                isLoading = viewModel.addPaymentUpdateStatusState.value.isLoading,
                onCountrySelectionChanged = {
                    viewModel.countriesDataState.value.successData?.get(it)
                        ?.let { country -> viewModel.getProvinces(country.id) }
                },
                onBackPressed = {
                    navController.popBackStack()
                    viewModel.resetAddPaymentScreenData()
                },
            )
        }

        // Both agreeing and pressing back replace the waiver with ConfirmAppointment: each pops
        // the waiver first and then navigates.
        composable("booking/LiabilityWaiver") {
            val postState = viewModel.postLiabilityReleaseState
            // Keyed on the succeeded flag, so the effect reruns when the post result flips to
            // success; the inner check stops the initial false run from navigating.
            LaunchedEffect(postState.value.succeeded) {
                if (postState.value.succeeded) {
                    navController.popBackStack()
                    navController.navigate("booking/ConfirmAppointment")
                }
            }
            // A missing liabilityRelease text shows an empty waiver rather than failing.
            LiabilityWaiverScreen(
                uiState =
                    LiabilityWaiverScreenState(
                        liabilityWaiverText = viewModel.appointmentBookingDataState.value.appointmentBookingData.requiredFieldsStatus?.liabilityRelease?.text.orEmpty(),
                        onAgreeClick = {
                            viewModel.postLiabilityRelease()
                            viewModel.trackRWCCLiabilityWaiverAgreedEvent()
                        },
                        isLoading = viewModel.postLiabilityReleaseState.value.isLoading,
                    ),
                onBackPressed = {
                    navController.popBackStack()
                    navController.navigate("booking/ConfirmAppointment")
                },
            )
        }

        // Opened by the SHOW_BOOKING_CONFIRMATION_MODAL intent; it draws no UI and only builds
        // state for the confirmation activity.
        composable("appointment/components/AppointmentConfirmationModal") {
            val bookingData = viewModel.appointmentBookingDataState.value.appointmentBookingData
            val location = bookingData.location
            // The staff name comes from the details built when the graph was set up, while times,
            // type and location are read from the view model again here.
            val screenState =
                FullScreenConfirmationScreenState(
                    iconResourceId = viewModel.getConfirmationModalIconResource(),
                    title = viewModel.getConfirmationModalTitleText(),
                    text = viewModel.getConfirmationModalText(),
                    serviceInfoData = FullScreenConfirmationUtils.formatAppointmentServiceInfoText(
                        activity,
                        viewModel.displayStartTime?.time,
                        viewModel.displayEndTime?.time,
                        bookingData.appointmentType,
                        location,
                        appointmentBookingDetails.staffName,
                    ),
                    primaryButtonText = stringResource(R.string.done),
                )
            // The appointment type is serialized to JSON so it can travel in the intent, and
            // bookedAppointmentId is whatever the booking step stored on the view model.
            val intent =
                FullScreenConfirmationScreenActivity.newAppointmentIntent(
                    activity,
                    screenState,
                    location,
                    appointmentId = viewModel.bookedAppointmentId,
                    appointmentType = SafeGson.toJson(bookingData.appointmentType),
                    confirmationFlow =
                        if (bookingData.bookabilityStatus?.isRequestable == true) {
                            // Only an explicit true for isRequestable selects the requested flow;
                            // false or a null bookability status selects the normal booking flow.
                            ConfirmationFlow.APPOINTMENT_REQUESTED
                        } else {
                            ConfirmationFlow.APPOINTMENT_BOOKING
                        },
                    paymentType = Constants.CashlessPaymentType.RWCC,
                )

            // navController does not change, so the launch happens once each time this destination
            // enters composition, not on every recomposition.
            LaunchedEffect(navController) {
                activity.activityResultLauncher.launch(intent)
            }
        }
    }
}
