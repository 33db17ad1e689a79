/*
 * Shows a card of amenities in a grid whose column count depends on the longest amenity name.
 * setViewData drops amenities that have no AmenityTypes entry and passes the rest to
 * initializeViews, which hides the card when none remain. On the first non-empty call it attaches
 * an AmenitiesRecyclerAdapter and a one-shot layout listener that sizes the grid once the recycler
 * has a width. Later calls only swap the adapter's data, so the column count stays as first
 * computed.
 */
package com.galrelor.connect.common.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.R
import com.galrelor.connect.databinding.AmenitiesDetailCardViewBinding
import com.galrelor.connect.databinding.AmenityCellViewBinding
import com.galrelor.connect.utils.ViewUtils
import com.galrelor.connect.utils.api.AmenityTypes
import com.galrelor.domain.Amenity
import com.newrelic.agent.android.NewRelic
import java.util.HashMap
import kotlin.math.floor
import kotlin.math.min

/**
 * A view that displays a list of amenities, currently as an icon and amenity name.
 */
class AmenitiesDetailCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this layout in init, so the recycler exists before setViewData or
     * setNumberOfColumns runs.
     */
    var binding: AmenitiesDetailCardViewBinding

    init {
        binding = AmenitiesDetailCardViewBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * The amenities recycler spans a number of columns. The longer an amenity name is, the
     * less columns can be displayed. This sets the number of columns.
     * @param longestAmenityString In cases when the number of columns needs to be calculated, this should be the longest amenity.name
     */
    @VisibleForTesting
    internal fun setNumberOfColumns(longestAmenityString: String? = null, amenitiesSize: Int) {
        // Stays 1 when no name is given, which means a single column.
        var spanCount = 1

        if (longestAmenityString != null) {
            // A throwaway TextView styled as BodyText supplies a Paint that matches the cell text,
            // so measureText returns the name's width in pixels.
            val textView = TextView(context)
            TextViewCompat.setTextAppearance(textView, R.style.BodyText)
            val longestAmenityWidth =
                textView.paint.measureText(longestAmenityString) + PX_CHARACTER_WIDTH_DELTA_BUFFER

            // Each column needs the measured name width plus 40dp. For example, 200px of text plus
            // 8 gives 208px; if 40dp is 120px, the column is 328px, and a 1080px-wide recycler
            // fits floor(1080 / 328) = 3 columns.
            val longestAmenityColumnWidth = longestAmenityWidth + ViewUtils.dpToPx(DP_PORTION_COLUMN_WIDTH, context).toDouble()
            // This is 0 if the recycler is narrower than one column or has not been laid out yet.
            spanCount = floor(binding.amenitiesRecycler.width / longestAmenityColumnWidth).toInt()
        }

        (binding.amenitiesRecycler.layoutManager as GridLayoutManager).spanCount =
            min(amenitiesSize, spanCount)
                .takeIf { it != 0 } ?: 1.also {
                // Runs only when min(amenitiesSize, spanCount) is 0, for example on an empty list
                // or a zero-width recycler. The span then falls back to 1 and the case is
                // reported. Otherwise the list size caps the span, so 2 amenities with room for 3
                // columns give 2.
                recordIllegalSpanCount(amenitiesSize, spanCount)
            }
    }

    /**
     * Reports a handled exception with both counts attached, so a zero span is logged without
     * crashing.
     */
    private fun recordIllegalSpanCount(amenitiesSize: Int, calculatedSpanCount: Int) =
        NewRelic.recordHandledException(java.lang.Exception(("AmenitiesDetailCard - spanCount is 0")), HashMap<String, Any>().also {
            it["amenitiesSize"] = amenitiesSize
            it["calculatedSpanCount"] = calculatedSpanCount
        })

    /**
     * Populate recycler with amenities
     */
    fun setViewData(amenities: List<Amenity>) {
        initializeViews(amenities.filter { amenity -> AmenityTypes.fromAmenityId(amenity.id) != null })
    }

    private fun initializeViews(passedAmenities: List<Amenity>) {
        if (passedAmenities.isNotEmpty()) {
            visibility = View.VISIBLE
            (binding.amenitiesRecycler.adapter as? AmenitiesRecyclerAdapter)?.updateData(
                passedAmenities
            )
                ?: let {
                    // Runs only when no AmenitiesRecyclerAdapter is attached yet. When one exists,
                    // updateData returns Unit, so this elvis branch is skipped.
                    binding.amenitiesRecycler.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // Removed first so the column count is computed once, on the first
                            // layout pass, when the recycler's width is known.
                            binding.amenitiesRecycler.viewTreeObserver.removeOnGlobalLayoutListener(
                                this
                            )
                            // Uses the name with the most characters as the widest. The list is
                            // non-empty here, so maxByOrNull finds an element.
                            setNumberOfColumns(passedAmenities.maxByOrNull { amenity -> amenity.name.length }?.name, passedAmenities.size)
                        }
                    })
                    binding.amenitiesRecycler.adapter = AmenitiesRecyclerAdapter(passedAmenities)
                }
        } else visibility = View.GONE
    }

    class AmenitiesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(amenity: Amenity, resourceId: Int) {
            AmenityCellViewBinding.bind(itemView).run {
                amenityName.text = amenity.name
                // A value of 0 means the id had no AmenityTypes entry, so the icon is not set.
                if (resourceId != 0) amenitiesIcon.setImageResource(resourceId)
            }
        }
    }

    class AmenitiesRecyclerAdapter(private var amenities: List<Amenity>) :
        RecyclerView.Adapter<AmenitiesViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ) = AmenitiesViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.amenity_cell_view, parent, false))

        override fun getItemCount() = amenities.size

        fun updateData(updatedAmenities: List<Amenity>) {
            // Lists compare element by element using equals, so an equal list skips the full
            // rebind.
            if (updatedAmenities != amenities) {
                amenities = updatedAmenities
                notifyDataSetChanged()
            }
        }

        override fun onBindViewHolder(holder: AmenitiesViewHolder, position: Int) {
            holder.bind(amenities[position], fetchIcon(amenities[position].id))
        }

        private fun fetchIcon(passedKey: Int): Int {
            return AmenityTypes.fromAmenityId(passedKey)?.resourceId ?: 0
        }
    }

    companion object {
        private const val DP_PORTION_COLUMN_WIDTH = 40
        private const val PX_CHARACTER_WIDTH_DELTA_BUFFER = 8
    }
}
