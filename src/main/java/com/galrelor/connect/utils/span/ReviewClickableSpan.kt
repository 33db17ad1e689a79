/*
 * Clickable span that passes each tap to the supplied callback and draws its text underlined in
 * the light_black1 color.
 */
package com.galrelor.connect.utils.span

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.galrelor.connect.R

class ReviewClickableSpan(val context: Context, val onReviewTitleClick: () -> Unit) :
    ClickableSpan() {
    override fun onClick(widget: View) {
        onReviewTitleClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        // The super call runs first and applies the default link styling, which the two lines
        // after it then override.
        super.updateDrawState(ds)
        ds.isUnderlineText = true
        ds.color = ContextCompat.getColor(context, R.color.light_black1)
    }
}
