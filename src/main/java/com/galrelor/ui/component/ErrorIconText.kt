package com.galrelor.ui.component

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrelor.ui.theme.ErrorRed

/**
 * Error message shown under a form field: a warning icon followed by the text, both in ErrorRed.
 */
@Composable
fun ErrorIconText(text: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.padding(top = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The text beside it already says what is wrong, so the icon is not announced.
        Icon(
            imageVector = Icons.Filled.Warning,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = ErrorRed
        )
        Spacer(Modifier.width(4.dp))
        Text(text = text, color = ErrorRed, fontSize = 12.sp, lineHeight = 16.sp)
    }
}

@Preview(showBackground = true)
@Composable
private fun ErrorIconTextPreview() {
    ErrorIconText("Enter a valid phone number")
}
