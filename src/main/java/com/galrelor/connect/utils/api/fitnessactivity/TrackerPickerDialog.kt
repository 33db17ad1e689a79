/*
 * Shows a tracker picker as a bubble-shaped dialog placed below an anchor view. newInstance stores
 * the anchor's window y and the radio id of the current tracker in the arguments. onViewCreated
 * reads them back to set the top margin and pre-check a button. Each radio click then reports its
 * tracker prefix to the listener from setOnTrackerPicked and dismisses the dialog. sourceNames
 * maps radio ids to prefixes in both directions.
 */
package com.galrelor.connect.utils.api.fitnessactivity

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RadioButton
import com.lovoo.tutorialbubbles.layout.BubbleDrawable
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.setMargins
import com.galrelor.connect.databinding.ViewTrackerPickerBinding
import com.galrelor.connect.fragments.custom.MBDialogFragment
import com.galrelor.connect.utils.ViewUtils

class TrackerPickerDialog : MBDialogFragment() {

    private var onTrackerPicked: ((String?) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.view_tracker_picker, container, false)
    }

    /**
     * The window is full width, wraps its height and sits at the top, so the root's top margin is
     * measured from the window's top edge.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.DialogSlideAnim_Transparent).apply {
            window?.let {
                it.setLayout(MATCH_PARENT, WRAP_CONTENT)
                it.setGravity(Gravity.TOP)
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewTrackerPickerBinding.bind(view).apply {
            arguments?.let {
                root.setMargins(top = (it.getInt(ANCHOR_OFFSET_KEY)))
            }
            // The funnel points up from the centre of the top edge (relative point 0.5) and is 20
            // dp tall and 32 dp wide, with 4 dp corners.
            root.background = BubbleDrawable.createBubbleBuilder().setBubbleCorner(
                ViewUtils.dpToPx(4, view.context)
            ).setFunnelGravity(Gravity.TOP)
                .setFunnelVector(0, ViewUtils.dpToPx(20, view.context))
                .setFunnelPointRelative(0.5f)
                .setFunnelWidth(ViewUtils.dpToPx(32, view.context))
                .setEdgeThickness(0f)
                .build()

            close.setOnClickListener {
                this@TrackerPickerDialog.dismiss()
            }

            arguments?.let {
                // When no tracker was given, the missing key reads as 0. For an unknown tracker,
                // getAssociatedViewId supplies -1, which RadioGroup.check treats as clearing the
                // selection.
                fitnessTrackerRadio.check(it.getInt(INITIAL_SET_ID))
            }

            for (i in 0 until fitnessTrackerRadio.childCount) {
                (fitnessTrackerRadio.getChildAt(i) as? RadioButton)?.setOnClickListener {
                    // A child whose id is not in sourceNames yields null, which is why the
                    // callback takes String?.
                    onTrackerPicked?.invoke(sourceNames.get(it.id))
                    dismiss()
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These values equal MATCH_PARENT (-1) and WRAP_CONTENT (-2).
        setDialogWidthHeightRatios(
            -1f,
            -2f
        )
    }

    fun setOnTrackerPicked(listener: ((String?) -> Unit)?) {
        onTrackerPicked = listener
    }

    private fun getAssociatedViewId(tracker: String) = sourceNames.entries.firstOrNull { it.value == tracker }?.key ?: -1

    companion object {
        private const val ANCHOR_OFFSET_KEY = "ANCHOR_OFFSET_KEY"
        private const val INITIAL_SET_ID = "INITIAL_SET_ID"

        // Radio button id to tracker key prefix
        private val sourceNames = mapOf(
            R.id.google_toggle to "google_fit_",
            R.id.fitbit_toggle to "fitbit_"
        )

        @JvmStatic
        fun newInstance(anchor: View, currentTracker: String?): TrackerPickerDialog {
            return TrackerPickerDialog().apply {
                arguments = Bundle().also {
                    // getLocationInWindow writes x and then y, so index 1 is the y value; an
                    // anchor at y = 300 px gives a 300 px top margin.
                    it.putInt(ANCHOR_OFFSET_KEY, IntArray(2).also { anchor.getLocationInWindow(it) }[1])
                    if (currentTracker != null) {
                        it.putInt(INITIAL_SET_ID, getAssociatedViewId(currentTracker))
                    }
                }
            }
        }
    }
}
