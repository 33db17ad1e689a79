/*
 * Shows one catalog item as a pricing row: init inflates the layout, caches its views and strikes
 * through the original price, and setCatalogItem then fills the name, sale price, original price,
 * deal indicator and session subtext using the location's locale. The fields are lateinit and the
 * lookups are non-null asserted, so setCatalogItem must follow init, and a missing view id fails
 * during inflation.
 */
package com.galrelor.views

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.Utils
import com.galrelor.domain.Location
import com.galrelor.domain.pos.util.CartItemUtil
import com.galrelor.views.custom.MBFrameLayout

class CatalogItemPricingListRowView : MBFrameLayout {

    private lateinit var tv_name: TextView
    private lateinit var btn_right: TextView
    private lateinit var tv_subtext: TextView
    private lateinit var tv_originalPrice: TextView
    private lateinit var vw_dealIndicator: View

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    override fun init(inflater: LayoutInflater, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        inflater.inflate(com.galrelor.connect.R.layout.view_catalog_item_pricing_listrow, this, true)
        // The row takes its drawable state, such as pressed or selected, from its parent.
        isDuplicateParentStateEnabled = true
        btn_right = findViewById<TextView>(com.galrelor.connect.R.id.view_catalog_item_listrow_price_button)!!
        tv_name = findViewById<TextView>(com.galrelor.connect.R.id.view_catalog_item_listrow_name)!!
        tv_subtext = findViewById<TextView>(com.galrelor.connect.R.id.view_catalog_item_listrow_subtext)!!
        tv_originalPrice = findViewById<TextView>(com.galrelor.connect.R.id.view_catalog_item_listrow_price_original)!!
        // OR-ing the flag adds strike-through while keeping any paint flags already set.
        tv_originalPrice.paintFlags = tv_originalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        vw_dealIndicator = findViewById<View>(com.galrelor.connect.R.id.view_catalog_item_listrow_deal_indicator)!!
    }

    /**
     * @param item The CatalogItem to display
     * @param location The location corresponding to item
     */
    fun setCatalogItem(item: CatalogItem, location: Location) {
        tv_name.text = item.name
        // A sale price that safeDouble turns into 0.0 shows the free label instead of a formatted
        // amount.
        btn_right.text = if (Utils.safeDouble(item.salePrice) == 0.0) {
            resources.getString(com.galrelor.connect.R.string.free_price)
        } else {
            PaymentUtils.getFormattedCurrency(item.salePrice, location.locale, true)
        }
        // The original price is always filled, whatever the sale price or deal flags.
        tv_originalPrice.text = PaymentUtils.getFormattedCurrency(CartItemUtil.getItemOnlinePrice(item), location.locale, true)
        val isIntroOffer = item.isIntroOffer
        val isDiscounted = item.isDiscounted

        // The indicator shows when the item is an intro offer, discounted, or both.
        vw_dealIndicator.visibility = if (isIntroOffer || isDiscounted) View.VISIBLE else View.GONE

        // The subtext shows only for a positive session count; counts of 1000 or more read as
        // unlimited, so 5 gives the plural classes text and 1000 gives the unlimited label.
        tv_subtext.visibility = if (item.sessionCount > 0) View.VISIBLE else View.GONE
        with(item) {
            tv_subtext.text = if (sessionCount < 1000) context.resources.getQuantityString(
                com.galrelor.connect.R.plurals.num_classes,
                sessionCount,
                sessionCount
            ) else context.resources.getString(com.galrelor.connect.R.string.unlimited)
        }
    }
}
