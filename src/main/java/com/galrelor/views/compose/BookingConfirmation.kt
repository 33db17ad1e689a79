/*
 * Builds the booking confirmation screen as one white column. From top to bottom it holds a close
 * control, a checkmark with the message and optional sub-message from the confirmation type, an
 * optional call-to-action button, and calendar and share actions. Below them come an optional gift
 * section and an optional deals section, each behind its own divider. Every tappable element
 * forwards to the same nullable actions object, so with null actions all taps do nothing. The view
 * state only chooses which optional sections appear, the gift length text and which share icon
 * shows, while the copy-link button keeps its own local tap counter to swap its label for a while.
 */
package com.galrelor.views.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import com.galrelor.connect.R
import com.galrelor.views.dialog.BookingConfirmationDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * This composable is used to display the booking confirmation after a user has successfully booked a class.
 *
 * @param actions interface to handle user actions
 * @param state state of the marketing view
 * @param confirmationType type of the booked confirmation dialog
 */
@Composable
fun BookingConfirmation(
    actions: InviteAFriendActions? = null,
    state: ConfirmationMarketingViewState? = ConfirmationMarketingViewState(
        false,
        "1 month",
        true,
        true,
    ),
    confirmationType: BookingConfirmationDialog.BookedConfirmationType,
) {
    // Children stack in call order. Sections are tested with == true, so passing a null state
    // hides both the gift and deals sections; the default state applies only when the caller
    // leaves the argument out.
    Column(
        modifier = Modifier
            .background(colorResource(id = R.color.white))
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CloseButton(actions)
        EnjoyTitle(confirmationType.confirmationMessage, confirmationType.confirmationSubMessage)
        // A confirmation type without a CTA state skips the button entirely and leaves no space
        // for it.
        confirmationType.ctaState?.let {
            CTAButton(it.ctaTitle, onClick = it.ctaAction)
        }
        EnjoyButtons(actions)
        // If both sections show, each brings its own divider, so two dividers appear, one above
        // each section.
        if (state?.showShareClasspass == true) {
            InviteDivider()
            GiftLayout(actions, state)
            GiftButtons(actions, state)
        }
        if (state?.showDeals == true) {
            InviteDivider()
            DealsLayout(actions)
        }
        BottomSpace()
    }
}

/**
 * Wraps the overload that takes a modifier and alignment and adds a tap handler that calls
 * dismiss. Clickable comes before padding, so the 16 dp of padding around the icon is part of the
 * touch area, and indication set to null means taps show no ripple.
 */
@Composable
private fun CloseButton(actions: InviteAFriendActions?) {
    // Remembered so the same interaction source survives recomposition instead of being recreated
    // each time.
    val interactionSource = remember { MutableInteractionSource() }
    CloseButton(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
            ) { actions?.dismiss() }
            .padding(16.dp)
            .fillMaxWidth(),
        alignment = Alignment.CenterEnd
    )
}

/**
 * Draws a full-width outlined call-to-action with an orange border and label. The title arrives as
 * a string resource id and is resolved here, and the click lambda comes straight from the
 * confirmation type's CTA state.
 */
@Composable
private fun CTAButton(
    stringResourceId:Int,
    onClick: () -> Unit,
) {
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 32.dp, top = 20.dp, end = 32.dp, bottom = 24.dp),
        shape = RoundedCornerShape(8.dp),
        border = BorderStroke(1.dp, colorResource(R.color.orange)),
        colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.base_light)),
    ) {
        Text(
            text = stringResource(stringResourceId),
            modifier = Modifier.padding(12.dp),
            color = colorResource(R.color.orange),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Emits the checkmark, title and optional sub-message straight into the caller's column, with 16
 * dp after the icon, 16 dp after the title and 16 dp at the end. With no sub-message the title is
 * followed by 32 dp of plain space; with one, the sub-message sits between those two 16 dp gaps.
 */
@Composable
private fun EnjoyTitle(
    message: Int,
    subMessage: Int? = null,
) {
    CheckmarkIcon(
        modifier = Modifier
            .fillMaxWidth()
            .size(56.dp),
        alignment = Alignment.Center
    )
    Spacer(Modifier.height(16.dp))
    Text(
        text = stringResource(id = message),
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(id = R.color.light_black1),
        fontSize = 24.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
    )
    Spacer(Modifier.height(16.dp))
    if (subMessage != null) {
        Text(
            text = stringResource(id = subMessage),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.light_black1),
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
        )
    }
    Spacer(Modifier.height(16.dp))
}

/**
 * Insets the row by 48 dp on each side and gives both actions weight 1, so on a 400 dp wide screen
 * each gets (400 - 96) / 2 = 152 dp.
 */
@Composable
private fun EnjoyButtons(actions: InviteAFriendActions? = null) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 48.dp, end = 48.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        AddCalendarButton(Modifier.weight(1f), actions)
        ShareClassButton(Modifier.weight(1f), actions)
    }
}

/**
 * The passed modifier, which carries the row weight, is chained after clickable, so the whole
 * weighted column is the tap target; a tap calls addToCalendar.
 */
@Composable
private fun AddCalendarButton(modifier: Modifier, actions: InviteAFriendActions?) {
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
            ) { actions?.addToCalendar() }
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AddToCalendarIcon(
            modifier = Modifier
                .fillMaxWidth()
                .size(24.dp),
            alignment = Alignment.Center
        )
        Spacer(Modifier.padding(6.dp))
        IconText(stringResource(id = R.string.add_to_calendar_uppercase))
    }
}

/**
 * Same layout as the calendar button, with the share icon and a tap that calls shareThisClass.
 */
@Composable
private fun ShareClassButton(modifier: Modifier, actions: InviteAFriendActions?) {
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
            ) { actions?.shareThisClass() }
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ShareIcon(
            modifier = Modifier
                .fillMaxWidth()
                .size(24.dp),
            alignment = Alignment.Center
        )
        Spacer(Modifier.padding(6.dp))
        IconText(stringResource(id = R.string.share_this_class_uppercase))
    }
}

/**
 * Splits the row into text, gap and image columns with weights 0.65, 0.05 and 0.3, which sum to 1.
 * On a 400 dp screen, the 368 dp left after 16 dp padding on each side splits into about 239, 18
 * and 110 dp.
 */
@Composable
private fun GiftLayout(actions: InviteAFriendActions?, state: ConfirmationMarketingViewState?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.weight(0.65f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            GiftContent(actions, state)
        }
        // This column is empty and only provides the gap between the text and the image.
        Column(
            modifier = Modifier.weight(0.05f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {}
        Column(
            modifier = Modifier.weight(0.3f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ClassPassHero()
        }
    }
}

/**
 * Three equal-weight actions inset 36 dp on each side. The state goes only to the last button,
 * which uses it to pick its icon and label.
 */
@Composable
private fun GiftButtons(actions: InviteAFriendActions? = null, state: ConfirmationMarketingViewState?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 36.dp, end = 36.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        MessageButton(Modifier.weight(1f), actions)
        CopyLinkButton(Modifier.weight(1f), actions)
        ShareLinkButton(Modifier.weight(1f), actions, state)
    }
}

/**
 * A tap calls message; the layout otherwise matches the other icon actions.
 */
@Composable
private fun MessageButton(modifier: Modifier, actions: InviteAFriendActions?) {
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
            ) {
                actions?.message()
            }
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MessageIcon(modifier = Modifier.fillMaxWidth(), alignment = Alignment.Center)
        Spacer(Modifier.padding(4.dp))
        IconText(s = stringResource(id = R.string.message_uppercase))
    }
}

@Composable
private fun CopyLinkButton(
    modifier: Modifier,
    actions: InviteAFriendActions?,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Zero shows the copy-link label and any other value shows the copied label. Each tap raises
    // the counter by one, so every tap produces a distinct value that its pending reset can
    // compare against.
    var animationTrigger by remember { mutableStateOf(0) }
    // The scope is tied to this composable, so pending resets are cancelled if the button leaves
    // the composition.
    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
            ) {
                // The label flips even when actions is null, because the counter update does not
                // depend on it.
                actions?.copyLink()
                animationTrigger++
                val tapTrigger = animationTrigger
                coroutineScope.launch {
                    // show the copied label for a while, then switch back
                    delay(COPY_LINK_ANIMATION_MILLIS)
                    // Every tap launches its own reset, but only the reset of the latest tap
                    // returns the label to copy link, 2000 ms after that tap.
                    if (animationTrigger == tapTrigger) {
                        animationTrigger = 0
                    }
                }
            }
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CopyLinkIcon(modifier = Modifier.fillMaxWidth(), alignment = Alignment.Center)
        Spacer(Modifier.padding(4.dp))
        // The counter itself is the target state, so every change, including 1 to 2 on a repeated
        // tap, starts a content transition, while the lambda only checks zero against non-zero.
        AnimatedContent(targetState = animationTrigger, content = { trigger ->
            if (trigger != 0) {
                // Styled like IconText except for the smaller font and the disabled color.
                Text(
                    text = stringResource(id = R.string.link_copied_uppercase),
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(id = R.color.disabled),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 1.sp,
                    textAlign = TextAlign.Center,
                )
            } else {
                IconText(stringResource(id = R.string.copy_link_uppercase))
            }
        })
    }
}

/**
 * When the state's icon flag is true, the alternate icon and label show; when it is false or the
 * state is null, the share icon and share-link label show. Either way, a tap calls shareLink.
 */
@Composable
private fun ShareLinkButton(
    modifier: Modifier,
    actions: InviteAFriendActions?,
    state: ConfirmationMarketingViewState?,
) {
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
            ) { actions?.shareLink() }
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (state?.classPassIcon == true) {
            ClassPassIcon(modifier = Modifier.fillMaxWidth(), alignment = Alignment.Center)
            Spacer(Modifier.padding(4.dp))
            IconText(stringResource(id = R.string.share_classpass_uppercase))
        } else {
            ShareIcon(modifier = Modifier.fillMaxWidth(), alignment = Alignment.Center)
            Spacer(Modifier.padding(4.dp))
            IconText(stringResource(id = R.string.share_link_uppercase))
        }
    }
}

/**
 * The headline and the body are formatted with the same length string. When no state is given, it
 * falls back to the same text as BookingConfirmation's default state. Learn more is plain
 * clickable text that calls learnMore and, unlike the icon buttons, keeps clickable's default
 * indication.
 */
@Composable
private fun GiftContent(actions: InviteAFriendActions?, state: ConfirmationMarketingViewState?) {
    val freeClassPassLength = state?.freeClassPassLength ?: "1 month"
    Text(
        text = stringResource(
            id = R.string.give_class_pass,
            freeClassPassLength
        ),
        fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp
    )
    Spacer(Modifier.height(4.dp))
    Text(
        text = stringResource(
            id = R.string.class_pass_gift,
            freeClassPassLength
        ),
        color = Color(0xFF696C73),
        fontSize = 14.sp,
    )
    Spacer(Modifier.height(4.dp))
    Text(
        text = stringResource(id = R.string.learn_more_sentence_case),
        modifier = Modifier.clickable { actions?.learnMore() },
        color = Color(0xFFD7612E),
        fontSize = 14.sp,
        style = TextStyle(textDecoration = TextDecoration.Underline)
    )
}

/**
 * Weights 0.6, 0.04 and 0.36 also sum to 1. With 20 dp of horizontal padding on a 400 dp row, the
 * remaining 360 dp splits into 216, about 14 and about 130 dp.
 */
@Composable
private fun DealsLayout(actions: InviteAFriendActions?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.weight(0.6f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            DealsContent(actions)
        }
        // Empty column that only holds the gap between the deals text and the hero.
        Column(
            modifier = Modifier.weight(0.04f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {}
        Column(
            modifier = Modifier.weight(0.36f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            DealsHero(modifier = Modifier.size(140.dp))
        }
    }
}

/**
 * Follows GiftContent's three-line pattern, adding a 12 dp lead space and ending with a view-deals
 * link that calls navDeals.
 */
@Composable
private fun DealsContent(actions: InviteAFriendActions?) {
    Spacer(Modifier.height(12.dp))
    Text(
        text = stringResource(id = R.string.invite_deals_title),
        fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp
    )
    Spacer(Modifier.height(4.dp))
    Text(
        text = stringResource(id = R.string.confirmation_popup_partner_offers_body),
        color = Color(0xFF696C73),
        fontSize = 14.sp,
    )
    Spacer(Modifier.height(4.dp))
    Text(
        text = stringResource(id = R.string.view_deals),
        modifier = Modifier.clickable { actions?.navDeals() },
        color = Color(0xFFD7612E),
        fontSize = 14.sp,
        style = TextStyle(textDecoration = TextDecoration.Underline)
    )
}

/**
 * Each optional section starts with 36 dp of space, then a divider, then 16 dp.
 */
@Composable
private fun InviteDivider() {
    Spacer(Modifier.height(36.dp))
    Divider(
        color = colorResource(id = R.color.invite_a_friend_divider),
    )
    Spacer(Modifier.height(16.dp))
}

/**
 * Shared label style for the icon actions: centred and full width, 12 sp semibold with 1 sp letter
 * spacing.
 */
@Composable
private fun IconText(s: String) {
    Text(
        text = s,
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(id = R.color.light_black1),
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 1.sp,
        textAlign = TextAlign.Center,
    )
}

/**
 * Leaves 36 dp below whatever section comes last.
 */
@Composable
private fun BottomSpace() {
    Spacer(Modifier.height(36.dp))
}

/**
 * Uses null actions, so taps in the preview do nothing, together with the default state and the
 * class confirmation type.
 */
@Preview
@Composable
private fun BookingConfirmationPreview() {
    BookingConfirmation(
        confirmationType = BookingConfirmationDialog.BookedConfirmationType.ClassConfirmation
    )
}

/**
 * How long, in milliseconds, the copied label stays after the latest tap before the counter resets
 * to zero.
 */
private const val COPY_LINK_ANIMATION_MILLIS = 2000L
