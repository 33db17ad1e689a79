package com.galrelor.ui.component

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Wraps one carousel card and reports clicks and long clicks with the item and its index. With
 * neither handler the card is not clickable. The carousel title labels the click for
 * accessibility services.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun <T> ClickableCardWrapper(
    title: String,
    item: T,
    index: Int,
    modifier: Modifier = Modifier,
    onCardClick: ((T, Int) -> Unit)? = null,
    onCardLongClick: ((T, Int) -> Unit)? = null,
    content: @Composable (T) -> Unit,
) {
    val clickModifier = if (onCardClick != null || onCardLongClick != null) {
        Modifier.combinedClickable(
            onClickLabel = title,
            onLongClick = onCardLongClick?.let { { it(item, index) } },
            onClick = { onCardClick?.invoke(item, index) }
        )
    } else {
        Modifier
    }
    Box(modifier = modifier.then(clickModifier)) {
        content(item)
    }
}
