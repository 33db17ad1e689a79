/*
 * Wraps screen content in a Material 3 Scaffold inside DMSansTheme, with a centred top app bar.
 * The content lambda receives the scaffold's inner padding and is drawn in a Box. That Box lets
 * the loading overlay sit over the content while the top and bottom bars stay outside it.
 */
package com.galrelor.ui.common.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrelor.ui.R
import com.galrelor.ui.theme.DMSansTheme
import com.galrelor.ui.theme.NeutralBlack

/**
 * Screen frame of the booking and schedule screens: a top bar with the title, a back arrow when
 * onBackClick is given and the menu items when showMenu is set, an optional bottom bar and
 * floating action button, and the content laid out inside the scaffold's padding. While isLoading
 * is set a BlankLoadingScreen covers the content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MBNavLayoutContainer(
    title: String,
    modifier: Modifier = Modifier,
    onBackClick: (() -> Unit)? = null,
    menuItems: List<TopBarMenuItem> = emptyList(),
    showMenu: Boolean = true,
    bottomBar: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    shouldPadTitle: Boolean = false,
    isLoading: Boolean = false,
    content: @Composable (PaddingValues) -> Unit,
) {
    // The theme wraps the whole scaffold, so the bars and content passed in all render inside it.
    DMSansTheme {
        // The scaffold and the top bar both use white containers, so the bar blends into the page.
        Scaffold(
            modifier = modifier,
            containerColor = Color.White,
            topBar = {
                CenterAlignedTopAppBar(
                    title = {
                        Text(
                            text = title,
                            modifier = if (shouldPadTitle) Modifier.padding(horizontal = 16.dp) else Modifier,
                            color = NeutralBlack,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    },
                    navigationIcon = {
                        onBackClick?.let {
                            // With no onBackClick the navigation slot stays empty and no arrow is
                            // shown.
                            IconButton(onClick = it) {
                                // The back string gives screen readers a label for the arrow.
                                Icon(
                                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                    contentDescription = stringResource(R.string.back),
                                    tint = NeutralBlack
                                )
                            }
                        }
                    },
                    actions = {
                        if (showMenu) MBNavMenuItems(menuItems)
                    },
                    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = Color.White)
                )
            },
            bottomBar = bottomBar,
            floatingActionButton = floatingActionButton,
        ) { padding ->
            Box {
                // content has to apply the padding itself to stay clear of the top and bottom
                // bars.
                content(padding)
                // It is drawn after content in the same Box, so it stacks on top, while the bars
                // outside the Box stay visible and usable.
                if (isLoading) BlankLoadingScreen()
            }
        }
    }
}
