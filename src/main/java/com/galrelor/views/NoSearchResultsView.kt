/*
 * Shows either a search loading overlay or a no-results message, driven by assigning a State. The
 * setter copies the State's texts and flags into the views at that moment, so later edits to a
 * State's mutable fields show only after state is assigned again. Taps on the new-search text call
 * contract, which is read at tap time, so it can be set after construction.
 */
package com.galrelor.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.NoResultsWithLoaderBinding

class NoSearchResultsView : FrameLayout {
    companion object {
        /**
         * Raw pixels, passed unchanged to setMargins.
         */
        const val NO_RESULT_MARGIN_TOP = 250
    }

    /**
     * Set in both constructors that call super; the shorter ones delegate to the three-argument
     * one, so it is set before state can be assigned.
     */
    private lateinit var binding: NoResultsWithLoaderBinding

    var contract: ListenerContract? = null

    var state: State? = null
        set(value) {
            // Null is stored but leaves the views as they were.
            field = value
            if (value != null) {
                binding.noBusinessContainer.noBusinessHeader.text = value.headerText
                binding.noBusinessContainer.noBusinessText.text = value.mainText
                binding.noBusinessContainer.noBusinessTryNewSearchText.text = value.tryNewSearchButtonText

                setVisible(binding.noBusinessContainer.noBusinessTryNewSearchText, value.tryNewSearchButtonVisible)
                setVisible(binding.searchLoadingOverlay, value.loadingOverlayVisible)
                // The overlay and the message container are exclusive: one flag shows one and
                // hides the other.
                setVisible(binding.noBusinessContainer.noBusinessContainer, !value.loadingOverlayVisible)
                setVisible(binding.noBusinessContainer.nearbyResult, value.nearByResultTextVisible)

                // Full-screen variant is pushed down by a top margin
                val margin = if (value.noResultViewType == NoResultViewType.NO_RESULT_FULL_SCREEN) {
                    NO_RESULT_MARGIN_TOP
                } else 0

                // The cast needs margin-capable layout params on the root; reassigning them
                // requests a layout so the margin applies.
                val layoutParams = binding.root.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, margin, 0, 0)

                binding.root.layoutParams = layoutParams
            }
        }

    interface ListenerContract {
        fun onClearFilterClick()
        fun onExpandSearchClick()
        fun onNewSearchClick()
    }

    /**
     * Defaults give the loader variant: no overlay, no margin, and the new-search and nearby texts
     * hidden.
     */
    class State(
        var headerText: String? = null,
        var mainText: CharSequence? = null,
        var tryNewSearchButtonText: String? = null,
        var tryNewSearchButtonVisible: Boolean = false,
        var loadingOverlayVisible: Boolean = false,
        var nearByResultTextVisible: Boolean = false,
        var noResultViewType: NoResultViewType = NoResultViewType.NO_RESULT_LOADER
    )

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = NoResultsWithLoaderBinding.inflate(LayoutInflater.from(context), this, true)
        binding.noBusinessContainer.noBusinessTryNewSearchText.setOnClickListener {
            contract?.onNewSearchClick()
        }
    }
    /**
     * Repeats the three-argument setup because it must call a different super constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        binding = NoResultsWithLoaderBinding.inflate(LayoutInflater.from(context), this, true)
        binding.noBusinessContainer.noBusinessTryNewSearchText.setOnClickListener {
            contract?.onNewSearchClick()
        }
    }

    enum class NoResultViewType {
        NO_RESULT_FULL_SCREEN,
        NO_RESULT_LOADER
    }
}
