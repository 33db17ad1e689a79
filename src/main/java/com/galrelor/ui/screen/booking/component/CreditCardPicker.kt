/*
 * Lets a user pick a saved payment card from a bordered row that opens a modal bottom sheet
 * listing the cards. CreditCardPicker holds two pieces of local state, the sheet's visibility and
 * the chosen index, and passes that index to CreditCardPickerBottomSheet, which reports taps back
 * by index. CreditCardPaymentMethodRow draws both the collapsed row and each sheet entry, and only
 * accepted cards can be clicked. The caller gets selections through onCardSelected, handles adding
 * a card through onAddCardClick, and decides through showError whether the missing-selection error
 * appears.
 */
package com.galrelor.ui.screen.booking.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrelor.ui.R
import com.galrelor.ui.component.ErrorIconText
import com.galrelor.ui.screen.booking.model.CardTypeData
import com.galrelor.ui.screen.booking.model.CreditCardData
import com.galrelor.ui.screen.booking.model.CreditCardDataState
import com.galrelor.ui.screen.booking.model.CreditCardItem
import com.galrelor.ui.theme.dividerColor
import com.galrelor.ui.theme.neutralBlack
import com.galrelor.ui.theme.neutralDarkerGrey
import com.galrelor.ui.theme.neutralGrey

/**
 * Shows the current choice, or a "select payment method" placeholder when the index matches no
 * card, and opens the sheet on click. selectedCardIndex seeds the local index. Local picks
 * override it until selectedCardIndex or the card list changes, which resets it.
 */
@Composable
fun CreditCardPicker(
    creditCardDataState: CreditCardDataState,
    showError: Boolean = false,
    selectedCardIndex: Int?=null,
    onCardSelected: (selectedIndex: Int) -> Unit,
    onAddCardClick: () -> Unit
) {
    // Kept only in this composable, so it goes back to hidden if the picker leaves the
    // composition.
    var isPickerBottomSheetVisible by remember {
        mutableStateOf(false)
    }
    var selectedCardAtIndex by remember(selectedCardIndex, creditCardDataState.creditCardData.creditCardItems) {
        // Recomputed whenever selectedCardIndex or the card list changes. With no accepted card,
        // or an empty list, indexOfFirst yields -1.
        mutableIntStateOf(selectedCardIndex ?: creditCardDataState.creditCardData.creditCardItems.indexOfFirst { it.isAccepted })
    }

    // The caller is told the current index whenever it changes, unless no card is selected.
    LaunchedEffect(selectedCardAtIndex) {
        if (selectedCardAtIndex >= 0) onCardSelected(selectedCardAtIndex)
    }

    Column {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, Color.LightGray),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val isCardAtIndexAvailable = selectedCardAtIndex in creditCardDataState.creditCardData.creditCardItems.indices

            val selectedCard = if (isCardAtIndexAvailable) {
                creditCardDataState.creditCardData.creditCardItems[selectedCardAtIndex]
            } else {
                // Placeholder shown until a card is chosen; its non-null displayText replaces the
                // last-four-digits text. Its row opens the sheet only if CreditCardItem's default
                // isAccepted is true, because the row's click is enabled for accepted cards only.
                CreditCardItem(
                    displayText = stringResource(R.string.select_payment_method),
                    displayableCardNumber = "",
                    cardTypeData = CardTypeData()
                )
            }

            // Null lets the row use its own colours. The placeholder instead gets darker grey
            // text, and its icon is tinted with the surrounding content colour rather than drawn
            // untinted.
            val textColor = if (isCardAtIndexAvailable) null else neutralDarkerGrey
            val iconTint = if (isCardAtIndexAvailable) null else LocalContentColor.current

            CreditCardPaymentMethodRow(
                card = selectedCard,
                trailingIconRes = R.drawable.black_bottom_arrow,
                textColor = textColor,
                iconTint = iconTint
            ) {
                // The clicked item is ignored; any click on an enabled row just opens the sheet.
                isPickerBottomSheetVisible = true
            }

            if (isPickerBottomSheetVisible) {
                // The sheet receives the local index, so its check mark follows the latest pick
                // rather than the caller's selectedCardIndex. A pick updates the index, closes the
                // sheet and notifies the caller; a dismiss only closes it.
                CreditCardPickerBottomSheet(
                    creditCardDataState = creditCardDataState,
                    selectedCardIndex = selectedCardAtIndex,
                    onCardSelected = { index ->
                        selectedCardAtIndex = index
                        isPickerBottomSheetVisible = false
                        onCardSelected(index)
                    },
                    onAddCardClick = onAddCardClick,
                    onDismiss = { isPickerBottomSheetVisible = false }
                )
            }
        }
        // Drawn below the bordered box, outside its border.
        if (showError) {
            ErrorIconText(text = stringResource(id = R.string.payment_method_not_selected_error_message))
        }
    }

}

/**
 * Draws one card line: the type icon, a label, and then either a trailing icon or a "not accepted"
 * label. Non-null textColor and iconTint replace the defaults.
 */
@Composable
fun CreditCardPaymentMethodRow(
    card: CreditCardItem,
    @DrawableRes trailingIconRes: Int? = null,
    textColor: Color? = null,
    iconTint: Color? = null,
    onItemClick: (CreditCardItem) -> Unit
) {

    // Accepted cards default to black text and rejected ones to grey; a non-null textColor wins in
    // both cases, and the size stays 15sp.
    val style = if (card.isAccepted) TextStyle(color = textColor ?: neutralBlack, fontSize = 15.sp) else TextStyle(
        color = textColor ?: neutralGrey, fontSize = 15.sp
    )
    // Disabling the click for rejected cards stops them from being chosen in the sheet. It also
    // stops them from opening the sheet from the collapsed row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clickable(enabled = card.isAccepted) { onItemClick(card) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight gives the icon and label all leftover width, which pushes the trailing icon
        // or label to the end.
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(id = card.cardTypeData.cardTypeIconResource), contentDescription = card.cardTypeData.contentDescription,
                modifier = Modifier.size(24.dp),
                tint = iconTint ?: Color.Unspecified
            )
            // When displayText is null, the label formats displayableCardNumber into the
            // last-four-digits string, for example with "1213" from the preview.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 2.dp),
                style = style,
                text = card.displayText ?: stringResource(
                    R.string.last_four_digit_card_number, card.displayableCardNumber
                )
            )
        }

        // A rejected card always shows the "not accepted" text and ignores trailingIconRes. An
        // accepted card shows nothing here when trailingIconRes is null.
        if (card.isAccepted) {
            trailingIconRes?.let {
                Image(
                    painter = painterResource(id = it),
                    contentDescription = ""
                )
            }
        } else {
            Text(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp),
                style = style,
                text = stringResource(id = R.string.not_accepted)
            )
        }
    }

}


/**
 * A modal sheet listing every card, with a check on selectedCardIndex, plus an add-card row. It
 * keeps no state of its own: picks go out as indexes through onCardSelected and closing goes
 * through onDismiss, so the caller must remove it from the composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreditCardPickerBottomSheet(
    creditCardDataState: CreditCardDataState, selectedCardIndex: Int, onCardSelected: (Int) -> Unit, onAddCardClick: () -> Unit, onDismiss: () -> Unit
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss, shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
        dragHandle = {}
    ) {
        Column(modifier = Modifier.padding(top = 16.dp)) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.select_payment),
                    style = TextStyle(fontWeight = FontWeight.SemiBold, fontSize = 18.sp)
                )
                // The spacer pushes the button to the end while the title stays centred in the Box
                // beneath it.
                Row(verticalAlignment = Alignment.Top) {
                    Spacer(modifier = Modifier.weight(1f))
                    IconButton(onClick = {
                        onDismiss()
                    }) {
                    }
                }
            }
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp),
                color = dividerColor
            )
            Spacer(modifier = Modifier.padding(8.dp))
            // The spinner sits above the list, and the list is still drawn while loading, so items
            // already present stay visible.
            if (creditCardDataState.isLoading) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
            }

            // The index passed out is the item's position in this list, the same indexes
            // CreditCardPicker uses, and the clicked item itself is not used. With
            // selectedCardIndex -1, no row gets the check.
            creditCardDataState.creditCardData.creditCardItems.forEachIndexed { index, card ->
                CreditCardPaymentMethodRow(
                    card = card,
                    trailingIconRes = if (selectedCardIndex == index) R.drawable.ic_check else null,
                ) { item ->
                    onCardSelected(index)
                }
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = dividerColor
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_credit_card),
                    contentDescription = "Credit card icon",
                    modifier = Modifier.size(20.dp),
                    tint = Color.Unspecified
                )
                // onDismiss runs first, so inside CreditCardPicker the sheet is already marked
                // hidden when onAddCardClick runs.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .clickable {
                            onDismiss()
                            onAddCardClick()
                        }, style = TextStyle(
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 15.sp,
                    ), text = stringResource(R.string.add_credit_card)
                )
            }
            Spacer(modifier = Modifier.padding(8.dp))
        }
    }
}

/**
 * Preview with three cards, the middle one not accepted. With no selectedCardIndex, the picker
 * starts at index 0, the first accepted card. Opening the sheet then shows card 0 checked and card
 * 1 labelled not accepted and unclickable.
 */
@Preview
@Composable
private fun CreditCardPickerPreview() {
    val cardTypeData = CardTypeData(
        cardTypeIconResource = R.drawable.ic_credit_card, contentDescription = "visa"
    )
    var creditCardDataState by remember {
        mutableStateOf(
            CreditCardDataState(
                creditCardData = CreditCardData(
                    creditCardItems = listOf(
                        CreditCardItem(
                            displayableCardNumber = "1213", cardTypeData = cardTypeData
                        ), CreditCardItem(
                            displayableCardNumber = "1213", cardTypeData = cardTypeData, isAccepted = false
                        ), CreditCardItem(
                            displayableCardNumber = "1213", cardTypeData = cardTypeData
                        )
                    )
                )
            )
        )
    }

    CreditCardPicker(creditCardDataState = creditCardDataState, onCardSelected = {}, onAddCardClick = {})
}
