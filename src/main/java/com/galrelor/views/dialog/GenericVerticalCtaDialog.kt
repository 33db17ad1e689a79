/*
 * Builds a dialog whose message and vertically stacked action buttons come from the arguments
 * Bundle: newInstance writes it and onCreateView reads it back. For each button item, a divider
 * line and a tagged TextView are added to the container. A click runs the item's action and closes
 * the dialog when dismissOnComplete is set. changeCtaButtonsColor finds those buttons again by tag
 * through the container saved in onCreateView, so it has no effect before the view is created. The
 * constructor's dismiss listener runs on every dismissal.
 */
package com.galrelor.views.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galrelor.ConnectApp
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.addSelectableRipple
import com.galrelor.connect.databinding.DialogGenericVerticalCtaBinding
import com.galrelor.connect.fragments.custom.MBDialogFragment
import com.galrelor.connect.utils.ViewUtils
import kotlin.jvm.JvmStatic

/**
 * A generic dialog showing a message and multiple CTA (Call to action) buttons stacked vertically.
 */
class GenericVerticalCtaDialog(
        private val dismissListener: (() -> Unit)? = null
) : MBDialogFragment() {
    /**
     * These two LayoutParams objects are built once and shared by every button and divider this
     * dialog adds.
     */
    private val ctaLayoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
    /**
     * Divider height is 1dp converted to pixels through the application context, so it is computed
     * when the fragment object is constructed.
     */
    private val dividerLineParams = LinearLayout.LayoutParams(MATCH_PARENT, ViewUtils.dpToPx(1, ConnectApp.getInstance().applicationContext))
    private var dialogContainerField: ViewGroup? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogGenericVerticalCtaBinding.inflate(inflater, container, false)
        dialogContainerField = binding.dialogContainer

        val message = arguments?.getString(KEY_BUNDLE_DIALOG_MESSAGE)
        message?.let {
            binding.dialogMessage.text = it
        }

        // Buttons are stored as a Parcelable list. A missing list leaves the dialog with only its
        // message and no buttons.
        val ctaButtons: ArrayList<CTAButtonData>? = arguments?.getParcelableArrayList(
                KEY_BUNDLE_DIALOG_CTA_BUTTONS
        )
        ctaButtons?.forEach {
            addCtaButtonView(it, binding.dialogContainer)
        }
        return binding.root
    }

    fun changeCtaButtonsColor(color: Int) {
        dialogContainerField?.run {
            for (i in 0 until childCount) {
                getChildAt(i).run {
                    // Only children carrying CTA_VIEW_TAG are recolored, so the divider views keep
                    // their color.
                    if (CTA_VIEW_TAG == tag) {
                        (this as? TextView)?.setTextColor(color)
                    }
                }
            }
        }
    }

    private fun addCtaButtonView(ctaButtonData: CTAButtonData,
                                 containerGroup: ViewGroup) {

        // Each button gets its own divider placed above it, so even the first button has a line
        // over it.
        val dividerLine = View(context)
        dividerLine.layoutParams = dividerLineParams
        dividerLine.setBackgroundColor(ContextCompat.getColor(dividerLine.context, R.color.list_divider_color))


        TextView(context).let {
            it.layoutParams = ctaLayoutParams
            it.gravity = Gravity.CENTER
            val padding = it.resources.getDimensionPixelSize(R.dimen.padding_eight)

            it.setPadding(padding, padding, padding, padding)

            it.textSize = 16f
            it.tag = CTA_VIEW_TAG
            it.text = ctaButtonData.text
            it.addSelectableRipple()
            it.setOnClickListener {
                ctaButtonData.action.invoke()

                // Dismissal happens only after the action has run, so the action still executes
                // while the dialog is showing.
                if (ctaButtonData.dismissOnComplete) {
                    dismiss()
                }
            }
            // The divider is added before the button; swapping these calls would put the lines
            // under the buttons.
            containerGroup.addView(dividerLine)
            containerGroup.addView(it)
        }
    }

    /**
     * The listener runs after the base dismissal, whether a button or something else closed the
     * dialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }


    companion object {
        private const val CTA_VIEW_TAG: String = "CTA_VIEW_TAG"
        private const val KEY_BUNDLE_DIALOG_MESSAGE: String = "KEY_BUNDLE_DIALOG_MESSAGE"
        private const val KEY_BUNDLE_DIALOG_CTA_BUTTONS: String = "KEY_BUNDLE_DIALOG_CTA_BUTTONS"

        /**
         * This function creates new instance of the dialog based on arguments
         * @param message String for message to be displayed in the alert
         * @param ctaButtons List of ctas to be displayed in the alert.
         */
        @JvmStatic
        fun newInstance(
                message: String?,
                ctaButtons: List<CTAButtonData>,
                onDismiss: (() -> Unit)? = null
        ): GenericVerticalCtaDialog = GenericVerticalCtaDialog(onDismiss).apply {
            arguments = Bundle().also {
                // A null message is not stored, so onCreateView keeps whatever text the layout
                // already had.
                message?.let { dialogMessage -> it.putString(KEY_BUNDLE_DIALOG_MESSAGE, dialogMessage) }
                // Copied into an ArrayList because the Bundle method only accepts ArrayList.
                it.putParcelableArrayList(KEY_BUNDLE_DIALOG_CTA_BUTTONS, ArrayList(ctaButtons))
            }
        }
    }
}
