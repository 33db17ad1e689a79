/*
 * Expandable text view that reports every setExpanded call to a listener, and toggles on tap only
 * while a listener is set.
 */
package com.galrelor.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.galrelor.android.views.SimpleExpandableTextView

/**
 * Basic wrapper of [SimpleExpandableTextView] with
 * a callback for changes of the expanded state
 */
class ObservableSimpleExpandableTextView : SimpleExpandableTextView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Starts not clickable, so taps do nothing until onExpandedListener is assigned.
        setOnClickListener(null)
        isClickable = false
    }

    override fun setExpanded(expanded: Boolean) {
        // The listener runs before the superclass applies the change.
        onExpandedListener?.onExpanded(expanded)
        super.setExpanded(expanded)
    }

    var onExpandedListener: OnExpandedListener? = null
        set(value) {
            field = value
            if (value != null) {
                setOnClickListener(toggleListener)
            } else {
                // Clearing the listener also disables tap-to-toggle.
                setOnClickListener(null)
                isClickable = false
            }
        }

    /**
     * Created once, so setting a listener repeatedly reuses the same toggle.
     */
    private val toggleListener = View.OnClickListener { toggleExpanded() }

    interface OnExpandedListener {
        fun onExpanded(expanded: Boolean)
    }
}
