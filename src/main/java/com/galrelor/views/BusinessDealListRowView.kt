/*
 * Renders one deal as a list row: the init override inflates the row layout and caches its text
 * views, and setDeal then fills the title, price and subtext from a Deal. The cached fields are
 * nullable and setDeal writes through safe calls, so a view the layout lacks is simply skipped;
 * tvEvent is looked up but never written here.
 */
package com.galrelor.views

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.util.api.model.ProgramType
import com.galrelor.connect.common.utilities.getCurrencyLocale
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.views.custom.MBFrameLayout

class BusinessDealListRowView(context: Context) : MBFrameLayout(context) {

    private var tvTitle: TextView? = null
    private var tvPrice: TextView? = null
    private var tvEvent: TextView? = null
    private var tvSubtext: TextView? = null

    override fun init(inflater: LayoutInflater, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        inflater.inflate(com.galrelor.connect.R.layout.view_business_deal_listrow, this, true)
        tvTitle = findViewById(com.galrelor.connect.R.id.view_business_deal_title)
        tvPrice = findViewById(com.galrelor.connect.R.id.view_business_deal_price)
        tvEvent = findViewById(com.galrelor.connect.R.id.event_tag)
        tvSubtext = findViewById(com.galrelor.connect.R.id.view_business_deal_subtext)
    }

    fun setDeal(item: Deal) {
        val ssb = SpannableStringBuilder()
        ssb.append(item.name)
        var start: Int
        var end: Int
        // For enrollment programs the tag follows the name after a space, and start holds the
        // tag's length rather than an index, so both spans cover only the tag and not the space.
        // For example, name "Yoga" plus tag "Event" gives length 10, start 5 and end 10, styling
        // indices 5 to 10.
        if (item.programType == ProgramType.ENROLLMENT) {
            val tagText = resources.getString(com.galrelor.connect.R.string.event_tag)
            ssb.append(" ").append(tagText)
            start = tagText.length
            end = ssb.length
            ssb.setSpan(StyleSpan(Typeface.ITALIC), ssb.length - start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            ssb.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, com.galrelor.connect.R.color.grey_3)),
                end - start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        tvTitle?.text = ssb
        tvPrice?.text = PaymentUtils.getFormattedCurrency(item.price, item.getCurrencyLocale(), true)

        tvSubtext?.run {
            // The subtext is shown only while the deal's qualification status is not qualified.
            visibility = if (item.qualificationStatus.isQualified) GONE else VISIBLE
        }
    }
}
