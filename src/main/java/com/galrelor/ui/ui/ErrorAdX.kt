package com.galrelor.ui.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galrelor.ui.theme.NeutralDarkGrey
import com.galrelor.ui.theme.NeutralLightGrey

/**
 * Banner-sized ad slot for adUnitId. No ad is loaded here: when isError is set the slot shows an
 * X on a grey field in place of the ad, otherwise it stays empty.
 */
@Composable
fun ErrorAdX(isError: Boolean, adUnitId: String, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(250.dp)
            .background(if (isError) NeutralLightGrey else NeutralLightGrey.copy(alpha = 0f)),
        contentAlignment = Alignment.Center
    ) {
        if (isError) {
            Icon(imageVector = Icons.Filled.Close, contentDescription = null, tint = NeutralDarkGrey)
        }
    }
}
