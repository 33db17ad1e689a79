/*
 * Shows a full-screen confirmation of a gift card purchase, with the recipient email and delivery
 * date passed in through `newInstance` arguments. The close icon and the buy-another button both
 * dismiss the dialog. Only the button sets the `buyAnother` flag first. `onDismiss` then reports
 * that flag to the host contract, so the host learns whether the user wants another purchase. Top
 * system-window insets are applied as padding so the toolbar clears the status area.
 */
package com.galrelor.connect.giftcards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.getColorControlNormal
import com.galrelor.connect.common.utilities.setOptionalPadding
import com.galrelor.connect.databinding.DialogGiftCardPurchaseConfirmationBinding
import com.galrelor.connect.fragments.ActivityContractFullScreenDialogFragment
import com.galrelor.connect.utils.TimeUtils
import android.content.DialogInterface
import java.util.Calendar

class GiftCardConfirmationDialog : ActivityContractFullScreenDialogFragment<GiftCardConfirmationDialog.ConfirmationDialogDismissedListener>() {

    /**
     * Stays false for every dismissal except the buy-another button, so closing through the
     * navigation icon or otherwise reports false.
     */
    private var buyAnother = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogGiftCardPurchaseConfirmationBinding.inflate(inflater, container, false)
        with(binding) {
            toolbar.root.apply {
                setTitle(R.string.gc_confirmation_title)
                navigationIcon = mbActivity?.tintDrawable(R.drawable.ic_close_icon_grey,
                        context?.getColorControlNormal())
                navigationContentDescription = getString(R.string.close)
                setNavigationOnClickListener { dismiss() }
            }
            // Inside this block `getString(ARG_EMAIL)` reads from the Bundle, while `getString`
            // with a resource id and format argument resolves to the fragment's string lookup.
            arguments?.apply {
                emailText.text = getString(ARG_EMAIL)
                dateText.text = getString(R.string.gc_confirmation_receive_date,
                        TimeUtils.LOCALIZED_DAY_SHORT_CALENDAR_FORMAT.format(getSerializable(ARG_DATE)))
            }
            buyAnotherButton.setOnClickListener {
                // Set before `dismiss()` so that `onDismiss` already sees true when it notifies
                // the contract.
                buyAnother = true
                dismiss()
            }
            return root
        }
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // The top inset is consumed after padding so child views do not apply the same
        // system-window inset again.
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            v.setOptionalPadding(top = insets.systemWindowInsetTop)
            insets.consumeSystemWindowInsets()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // With no contract attached the result is silently dropped.
        contract?.onConfirmationDialogDismissed(buyAnother)
    }

    interface ConfirmationDialogDismissedListener {
        fun onConfirmationDialogDismissed(buyAnother: Boolean)
    }

    companion object {
        private const val ARG_EMAIL = "email"
        private const val ARG_DATE = "date"

        /**
         * Argument keys are private, so this factory is the only way shown to supply the email and
         * date that `onCreateView` reads back.
         */
        @JvmStatic
        fun newInstance(email: String, deliveryDate: Calendar) =
                GiftCardConfirmationDialog().apply {
                    arguments = Bundle().apply {
                        putString(ARG_EMAIL, email)
                        putSerializable(ARG_DATE, deliveryDate)
                    }
                }
    }
}
