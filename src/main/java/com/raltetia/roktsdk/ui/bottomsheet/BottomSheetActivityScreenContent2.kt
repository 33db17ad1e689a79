/*
 * Supplies the column content of the bottom sheet. activity.BottomSheetPlacement draws the
 * memoized UI model with the current component state and the nav controller, and a minimal box
 * follows it.
 */
package com.raltetia.roktsdk.ui.bottomsheet

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.raltetia.core.uimodel.BottomSheetUiModel
import com.raltetia.core.uimodel.ComponentState
import com.raltetia.roktsdk.RoktSdkContract
import com.raltetia.roktsdk.ui.RoktViewModel

internal class BottomSheetActivityScreenContent2(
    private val viewState: RoktSdkContract.SdkViewState,
    private val activity: BottomSheetActivity,
    private val memoizedUiModel: BottomSheetUiModel,
    private val navController: NavHostController,
    private val viewModel: RoktViewModel,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // animateContentSize makes size changes of the placement animate instead of jumping.
        val modifier = Modifier.animateContentSize()
        val componentState: ComponentState = viewState.componentState
        // The callback is built from the view model, so events raised inside the placement go to
        // that same view model.
        activity.BottomSheetPlacement(
            memoizedUiModel,
            componentState,
            navController,
            modifier,
            BottomSheetActivityScreenContent21(viewModel),
        )
        // A box at least 1 dp tall keeps the column's height above zero even when the placement
        // draws nothing.
        Box(
            Modifier.defaultMinSize(minHeight = 1.dp),
        )
    }
}
