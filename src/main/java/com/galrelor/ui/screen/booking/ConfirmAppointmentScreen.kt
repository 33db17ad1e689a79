/*
 * Builds the booking confirmation screen: a summary of the business, appointment and time, an
 * optional card picker with a consumer agreement link, a phone number input with an SMS terms
 * link, the cancellation policy and a free-text notes field, all inside a scrolling column under a
 * navigation container. Input flows back through the shared uiState: the phone input writes
 * uiState.phoneNumber and the notes field writes uiState.bookingNotesRequestsText. A card choice
 * is held in local state. When the footer button is tapped, the screen reads both the phone number
 * and the card choice, sets the phone error flag and hands a ConfirmAppointmentAttributes to
 * uiState.onFooterButtonClick. A preview at the end fills the screen with sample data.
 */
package com.galrelor.ui.screen.booking

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrelor.ui.R
import com.galrelor.ui.common.views.MBNavLayoutContainer
import com.galrelor.ui.component.CustomizableTextField
import com.galrelor.ui.screen.appointment.components.AppointmentBookingBottomBar
import com.galrelor.ui.screen.appointment.components.PhoneNumberInput
import com.galrelor.ui.screen.appointment.model.ConfirmAppointmentAttributes
import com.galrelor.ui.screen.appointment.model.ConfirmAppointmentScreenState
import com.galrelor.ui.screen.booking.component.CreditCardPicker
import com.galrelor.ui.screen.booking.model.AgreementData
import com.galrelor.ui.screen.booking.model.AppointmentBookingDetails
import com.galrelor.ui.screen.booking.model.CardTypeData
import com.galrelor.ui.screen.booking.model.ConfirmAppointmentData
import com.galrelor.ui.screen.booking.model.CreditCardData
import com.galrelor.ui.screen.booking.model.CreditCardDataState
import com.galrelor.ui.screen.booking.model.CreditCardItem
import com.galrelor.ui.theme.neutralBlack
import com.galrelor.ui.theme.neutralDarkGrey
import com.galrelor.ui.theme.neutralDarkerGrey
import com.galrelor.ui.theme.neutralGrey
import com.galrelor.ui.util.PhoneNumberUtils
import com.galrelor.ui.util.addHyperlinksTo

/**
 * Stateless apart from the selected card index, the phone error flag and the scroll position.
 * Everything else is read from or written back to uiState. isLoading is handed straight to the
 * container. isLegalTextEnabled only switches the bottom bar text to normal weight.
 */
@Composable
fun ConfirmAppointmentScreen(
    uiState: ConfirmAppointmentScreenState,
    isLoading: Boolean = false,
    isLegalTextEnabled: Boolean = false,
    onBackPressed: () -> Unit
) {
    // Remembered so the scroll position survives recompositions caused by typing or card
    // selection.
    val scrollState = rememberScrollState()
    // -1 means no card has been selected
    var selectedCardIndex by remember(uiState.isCreditCardRequired, uiState.defaultSelectedCardIndex) {
        // Keyed on isCreditCardRequired and defaultSelectedCardIndex, so a change to either resets
        // the user's pick. For example, required with default 0 starts at 0. Required with a null
        // default starts at -1. Not required always starts at -1, even if the default is 2.
        mutableStateOf(if (uiState.isCreditCardRequired) uiState.defaultSelectedCardIndex ?: -1 else -1)
    }
    // Kept as a MutableState object rather than a delegated value so the same instance can be
    // passed to PhoneNumberInput. The footer click writes it and the input reads it. It starts
    // false, so no error shows before the first tap.
    val phoneValidationError = remember { mutableStateOf(false) }
    // On footer tap, the phone error flag is computed first and the callback runs afterwards. The
    // flag does not stop the callback. getOrNull turns the index into the card. With -1 or an
    // index past the end of the list it yields null. With index 0 and one card it yields that
    // card. The index is read at tap time, so the latest pick is sent.
    MBNavLayoutContainer(
        title = uiState.title,
        onBackClick = onBackPressed,
        bottomBar = {
            AppointmentBookingBottomBar(
                text = uiState.footerButtonSubText,
                bottomBarButtonText = uiState.footerButtonText,
                useNormalWeight = isLegalTextEnabled,
                onBottomBarButtonClick = {
                    phoneValidationError.value = !PhoneNumberUtils.isValidPhoneNumber(uiState.phoneNumber)
                    uiState.onFooterButtonClick(
                        ConfirmAppointmentAttributes(
                            uiState.phoneNumber,
                            selectedCard = uiState.confirmAppointmentData.creditCardDataState.creditCardData.creditCardItems.getOrNull(
                                selectedCardIndex
                            )
                        )
                    )
                }
            )
        },
        isLoading = isLoading,
        content = { innerPadding ->
            Column(
                Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .padding(innerPadding)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The inner column carries the 16dp page margin; the outer column handles
                // background, insets and scrolling.
                Column(
                    modifier = Modifier
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The business name serves as the screen's heading, at 22sp and semi-bold
                    // weight.
                    Text(
                        text = uiState.confirmAppointmentData.appointmentBookingDetails.businessName,
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 4.dp),
                        style = TextStyle(
                            color = neutralBlack,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.W600,
                        )
                    )
                    // The appointment name and staff name are passed as format arguments, in that
                    // order, to a single string resource.
                    Text(
                        text = stringResource(
                            id = R.string.appointment_name_staff,
                            uiState.confirmAppointmentData.appointmentBookingDetails.appointmentName,
                            uiState.confirmAppointmentData.appointmentBookingDetails.staffName
                        ),
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 2.dp),
                        style = TextStyle(
                            color = neutralBlack,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W400,
                        )
                    )
                    // The date, start time and end time are passed in that order as format
                    // arguments to the date/time resource.
                    Text(
                        text = stringResource(
                            id = R.string.appointment_date_time,
                            uiState.confirmAppointmentData.appointmentBookingDetails.date,
                            uiState.confirmAppointmentData.appointmentBookingDetails.startTime,
                            uiState.confirmAppointmentData.appointmentBookingDetails.endTime
                        ),
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 2.dp),
                        style = TextStyle(
                            color = neutralBlack,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W400,
                        )
                    )
                    // Shown under the same condition that lets selectedCardIndex start from the
                    // default, so the card index is only ever non-negative while this picker is on
                    // screen.
                    if (uiState.isCreditCardRequired) {
                        Spacer(modifier = Modifier.height(22.dp))
                        // The picker is given uiState.defaultSelectedCardIndex, while taps
                        // reported through onCardSelected update the local selectedCardIndex that
                        // the footer reads. showError reads the state's .value here, so this part
                        // recomposes when the error flag changes.
                        CreditCardPicker(
                            creditCardDataState = uiState.confirmAppointmentData.creditCardDataState,
                            showError = uiState.showSelectPaymentMethodError.value,
                            selectedCardIndex = uiState.defaultSelectedCardIndex,
                            onAddCardClick = uiState.onAddCardClick,
                            onCardSelected = { index ->
                                selectedCardIndex = index
                            }
                        )

                        // The linked phrase is inserted into the full sentence as a format
                        // argument. That way the exact text used as the map key below appears
                        // inside fullText.
                        val termsText = stringResource(R.string.lorrenor_consumer_agreement)
                        val fullText =
                            stringResource(R.string.consumer_agreement_full_text, termsText)
                        // Maps the agreement phrase to uiState.agreementData.agreementLink and
                        // styles it black, semi-bold and underlined against the grey body text.
                        val annotatedLinkString = addHyperlinksTo(
                            fullText,
                            mapOf(
                                termsText to uiState.agreementData.agreementLink,
                            ),
                            hyperlinkStyle = SpanStyle(
                                color = neutralBlack,
                                fontWeight = FontWeight.W600,
                                textDecoration = TextDecoration.Underline,
                            )
                        )
                        // A tap looks up the first string annotation at the tapped offset. Taps
                        // outside the link find none and do nothing. The link is not opened here;
                        // its item is handed to onAgreementLinkClick instead.
                        ClickableText(
                            text = annotatedLinkString,
                            modifier = Modifier.padding(
                                top = 10.dp,
                                start = 0.dp,
                                end = 0.dp,
                                bottom = 0.dp
                            ),
                            style = TextStyle(
                                color = neutralDarkGrey,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.W400,
                                lineHeight = 18.sp
                            )
                        ) { offset ->
                            annotatedLinkString
                                .getStringAnnotations(offset, offset)
                                .firstOrNull()
                                ?.let { uiState.agreementData.onAgreementLinkClick(it.item) }
                        }
                    }

                    // The label gets 32dp of top padding to separate the phone section from the
                    // card section or, when no card is required, from the date line.
                    val phoneLabel = stringResource(id = R.string.phone_number_title)
                    Text(
                        text = phoneLabel,
                        modifier = Modifier.padding(top = 32.dp, start = 0.dp, end = 0.dp, bottom = 0.dp),
                        style = TextStyle(
                            color = neutralBlack,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W600,
                            lineHeight = 20.sp
                        )
                    )
                    // A padding modifier on an empty Spacer gives it a 16dp height.
                    Spacer(modifier = Modifier.padding(top = 16.dp))
                    // Each edit is written straight into uiState.phoneNumber, which the footer
                    // validates and sends at tap time. initValue seeds the field from the same
                    // property.
                    PhoneNumberInput(
                        initValue = uiState.phoneNumber,
                        onPhoneNumberChanged = { phoneNumber ->
                            uiState.phoneNumber = phoneNumber
                        },
                        validationError = phoneValidationError
                    )
                    // The business name is a format argument, so the usage notice names the
                    // business shown in the heading.
                    val infoText = stringResource(
                        id = R.string.phone_number_usage_information,
                        uiState.confirmAppointmentData.appointmentBookingDetails.businessName
                    )
                    // The linked phrase and its URL both come from string resources. For the link
                    // to appear, the phrase has to occur verbatim inside infoText.
                    val smsTermsText = stringResource(R.string.sms_texting_terms)
                    val smsTermsUrl =
                        stringResource(R.string.phoneInput_fine_print_hyperlink_url)

                    // Same link-building pattern as the agreement text, here mapping the SMS terms
                    // phrase to its URL.
                    val termsAndLink = addHyperlinksTo(
                        infoText, mapOf(
                            smsTermsText to smsTermsUrl,
                        ), hyperlinkStyle = SpanStyle(
                            color = neutralBlack,
                            fontWeight = FontWeight.W600,
                            textDecoration = TextDecoration.Underline,
                        )
                    )
                    // Read during composition because CompositionLocal values can only be accessed
                    // from a composable scope, not from inside the onClick lambda below.
                    val uriHandler = LocalUriHandler.current
                    // Unlike the agreement link, a tap on an annotation opens its URL directly
                    // through the platform URI handler. Taps outside the link find no annotation
                    // and are ignored.
                    ClickableText(
                        text = termsAndLink,
                        modifier = Modifier.padding(
                            top = 10.dp,
                            start = 0.dp,
                            end = 0.dp,
                            bottom = 0.dp
                        ),
                        style = TextStyle(
                            color = neutralDarkerGrey,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W400,
                            lineHeight = 18.sp
                        ), onClick = { offset ->
                            termsAndLink.getStringAnnotations(offset, offset).firstOrNull()
                                ?.let { stringAnnotation ->
                                    uriHandler.openUri(stringAnnotation.item)
                                }
                        })
                    // The header is always shown, even when uiState.cancellationPolicyText is null
                    // and no policy body follows.
                    val cancellationPolicyHeader =
                        stringResource(id = R.string.cancellation_policy_header)
                    Text(
                        text = cancellationPolicyHeader,
                        modifier = Modifier.padding(top = 24.dp, start = 0.dp, end = 0.dp, bottom = 0.dp),
                        style = TextStyle(
                            color = neutralBlack,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W600,
                        )
                    )

                    // The policy body is only rendered when text is present. A null leaves the
                    // header standing alone.
                    uiState.cancellationPolicyText?.let { cancellationPolicyText ->
                        Text(
                            text = cancellationPolicyText,
                            modifier = Modifier.padding(
                                top = 10.dp,
                                start = 0.dp,
                                end = 0.dp,
                                bottom = 0.dp
                            ),
                            style = TextStyle(
                                color = neutralDarkGrey,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.W400,
                                lineHeight = 22.sp
                            )
                        )
                    }
                    // The modifier order matters here. The height is set to 160dp before the 24dp
                    // top padding, so the padding is taken from inside that height and the field
                    // itself gets 136dp. Typing writes each new TextFieldValue into
                    // uiState.bookingNotesRequestsText, and the value is read back from the same
                    // state.
                    CustomizableTextField(
                        modifier = Modifier
                            .height(160.dp)
                            .fillMaxWidth()
                            .padding(top = 24.dp, start = 0.dp, end = 0.dp, bottom = 0.dp),
                        value = uiState.bookingNotesRequestsText.value,
                        onTextInput = {
                            uiState.bookingNotesRequestsText.value = it
                        },
                        placeholder = stringResource(id = R.string.appointment_booking_notes_hint),
                        shape = RoundedCornerShape(8.dp),
                        singleLine = false,
                        trailingIcon = {}
                    )
                }
            }
        }
    )
}

/**
 * Design-time preview only, with sample strings, one sample card and the card requirement switched
 * on so the picker and agreement text are visible.
 */
@Preview(showBackground = true)
@Composable
private fun ConfirmAppointmentScreenPreview() {
    // isLoading and isLegalTextEnabled are left at their false defaults, so the preview shows no
    // loading state and the bottom bar text stays in its non-normal weight.
    ConfirmAppointmentScreen(
        uiState = ConfirmAppointmentScreenState(
            title = "Confirm Appointment",
            confirmAppointmentData = ConfirmAppointmentData(
                creditCardDataState = remember {
                    // The state is created and immediately unwrapped with .value, so
                    // ConfirmAppointmentData receives a plain CreditCardDataState. The remember
                    // only keeps the same instance across preview recompositions.
                    mutableStateOf(
                        CreditCardDataState(
                            creditCardData = CreditCardData(
                                creditCardItems = listOf(
                                    CreditCardItem(
                                        displayableCardNumber = "1213",
                                        cardTypeData = CardTypeData(
                                            R.drawable.ic_credit_card,
                                            "visa"
                                        )
                                    )
                                )
                            )
                        )
                    )
                }.value,
                appointmentBookingDetails = AppointmentBookingDetails(
                    businessName = "Sunny Glow Studio",
                    staffName = "Any Staff",
                    appointmentName = "Skin Quench",
                    date = "Tuesday, May 7",
                    startTime = "12:15",
                    endTime = "1:15 pm"
                )
            ),
            cancellationPolicyText = stringResource(id = R.string.cancellation_policy_text),
            bookingNotesRequestsText = remember {
                // The notes field starts with this text as its actual value rather than as the
                // placeholder passed in the screen.
                mutableStateOf(TextFieldValue("Add any notes or requests here..."))
            },
            footerButtonSubText = AnnotatedString("Pay after your service"),
            footerButtonText = "Book",
            onFooterButtonClick = {},
            agreementData = AgreementData(
                agreementLink = "https://company.example/legal/consumer-agreement",
                onAgreementLinkClick = { }
            ),
            onAddCardClick = { },
            phoneNumber = "5555550123",
            isCreditCardRequired = true
        ),
        onBackPressed = {}
    )
}
