/*
 * Renders a class schedule in one of three states chosen from ClassScheduleState: a centred
 * spinner while loading, a centred pair of messages when there are no items, or a scrolling list
 * of ClassListRow entries. Row taps and row action taps are reported to the caller by the item's
 * position in state.classScheduleItems rather than by the item itself.
 */
package com.galrelor.ui.screen.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrelor.ui.component.mbClass.ClassListRow
import com.galrelor.ui.component.mbClass.ClassScheduleState
import com.galrelor.ui.theme.NeutralDarkGrey

/**
 * The state parameter defaults to a freshly built ClassScheduleState, while both empty-list texts
 * must be supplied; the click callbacks default to doing nothing.
 */
@Composable
fun ClassList(
    state: ClassScheduleState = ClassScheduleState(),
    emptyListText: String,
    emptyListSubText: String,
    onClassClick: (index: Int) -> Unit = {},
    onActionButtonClick: (index: Int) -> Unit = {}
) {

    // Branches are checked in order, so isLoading wins even when items are already present; with
    // isLoading false and zero items the empty message shows.
    when{
        (state.isLoading)->{
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(
                    color = Color.Black
                )
            }
        }

        (state.classScheduleItems.isEmpty())->{
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    emptyListText,
                    color = NeutralDarkGrey,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    emptyListSubText,
                    color = NeutralDarkGrey,
                    fontSize = 12.sp
                )
            }
        }
        else -> {
            LazyColumn(modifier = Modifier.fillMaxSize()){

                // Indices run from 0 to size minus 1; for a three-item list, tapping the third row
                // calls onClassClick(2).
                items(state.classScheduleItems.size) { index ->
                    val item = state.classScheduleItems[index]
                    ClassListRow(
                        classListItem = item,
                        onClick = {
                            onClassClick(index)
                        },
                        onCtaClick = { onActionButtonClick(index)}
                    )
                }

                item {

                }
            }
        }
    }
}
