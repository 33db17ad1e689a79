/*
 * Shows a swipeable pager with one page per TabContent entry and, when there are two or more
 * entries, a tab row above it. A single pager state drives everything: swipes and tab clicks both
 * change currentPage. That value in turn highlights the tab, positions the indicator and reports
 * the page's id through onTabSelected. An empty list draws nothing. A preview with three entries
 * shows the tab row in use.
 */
package com.galrelor.ui.common.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.galrelor.ui.common.model.TabContent
import com.galrelor.ui.theme.bgLightGrey
import com.galrelor.ui.theme.neutralBlack

import kotlinx.coroutines.launch

/***
 * Pass TabContent objects as parameter to add tab screens
 * in horizontal pager
 * This class must contain
 * - Tab title
 * - Tab id
 * - Tab composable content
 */
@Composable
fun HorizontalPagerWithTabs(
    pagerScreenList: List<TabContent>,
    onTabSelected: ((id: String) -> Unit)? = null,
) {
    // An empty list composes nothing and fires no callback, which also keeps the list lookups
    // below from indexing an empty list.
    if (pagerScreenList.isEmpty()) return

    val coroutineScope = rememberCoroutineScope()
    // pageCount is a lambda, so the pager reads the list size on each access and not only once.
    // The pager starts on page 0.
    val pagerState = rememberPagerState(pageCount = { pagerScreenList.size })
    val selectedTabIndex = pagerState.currentPage

    // Keyed on currentPage, so the effect runs on first composition and again each time the page
    // index changes. For example, a swipe from page 0 to page 1 reports pagerScreenList[1].id.
    LaunchedEffect(pagerState.currentPage) {
        onTabSelected?.invoke(pagerScreenList[pagerState.currentPage].id)
    }

    /*
    * Conditionally show Top Fragment Navigation Tabs only if there
    * are more than 1 tabs screens
    * */
    if (pagerScreenList.size > 1) {
        // selectedTabIndex and the indicator both come from currentPage, so the highlighted tab
        // follows swipes as well as clicks.
        TabRow(
            modifier = Modifier.fillMaxWidth(),
            selectedTabIndex = selectedTabIndex,
            containerColor = bgLightGrey,
            indicator = { tabPositions ->
                Box(
                    modifier = Modifier
                        .tabIndicatorOffset(tabPositions[pagerState.currentPage])
                        .width(tabPositions[pagerState.currentPage].width)
                        .height(4.dp)
                        .background(neutralBlack)

                )
            },
            tabs = {
                pagerScreenList.forEachIndexed { index, pagerScreen ->
                    Tab(
                        selected = pagerState.currentPage == index,
                        onClick = {
                            coroutineScope.launch {
                                // animateScrollToPage suspends, so it runs in the composition's
                                // coroutine scope. The resulting change of currentPage re-runs the
                                // effect above.
                                pagerState.animateScrollToPage(index)
                            }
                        },
                        content = {
                            Text(
                                modifier = Modifier.padding(16.dp),
                                text = pagerScreen.title,
                                color = neutralBlack
                            )
                        },
                    )
                }
            })
    }

    // Page scrolling
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .background(Color.White)
    ) {
        // it is the page index, and each page composes its entry's action content.
        pagerScreenList[it].action()
    }
}

/**
 * Three entries make the tab row appear, and their empty actions leave the pages blank.
 */
@Composable
@Preview(showBackground = true, widthDp = 400)
fun HorizontalPagerWithTabsPreview() {
    HorizontalPagerWithTabs(
        listOf(
            TabContent(
                title = "Tab 1",
                id = "tab1",
                action = {
                    // Tab 1 Screen
                },
            ),

            TabContent(
                title = "Tab 2",
                id = "tab2",
                action = {
                    // Tab 2 Screen
                },
            ),

            TabContent(
            title = "Tab 3",
                id = "tab3",
                action = {
                    // Tab 3 Screen
                },
        )
    ))
}
