/*
 * Composes the search bar with a fixed prompt and five localized example words for its typing
 * animation, and forwards taps to onSearchClicked.
 */
package com.galrelor.connect.fragments

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrelor.connect.R
import com.galrelor.ui.common.views.SearchBarWithTypingAnimation

/**
 * The home screen's search bar, cycling through a few example searches.
 */
@Composable
internal fun SearchViewContent(onSearchClicked: () -> Unit) {
    // Resolved on every composition, so the words follow the current locale.
    val typingWords = listOf(
        stringResource(id = R.string.hiit),
        stringResource(id = R.string.aerial),
        stringResource(id = R.string.gym),
        stringResource(id = R.string.acupuncture),
        stringResource(id = R.string.cycling)
    )
    SearchBarWithTypingAnimation(
        staticText = stringResource(id = R.string.search_for_space),
        dynamicWords = typingWords,
        onClick = onSearchClicked
    )
}
