/*
 * Shows the schedule screen's error state: a navigation container titled with the schedule string,
 * with no menu items, the menu hidden and an empty body.
 */
package com.galrelor.ui.screen.schedule

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.galrelor.ui.R
import com.galrelor.ui.common.views.MBNavLayoutContainer
import com.galrelor.ui.common.views.TopBarMenuItem

@Composable
fun BusinessScheduleErrorScreen(onBackPressed:() -> Unit){
    MBNavLayoutContainer(
        title = stringResource(R.string.schedule),
        onBackClick = { onBackPressed() },
        menuItems = emptyList<TopBarMenuItem>(),
        showMenu = false){}
}

@Preview
@Composable
fun BusinessScheduleErrorScreenPreview(){
    // The preview passes a no-op back handler.
    BusinessScheduleErrorScreen {  }
}
