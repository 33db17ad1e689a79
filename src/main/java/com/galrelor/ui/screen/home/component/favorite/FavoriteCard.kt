/*
 * Draws one favorite studio as a vertical card inside the DMSans theme: a square image loaded
 * asynchronously from the model's URL, the studio name beneath it, and the location name only when
 * the model asks for it. One dimension resource sets the image's side and the width of both text
 * lines, so text never runs wider than the picture. A small padding resource spaces the children.
 */
package com.galrelor.ui.screen.home.component.favorite

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.galrelor.ui.R
import com.galrelor.ui.theme.DMSansTheme
import com.galrelor.ui.theme.LighterGrey
import com.galrelor.ui.theme.NeutralBlack
import com.galrelor.ui.theme.SlateGrey
import com.galrelor.ui.util.Utils

/**
 * The caller's modifier goes only to the outer column; the image and texts build their own
 * modifiers, so outside size or padding does not reach them.
 */
@Composable
fun FavoriteCard(model: FavoriteModel, modifier: Modifier = Modifier) = DMSansTheme {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.padding_small)),
        horizontalAlignment = Alignment.Start
    ) {
        // Read once and reused for the image and both text widths, so changing this resource
        // resizes the whole card.
        val imageSize = dimensionResource(id = R.dimen.carousel_favorite_card_size)
        // The border and the clip share one corner radius so the outline follows the rounded
        // corners; one fallback drawable serves while loading and on failure, and Fit keeps a
        // non-square image whole inside the square.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(model.imageURL)
                .crossfade(true)
                .build(),
            contentDescription = model.studioName,
            modifier = Modifier
                .border(
                    width = 0.3.dp,
                    color = LighterGrey,
                    shape = RoundedCornerShape(dimensionResource(R.dimen.rounded_corner_radius_medium))
                )
                .size(imageSize)
                .clip(RoundedCornerShape(dimensionResource(R.dimen.rounded_corner_radius_medium))),
            placeholder = painterResource(R.drawable.no_biz_logo),
            error = painterResource(R.drawable.no_biz_logo),
            contentScale = ContentScale.Fit
        )
        // Kept to one line that ends in an ellipsis at the image's width; dimension values are
        // reused as sp numbers, so a 14dp resource gives 14sp text.
        Text(
            text = model.studioName,
            modifier = Modifier.width(imageSize),
            color = NeutralBlack,
            fontSize = dimensionResource(id = R.dimen.primary_text_medium).value.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = with(Utils) { dimensionResource(id = R.dimen.primary_text_medium).value.sp.scaledLetterSpacing() },
            lineHeight = dimensionResource(id = R.dimen.primary_text_xlarge).value.sp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
        // If the flag is set but locationName is null, an empty text still takes a row plus the
        // column's spacing gap.
        if (model.displayLocationName) {
            // A long name wraps onto a second line and ellipsizes there.
            Text(
                text = model.locationName ?: "",
                modifier = Modifier.width(imageSize),
                color = SlateGrey,
                fontSize = dimensionResource(id = R.dimen.primary_text_medium).value.sp,
                letterSpacing = with(Utils) { dimensionResource(id = R.dimen.primary_text_medium).value.sp.scaledLetterSpacing() },
                lineHeight = dimensionResource(id = R.dimen.primary_text_xlarge).value.sp,
                overflow = TextOverflow.Ellipsis,
                softWrap = true,
                maxLines = 2
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun FavoriteCardPreview() {
    FavoriteCard(
        FavoriteModel(
            imageURL = "",
            studioName = "Harbor Studio Center",
            locationName = "Harbor Studio Eastside",
            displayLocationName = true
        )
    )
}
