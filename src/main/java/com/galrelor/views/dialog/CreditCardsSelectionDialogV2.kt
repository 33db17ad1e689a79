/*
 * Full-screen dialog for choosing a payment method, driven by CreditCardSelectionViewModel.
 * onCreate reads a parcelable initializer from the arguments, passes it to the view model and
 * starts observing it; if there is no initializer, the dialog dismisses itself. Button clicks send
 * selections to the view model. Its LiveData then drives the dialog: payment methods refill the
 * recycler adapter, done results close the dialog or show a toast, and emitted dialogs are shown
 * as children. Adding a card goes through an activity-result launcher, and a RESULT_OK triggers a
 * refetch of the cards.
 */
package com.galrelor.views.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.galrelor.connect.databinding.DialogSelectCreditCardsBinding
import com.galrelor.connect.fragments.custom.MBDialogFragment
import com.galrelor.connect.utils.KeyboardUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.views.dialog.adapters.ValidCCRecyclerAdapter
import com.galrelor.views.dialog.viewmodels.CreditCardSelectionViewModel
import com.galrelor.views.dialog.viewmodels.CreditCardSelectionViewModel.CCSelectionInitializer
import com.galrelor.views.dialog.viewmodels.CreditCardSelectionViewModel.ClickActivationType.AddCCSelection
import com.galrelor.views.dialog.viewmodels.CreditCardSelectionViewModel.ClickActivationType.DoneSelection
import com.galrelor.views.dialog.viewmodels.CreditCardSelectionViewModel.ClickActivationType.PayGiftCardSelection
import com.galrelor.views.dialog.viewmodels.CreditCardSelectionViewModel.DoneResult
import com.galrelor.views.dialog.viewmodels.CreditCardSelectionViewModel.PaymentMethodViewState

class CreditCardsSelectionDialogV2 : MBDialogFragment() {

    companion object {
        const val KEY_BUNDLE_CC_SELECT = "keyBundleCCSelect"
        const val TAG = "CreditCardsSelectionDialog"

        /**
         * The initializer is stored in the fragment arguments so it survives recreation; onCreate
         * reads it back under KEY_BUNDLE_CC_SELECT.
         */
        fun newInstance(ccSelectInitializer: CCSelectionInitializer): CreditCardsSelectionDialogV2 =
            CreditCardsSelectionDialogV2().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_BUNDLE_CC_SELECT, ccSelectInitializer)
                }
            }
    }

    private var _binding: DialogSelectCreditCardsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window _binding is null and
     * this throws.
     */
    private val binding get() = _binding!!

    private lateinit var selectionViewModel: CreditCardSelectionViewModel
    /**
     * Created with the fragment, so it outlives each view and keeps its selectedPayment, which the
     * Done button reads.
     */
    private val validCCAdapter = ValidCCRecyclerAdapter()

    /**
     * Registered as a field initializer, before the fragment starts, as the Activity Result API
     * requires; any result other than RESULT_OK is ignored.
     */
    private val getResultAddCC: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                selectionViewModel.fetchAndEmitCreditCards(true)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment.
        selectionViewModel =
            ViewModelProvider(this)[CreditCardSelectionViewModel::class.java]

        // Missing arguments or a missing initializer both lead to dismiss, and in that case no
        // observers are set up.
        arguments?.getParcelable<CCSelectionInitializer>(KEY_BUNDLE_CC_SELECT)?.let { initializer ->
            selectionViewModel.initialize(initializer)
            initializeObservers()
        } ?: dismiss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setDialogWidthHeightRatios(-1f, -1f)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the dialog framework adds the returned root itself.
        _binding = DialogSelectCreditCardsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            recyclerviewSplitCcContainer.adapter = validCCAdapter
            setClickListeners()
        }
    }

    private fun setClickListeners() {
        with(binding) {
            dialogSplitCcCancelButton.setOnClickListener {
                dismiss()
            }
            dialogSplitCcDoneButton.setOnClickListener {
                KeyboardUtils.hideKeyboard(requireActivity(), it)
                // With a selection, the outcome arrives later through doneResult. With no
                // selection, Done just closes the dialog.
                validCCAdapter.selectedPayment?.let { selectedPayment ->
                    selectionViewModel.selectionClicked(DoneSelection(selectedPayment))
                } ?: let {
                    dismiss()
                }
            }
            dialogSelectPaymentAddCcButton.setOnClickListener {
                // The activity and launcher are passed so the view model can open the add-card
                // screen, whose result lands in getResultAddCC.
                selectionViewModel.selectionClicked(AddCCSelection, activity, getResultAddCC)
            }
            dialogSelectPaymentAddGcButton.setOnClickListener {
                selectionViewModel.selectionClicked(PayGiftCardSelection)
            }
        }
    }

    private fun initializeObservers() {
        with(selectionViewModel) {
            // A null list becomes empty and null entries are dropped, so [a, null, b] becomes [a,
            // b].
            paymentMethods.observe(this@CreditCardsSelectionDialogV2) { currentPaymentMethods ->
                handlePaymentMethodsChanged(currentPaymentMethods.orEmpty().filterNotNull())
            }
            doneResult.observe(this@CreditCardsSelectionDialogV2) { doneResult ->
                handleDoneResult(doneResult)
            }
            dialog.observe(this@CreditCardsSelectionDialogV2) { dialog ->
                dialog.dialog.show(this@CreditCardsSelectionDialogV2.childFragmentManager, dialog.tag)
            }
        }
    }

    private fun handlePaymentMethodsChanged(currentPaymentMethods: List<PaymentMethodViewState>) {
        (binding.recyclerviewSplitCcContainer.adapter as ValidCCRecyclerAdapter).apply {
            setCCData(currentPaymentMethods)
            notifyDataSetChanged()
        }
    }

    private fun handleDoneResult(doneResult: DoneResult) {
        when (doneResult) {
            is DoneResult.DoneSuccess -> {
                // The flag is set before dismiss so that it is already in place when dismissal
                // runs.
                setNotCancelled(true)
                dismiss()
            }
            is DoneResult.DoneFailure -> {
                // A null or blank message, such as "  ", shows no toast, and the dialog stays
                // open.
                doneResult.message?.takeIf { it.isNotBlank() }?.let {
                    ToastUtils.show(it)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its view, so the binding is cleared here so that it does not keep
        // the destroyed views.
        _binding = null
    }
}
