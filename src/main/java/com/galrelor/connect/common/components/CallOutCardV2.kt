/*
 * Behaves the same as CallOutCard, binding the same CallOutCardViewModel to a different layout,
 * ViewCallOutCardV2. Each constructor inflates that layout into this frame, and setViewModel
 * resolves the header, description and button text from resource IDs.
 */
package com.galrelor.connect.common.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.galrelor.connect.databinding.ViewCallOutCardV2Binding

/**
 * Call Out Card V2 component showing a header, an optional description and an action button.
 */
class CallOutCardV2 : FrameLayout {
    private lateinit var binding: ViewCallOutCardV2Binding

    /**
     * Chained constructors end in the three-argument one, so each path inflates exactly once.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ViewCallOutCardV2Binding.inflate(LayoutInflater.from(context), this, true)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        binding = ViewCallOutCardV2Binding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setViewModel(viewModel: CallOutCardViewModel) {
        // getText keeps any styling defined in the string resource.
        binding.header.text = context.getText(viewModel.header)
        // A description of 0 means none, so its view is hidden rather than looked up.
        if (viewModel.description != 0)
            binding.description.text = context.getText(viewModel.description)
        else
            binding.description.visibility = View.GONE
        binding.button.text = context.getText(viewModel.button)
    }

    fun setButtonOnClickListener(listener: OnClickListener) {
        binding.button.setOnClickListener(listener);
    }
}
