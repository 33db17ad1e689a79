/*
 * Shows a location's name subtext and its distance as one formatted line, inflating the layout
 * once in init and rebinding to it on each setup call.
 */
package com.galrelor.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.galrelor.android.api.sales.model.search.DistanceUnit
import com.galrelor.connect.R
import com.galrelor.connect.databinding.ViewBusinessLocationBinding
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.domain.Location

class BusinessLocationView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        ViewBusinessLocationBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setUpBusinessLocationView(businessItem: Location) {
        ViewBusinessLocationBinding.bind(this).run {
            // A null subtext becomes an empty string so the format still gets both arguments, and
            // the distance is always formatted in miles.
            tvLocationDistance.text = context.getString(
                    R.string.location_name_and_distance,
                    businessItem.locationNameSubtext?.trim() ?: "",
                    GeoLocationUtils.getNumDistanceString(DistanceUnit.MILES, businessItem.distanceInMiles)
            )
        }
    }
}
