/*
 * Shows a full-screen loading view with a spinner above a centred message while the SCA flow runs.
 * SCALoadingScreen reads SCAPollingViewModel.SCAUiState from a StateFlow and passes only its
 * loadingMessage on. SCALoadingScreenContent takes a plain string, so it can be drawn without any
 * flow or view model.
 */
package com.galrelor.connect.sca

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun SCALoadingScreen(
    messageFlow: StateFlow<SCAPollingViewModel.SCAUiState>
) {
    // collectAsState starts from the StateFlow's current value and recomposes this function each
    // time a new state is emitted, so the message updates in place.
    val state by messageFlow.collectAsState()
    SCALoadingScreenContent(
        message = state.loadingMessage
    )
}

@Composable
internal fun SCALoadingScreenContent(message: String) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colors.background
    ) {
        // The Box centres the Column on the screen in both directions; the Column's Top
        // arrangement only stacks the spinner above the text.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The spinner colour is fixed to black, while the text below follows the theme's
                // onBackground colour.
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(72.dp),
                    color = Color.Black
                )
                Spacer(Modifier.height(16.dp))
                // Centre alignment keeps messages that wrap over several lines centred under the
                // spinner.
                Text(
                    text = message,
                    modifier = Modifier
                        .padding(bottom = 8.dp),
                    color = MaterialTheme.colors.onBackground,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
