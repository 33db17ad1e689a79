/*
 * Draws the sheet once the view model's state has loaded and forwards one-off effects to the
 * activity. The view state is collected with lifecycle awareness, and a nav controller is
 * remembered for the sheet's navigation. A LaunchedEffect keyed on viewModel.effect hands the
 * effects, the activity, the context and the custom tab launcher to
 * BottomSheetActivityOnCreate1_1_2_1.
 */
package com.raltetia.roktsdk.ui.bottomsheet

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.raltetia.core.compose.InternalUrl
import com.raltetia.core.ui.BaseViewState
import com.raltetia.roktsdk.RoktSdkContract
import com.raltetia.roktsdk.ui.RoktViewModel

internal class BottomSheetActivityOnCreate1_1_2(
    private val viewModel: RoktViewModel,
    private val activity: BottomSheetActivity,
    private val context: Context,
    private val customTabLauncher: ManagedActivityResultLauncher<InternalUrl, Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val state: State<BaseViewState<RoktSdkContract.SdkViewState>> = viewModel.viewState.collectAsStateWithLifecycle()
        val controller: NavHostController = rememberNavController()

        LaunchedEffect(
            viewModel.effect,
            BottomSheetActivityOnCreate1_1_2_1(
                viewModel,
                activity,
                context,
                customTabLauncher,
            ),
        )
        val value: BaseViewState<RoktSdkContract.SdkViewState> = state.value
        // Any state other than Success draws nothing. On Success the screen content is drawn, and
        // BottomSheetActivityOnCreate1_1_2_2 runs once for as long as the state stays Success,
        // because its Unit key never changes.
        if (value is BaseViewState.Success) {
            val viewState: RoktSdkContract.SdkViewState = value.model
            activity.ScreenContent(viewState, viewModel, controller)
            LaunchedEffect(Unit, BottomSheetActivityOnCreate1_1_2_2(viewModel))
        }
    }
}
