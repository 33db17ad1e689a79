/*
 * Composables that each draw one fixed drawable resource as an Image, with a string resource as
 * its accessibility description. Every function passes its modifier and alignment straight through
 * to Image, defaulting to an empty Modifier and centered alignment, so callers control size,
 * padding and placement. Resources are resolved during composition through painterResource and
 * stringResource, so they follow the current configuration, such as locale and screen density.
 */
package com.galrelor.views.compose

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.galrelor.connect.R

@Composable
fun CheckmarkIcon(modifier: Modifier = Modifier,
                  alignment: Alignment = Alignment.Center) {
    // No size is set here, so the image takes the drawable's intrinsic size unless the passed
    // modifier constrains it, and alignment only matters when the modifier gives more room than
    // that.
    Image(
        painter = painterResource(R.drawable.ic_orange_check), contentDescription = stringResource(R.string.check_ada),
        modifier = modifier,
        alignment = alignment
    )
}

@Composable
fun AddToCalendarIcon(modifier: Modifier = Modifier,
                      alignment: Alignment = Alignment.Center) {
    Image(
        painter = painterResource(R.drawable.ic_add_calendar), contentDescription = stringResource(R.string.add_to_calendar),
        modifier = modifier,
        alignment = alignment
    )
}

@Composable
fun ShareIcon(modifier: Modifier = Modifier,
                      alignment: Alignment = Alignment.Center) {
    Image(
        painter = painterResource(R.drawable.ic_share), contentDescription = stringResource(R.string.share),
        modifier = modifier,
        alignment = alignment
    )
}

@Composable
fun ClassPassIcon(modifier: Modifier = Modifier,
                  alignment: Alignment = Alignment.Center) {
    Image(
        painter = painterResource(R.drawable.ic_classpass), contentDescription = stringResource(R.string.share),
        modifier = modifier,
        alignment = alignment
    )
}

@Composable
fun MessageIcon(modifier: Modifier = Modifier,
                  alignment: Alignment = Alignment.Center) {
    Image(
        painter = painterResource(R.drawable.ic_message), contentDescription = stringResource(R.string.message),
        modifier = modifier,
        alignment = alignment
    )
}

@Composable
fun CopyLinkIcon(modifier: Modifier = Modifier,
                alignment: Alignment = Alignment.Center) {
    Image(
        painter = painterResource(R.drawable.ic_link), contentDescription = stringResource(R.string.copy_link_sentence_case),
        modifier = modifier,
        alignment = alignment
    )
}

/**
 * The hero variants differ from the icons only in the larger drawables they load and follow the
 * same pass-through contract for modifier and alignment.
 */
@Composable
fun ClassPassHero(modifier: Modifier = Modifier,
                  alignment: Alignment = Alignment.Center) {
    Image(
        painter = painterResource(R.drawable.invite_hero_classpass), contentDescription = stringResource(R.string.class_pass),
        modifier = modifier,
        alignment = alignment
    )
}

@Composable
fun DealsHero(modifier: Modifier = Modifier,
              alignment: Alignment = Alignment.Center) {
    // With Image's default Fit scaling, alignment decides where the scaled drawable sits when the
    // modifier's bounds have a different aspect ratio than the drawable.
    Image(
        painter = painterResource(R.drawable.invite_deals_hero), contentDescription = stringResource(R.string.deals),
        modifier = modifier,
        alignment = alignment
    )
}
