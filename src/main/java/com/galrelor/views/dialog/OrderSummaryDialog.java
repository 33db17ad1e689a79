/*
 * Shows an order breakdown for one cart item: its name and pre-tax price, an optional gift-card
 * reduction, tax and the order total. Behind a feature flag it also shows two lists of service
 * fees, split by whether tax applies. setData caches all inputs and renders at once only if the
 * views are already bound; otherwise onActivityCreated renders from the cache. Tapping a fee opens
 * a child dialog with its descriptions.
 */
package com.galrelor.views.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galrelor.android.api.sales.model.payments.CartPaymentItem;
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration;
import com.galrelor.android.api.sales.model.payments.ServiceFee;
import com.galrelor.android.api.sales.model.pos.cart.Cart;
import com.galrelor.android.api.sales.model.pos.cart.CartItem;
import com.galrelor.connect.R;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.quickbook.ServiceFeeAdapter;
import com.galrelor.connect.utils.PaymentUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.framework.abvariant.ABHelperUtils;
import com.galrelor.framework.abvariant.FeatureFlag;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

public class OrderSummaryDialog extends MBDialogFragment {
    private TextView tv_pricingOptionName, tv_pricingOptionPrice;
    private View vw_creditReductionContainer;
    private TextView tv_reductionTotal, tv_gcReductionAmount, tv_taxAmount, tv_orderTotalAmount;
    private View btn_close;
    private CartItem _pricingOption;
    private Cart _cart;
    private BigDecimal _totalServiceFees;
    private Locale _locale;
    private PaymentConfiguration _paymentConfiguration;

    /**
     * Fee lists for the two recycler views, read only when the service-fee flag is on.
     */
    private List<ServiceFee> _serviceFeesWithTaxes;
    private List<ServiceFee> _serviceFeesWithOutTaxes;

    private RecyclerView recyclerViewServiceFeeWithTax;
    private RecyclerView recyclerViewServiceFeeWithOutTax;

    public OrderSummaryDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_order_summary, container, false);
        tv_pricingOptionName = view.findViewById(R.id.dialog_order_summary_popt_name);
        tv_pricingOptionPrice = view.findViewById(R.id.dialog_order_summary_popt_price);
        vw_creditReductionContainer = view.findViewById(R.id.dialog_order_summary_gc_reduction_container);
        tv_reductionTotal = view.findViewById(R.id.dialog_order_summary_total_reduction_amount);
        tv_gcReductionAmount = view.findViewById(R.id.dialog_order_summary_reduction_amount);
        tv_taxAmount = view.findViewById(R.id.dialog_order_summary_tax_amount);
        tv_orderTotalAmount = view.findViewById(R.id.dialog_order_summary_order_total_amount);
        btn_close = view.findViewById(R.id.dialog_order_summary_close_button);
        recyclerViewServiceFeeWithTax = view.findViewById(R.id.rv_service_fee_with_tax);
        recyclerViewServiceFeeWithOutTax = view.findViewById(R.id.rv_service_fee_without_tax);
        return view;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fixDialogForWidth();

        btn_close.setOnClickListener(v -> dismiss());

        // A dialog recreated by the system has no cached data to show, so it is closed.
        if (_pricingOption == null || _paymentConfiguration == null) {
            dismiss();
            return;
        }

        // Re-runs setData with the cached values, and since the views are bound by now, this call
        // does the rendering.
        setData(_pricingOption, _paymentConfiguration, _cart, _locale, _totalServiceFees, _serviceFeesWithTaxes, _serviceFeesWithOutTaxes);
    }

    public void setData(CartItem pricingOption, PaymentConfiguration paymentConfiguration, Cart cart, Locale locale, BigDecimal totalServiceFees, List<ServiceFee> serviceFeesWithTaxes, List<ServiceFee> serviceFeesWithOutTaxes) {
        _pricingOption = pricingOption;
        _cart = cart;
        _locale = locale;
        this._paymentConfiguration = paymentConfiguration;
        this._totalServiceFees = totalServiceFees;
        this._serviceFeesWithTaxes = serviceFeesWithTaxes;
        this._serviceFeesWithOutTaxes = serviceFeesWithOutTaxes;
        // tv_pricingOptionName serves as the bound-view check; before onCreateView only the fields
        // above are set.
        if (tv_pricingOptionName != null) {
            // 0.0 when there is no cart or the cart has no totals.
            double totalAmount = cart != null && cart.getTotals() != null ? Utils.safeDouble(cart.getTotals().getTotal()) : 0.0;

            // With tax-inclusive pricing the payment amount is shown as is
            double taxAmount = paymentConfiguration.isTaxInclusivePricing() ? 0.0 : Utils.safeDouble(pricingOption.getTax());

            // Example without tax-inclusive pricing: a payment amount of 110.00 and item tax of
            // 10.00 show a price of 100.00. With tax-inclusive pricing the 110.00 is shown as is.
            double pricingOptionPrice = Utils.safeDouble(pricingOption.getPricing().getPaymentAmount()) - taxAmount;

            tv_pricingOptionName.setText(_pricingOption.getItem().getName());
            tv_pricingOptionPrice.setText(PaymentUtils.getFormattedCurrency(pricingOptionPrice, _locale, true));
            // Visible only when the cart has gift-card payment items.
            vw_creditReductionContainer.setVisibility(cart != null && cart.hasGCPaymentItems() ? View.VISIBLE : View.GONE);
            double giftcardAmount = 0;
            if (cart != null && cart.hasGCPaymentItems()) {
                // Total reduction present only when Gift cards are selected
                tv_reductionTotal.setText(PaymentUtils.getFormattedCurrency(totalAmount, _locale, true));

                // Calculate the total amount from gift cards
                for (CartPaymentItem item : cart.getPayments()) {
                    // Only payments whose method type is exactly "GiftCard" and that carry a
                    // consumption count toward the reduction.
                    if (item.getPaymentMethod().getType().equals("GiftCard") && item.getConsumption() != null) {
                        giftcardAmount += Utils.safeDouble(item.getConsumption().getAmount());
                    }
                }

                // Shown with a leading minus as a deduction.
                tv_gcReductionAmount.setText("-" + PaymentUtils.getFormattedCurrency(giftcardAmount, _locale, true));
            }

            if (cart != null && cart.getTotals() != null) {
                // Example: a cart total of 50.00 with 20.00 in gift cards shows 30.00. The tax
                // line uses the cart's tax rather than the item's.
                tv_orderTotalAmount.setText(PaymentUtils.getFormattedCurrency(PaymentUtils.round(Utils.safeDouble(cart.getTotals().getTotal()), 2) - giftcardAmount, _locale, true));
                tv_taxAmount.setText(PaymentUtils.getFormattedCurrency(PaymentUtils.round(Utils.safeDouble(cart.getTotals().getTax()), 2), _locale, true));
            } else {
                // totalAmount is 0.0 in this branch, so the total is just the negated gift-card
                // sum, and the tax falls back to the item's own tax.
                tv_orderTotalAmount.setText(PaymentUtils.getFormattedCurrency(PaymentUtils.round(totalAmount - giftcardAmount, 2), _locale, true));
                tv_taxAmount.setText(PaymentUtils.getFormattedCurrency(PaymentUtils.round(Utils.safeDouble(pricingOption.getTax()), 2), _locale, true));
            }

            // Without the flag the fee lists and their views are not touched here.
            if (FeatureFlag.SERVICE_FEE.isFeatureEnabled(ABHelperUtils.getAllUserAttributes())) {
                showServiceFeeRecyclerViews(_serviceFeesWithTaxes, _serviceFeesWithOutTaxes, _locale);
            }
        }
    }

    private void showServiceFeeRecyclerViews(List<ServiceFee> serviceFeeList, List<ServiceFee> serviceFeesWithOutTax, Locale locale) {
        // Each list hides its recycler view when empty and gets an adapter only when it has
        // entries.
        recyclerViewServiceFeeWithTax.setVisibility(serviceFeeList.isEmpty() ? View.GONE : View.VISIBLE);
        if (!serviceFeeList.isEmpty()) {
            // Both adapters share the same tap handler, which returns Unit.INSTANCE to satisfy the
            // Kotlin function type the adapter takes.
            recyclerViewServiceFeeWithTax.setAdapter(new ServiceFeeAdapter(serviceFeeList, locale, true, serviceFee -> {
                showServiceFeePopup(serviceFee);
                return Unit.INSTANCE;
            }));
        }
        recyclerViewServiceFeeWithOutTax.setVisibility(serviceFeesWithOutTax.isEmpty() ? View.GONE : View.VISIBLE);
        if (!serviceFeesWithOutTax.isEmpty()) {
            recyclerViewServiceFeeWithOutTax.setAdapter(new ServiceFeeAdapter(serviceFeesWithOutTax, locale, true, serviceFee -> {
                showServiceFeePopup(serviceFee);
                return Unit.INSTANCE;
            }));
        }
    }

    private void showServiceFeePopup(ServiceFee serviceFee) {
        // Opens a child dialog with the fee's short and extended descriptions and a close label,
        // using this dialog's child fragment manager.
        GenericCtaDialog.newInstance(serviceFee.getDescription(), serviceFee.getExtendedDescription(), getString(R.string.close)).show(getChildFragmentManager(), "QuickBookOrderSummaryDialog");
    }
}
