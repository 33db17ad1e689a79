/*
 * Shows a liability waiver as scrollable body text inside a navigation layout that has a title, a
 * back action and a bottom bar with an agree button. Everything the screen shows or triggers comes
 * from LiabilityWaiverScreenState: the waiver text, the loading flag and the agree callback. The
 * back callback is passed separately. The only state the screen keeps itself is the scroll
 * position. A preview builds sample state with long placeholder text so that scrolling can be
 * checked in the IDE.
 */
package com.galrelor.ui.screen.booking

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrelor.ui.R
import com.galrelor.ui.common.views.MBNavLayoutContainer
import com.galrelor.ui.screen.appointment.components.AppointmentBookingBottomBar
import com.galrelor.ui.screen.booking.model.LiabilityWaiverScreenState
import com.galrelor.ui.theme.neutralDarkGrey

/**
 * The caller owns all behaviour: the agree button calls uiState.onAgreeClick directly, and back
 * navigation calls onBackPressed. This composable only arranges those pieces and decides nothing
 * itself.
 */
@Composable
internal fun LiabilityWaiverScreen(
    uiState: LiabilityWaiverScreenState,
    onBackPressed: () -> Unit
) {
    // Remembering the scroll state keeps the reader's position when the screen recomposes, for
    // example when isLoading or the text in uiState changes. A state created without remember
    // would reset to the top on every recomposition.
    val scrollState = rememberScrollState()

    // The bottom bar text and the button label come from string resources, so they follow the
    // device locale. The padding handed to the content lambda is applied before the background and
    // the scroll modifier. Because of that order, the padded margin is not painted white, and the
    // scroll region sits inside that margin instead of moving it.
    MBNavLayoutContainer(
        title = stringResource(id = R.string.liability_waiver),
        onBackClick = onBackPressed,
        bottomBar = {
            AppointmentBookingBottomBar(
                text = AnnotatedString(stringResource(id = R.string.required_for_booking)),
                bottomBarButtonText = stringResource(id = R.string.agree),
                onBottomBarButtonClick = uiState.onAgreeClick
            )
        },
        isLoading = uiState.isLoading
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(Color.White)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 22sp line height on 16sp text spaces lines about 1.375 times the font size
            // apart, which keeps long paragraphs readable. The style is created inside the content
            // lambda, so a new instance is built each time this lambda recomposes.
            val textStyle = TextStyle(
                color = neutralDarkGrey,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 22.sp
            )

            // The whole waiver is one Text with 16dp padding on every side. Text does not scroll
            // by itself; long waivers can be read only because the enclosing Column has
            // verticalScroll. Newlines in the string show up as line breaks.
            Text(
                text = uiState.liabilityWaiverText,
                modifier = Modifier.padding(16.dp),
                style = textStyle,
            )
        }
    }
}

/**
 * This preview is public while the screen itself is internal. It only feeds the screen fixed
 * sample state and has no other logic.
 */
@Preview
@Composable
fun LiabilityWaiverScreenPreview() {
    // trimIndent strips the indentation shared by the raw string lines and drops the blank first
    // and last lines, so the text starts flush left. isLoading is not passed here, so the preview
    // uses whatever default the state class declares.
    val uiState = LiabilityWaiverScreenState(
        liabilityWaiverText = """
            Lorem ipsum dolor sit amet, consectetur adipiscing elit. Integer sed nulla eget felis condimentum ultricies at volutpat dolor. Aenean sed ligula felis. Aenean nisl orci, rutrum sit amet purus at, porttitor laoreet sem. Fusce laoreet sem vel risus commodo, vel pulvinar dolor viverra. Maecenas non nisl sit amet leo consectetur tempus. Etiam vestibulum vestibulum malesuada. Cras sagittis orci et ligula dignissim luctus. Nulla tristique euismod finibus. Aliquam odio quam, vestibulum ac luctus et, ultricies lobortis augue. Nam commodo pharetra consequat. Phasellus sagittis gravida velit, vitae efficitur tellus ultricies hendrerit.
            Vestibulum ante ipsum primis in faucibus orci luctus et ultrices posuere cubilia curae; In iaculis vitae nisl a mattis. Nullam commodo tellus nec nisl suscipit, id placerat nisi laoreet. Maecenas tempus mattis est, id ullamcorper nunc egestas id. Donec ornare a libero sed semper. Sed accumsan nunc vel ipsum ultrices laoreet. Suspendisse potenti. Sed vestibulum facilisis lacus, non vehicula lectus efficitur interdum. Nam finibus tellus vel purus interdum dapibus. Morbi vitae elit eu elit vestibulum cursus non ut lectus. Morbi lacinia faucibus mi eget faucibus. Lorem ipsum dolor sit amet, consectetur adipiscing elit. Integer sed nulla eget felis condimentum ultricies at volutpat dolor. Aenean sed ligula felis. Aenean nisl orci, rutrum sit amet purus at, porttitor laoreet sem. Fusce laoreet sem vel risus commodo, vel pulvinar dolor viverra. Maecenas non nisl sit amet leo consectetur tempus. Etiam vestibulum vestibulum malesuada. Cras sagittis orci et ligula dignissim luctus. Nulla tristique euismod finibus. Aliquam odio quam, vestibulum ac luctus et, ultricies lobortis augue. Nam commodo pharetra consequat. Phasellus sagittis gravida velit, vitae efficitur tellus ultricies hendrerit.
            Vestibulum ante ipsum primis in faucibus orci luctus et ultrices posuere cubilia curae; In iaculis vitae nisl a mattis. Nullam commodo tellus nec nisl suscipit, id placerat nisi laoreet. Maecenas tempus mattis est, id ullamcorper nunc egestas id. Donec ornare a libero sed semper. Sed accumsan nunc vel ipsum ultrices laoreet. Suspendisse potenti. Sed vestibulum facilisis lacus, non vehicula lectus efficitur interdum. Nam finibus tellus vel purus interdum dapibus. Morbi vitae elit eu elit vestibulum cursus non ut lectus. Morbi lacinia faucibus mi eget faucibus. Lorem ipsum dolor sit amet, consectetur adipiscing elit. Integer sed nulla eget felis condimentum ultricies at volutpat dolor. Aenean sed ligula felis. Aenean nisl orci, rutrum sit amet purus at, porttitor laoreet sem. Fusce laoreet sem vel risus commodo, vel pulvinar dolor viverra. Maecenas non nisl sit amet leo consectetur tempus. Etiam vestibulum vestibulum malesuada. Cras sagittis orci et ligula dignissim luctus. Nulla tristique euismod finibus. Aliquam odio quam, vestibulum ac luctus et, ultricies lobortis augue. Nam commodo pharetra consequat. Phasellus sagittis gravida velit, vitae efficitur tellus ultricies hendrerit.
            Vestibulum ante ipsum primis in faucibus orci luctus et ultrices posuere cubilia curae; In iaculis vitae nisl a mattis. Nullam commodo tellus nec nisl suscipit, id placerat nisi laoreet. Maecenas tempus mattis est, id ullamcorper nunc egestas id. Donec ornare a libero sed semper. Sed accumsan nunc vel ipsum ultrices laoreet. Suspendisse potenti. Sed vestibulum facilisis lacus, non vehicula lectus efficitur interdum. Nam finibus tellus vel purus interdum dapibus. Morbi vitae elit eu elit vestibulum cursus non ut lectus. Morbi lacinia faucibus mi eget faucibus.
        """.trimIndent(),
        onAgreeClick = {}
    )
    // The trailing lambda fills onBackPressed, and here it does nothing.
    LiabilityWaiverScreen(uiState = uiState) {}
}
