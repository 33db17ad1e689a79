/*
 * Draws a full-width, rounded light-grey search bar holding a search icon followed by
 * TypingAnimationText, which gets the caller's static text, word list and the shared style below.
 * The bar keeps no state of its own. The whole box is clickable and forwards each tap to onClick,
 * which defaults to doing nothing. A preview renders it with sample words.
 */
package com.galrelor.ui.common.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrelor.ui.R
import com.galrelor.ui.component.TypingAnimationText
import com.galrelor.ui.theme.dmSansFontFamily
import com.galrelor.ui.theme.lightGrey
import com.galrelor.ui.theme.slateGrey

/**
 * Defined once at file level, so each recomposition reuses the same style object.
 */
private val searchTextStyle = TextStyle(
    color = slateGrey,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = dmSansFontFamily,
    letterSpacing = 0.14.sp,
    lineHeight = 20.sp
)

@Composable
fun SearchBarWithTypingAnimation(
    staticText: String,
    dynamicWords: List<String>,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // The caller's modifier goes first, so it wraps everything else. Background and clickable come
    // before padding, so the grey fill and the tap area both cover the 16dp inset.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(lightGrey, shape = RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // A null contentDescription lets accessibility services skip the icon as decorative.
            Image(
                painter = painterResource(id = R.drawable.home_search_icon),
                contentDescription = null
            )
            Spacer(modifier = Modifier.width(4.dp))
            // weight(1f) gives the text all the row width left after the icon and the 4dp spacer,
            // so its width is set by the row rather than by the text.
            TypingAnimationText(
                staticText = staticText,
                dynamicWords = dynamicWords,
                textStyle = searchTextStyle,
                modifier = Modifier.weight(1f)
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun SearchBarWithTypingAnimationPreview() {
    SearchBarWithTypingAnimation(
        staticText = "Search for ",
        dynamicWords = listOf("HIIT", "Aerial", "Gym", "Acupuncture", "Cycling")
    )
}
