/*
 * A composable close icon that draws ic_close with an accessibility description, placed by the
 * caller's modifier and alignment.
 */
package com.galrelor.views.compose

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.galrelor.connect.R

@Composable
fun CloseButton(modifier: Modifier, alignment: Alignment) {
    Image(
        painterResource(R.drawable.ic_close),
        stringResource(R.string.close_button_ada),
        modifier,
        alignment
    )
}
