/*
 * Builds the frame of an appointment time-picking screen. It has a large top app bar that shrinks
 * as the body scrolls, a back button on the left and a close button on the right. The bar's
 * collapsed fraction picks one of two header texts: the two-line large title, or a one-line
 * centred title once the bar is about two-thirds collapsed. Callers supply both header strings,
 * the click handlers and the body.
 */
package com.galrelor.ui.screen.appointment.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.galrelor.ui.component.CloseButton
import com.galrelor.ui.theme.LorrenorTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectTimeScreenScaffold(
    expandedHeader: String = "Select a time with\nAny Staff",
    collapsedHeader: String = "Select a time with Any Staff",
    onBackClick: () -> Unit = {},
    onCloseClick: () -> Unit = {},
    content: @Composable () -> Unit = {}
) {
    // The bar shrinks on scroll but stops at its collapsed height instead of leaving the screen.
    // Its state is remembered across recompositions.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(rememberTopAppBarState())
    // True while the app bar is still mostly expanded
    val isCollapsed by remember {
        // Wrapping the check in derivedStateOf means the title recomposes only when the boolean
        // flips, not on every scroll frame. For example, a fraction of 0.5 gives true and the 28sp
        // header, while 0.7 gives false and the 14sp header.
        derivedStateOf { scrollBehavior.state.collapsedFraction < 0.66f }
    }
    // The nested scroll connection passes the body's scroll deltas to the bar, which is how it
    // collapses and expands.
    Scaffold(
        modifier = Modifier
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            LargeTopAppBar(
                title = {
                    if (isCollapsed) {
                        ExpandedHeaderText(expandedHeader)
                    } else {
                        CollapsedHeaderText(collapsedHeader)
                    }
                },
                navigationIcon = { BackButton(onBackClick) },
                actions = {
                    CloseButton(onClick = onCloseClick)
                },
                colors = TopAppBarDefaults.largeTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                    scrolledContainerColor = MaterialTheme.colorScheme.background,
                    titleContentColor = Color.Black
                ),
                scrollBehavior = scrollBehavior
            )
        }
    ) { paddingValues ->

        Box(
            modifier = Modifier
                .nestedScroll(scrollBehavior.nestedScrollConnection)
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            // The body is drawn inside the scaffold padding, so it starts below the bar instead of
            // under it.
            content()
        }
    }
}

@Composable
private fun ExpandedHeaderText(text: String) {
    // Two lines with ellipsis fit the default expanded header, which breaks at its newline.
    Text(
        text = text,
        fontSize = 28.sp,
        fontWeight = FontWeight.Bold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2
    )
}

@Composable
private fun CollapsedHeaderText(text: String) {
    // fillMaxWidth is what lets Center alignment centre the text across the whole bar rather than
    // within the text's own width.
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun BackButton(onClick: () -> Unit = {}) {
    IconButton(onClick = onClick) {
    }
}

@Preview(showBackground = true)
@Composable
private fun SelectTimeScreenScaffoldPreview() {
    LorrenorTheme {

    }
}
