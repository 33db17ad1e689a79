package com.galrelor.connect.widgets.v3

import androidx.compose.runtime.Composable
import androidx.glance.appwidget.lazy.LazyItemScope
import com.galrelor.domain.Location

class FavoriteItemContent(
    val items: Array<Any?>
) {
    @Composable
    operator fun LazyItemScope.invoke(p1: Int) {
        // A null or non-Location entry at p1 makes this cast throw.
        val location = items[p1] as Location

        BusinessRow(location = location)
    }
}
