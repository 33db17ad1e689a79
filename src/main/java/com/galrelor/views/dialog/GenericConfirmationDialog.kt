/*
 * Shows a confirmation dialog whose title, description, logo, close icon and up to two buttons
 * come from a GenericConfirmationDialogData carried in the fragment arguments. newInstance
 * serializes that data into a Bundle, and onCreateView reads it back and binds it to the inflated
 * layout, so instances should be built through newInstance. After showing it, a caller may call
 * autoDismissDialogWithTimer to close it after a delay on the main thread.
 */
package com.galrelor.views.dialog

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.DialogGenericConfirmationBinding
import com.galrelor.connect.fragments.custom.MBDialogFragment
import com.galrelor.views.dialog.dataholder.GenericConfirmationDialogData

class GenericConfirmationDialog : MBDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogGenericConfirmationBinding.inflate(inflater, container, false)

        arguments?.let { args ->
            with(args.getSerializable(DIALOG_DATA) as GenericConfirmationDialogData) {
                binding.apply {
                    tvTitle.text = title
                    tvDescription.text = description
                    ivLogo.setImageResource(logo)
                    // This sets the fragment's own cancelable flag from the data's touch-outside
                    // setting, not a property of the binding.
                    isCancelable = cancelOutSideTouchListener
                    ivClose.setVisible(shouldDisplayCloseIcon)
                    ivClose.setOnClickListener { dismiss() }

                    // Each button is made visible only when its pair is present; the first element
                    // is the label and the optional second element is the click action.
                    positiveButton?.let { pair ->
                        btnPositive.setVisible(true)
                        btnPositive.text = pair.first
                        btnPositive.setOnClickListener {
                            pair.second?.invoke()
                            // The positive button runs its action and then closes the dialog,
                            // while the negative button below only runs its action and leaves the
                            // dialog open.
                            dismiss()
                        }
                    }
                    negativeButton?.let { pair ->
                        btnNegative.setVisible(true)
                        btnNegative.text = pair.first
                        btnNegative.setOnClickListener {
                            pair.second?.invoke()
                        }
                    }
                }
            }
        }
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setDialogWidthHeightRatios(WindowManager.LayoutParams.MATCH_PARENT.toFloat(), WindowManager.LayoutParams.WRAP_CONTENT.toFloat())
    }

    fun autoDismissDialogWithTimer(autoDismissTime: Long = DIALOG_DISPLAY_TIMER, onAutoDismissCallback: (() -> Unit)? = null) {
        Handler(Looper.getMainLooper()).postDelayed({
            // The posted runnable is never cancelled, so this check skips both the dismissal and
            // the callback if the fragment was removed in the meantime; with the default delay the
            // check runs 5000 ms after the call.
            if (this.isAdded) {
                dismissAllowingStateLoss()
                onAutoDismissCallback?.let { callback ->
                    callback.invoke()
                }
            }
        }, autoDismissTime)
    }

    companion object {

        private const val DIALOG_DATA = "DialogData"
        private const val DIALOG_DISPLAY_TIMER: Long = 5000

        fun newInstance(genericConfirmationDialogData: GenericConfirmationDialogData) = GenericConfirmationDialog().apply {
            val bundle = Bundle()
            bundle.putSerializable(DIALOG_DATA, genericConfirmationDialogData)
            arguments = bundle
        }
    }
}
