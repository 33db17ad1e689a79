/*
 * Builds a fixed list of eight category tiles, each an image resource plus a localized label, and
 * hands it with the caller's click callback to GridItemsComponent, which draws the grid. The
 * function keeps no state; the only input is the callback.
 */
package com.galrelor.ui.common.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrelor.ui.R
import com.galrelor.ui.component.GridItem
import com.galrelor.ui.component.GridItemsComponent
import com.galrelor.ui.theme.DMSansTheme

/**
 * The callback is passed through unchanged, so this function never handles a tap itself; what the
 * caller gets is decided inside GridItemsComponent.
 */
@Composable
fun CategoriesGrid(onItemClick: (GridItem, position: Int) -> Unit) {
    // All tiles are composed inside DMSansTheme, so their styling comes from that theme rather
    // than from whatever theme encloses the caller.
    DMSansTheme {
        // stringResource only works inside a composition, so the list is built here and rebuilt on
        // every recomposition. Only the strength and face items set an id, pairing a
        // display label with the full category name used as the search term.
        val items = listOf(
            GridItem(
                imageRes = R.drawable.category_1_yoga,
                label = stringResource(R.string.yoga_category_name)
            ),
            GridItem(
                imageRes = R.drawable.category_2_pilates,
                label = stringResource(R.string.pilates_category_name)
            ),
            GridItem(
                imageRes = R.drawable.category_3_massage,
                label = stringResource(R.string.massage_category_name)
            ),
            GridItem(
                imageRes = R.drawable.category_4_dance,
                label = stringResource(R.string.dance_category_name)
            ),
            GridItem(
                imageRes = R.drawable.category_5_strength,
                label = stringResource(R.string.strength_training_category_display_name),
                id = stringResource(R.string.strength_training_category_name)
            ),
            GridItem(
                imageRes = R.drawable.category_6_barre,
                label = stringResource(R.string.barre_category_name)
            ),
            GridItem(
                imageRes = R.drawable.category_7_facial,
                label = stringResource(R.string.face_treatments_category_display_name),
                id = stringResource(R.string.face_treatments_category_name)
            ),
            GridItem(
                imageRes = R.drawable.category_8_hair,
                label = stringResource(R.string.hair_salon_category_name)
            )
        )
        // The list order is the order handed to the grid, so any caller that maps the position
        // argument to a category depends on this sequence staying the same.
        GridItemsComponent(items = items, onItemClick = onItemClick)
    }
}
