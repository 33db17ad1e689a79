/*
 * Renders one Glance widget row for a Location: a 50dp studio image, a spacer, then the studio
 * name and an optional address, with a 1dp divider below. The whole row is clickable. It starts
 * the activity intent from getFavoritesCLickIntent when that is non-null, and otherwise runs the
 * ReloadAction callback. The image is fetched with Picasso on the IO dispatcher inside a
 * LaunchedEffect. Both the bitmap and a failure flag are remembered per image URL, so a new URL
 * resets them and starts a new load.
 */
package com.galrelor.connect.widgets.v3

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.background
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.galrelor.connect.R
import com.galrelor.domain.Location
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.squareup.picasso.Picasso

internal class BusinessRowContent(
    private val context: Context,
    private val location: Location
) {
    /**
     * Declared as a ColumnScope extension so it can only be invoked inside a Glance Column, where
     * it adds two children: the row and the divider.
     */
    @Composable
    operator fun ColumnScope.invoke() {

        val baseModifier = GlanceModifier
            .fillMaxWidth()
            .padding(16.dp)

        val favoritesCLickIntent = getFavoritesCLickIntent(
            context,
            location.isOptedIntoConnect(),
            location
        )

        // A null intent means there is no activity to open, so the same clickable area runs the
        // reload callback instead.
        val clickableModifier = if (favoritesCLickIntent != null) {
            baseModifier.clickable(
                onClick = actionStartActivity(favoritesCLickIntent)
            )
        } else {
            baseModifier.clickable(
                onClick = actionRunCallback<ReloadAction>(actionParametersOf())
            )
        }

        Row(
            modifier = clickableModifier
        ) {
            val imageUrl = location.getStudioImageUrl()
            // Stays null until a Picasso load succeeds; writing it recomposes the row, which then
            // takes the Image branch.
            var bitmap = remember(imageUrl) {
                        mutableStateOf<Bitmap?>(null)
            }
            // Once true, the else branch shows the default logo and no further load is launched
            // for this URL.
            val loadFailed = remember(imageUrl) { mutableStateOf(false) }

            if (bitmap.value != null) {
                Image(
                    provider = ImageProvider(bitmap.value!!),
                    contentDescription = null,
                    modifier = GlanceModifier.size(50.dp),
                    contentScale = ContentScale.FillBounds
                )
            } else {
                if (imageUrl != null && !loadFailed.value) {
                    // Keyed on imageUrl, so the effect runs once per URL and is cancelled and
                    // restarted if the URL changes.
                    LaunchedEffect(imageUrl) {
                        withContext(Dispatchers.IO) {
                            try {
                                // Picasso's get() is synchronous, so it is wrapped in
                                // withContext(Dispatchers.IO) rather than run on the composition's
                                // dispatcher.
                                val result = Picasso.get()
                                    .load(imageUrl)
                                    .get() // <-- blocking call in IO thread
                                bitmap.value = result
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // Any exception, such as a network error or a bad URL, ends in the
                                // fallback logo rather than repeated attempts.
                                loadFailed.value = true
                            }
                        }
                    }
                } else {
                    // The default logo appears when there is no URL or its load failed; nothing is drawn while a
                    // load is pending.
                    DefaultFavoriteStudioLogo()
                }
            }

            Spacer(modifier = GlanceModifier.width(16.dp))

            // defaultWeight gives the text column whatever width remains after the 50dp image and
            // 16dp spacer.
            Column(
                modifier = GlanceModifier.defaultWeight()
            ) {
                val title = location.getStudioName() ?: "Unknown Studio"
                Text(
                    text = title,
                    style = TextStyle(
                        color = ColorProvider(Color.Black),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = font
                    )
                )
                val address = location.getFullAddress(true)
                // The address line is left out entirely when it is null or empty, so the title
                // alone fills the column.
                if (!address.isNullOrEmpty()) {
                    Text(
                        text = address,
                        style = TextStyle(
                            color = ColorProvider(R.color.text_grey),
                            fontSize = 14.sp,
                            fontFamily = font
                        )
                    )
                }
            }
        }

        // Divider Line
        Box(
            modifier = GlanceModifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color.LightGray)
        ) {
            // No content needed inside the box
        }
    }
}
