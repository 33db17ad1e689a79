/*
 * Runs a full-screen-style dialog for choosing payment methods to split an order across. The
 * fragment sends button actions to SplitCreditCardViewModel and draws its LiveData outputs: the
 * order total, the payment list, child dialogs to show and the result of Done. Observers are
 * registered in onCreate with the fragment as owner, while the binding exists only from
 * onCreateView until onDestroyView. On Done, the adapter's selected payments go to the view model,
 * and a success result flags the dialog as not cancelled and dismisses it.
 */
package com.galrelor.views.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.galrelor.connect.databinding.DialogSplitCcs2Binding
import com.galrelor.connect.fragments.custom.MBDialogFragment
import com.galrelor.connect.utils.KeyboardUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.views.dialog.adapters.ValidCCRecyclerAdapter
import com.galrelor.views.dialog.viewmodels.SplitCreditCardViewModel
import com.galrelor.views.dialog.viewmodels.SplitCreditCardViewModel.ClickActivationType
import com.galrelor.views.dialog.viewmodels.SplitCreditCardViewModel.DoneResult
import com.galrelor.views.dialog.viewmodels.SplitCreditCardViewModel.PaymentMethodViewState

class SplitCreditCardsDialogV2 : MBDialogFragment() {

    private lateinit var viewModel: SplitCreditCardViewModel
    private val validCCAdapter = ValidCCRecyclerAdapter()

    private var _binding: DialogSplitCcs2Binding? = null
    /**
     * Throws if it is read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(SplitCreditCardViewModel::class.java)

        // These observers use the fragment as lifecycle owner and write to binding. LiveData only
        // delivers to them while the fragment is started, which falls inside the time the view
        // exists.
        initializeObservers()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        this.setDialogWidthHeightRatios(-1f, -1f)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = DialogSplitCcs2Binding.inflate(inflater, container, false)
        .also { _binding = it }
        .run { root }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerviewSplitCcContainer.run {
            adapter = validCCAdapter
        }

        setClickListeners()

        // This call comes after the adapter and the click listeners are set.
        viewModel.mockQBDialog()
    }

    private fun setClickListeners() {
        binding.dialogSplitCcCancelButton.setOnClickListener { dismiss() }
        // The keyboard is hidden first. Each selected payment is then sent as a pair of its id and
        // its balance converted to BigDecimal; for example, a balance of 25.5 becomes BigDecimal
        // 25.5.
        binding.dialogSplitCcDoneButton.setOnClickListener { button ->
            KeyboardUtils.hideKeyboard(requireActivity(), button)

            viewModel.selectionClicked(
                ClickActivationType.DoneSelection(
                    validCCAdapter.selectedPayments.map { it.paymentId to it.availableBalance.toBigDecimal() }
                )
            )
        }
        binding.dialogSelectPaymentAddCcButton.setOnClickListener {
            viewModel.selectionClicked(
                ClickActivationType.AddCCSelection
            )
        }
        binding.dialogSelectPaymentAddGcButton.setOnClickListener {
            viewModel.selectionClicked(
                ClickActivationType.PayGiftCardSelection
            )
        }
        validCCAdapter.setOnCardClicked { paymentMethod ->
            ToastUtils.show("${paymentMethod.paymentId} has been clicked")
        }
    }

    private fun initializeObservers() {
        viewModel.run {
            doneResult.observe(this@SplitCreditCardsDialogV2) { doneResult ->
                handleDoneResult(doneResult)
            }
            orderTotal.observe(this@SplitCreditCardsDialogV2) {
                binding.dialogSplitCcOrderTotal.text = it.orderTotal
            }
            dialog.observe(this@SplitCreditCardsDialogV2) {
                // The emitted dialog is shown as a child of this dialog under the tag that comes
                // with it.
                it.dialog.show(childFragmentManager, it.tag)
            }
            paymentMethods.observe(this@SplitCreditCardsDialogV2) { currentPaymentMethods ->
                handlePaymentMethodsChanged(currentPaymentMethods)
            }
        }
    }

    private fun handlePaymentMethodsChanged(currentPaymentMethods: List<PaymentMethodViewState>) {
        // The adapter read from the RecyclerView is the validCCAdapter attached in onViewCreated,
        // which is why the cast holds. The whole list is replaced and redrawn on every emission.
        binding.recyclerviewSplitCcContainer.adapter.let {
            it as ValidCCRecyclerAdapter
            it.setCCData(currentPaymentMethods)
            it.notifyDataSetChanged()
        }
    }

    private fun handleDoneResult(doneResult: DoneResult) {
        when (doneResult) {
            is DoneResult.DoneSuccess -> {
                ToastUtils.show("Success!")
                // The flag is set before dismiss() so that it is already in place while the
                // dismissal runs.
                this.setNotCancelled(true)
                this.dismiss()
            }
            is DoneResult.DoneFailure -> {
                // Blank failure messages are not shown
                doneResult.message.takeIf { it.isNotBlank() }?.let {
                    ToastUtils.show(it)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding views that have been destroyed.
        // After this point, any read of binding throws.
        _binding = null
    }
}
