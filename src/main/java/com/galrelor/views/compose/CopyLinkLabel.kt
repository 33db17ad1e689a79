/*
 * Animated label showing the copy-link text when the count is zero and the link-copied text for
 * any other count.
 */
package com.galrelor.views.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrelor.connect.R

val copyLinkLabel: @Composable AnimatedContentScope.(copyLinkClicked: Int) -> Unit = {
    if (it == 0) IconText(stringResource(R.string.copy_link_uppercase)) else IconText(
        stringResource(R.string.link_copied_uppercase)
    )
}
