package com.galrelor.connect.activities.workflow

import androidx.compose.runtime.Composable
import com.galrelor.ui.screen.appointment.SelectTimeScreen
import com.galrelor.ui.theme.LorrenorTheme

/**
 * Wraps the screen in the app theme so the preview shows its real colors and type.
 */
@Composable
fun AppointmentTimeSlotActivityPreview() {
    LorrenorTheme {
        SelectTimeScreen()
    }
}
