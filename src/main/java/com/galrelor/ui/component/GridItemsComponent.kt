/*
 * Renders a fixed-column grid of image-and-label tiles and reports the tapped item and its index.
 * GridItemsComponent gives a LazyVerticalGrid an explicit height computed from the item count,
 * then passes each item, along with the shared size, corner, color and scale settings, to
 * GridItemView. GridItemView draws a rounded image box, an 8 dp gap and a single centered label
 * line. Both functions wrap their content in DMSansTheme. The preview feeds eight sample items
 * through the default four columns.
 */
package com.galrelor.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrelor.ui.R
import com.galrelor.ui.theme.DMSansTheme
import com.galrelor.ui.theme.NeutralBlack

/**
 * Builds the grid with columnCount columns and equal itemSpacing between tiles and around the
 * edges; the explicit height only stays correct while the per-tile parts in GridItemView match the
 * constants used here.
 */
@Composable
fun GridItemsComponent(
    items: List<GridItem>,
    onItemClick: (item: GridItem, position: Int) -> Unit,
    modifier: Modifier = Modifier,
    imageHeight: Dp = 84.dp,
    imageWidth: Dp = 80.dp,
    cornerRadius: Dp = 8.dp,
    columnCount: Int = 4,
    itemSpacing: Dp = 12.dp,
    textColor: Color = NeutralBlack,
    contentScale: ContentScale = ContentScale.Fit
) {
    // The row count is items.size / columnCount, rounded up when there is a remainder. With the
    // defaults and eight items that is 2 rows, so the height is (84 + 8 + 20) * 2 + 12 * 2 + 12 =
    // 260 dp. With five items it is still 2 rows, because the remainder of 1 adds a row.
    DMSansTheme {
        // Create a grid whose height fits all of its rows
        LazyVerticalGrid(
            columns = GridCells.Fixed(columnCount),
            modifier = modifier.height(
                (
                        imageHeight + // Image height
                                8.dp + // Spacer height (8.dp)
                                20.dp // Text height (approximate)
                        ) * (items.size / columnCount).let {
                    // Add an extra row if there's a remainder
                    if (items.size % columnCount != 0) it + 1 else it
                } +
                        itemSpacing * // Row spacing
                        (items.size / columnCount).let { if (items.size % columnCount != 0) it + 1 else it } +
                        12.sp.value.dp // Extra padding for safety
            ),
            contentPadding = PaddingValues(itemSpacing),
            horizontalArrangement = Arrangement.spacedBy(itemSpacing),
            verticalArrangement = Arrangement.spacedBy(itemSpacing)
        ) {
            // The index is the item's position in items, so the callback gets the same position
            // the caller used to build the list.
            itemsIndexed(
                items = items
            ) { index, item ->
                GridItemView(
                    item = item,
                    onClick = {
                        onItemClick(item, index)
                    },
                    imageHeight = imageHeight,
                    imageWidth = imageWidth,
                    cornerRadius = cornerRadius,
                    textColor = textColor,
                    contentScale = contentScale
                )
            }
        }
    }
}

/**
 * Draws one tile: a fixed-size image box with rounded corners above a single label line, with the
 * whole column acting as a single tap target.
 */
@Composable
private fun GridItemView(
    item: GridItem,
    onClick: () -> Unit,
    imageHeight: Dp,
    imageWidth: Dp,
    cornerRadius: Dp,
    textColor: Color,
    contentScale: ContentScale = ContentScale.Fit,
    imageBackgroundColor: Color = Color.Transparent
) {
    DMSansTheme {
        // clickable sits on the Column, so a tap on the image, the gap or the label all call
        // onClick.
        Column(
            modifier = Modifier
                .clickable { onClick() },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Image container with rounded corners
            Box(
                modifier = Modifier
                    .height(imageHeight)
                    .width(imageWidth)
                    .background(
                        color = imageBackgroundColor,
                        shape = RoundedCornerShape(cornerRadius)
                    )
                    .clip(RoundedCornerShape(cornerRadius)),
                contentAlignment = Alignment.Center
            ) {
                // The image fills the box and is cut to the rounded shape by the clip above. The
                // label doubles as the accessibility description, so a tile's image and text
                // announce the same words.
                Image(
                    painter = painterResource(item.imageRes),
                    contentDescription = item.label,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = contentScale
                )
            }


            // This 8 dp gap is the 8.dp term in GridItemsComponent's height formula, so changing
            // it here means changing it there too, or rows will be cut off or leave extra space.
            Spacer(modifier = Modifier.height(8.dp))

            // Text label
            Text(
                text = item.label,
                modifier = Modifier.fillMaxWidth(),
                color = textColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

@Preview
@Composable
private fun GridItemsComponentPreview() {
    // Some samples use an id that differs from the label, such as "Facial" with "Face Treatments".
    // The longer labels exercise the one-line ellipsis in the tile text.
    val sampleItems = listOf(
        GridItem(
            imageRes = R.drawable.category_1_yoga,
            id = "Yoga",
            label = "Yoga"
        ),
        GridItem(
            imageRes = R.drawable.category_2_pilates,
            id = "Pilates",
            label = "Pilates"
        ),
        GridItem(
            imageRes = R.drawable.category_3_massage,
            id = "Massage",
            label = "Massage"
        ),
        GridItem(
            imageRes = R.drawable.category_4_dance,
            id = "Dance",
            label = "Dance"
        ),
        GridItem(
            imageRes = R.drawable.category_5_strength,
            id = "Strength",
            label = "Strength Training"
        ),
        GridItem(
            imageRes = R.drawable.category_6_barre,
            id = "Barre",
            label = "Barre"
        ),
        GridItem(
            imageRes = R.drawable.category_7_facial,
            id = "Facial",
            label = "Face Treatments"
        ),
        GridItem(
            imageRes = R.drawable.category_8_hair,
            id = "Hair Salon",
            label = "Hair Salon"
        )
    )

    // The click handler is empty because the preview only shows the layout with default sizing and
    // four columns.
    GridItemsComponent(
        items = sampleItems,
        onItemClick = { _, _ ->
        }
    )
}
