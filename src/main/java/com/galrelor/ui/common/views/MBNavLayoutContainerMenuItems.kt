/*
 * Renders top-bar menu icons side by side, each in a full-height tappable box that runs the item's
 * onClick and overlays a small count when its badge count is positive.
 */
package com.galrelor.ui.common.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Being a RowScope extension, it can only be called inside a Row; items keep list order, and an
 * empty list draws nothing.
 */
@Composable
internal fun RowScope.MBNavMenuItems(menuItems: List<TopBarMenuItem>) {
    menuItems.forEach { item ->
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = 8.dp)
                .clickable { item.onClick() },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = item.iconResId),
                contentDescription = item.contentDescription,
            )
            // The badge appears only when badgeCount and its value are non-null and above zero: 3
            // shows "3", while 0 or null hides it.
            item.badgeCount?.value?.takeIf { it > 0 }?.let {
                // The start and top padding push the count right and down from the box's centred
                // content.
                Text(
                    text = it.toString(),
                    modifier = Modifier.padding(start = 28.dp, top = 20.dp),
                    fontSize = 12.sp
                )
            }
        }
    }
}
