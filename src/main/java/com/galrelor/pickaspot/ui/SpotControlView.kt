/*
 * Lays out the selected spot's label beside a reserve button. Each render call refills the label
 * and binds the button again.
 */
package com.galrelor.pickaspot.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.galrelor.android.pas.R
import com.galrelor.pickaspot.domain.Spot
import com.google.android.material.button.MaterialButton

/**
 * Shows the selected spot with the button that reserves it.
 */
class SpotControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val spotLabel = TextView(context)
    private val reserveButton = MaterialButton(context).apply { setText(R.string.pas_confirmation_cta) }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Zero width with weight 1 gives the label whatever space the button leaves.
        addView(spotLabel, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(reserveButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun render(spot: Spot?, onReserveClick: () -> Unit) {
        // A null spot clears the label.
        spotLabel.text = spot?.let { context.getString(R.string.pas_spot_label, it.label) }
        // Each render replaces the listener, so the button always runs the latest callback.
        reserveButton.setOnClickListener { onReserveClick() }
    }
}
