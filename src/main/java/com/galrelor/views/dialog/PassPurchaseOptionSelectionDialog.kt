/*
 * Shows a full-screen dialog that lists a customer's passes and purchasable pricing options, and
 * lets them pick one and toggle a gift card. onCreate reads a QuickBookInitializer from the
 * arguments set by newInstance, passes it to the view model and subscribes to its LiveData. Those
 * emissions fill the adapter, the gift card button and the loading overlay, while taps go back to
 * the view model or the adapter. The binding exists only between onCreateView and onDestroyView.
 */
package com.galrelor.views.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import com.galrelor.connect.R
import com.galrelor.connect.common.repository.OrderRepository.PaymentType
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.DialogPassPurchaseOptionSelectionBinding
import com.galrelor.connect.fragments.custom.MBDialogFragment
import com.galrelor.connect.quickbook.QuickBookViewModelV2.QuickBookInitializer
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.SourceUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.views.dialog.viewmodels.PassPurchaseOptionSelectionViewModel
import com.galrelor.views.dialog.viewmodels.PassPurchaseOptionSelectionViewModel.AllPassPurchaseOptions
import com.galrelor.views.dialog.viewmodels.PassPurchaseOptionSelectionViewModel.ApplyGiftCardViewState
import com.galrelor.views.dialog.viewmodels.PassPurchaseOptionSelectionViewModel.PricingOptionViewState
import java.math.BigDecimal
import java.util.Locale

@Suppress("unused")
class PassPurchaseOptionSelectionDialog : MBDialogFragment() {

    /**
     * Null outside the view's lifetime; reading binding then throws a NullPointerException.
     */
    private var _binding: DialogPassPurchaseOptionSelectionBinding? = null
    private val binding get() = _binding!!
    private val viewModel: PassPurchaseOptionSelectionViewModel by viewModels()

    /**
     * Created once per fragment and attached to each new recycler view in onViewCreated.
     */
    private val pricingOptionAdapter: PricingOptionsAdapter = PricingOptionsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the dialog was built without newInstance or the key is absent, which leads to
        // the run branch.
        arguments?.getParcelable<QuickBookInitializer>(KEY_BUNDLE_QB_INITIALIZER)?.let {
            viewModel.initialize(it)
            initializeObservers()
        } ?: kotlin.run {
            // Without an initializer the view model cannot load, so an error toast is shown and
            // the dialog closes.
            ToastUtils.showServerErrorToast(SourceUtils.source(PassPurchaseOptionSelectionDialog::class.java, "onCreate"))
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogPassPurchaseOptionSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.catalogDialogRecycler.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        binding.catalogDialogRecycler.adapter = pricingOptionAdapter
        setClickListeners()
    }

    private fun setClickListeners() {
        binding.close.setOnClickListener { dismiss() }
        // A tapped option goes to the view model, whose updates come back through
        // pricingOptionItems.
        pricingOptionAdapter.onOptionClicked = {
            viewModel.selectPricingOption(it)
        }
        // Only the button and the adapter are updated here, not the view model. Tapping an
        // inactive button sets isActivated to true and calls setGiftCardState(selectionChanged =
        // true).
        binding.catalogViewApplyGcButtonContainer.setOnClickListener { v ->
            v.isActivated = !v.isActivated
            pricingOptionAdapter.setGiftCardState(selectionChanged = v.isActivated)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setDialogWidthHeightRatios(MATCH_PARENT.toFloat(), MATCH_PARENT.toFloat())
    }

    private fun initializeObservers() {
        // Observers use the fragment as owner, not its view lifecycle, and are registered only
        // when an initializer was found.
        viewModel.giftCardItems.observe(this) {
            handleApplyGiftCardState(it)
        }

        viewModel.pricingOptionItems.observe(this) {
            handleCatalogItems(it)
        }

        viewModel.loadingState.observe(this) {
            binding.loadingOverlay.setVisible(it)
        }

        // The emitted value is ignored: any emission dismisses the dialog.
        viewModel.successOrFailure.observe(this) {
            dismiss()
        }
    }

    private fun handleCatalogItems(allPassPurchaseOptions: AllPassPurchaseOptions) {
        // When both lists are empty the adapter is left unchanged, so earlier rows stay visible.
        if (allPassPurchaseOptions.purchaseOptions.isEmpty() && allPassPurchaseOptions.passOptions.isEmpty()) return
        val list: MutableList<PricingOptionViewState> = mutableListOf()

        // Each non-empty group gets a header row holding only a type and a name, passes first. For
        // 2 passes and 3 options the list has 7 rows: header, 2 passes, header, 3 options.
        if (!allPassPurchaseOptions.passOptions.isNullOrEmpty()) {
            val passHeader = PricingOptionViewState(
                itemType = PaymentType.PASS,
                itemName = context?.getString(R.string.sub_header_purchased_passes)
            )
            list.add(passHeader)
            list.addAll(allPassPurchaseOptions.passOptions)
        }

        if (!allPassPurchaseOptions.purchaseOptions.isNullOrEmpty()) {
            val purchaseHeader = PricingOptionViewState(
                itemType = PaymentType.PURCHASE_OPTION,
                itemName = context?.getString(R.string.sub_header_non_purchased_passes)
            )
            list.add(purchaseHeader)
            list.addAll(allPassPurchaseOptions.purchaseOptions)
        }

        pricingOptionAdapter.setPricingOptionData(list)
        // The whole list is redrawn on every update.
        pricingOptionAdapter.notifyDataSetChanged()
    }

    private fun handleApplyGiftCardState(applyCardState: ApplyGiftCardViewState) = with(binding) {

        // Shown only for a balance strictly above zero, so a zero balance hides the button.
        catalogViewApplyGcButtonContainer.setVisible(
            applyCardState.gcBalance > BigDecimal.ZERO
        )
        // Replaces any local toggle state with the view model's includedInOrder value.
        catalogViewApplyGcButtonContainer.isActivated = applyCardState.includedInOrder
        catalogViewApplyGcSubtextBalance.text = PaymentUtils.getFormattedCurrency(
            applyCardState.gcBalance,
            viewModel.locale ?: Locale.getDefault(),
            false
        )
        // The adapter receives the full gift card state, not just the selection flag.
        pricingOptionAdapter.setGiftCardState(applyCardState)
    }

    companion object {
        /**
         * Used both to store the initializer in newInstance and to read it in onCreate.
         */
        private const val KEY_BUNDLE_QB_INITIALIZER = "KEY_BUNDLE_QB_INITIALIZER"
        @JvmStatic
        fun newInstance(initializer: QuickBookInitializer): PassPurchaseOptionSelectionDialog {
            return PassPurchaseOptionSelectionDialog().also {
                it.arguments = Bundle().apply {
                    putParcelable(KEY_BUNDLE_QB_INITIALIZER, initializer)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy while the fragment itself may live on.
        _binding = null
    }
}
