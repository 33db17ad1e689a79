/*
 * Lays out a white, full-width Compose sheet: a close button, a checkmark title, and calendar and
 * share buttons, followed by an optional gift section and an optional deals section, each behind
 * its own divider. The view state decides which optional sections appear and which icon the
 * share-link button uses. Every tap is forwarded to the nullable InviteAFriendActions, so a null
 * actions object makes all taps do nothing. The only local state is the copy-link counter, which
 * switches that button's label to a success text until a timer clears it.
 */
package com.galrelor.views.compose

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrelor.connect.R
import com.galrelor.framework.abvariant.ABHelperUtils
import kotlinx.coroutines.launch

// Clears the copy counter two seconds after the link was copied
private suspend fun resetCopyCount(count: MutableState<Int>) {
    delay(2000)
    count.value = 0
}

/**
 * Delay, in milliseconds, before CopyLinkButton reverts its success label.
 */
private const val COPY_LINK_ANIMATION_MILLIS = 2000L

/**
 * Both parameters are nullable, and the optional sections are tested with == true, so a null view
 * state hides both of them while a non-null state shows them according to its own flags.
 */
@Composable
fun InviteAFriend(
    inviteAFriendActions: InviteAFriendActions? = null,
    inviteAFriendViewState: ABHelperUtils.InviteAFriendViewState? =
        ABHelperUtils.InviteAFriendViewState(false, "1 month", true, true)
) {
    val background = Modifier
        .background(colorResource(id = R.color.white))
        .fillMaxWidth()

    Column(modifier = background) {
        CloseButton(inviteAFriendActions)
        EnjoyTitle()
        EnjoyButtons(inviteAFriendActions)
        // The == true check also proves the state is non-null, which lets it pass to GiftLayout
        // and GiftButtons, whose state parameters are non-nullable.
        if (inviteAFriendViewState?.showShareClasspass == true) {
            InviteDivider()
            GiftLayout(inviteAFriendActions, inviteAFriendViewState)
            GiftButtons(inviteAFriendActions, inviteAFriendViewState)
        }
        // Each optional section brings its own divider, so when both show, the sheet has two
        // dividers.
        if (inviteAFriendViewState?.showDeals == true) {
            InviteDivider()
            DealsLayout(inviteAFriendActions)
        }
        BottomSpace()
    }
}

@Composable
private fun CloseButton(actions: InviteAFriendActions?) {
    // Closing the compose
    val interactionSource = remember { MutableInteractionSource() }
    // indication = null removes the ripple on tap, and clickable comes before padding, so the 16
    // dp padding is part of the touch area.
    val modifier = Modifier
        .clickable(
            interactionSource = interactionSource,
            indication = null
        ) { actions?.dismiss() }
        .padding(16.dp)
        .fillMaxWidth()

    // Calls the two-argument CloseButton overload with the prepared modifier, not this function
    // again.
    CloseButton(modifier, Alignment.CenterEnd)
}

@Composable
private fun EnjoyTitle() {
    // 'Enjoy your class' top image
    val image = Modifier
        .fillMaxWidth()
        .size(56.dp)

    // Because fillMaxWidth comes first, size(56.dp) cannot narrow the width, so the modifier fixes
    // only the height at 56 dp and keeps the full width.
    CheckmarkIcon(image, Alignment.Center)

    Spacer(modifier = Modifier.height(16.dp))

    // 'Enjoy your class' text
    val modifier = Modifier.fillMaxWidth()
    Text(
        text = stringResource(R.string.enjoy_your_class),
        modifier = modifier,
        color = colorResource(R.color.light_black1),
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center
    )

    Spacer(modifier = Modifier.height(24.dp))
}

@Composable
private fun EnjoyButtons(actions: InviteAFriendActions? = null) {
    // Row for 'Add to Calendar', 'Share this class' icons
    val modifier = Modifier
        .fillMaxWidth()
        .padding(start = 48.dp, end = 48.dp)
    // With 48 dp padding on both sides, the two weight(1f) children split the rest equally; for
    // example, a 360 dp width leaves 264 dp, which is 132 dp per button.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        AddCalendarButton(Modifier.weight(1f), actions)
        ShareClassButton(Modifier.weight(1f), actions)
    }
}

@Composable
private fun AddCalendarButton(modifier: Modifier, actions: InviteAFriendActions?) {
    val interactionSource = remember { MutableInteractionSource() }
    // No ripple is shown, and a null actions object makes the tap a no-op.
    val enableModifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
        actions?.addToCalendar()
    }
    Column(modifier = enableModifier.then(modifier)) {
        // As with the title icon, fillMaxWidth before size(24.dp) keeps the full width and fixes
        // the height at 24 dp.
        AddToCalendarIcon(Modifier.fillMaxWidth().size(24.dp), Alignment.Center)
        // A Spacer with padding(6.dp) and no content measures 12 by 12 dp, giving a 12 dp gap
        // between icon and label.
        Spacer(Modifier.padding(6.dp))
        IconText(stringResource(R.string.add_to_calendar_uppercase))
    }
}

@Composable
private fun ShareClassButton(modifier: Modifier, actions: InviteAFriendActions?) {
    // Share this class
    val interactionSource = remember { MutableInteractionSource() }
    val enableModifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
        actions?.shareThisClass()
    }
    Column(modifier = enableModifier.then(modifier)) {
        ShareIcon(Modifier.fillMaxWidth().size(24.dp), Alignment.Center)
        Spacer(Modifier.padding(6.dp))
        IconText(stringResource(R.string.share_this_class_uppercase))
    }
}

@Composable
private fun GiftLayout(actions: InviteAFriendActions?, state: ABHelperUtils.InviteAFriendViewState) {
    // Row for Gift text / icon
    val row = Modifier
        .fillMaxWidth()
        .padding(16.dp)
    Row(
        modifier = row,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Weights 0.65, 0.05 and 0.3 sum to 1, so after 16 dp padding per side a 360 dp row gives
        // 328 dp, split as 213.2, 16.4 and 98.4 dp; the empty middle column is only a gap.
        Column(modifier = Modifier.weight(0.65f)) {
            GiftContent(actions, state)
        }
        Column(modifier = Modifier.weight(0.05f)) {
            // margin
        }
        Column(modifier = Modifier.weight(0.3f)) {
            ClassPassHero()
        }
    }
}

@Composable
private fun GiftButtons(actions: InviteAFriendActions? = null, state: ABHelperUtils.InviteAFriendViewState) {
    // Row for Message, Copy Link, Share Link / ClassPass icons
    val image = Modifier
        .fillMaxWidth()
        .padding(start = 36.dp, end = 36.dp)
    // The three weight(1f) buttons each get a third of the width left after 36 dp padding per
    // side.
    Row(
        modifier = image,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        MessageButton(Modifier.weight(1f), actions)
        CopyLinkButton(Modifier.weight(1f), actions)
        ShareLinkButton(Modifier.weight(1f), actions, state)
    }
}

@Composable
private fun MessageButton(modifier: Modifier, actions: InviteAFriendActions?) {
    // Message
    val interactionSource = remember { MutableInteractionSource() }
    val enableModifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
        actions?.message()
    }
    Column(modifier = enableModifier.then(modifier)) {
        MessageIcon(Modifier.fillMaxWidth(), Alignment.Center)
        Spacer(Modifier.padding(4.dp))
        IconText(stringResource(R.string.message_uppercase))
    }
}

@Composable
private fun CopyLinkButton(modifier: Modifier, actions: InviteAFriendActions?) {
    // Copy Link
    val interactionSource = remember { MutableInteractionSource() }
    // Any non-zero count shows the success label; it counts taps since the last reset.
    var count by remember { mutableStateOf(0) }
    val coroutineScope = rememberCoroutineScope()
    val enableModifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
        actions?.copyLink()
        count += 1
        // Snapshot of this tap's count, so the coroutine launched below can tell whether a later
        // tap happened.
        val tapCount = count
        // Every tap starts its own reset timer, but only the latest tap's timer reverts the
        // label, 2000 ms after that tap. The scope is tied to this composable, so pending resets
        // are cancelled when the button leaves composition.
        coroutineScope.launch {
            // Show the copied state for a while, then go back to the default label
            delay(COPY_LINK_ANIMATION_MILLIS)
            // Example: taps at 0 and 1500 ms set count to 1 and then 2; at 2000 ms the first timer
            // sees 2 ≠ 1 and does nothing, and at 3500 ms the second sees 2 and resets count to 0.
            if (count == tapCount) count = 0
        }
    }
    Column(modifier = enableModifier.then(modifier)) {
        CopyLinkIcon(Modifier.fillMaxWidth(), Alignment.Center)
        Spacer(Modifier.padding(4.dp))
        // AnimatedContent animates whenever count changes, so a second tap (1 to 2) replays the
        // transition even though both values show the success text.
        AnimatedContent(targetState = count) { targetCount ->
            IconText(if (targetCount == 0) stringResource(R.string.copy_link_uppercase) else stringResource(R.string.copy_link_success_uppercase))
        }
    }
}

@Composable
private fun ShareLinkButton(modifier: Modifier, actions: InviteAFriendActions?, state: ABHelperUtils.InviteAFriendViewState?) {
    // Share Link / ClassPass
    val interactionSource = remember { MutableInteractionSource() }
    val enableModifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
        actions?.shareLink()
    }
    Column(modifier = enableModifier.then(modifier)) {
        // A null state or a false classPassIcon falls back to the generic share icon and label;
        // both branches fire the same shareLink action.
        if (state?.classPassIcon == true) {
            ClassPassIcon(Modifier.fillMaxWidth(), Alignment.Center)
            Spacer(Modifier.padding(4.dp))
            IconText(stringResource(R.string.share_classpass_uppercase))
        } else {
            ShareIcon(Modifier.fillMaxWidth(), Alignment.Center)
            Spacer(Modifier.padding(4.dp))
            IconText(stringResource(R.string.share_link_uppercase))
        }
    }
}

@Composable
private fun GiftContent(actions: InviteAFriendActions?, state: ABHelperUtils.InviteAFriendViewState?) {
    // Falls back to "1 month" when the safe-call chain yields null; the same period fills the
    // format argument of both texts below.
    val freePeriod = state?.freeClassPassLength ?: "1 month"
    Text(
        text = stringResource(R.string.give_class_pass, freePeriod),
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold
    )

    Spacer(Modifier.height(4.dp))

    Text(
        text = stringResource(R.string.class_pass_gift, freePeriod),
        color = Color(0xFF696C73),
        fontSize = 14.sp
    )

    Spacer(Modifier.height(4.dp))

    // 'Learn more'
    Text(
        text = stringResource(R.string.learn_more_sentence_case),
        modifier = Modifier.clickable { actions?.learnMore() },
        color = Color(0xFFD7612E),
        fontSize = 14.sp,
        style = TextStyle(textDecoration = TextDecoration.Underline)
    )
}

@Composable
private fun DealsLayout(actions: InviteAFriendActions?) {
    val row = Modifier
        .fillMaxWidth()
        .padding(horizontal = 20.dp, vertical = 12.dp)
    Row(
        modifier = row,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Weights 0.6, 0.04 and 0.36 sum to 1; with 20 dp horizontal padding, a 360 dp row leaves
        // 320 dp, so the hero column is 115.2 dp wide.
        Column(modifier = Modifier.weight(0.6f)) {
            DealsContent(actions)
        }
        Column(modifier = Modifier.weight(0.04f)) {
            // margin
        }
        Column(modifier = Modifier.weight(0.36f)) {
            // A size modifier cannot exceed the incoming constraints, so in a column narrower than
            // 140 dp, such as 115.2 dp, the width is capped at the column width.
            DealsHero(Modifier.size(140.dp))
        }
    }
}

@Composable
private fun DealsContent(actions: InviteAFriendActions?) {
    Spacer(Modifier.height(12.dp))

    Text(
        text = stringResource(R.string.invite_deals_title),
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold
    )

    Spacer(Modifier.height(4.dp))

    Text(
        text = stringResource(R.string.confirmation_popup_partner_offers_body),
        color = Color(0xFF696C73),
        fontSize = 14.sp
    )

    Spacer(Modifier.height(4.dp))

    // Plain clickable, as on 'Learn more', unlike the icon buttons, so these text links keep the
    // default tap indication.
    Text(
        text = stringResource(R.string.view_deals),
        modifier = Modifier.clickable { actions?.navDeals() },
        color = Color(0xFFD7612E),
        fontSize = 14.sp,
        style = TextStyle(textDecoration = TextDecoration.Underline)
    )
}

@Composable
private fun InviteDivider() {
    // 36 dp above and 16 dp below put 52 dp of space around each divider line.
    Spacer(Modifier.height(36.dp))

    Divider(color = colorResource(id = R.color.invite_a_friend_divider))

    Spacer(Modifier.height(16.dp))
}

@Composable
private fun IconText(text: String) {
    // fillMaxWidth with centered text centers each label under its icon within the button's
    // weighted column.
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(id = R.color.light_black1),
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 1.sp,
        textAlign = TextAlign.Center
    )
}

@Composable
private fun BottomSpace() {
    // Leaves 36 dp of white space below the last section shown.
    Spacer(Modifier.height(36.dp))
}
