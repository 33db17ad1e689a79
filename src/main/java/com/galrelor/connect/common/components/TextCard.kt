/*
 * A vertical card with a header and an expandable body, filled from a TextCardViewModel. When the
 * body is ellipsized, a read-more/show-less toggle is shown that flips the body's expanded state.
 * The body's expansion callback then relabels the toggle and forwards the new state to any
 * listener given through setOnExpandedListener.
 */
package com.galrelor.connect.common.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.getString
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.utils.ViewUtils
import com.galrelor.views.ObservableSimpleExpandableTextView

class TextCard @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {
    private val header: TextView
    private val body: ObservableSimpleExpandableTextView
    private val expandOrCollapse: TextView
    private var expandedListener: ObservableSimpleExpandableTextView.OnExpandedListener? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_text_card, this, true)
        // The !! makes construction fail if view_text_card lacks any of these ids.
        header = findViewById<TextView>(R.id.text_card_header)!!
        body = findViewById<ObservableSimpleExpandableTextView>(R.id.text_card_body)!!
        expandOrCollapse = findViewById<TextView>(R.id.text_expand_collapse)!!
    }

    fun setViewModel(viewModel: TextCardViewModel) {
        header.text = viewModel.header
        body.text = viewModel.body
        setVisible(body, viewModel.body.isNullOrBlank().not())

        // The toggle is configured only when ViewUtils reports the body as ellipsized; otherwise
        // its text, visibility and click handling are left as they were.
        if (ViewUtils.isEllipsized(body)) {
            body.onExpandedListener = object : ObservableSimpleExpandableTextView.OnExpandedListener {
                override fun onExpanded(expanded: Boolean) {
                    expandOrCollapse.text = if (expanded) {
                        expandOrCollapse.getString(R.string.show_less).uppercase()
                    } else {
                        expandOrCollapse.getString(R.string.read_more).uppercase()
                    }
                    expandOrCollapse.requestLayout()
                    // expandedListener is read when the callback fires, so setOnExpandedListener
                    // takes effect whether it is called before or after setViewModel.
                    expandedListener?.onExpanded(expanded)
                }
            }
            // Sets the read-more label as the starting text, before any expansion callback has
            // run.
            expandOrCollapse.text = expandOrCollapse.getString(R.string.read_more).uppercase()
            setVisible(expandOrCollapse, true)
            expandOrCollapse.setOnClickListener {
                body.isExpanded = !body.isExpanded
            }
        }
    }

    fun setOnExpandedListener(listener: ObservableSimpleExpandableTextView.OnExpandedListener?) {
        expandedListener = listener
    }
}
