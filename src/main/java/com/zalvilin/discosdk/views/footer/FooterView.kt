/*
 * Renders one footer row with a tappable attribution text and logo, a separator, an underlined
 * privacy-policy link and, at the far right, an optional "page of total" counter. Whether the
 * counter is visible and which page it shows are local state fed by FooterEvents. The view
 * collects those flows only while it is in composition, so anything emitted before it first
 * composes is lost. Taps are passed to the two callbacks.
 */
package com.zalvilin.discosdk.views.footer

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvilin.discosdk.R
import com.zalvilin.discosdk.StyleOptions
import com.zalvilin.discosdk.models.Footer
import com.zalvilin.discosdk.utils.PreviewData

@Composable
fun FooterView(
    footer: Footer,
    totalPages: Int?,
    style: StyleOptions,
    onTapDisco: () -> Unit,
    onTapPrivacyPolicy: () -> Unit
) {
    // Re-created when totalPages changes, so a new non-null total shows the counter again after a
    // hide request, while an unchanged total keeps it hidden.
    var showPagination by remember(totalPages) {
        mutableStateOf(totalPages != null)
    }
    // Starts at 1 and is not keyed on totalPages, so the last emitted page survives a change of
    // total; values are shown as emitted, without comparison to totalPages.
    var page by remember {
        mutableIntStateOf(1)
    }

    // Page changes and hide requests arrive through FooterEvents
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this collector starts once on first composition and is cancelled only
        // when the view leaves composition.
        FooterEvents.pageFlow.collect { newPage ->
            page = newPage
        }
    }

    LaunchedEffect(Unit) {
        FooterEvents.hideFlow.collect {
            // Only a later change of totalPages undoes this, through the keyed remember above.
            showPagination = false
        }
    }

    // Side padding comes from style; vertical padding is zero apart from 16 dp at the bottom.
    Row(
        modifier = Modifier
            .background(Color(style.slotBackgroundColor))
            .padding(horizontal = style.slotSidePadding.dp, vertical = 0.dp)
            .padding(bottom = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Text and logo share one click target, so tapping either calls onTapDisco.
        Row(
            modifier = Modifier.clickable {
                onTapDisco()
            },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = footer.attributionDetails.copy,
                color = Color(0xFFC4C9D4),
                fontWeight = FontWeight.Medium, fontSize = 12.sp,
                maxLines = 1,
            )

            Spacer(modifier = Modifier.size(2.dp))
            // A null content description marks the logo as decorative, so accessibility services
            // skip it.
            Image(
                painter = painterResource(id = R.drawable.disco_logo_gray),
                contentDescription = null,
                modifier = Modifier
                    .size(30.56.dp, 12.dp)
            )
        }

        Text(
            text = " - ",
            modifier = Modifier.padding(horizontal = 4.dp),
            color = Color(0xFFC4C9D4),
            fontWeight = FontWeight.Medium, fontSize = 12.sp,
            maxLines = 1,
        )

        Text(
            text = footer.privacyPolicy.copy,
            modifier = Modifier.clickable { onTapPrivacyPolicy() },
            color = Color(0xFFC4C9D4),
            fontWeight = FontWeight.Medium, fontSize = 12.sp,
            textDecoration = TextDecoration.Underline,
            maxLines = 1
        )

        // Takes all leftover width, pushing the page counter to the right edge.
        Spacer(modifier = Modifier.weight(1f))

        // The null check also smart-casts totalPages; for example, page 2 with totalPages 5 reads
        // "2 of 5".
        if (showPagination && totalPages != null) {
            Text(
                text = "$page",
                color = Color(0xFFC4C9D4),
                fontWeight = FontWeight.Medium, fontSize = 12.sp
            )

            Text(
                text = " of ",
                color = Color(0xFFC4C9D4),
                fontWeight = FontWeight.Medium, fontSize = 12.sp
            )

            Text(
                text = "$totalPages",
                color = Color(0xFFC4C9D4),
                fontWeight = FontWeight.Medium, fontSize = 12.sp
            )
        }
    }
}

@Preview
@Composable
private fun FooterViewPreview() {
    // totalPages is null here, so the preview shows no counter.
    FooterView(
        footer = PreviewData.footer,
        totalPages = null,
        style = StyleOptions(),
        onTapDisco = {},
        onTapPrivacyPolicy = {}
    )
}
