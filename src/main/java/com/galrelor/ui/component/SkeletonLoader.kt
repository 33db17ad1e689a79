/*
 * Draws a grey shimmering placeholder layout to show while content loads. A private Modifier
 * extension builds an animated linear gradient and clips it to a rounded shape, and SkeletonBox
 * wraps it in a Box. Two private layouts stack such boxes: one into a header with lines of text,
 * the other into a card with text lines and two pill-shaped buttons. SkeletonLoader, the public
 * entry point, stacks the header block, an 8 dp grey divider and then the card in a Column, and
 * three previews render each layout on a white background.
 */
package com.galrelor.ui.component

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galrelor.ui.theme.bgLightGrey
import com.galrelor.ui.theme.lightGrey

@Composable
private fun Modifier.ShimmerPlaceholder(
    isLoading: Boolean = true,
    cornerRadius: Dp = 8.dp,
    highlightColor: Color = lightGrey,
    dividerColor: Color = lightGrey.copy(alpha = 0.16f)
): Modifier {
    if (!isLoading) return this

    val transition = rememberInfiniteTransition(label = "skeleton_shimmer")
    // The value rises linearly from 0 to 1 over 1000 ms and then jumps back to 0 (Restart), so the
    // shimmer always sweeps in one direction.
    val animation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "skeleton_offset"
    )

    // The gradient runs from the top-left corner to x = animation * 1000 px. At 0.5 the end lands
    // at 500 px and the divider colour peaks at 250 px. Past the end point the default clamp mode
    // keeps highlightColor.
    val brush = Brush.linearGradient(
        colors = listOf(
            highlightColor,
            dividerColor,
            highlightColor
        ),
        start = Offset.Zero,
        end = Offset(x = animation * 1000f, y = 0f)
    )
    // Clipping comes before background, which confines the gradient to the rounded corners.
    return this
        .clip(RoundedCornerShape(cornerRadius))
        .background(brush)

}

@Composable
private fun SkeletonBox(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 8.dp
) {
    // The caller's modifier comes first, so its size sets the area the shimmer fills.
    Box(
        modifier = modifier.ShimmerPlaceholder(cornerRadius = cornerRadius)
    )
}

@Composable
private fun SkeletonCircle(
    modifier: Modifier = Modifier,
    size: Dp = 40.dp
) {
    // The size is fixed before clipping, and a corner radius of size / 2 keeps the shimmer
    // circular too: 40 dp gives a 20 dp radius.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .ShimmerPlaceholder(cornerRadius = size / 2)
    )
}

@Composable
private fun SkeletonListItem(
    modifier: Modifier = Modifier
) {
    // The outer padding sits outside the grey background and the inner padding inside it. That
    // leaves 232 - 32 - 32 = 168 dp for content, and the children below use 161 dp of it.
    Column(
        modifier = modifier
            .height(232.dp)
            .fillMaxWidth()
            .padding(16.dp)
            .background(bgLightGrey)
            .padding(16.dp)
    ) {
        SkeletonBox(
            modifier = Modifier
                .width(51.dp)
                .height(21.dp)
        )
        Spacer(modifier = Modifier.height(8.dp))
        SkeletonBox(
            modifier = Modifier
                .height(15.dp)
                .fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(8.dp))
        SkeletonBox(modifier = Modifier
            .width(241.dp)
            .height(15.dp))
        Spacer(modifier = Modifier.height(8.dp))
        SkeletonBox(modifier = Modifier
            .width(143.dp)
            .height(15.dp))
        Spacer(modifier = Modifier.height(8.dp))
        SkeletonBox(modifier = Modifier
            .width(168.dp)
            .height(15.dp))
        Spacer(modifier = Modifier.height(16.dp))

        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Each button gets weight 1f, so the two split the row width equally after the 12 dp
            // gap.
            Box(modifier = Modifier.weight(1f)) {
                SkeletonBox(
                    modifier = Modifier
                        .height(32.dp)
                        .fillMaxWidth(),
                    cornerRadius = 22.dp
                )
            }
            Box(modifier = Modifier.weight(1f)) {
                SkeletonBox(
                    modifier = Modifier
                        .height(32.dp)
                        .fillMaxWidth(),
                    cornerRadius = 22.dp
                )
            }
        }
    }
}

@Composable
private fun SkeletonHeaderAndCard(modifier: Modifier = Modifier) {
    // spacedBy puts 8 dp between every child, so this block needs no Spacers.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Vertically centres the 15 dp line against the 32 dp square.
        Row(verticalAlignment = Alignment.CenterVertically) {
            SkeletonBox(modifier = Modifier
                .height(32.dp)
                .width(32.dp))
            Spacer(modifier = Modifier.width(12.dp))
            SkeletonBox(modifier = Modifier
                .height(15.dp)
                .width(236.dp))
        }
        SkeletonBox(modifier = Modifier
            .height(24.dp)
            .width(299.dp))
        SkeletonBox(modifier = Modifier
            .height(24.dp)
            .width(240.dp))
        SkeletonBox(modifier = Modifier
            .height(15.dp)
            .width(236.dp))
        SkeletonBox(modifier = Modifier
            .height(15.dp)
            .width(120.dp))
        SkeletonBox(modifier = Modifier
            .height(15.dp)
            .width(156.dp))
    }
}

@Composable
fun SkeletonLoader(modifier: Modifier) {
    Column(
        modifier = modifier
    ) {
        // Header + Card
        SkeletonHeaderAndCard(
            modifier = Modifier
                .align(Alignment.Start)
                .fillMaxWidth()
                .wrapContentHeight()
        )

        // Painted with bgLightGrey, this Spacer works as a full-width 8 dp divider between the two
        // blocks.
        Spacer(
            modifier = Modifier
                .height(8.dp)
                .fillMaxWidth()
                .background(bgLightGrey)
        )
        // Setup Card Item
        SkeletonListItem(
            modifier = Modifier
                .align(Alignment.Start)
                .fillMaxWidth()
                .wrapContentHeight()
        )
    }
}

/**
 * Renders only the header block, pinned to the top-start corner of a full-size white Box.
 */
@Composable
@Preview(showBackground = true)
fun PreviewSkeletonLoadHeader() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        // Header + Card
        SkeletonHeaderAndCard(
            modifier = Modifier.align(Alignment.TopStart)
        )
    }
}

/**
 * Renders only the card on its own in the same white frame.
 */
@Composable
@Preview(showBackground = true)
fun PreviewSkeletonLoadListItem() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        // Setup Card Item
        SkeletonListItem(
            modifier = Modifier.align(Alignment.TopStart)
        )
    }
}

/**
 * Renders the full loader filling the preview, as a screen would show it.
 */
@Composable
@Preview(showBackground = true)
fun PreviewSkeletonLoaderComplete() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        SkeletonLoader(
            Modifier
                .align(Alignment.TopStart)
                .fillMaxSize())
    }
}
