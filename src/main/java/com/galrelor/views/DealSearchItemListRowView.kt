/*
 * Shows one Deal as a list row: the subscriber name, the formatted price, the deal name with its
 * distance, an enrollment tag and the subscriber logo. Taps on the view-all button go to a
 * callback supplied by the caller. init looks the views up once. setDealSearchItem then fills them
 * in and stores the deal and position that the click handler later reports.
 */
package com.galrelor.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.api.sales.model.search.DistanceUnit
import com.galrelor.android.util.api.model.ProgramType
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.getCurrencyLocale
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.Utils
import com.galrelor.views.custom.MBFrameLayout
import com.squareup.picasso.Picasso

class DealSearchItemListRowView(context: Context, private val onIntroOffersSeeAllClick: (Deal?, Int?) -> Unit) :
    MBFrameLayout(context) {

    /**
     * The click listener is set up before any data is bound, so it reads these fields on each tap
     * and reports the latest values passed to setDealSearchItem. Both stay null until that first
     * call.
     */
    private var dealSearchItem : Deal? = null
    private var position : Int? = null

    private var tvLocationName: TextView? = null
    private var tvName: TextView? = null
    private var tvPrice: TextView? = null
    private var vwEventTag: View? = null
    private var imgBusinessLogo: ImageView? = null
    private var btnViewAll: TextView? = null

    override fun init(inflater: LayoutInflater, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        inflater.inflate(R.layout.view_intro_offer_listrow, this,true)
        tvLocationName = findViewById(R.id.deal_search_item_loc_name)
        tvName = findViewById(R.id.cell_heading)
        tvPrice = findViewById(R.id.deal_search_item_price)
        vwEventTag = findViewById(R.id.event_tag)
        imgBusinessLogo = findViewById(R.id.business_image)
        // The lookup is null-safe, so if the layout has no such button, no listener is attached.
        btnViewAll = findViewById<TextView>(R.id.view_all_button)?.apply {
            setOnClickListener {
                onIntroOffersSeeAllClick(dealSearchItem, position)
            }
        }
    }

    fun setDealSearchItem(dealSearchItem: Deal, position : Int?) {
        this.dealSearchItem = dealSearchItem
        this.position = position
        tvLocationName?.text = dealSearchItem.subscriber.name

        tvPrice?.text = PaymentUtils.getFormattedCurrency(dealSearchItem.price, dealSearchItem.getCurrencyLocale(), true)

        // The distance is always formatted in kilometres here.
        val locDistance = GeoLocationUtils.getNumDistanceString(DistanceUnit.KILOMETERS, dealSearchItem.location.distance)
        // HTML in the deal name is unescaped and stripped before the string resource combines it
        // with the distance.
        tvName?.text = context.getString(R.string.location_name_and_distance, Utils.unescapeAndStripHtml(dealSearchItem.name), locDistance)

        // Only enrollment programs show the tag. GONE collapses its space instead of leaving a
        // blank gap.
        vwEventTag?.visibility = if(dealSearchItem.programType == ProgramType.ENROLLMENT) View.VISIBLE else View.GONE

        // The placeholder and error drawables are the same, so a missing logo and a failed load
        // look identical. fit() scales the image to the ImageView's bounds.
        Picasso.get()
            .load(dealSearchItem.subscriber.mobileLogoUrl)
            .fit()
            .centerInside()
            .placeholder(R.drawable.no_biz_logo)
            .error(R.drawable.no_biz_logo)
            .into(imgBusinessLogo)
    }
}
