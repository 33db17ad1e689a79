/*
 * Lists a business's appointment categories as a scrolling column of tappable rows separated by
 * dividers. Each row shows its two strings exactly as given, so the count must already be
 * formatted text. A tap reports only the category name. The preview feeds two sample pairs.
 */
package com.galrelor.ui.screen.schedule

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.galrelor.ui.R
import com.galrelor.ui.theme.NeutralBlack
import com.galrelor.ui.theme.NeutralDarkGrey
import com.galrelor.ui.theme.dividerColor

/**
 * The appointment categories of a business, one row each: the category name over its service
 * count. A tap reports the category name.
 */
@Composable
fun ScheduleAppointmentsScreen(
    categories: List<Pair<String, String>>,
    onCategoryClick: (String) -> Unit,
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Each Pair is destructured as (name, count). Because the click passes only the name, two
        // categories with the same name cannot be told apart by the caller.
        items(categories) { (name, count) ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onCategoryClick(name) }
                    .padding(dimensionResource(R.dimen.padding_medium)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text column all the width the chevron does not use, which
                // pins the chevron to the row's end.
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = name, color = NeutralBlack, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text(text = count, color = NeutralDarkGrey, fontSize = 14.sp)
                }
                // The chevron has no content description, so accessibility services read only the
                // row's texts.
                Image(painter = painterResource(R.drawable.right_chevron), contentDescription = null)
            }
            // A divider follows every row, including the last one.
            HorizontalDivider(color = dividerColor)
        }
    }
}

@Preview(showBackground = true)
@Composable
fun ScheduleAppointmentsScreenPreview() {
    ScheduleAppointmentsScreen(
        categories = listOf("Massage" to "3 services", "Facials" to "1 service"),
        onCategoryClick = {}
    )
}
