package com.galrelor.ui.screen.appointment.model

/**
 * What the confirmation modal opened from the upcoming-visits section shows: the header, the
 * service details and the actions of a [FullScreenConfirmationScreenState].
 */
data class FullScreenConfirmationScreenStateFromUpcomingSection(
    val iconResourceId: Int,
    val title: String,
    val bookingAvailabilityText: String? = null,
    val additionalTitle: String? = null,
    val additionalText: String? = null,
    val serviceInfoData: ConfirmationScreenServiceInfoData? = null,
    val primaryButtonText: String,
    val onPrimaryButtonClick: (() -> Unit)? = null,
    val onSecondaryButtonClick: (() -> Unit)? = null,
    val onAddToCalendarClick: (() -> Unit)? = null,
    val onShareClick: (() -> Unit)? = null,
    val onDirectionsClick: (() -> Unit)? = null,
    val onCancelBookingClick: (() -> Unit)? = null,
) {
    companion object {
        val default = FullScreenConfirmationScreenState.default.toUpcomingState()
    }
}

fun FullScreenConfirmationScreenState.toUpcomingState() = FullScreenConfirmationScreenStateFromUpcomingSection(
    iconResourceId = iconResourceId,
    title = title,
    bookingAvailabilityText = bookingAvailabilityText,
    additionalTitle = additionalTitle,
    additionalText = additionalText,
    serviceInfoData = serviceInfoData,
    primaryButtonText = primaryButtonText,
    onPrimaryButtonClick = onPrimaryButtonClick,
    onSecondaryButtonClick = onSecondaryButtonClick,
    onAddToCalendarClick = onAddToCalendarClick,
    onShareClick = onShareClick,
    onDirectionsClick = onDirectionsClick,
    onCancelBookingClick = onCancelBookingClick,
)

/**
 * The contract rows in display order, as label and value. The recurring amount's value is a list
 * of its lines: the amount, then its note.
 */
fun ContractsConfirmationScreenData.toList(): List<Pair<String, Any>> = listOf(
    startDate,
    renewalDate,
    recurringAmountData.first to recurringAmountData.second.toList(),
    autoRenews,
)

@JvmName("contractsConfirmationScreenDataToList")
fun toList(data: ContractsConfirmationScreenData): List<Pair<String, Any>> = data.toList()
