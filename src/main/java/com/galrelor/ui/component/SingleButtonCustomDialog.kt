/*
 * Shows a modal white card with a close icon, an optional title, an optional body and one
 * full-width button, but only while showDialog is true. The caller owns visibility. The close icon
 * and the dialog's own dismiss request both call onDismiss, and the button calls onButtonClick.
 * None of them change showDialog, so the caller's state must turn it false to hide the card. The
 * preview shows this by sending both callbacks to one remembered flag.
 */
package com.galrelor.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.galrelor.ui.R
import com.galrelor.ui.theme.NeutralBlack
import com.galrelor.ui.theme.SlateGrey

@Composable
fun SingleButtonCustomDialog(
    title: String? = null,
    body: String? = null,
    buttonText: String,
    showDialog: Boolean,
    onDismiss: () -> Unit,
    onButtonClick: () -> Unit
) {
    // When this is false nothing is composed, so the Dialog leaves the composition and vanishes;
    // toggling the flag is the only way to open or close it.
    if (showDialog) {
        // Back presses and taps outside the card arrive here, but the card stays up unless
        // onDismiss leads the caller to set showDialog to false.
        Dialog(onDismissRequest = { onDismiss() }) {
            Column(
                modifier = Modifier
                    .background(Color.White, RoundedCornerShape(16.dp))
                    .padding(8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Aligning to End puts the icon at the top-right while the Column centres the
                // other children; it uses the same onDismiss as the system dismiss path.
                CloseButton(
                    modifier = Modifier.align(Alignment.End),
                    color = SlateGrey,
                    iconSize = 20.dp
                ) {
                    onDismiss()
                }

                // A null title or body composes nothing and leaves no gap, while an empty string
                // would still add a Text with its padding.
                title?.let {
                    Text(
                        text = it,
                        color = NeutralBlack,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp,
                    )
                }
                body?.let {
                    Text(
                        modifier = Modifier.padding(8.dp),
                        text = body,
                        color = NeutralBlack,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp
                    )
                }

                Spacer(Modifier.height(16.dp))

                // The padding comes before the background in the chain, so the black fill sits
                // inside the 8dp inset. The disabled colours equal the enabled ones, so a disabled
                // button would look the same.
                Button(
                    onClick = { onButtonClick() },
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .background(NeutralBlack, RoundedCornerShape(8.dp))
                        .fillMaxWidth(),
                    colors = ButtonColors(
                        containerColor = NeutralBlack,
                        contentColor = Color.White,
                        disabledContainerColor = NeutralBlack,
                        disabledContentColor = Color.White,
                    )
                ) {
                    Text(
                        text = buttonText,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 20.sp,
                    )
                }

                // This gives 24dp below the button against 16dp above it, so the card ends with
                // more space than the gap over the button.
                Spacer(Modifier.height(24.dp))
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun LiabilityWaiverRequiredDialogPreview() {
    // The flag starts true so the preview renders the dialog open, and both callbacks set it false
    // to close it.
    var showDialog by remember { mutableStateOf(true) }
    SingleButtonCustomDialog(
        title = stringResource(id = R.string.liability_waiver),
        body = stringResource(id = R.string.liability_waiver_required, "Organic Bronze Bar"),
        buttonText = stringResource(id = R.string.ok),
        showDialog = showDialog,
        {
            showDialog = false
        },
        {
            showDialog = false
        }
    )
}
