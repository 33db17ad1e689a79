/*
 * Draws the home search bar as a fixed placeholder followed by a cycle of typed activity words. A
 * tap on the bar is forwarded to the fragment's search handler.
 */
package com.galrelor.connect.fragments

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrelor.connect.R
import com.galrelor.ui.common.views.SearchBarWithTypingAnimation

class SearchBarContent(
    private val fragment: HomeFragment,
) {
    @Composable
    fun Content() {
        val searchPlaceholder = stringResource(id = R.string.search_for_space)
        // Strings are read with stringResource inside the composable so they follow the current
        // configuration, such as locale.
        val typingWords = listOf(
            stringResource(id = R.string.hiit),
            stringResource(id = R.string.aerial),
            stringResource(id = R.string.gym),
            stringResource(id = R.string.acupuncture),
            stringResource(id = R.string.cycling)
        )

        SearchBarWithTypingAnimation(
            staticText = searchPlaceholder,
            dynamicWords = typingWords
        ) {
            fragment.handleSearchClick()
        }
    }
}
