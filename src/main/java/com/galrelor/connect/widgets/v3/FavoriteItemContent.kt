package com.galrelor.connect.widgets.v3

import androidx.compose.runtime.Composable
import androidx.glance.appwidget.lazy.LazyItemScope
import com.galrelor.domain.Location

class FavoriteItemContent(
    val items: Array<Any?>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // A null or non-Location entry at index makes this cast throw.
        val location = items[index] as Location

        BusinessRow(location = location)
    }
}
