/*
 * Lets the user spread an order total across several credit cards, one row per card with an
 * amount. When the selected amounts add up exactly to the total, it returns a map of card to
 * amount. setData stores the cart, total, payment configuration, location and gift card checkout
 * flag, and once an activity is attached it rebuilds the rows; onActivityCreated calls it again
 * with the stored values. New credit cards arrive from the add-card activity in onActivityResult,
 * and gift cards arrive from a number entry dialog that looks the card up through the sales API.
 * Both paths report to the caller through the added-method and updated-configuration callbacks.
 * Row taps rebalance amounts so that a newly activated row takes the part of the total still
 * unassigned.
 */
package com.galrelor.views.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galrelor.android.api.sales.MBSalesApi;
import com.galrelor.android.api.sales.model.payments.CartPaymentItem;
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.api.sales.model.pos.cart.Cart;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.workflow.AddPaymentCardActivity;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.FamilyAccountsUtilsKt;
import com.galrelor.connect.utils.KeyboardUtils;
import com.galrelor.connect.utils.PaymentUtils;
import com.galrelor.connect.utils.SourceUtils;
import com.galrelor.connect.utils.ToastType;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.domain.Location;
import com.galrelor.views.SplitPaymentCCListRowView;
import com.galrelor.views.dialog.lib.NumberEntryDialog;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplitCreditCardsDialog extends MBDialogFragment {
    private TextView tv_total;
    private ViewGroup vw_validCCs;
    /**
     * Receives only rows that are activated and carry a positive amount.
     */
    private TaskCallback<Map<PaymentMethod,BigDecimal>> _doneCallback;
    private BigDecimal _total;
    private PaymentConfiguration _paymentConfiguration;
    private View btn_done;
    private View btn_cancel;
    private View btn_addCC;
    private View btn_addGC;
    private Location _location;
    private Cart _cart;
    private TaskCallback<PaymentMethod> _addedPaymentMethodListener;
    private TaskCallback<PaymentConfiguration> _updatedAvailablePaymentsCallback;
    /**
     * When true, exchange cards are treated as not accepted in addRowItem.
     */
    private boolean _gcCheckout;
    /**
     * When true, the add-card intent carries an origin view name; otherwise that argument is null.
     */
    private boolean quickBookCheckout = false;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View rootView = inflater.inflate(R.layout.dialog_split_ccs, container, false);

        tv_total = (TextView) rootView.findViewById(R.id.dialog_split_cc_order_total);
        btn_done = rootView.findViewById(R.id.dialog_split_cc_done_button);
        btn_cancel = rootView.findViewById(R.id.dialog_split_cc_cancel_button);
        vw_validCCs = (ViewGroup) rootView.findViewById(R.id.dialog_split_cc_valid_container);
        btn_addCC = rootView.findViewById(R.id.dialog_select_payment_add_cc_button);
        btn_addGC = rootView.findViewById(R.id.dialog_select_payment_add_gc_button);

        // Gift cards cannot be added while a dependent user is selected.
        btn_addGC.setVisibility(FamilyAccountsUtilsKt.isDependentUserSelected() ? View.GONE : View.VISIBLE);

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btn_addCC.setOnClickListener(l -> {
        	AnalyticsUtils.logBusinessEvent("(Quickbook) | tap event",_location ,"Tap Event", "Add a Card");
            Intent intent = AddPaymentCardActivity.newIntent(getActivity(), _location,
                quickBookCheckout ? OriginView.PAYMENT_METHODS_SCREEN.getViewName() : null);
            intent.putExtra("is_pos", true);
            if(_paymentConfiguration != null) {
                intent.putExtra("accepted_cards", PaymentUtils.getAcceptedCreditCards(_paymentConfiguration));
                intent.putExtra("PaymentMethods", new ArrayList<>(_paymentConfiguration.getPaymentMethods()));
            }
            intent.putExtra("quickbook checkout",quickBookCheckout);
            // This request code must match the one checked in onActivityResult.
            startActivityForResult(intent, 4051);
        });

        btn_addGC.setOnClickListener(l -> {
            AnalyticsUtils.logBusinessEvent("(Quickbook) | tap event",_location ,"Tap Event", "Pay with Gift Card");

            NumberEntryDialog giftCardNumberEntryDialog = new  NumberEntryDialog();
            giftCardNumberEntryDialog.setHeaderText(
                    getResources().getString(R.string.gift_card));
            giftCardNumberEntryDialog.setSubHeaderText(
                    getResources().getString(R.string.gift_card_entry_prompt_message));
            // Hides the period and minus keys so the gift card number is entered as digits only.
            giftCardNumberEntryDialog.showHideKey(KeyEvent.KEYCODE_PERIOD , false);
            giftCardNumberEntryDialog.showHideKey(KeyEvent.KEYCODE_MINUS , false);

            giftCardNumberEntryDialog.setSubmitCallback(
                    giftCardNumber ->
                    {
                        // Loading stays on during the lookup; each failure branch below turns it
                        // off again.
                        giftCardNumberEntryDialog.setLoading(true);
                        MBSalesApi.getGiftCardPaymentMethod(giftCardNumber, _location.getSiteId(),
                            paymentMethod -> {
                                // The lookup may finish after the entry dialog has closed;
                                // returning early avoids touching its state.
                                if (!giftCardNumberEntryDialog.isAdded()) {
                                    return;
                                }

                                // A card whose template value for this key is "False" (in any
                                // case) is refused; a missing value passes this check.
                                if(paymentMethod.getValueFromGiftCardTemplate("PurchasedInConsumerMode")!=null &&
                                        paymentMethod.getValueFromGiftCardTemplate("PurchasedInConsumerMode").equalsIgnoreCase("False"))
                                {
                                        ToastUtils.show(getResources().getString(R.string.error_not_consumer_mode_giftcard_message));
                                        giftCardNumberEntryDialog.setLoading(false);
                                } else if (Utils.compare(paymentMethod.getBalance(), BigDecimal.ZERO) <= 0) {
                                    ToastUtils.show(getResources().getString(R.string.gift_card_no_money_left_error_message));
                                    giftCardNumberEntryDialog.setLoading(false);
                                } else {
                                    // Mutates the shared configuration that the caller then
                                    // receives. The gift card is not added as a row here: both
                                    // dialogs close, and this one is marked as completed rather
                                    // than cancelled.
                                    _paymentConfiguration.addPaymentMethod(paymentMethod);
                                    if (_updatedAvailablePaymentsCallback != null) {
                                        _updatedAvailablePaymentsCallback.onTaskComplete(_paymentConfiguration);
                                    }

                                    PaymentUtils.addGiftCardToCache(paymentMethod, _location);

                                    if (_addedPaymentMethodListener != null) {
                                        _addedPaymentMethodListener.onTaskComplete(paymentMethod);
                                    }

                                    giftCardNumberEntryDialog.dismiss();
                                    setNotCancelled(true);
                                    dismiss();
                                }
                            },

                            error -> {
                                if (!giftCardNumberEntryDialog.isAdded()) {
                                    return;
                                }

                                String message = getString(R.string.server_error_dialog_message);
                                // Only a 404 gets the specific not-recognised message; every other
                                // failure shows the generic server error.
                                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                                    message = getString(R.string.gift_card_number_not_recognized);
                                }

                                ToastUtils.showAndTrack(
                                        message,
                                        ToastType.SERVER,
                                        SourceUtils.source(SplitCreditCardsDialog.class, "getGiftCardPaymentMethod"),
                                        error);

                                giftCardNumberEntryDialog.setLoading(false);
                            });
                    });
            giftCardNumberEntryDialog.show(getChildFragmentManager(), "NumberSelectionDialog");
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including cancel and the error path.
        KeyboardUtils.hideKeyboard(requireActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setDialogWidthHeightRatios(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Cancel dismisses without setNotCancelled, so it counts as a cancellation.
        btn_cancel.setOnClickListener(view -> dismiss());
        btn_done.setOnClickListener(view -> {
            KeyboardUtils.hideKeyboard(requireActivity(), btn_done);
            // Compares the rounded sum of selected rows to the total. For a total of 50.00, rows
            // of 30.00 and 20.00 match and the callback fires. Rows of 30.00 and 25.00 exceed the
            // total and show the first error, while 30.00 alone falls short and shows the second.
            if (getTotalFromSelected().compareTo(_total) == 0) {
                if(_doneCallback != null) {_doneCallback.onTaskComplete(getCardsToAmountsMap());}
                setNotCancelled(true);
                dismiss();
            } else if (getTotalFromSelected().compareTo(_total) > 0) {
                ToastUtils.show(getString(R.string.split_cc_totals_less_error));
            } else {
                ToastUtils.show(getString(R.string.split_cc_totals_dont_match_error));
            }
        });
        // Before the fragment is attached, getActivity is null and setData only stores values, so
        // this call builds the rows once the views exist.
        setData(_cart, _total, _paymentConfiguration, _location, _gcCheckout);
    }
    
    @SuppressWarnings({"unchecked"})
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		
		// Only a successful result from the add-card request is handled, and data is read without
		// a null check.
		if(requestCode == 4051 && resultCode == FragmentActivity.RESULT_OK)
		{
			//A new card has been added and we need to get it and add it to the list
			final boolean saveCard = data.getBooleanExtra("savecard",false);
			// A saved card is fetched again from the site's payment methods and matched by its
			// last four digits; an unsaved card arrives as JSON in the extras.
			if(saveCard){
				String lastFour = data.getStringExtra("selectedPaymentMethodLastFour");

                PaymentUtils.getAllPaymentMethodsForSite(_location.getSiteId(), allPaymentMethodConfig -> {

                    // The caller gets the refreshed configuration even if this dialog is no longer
                    // added.
                    if (_updatedAvailablePaymentsCallback != null) {
                        _updatedAvailablePaymentsCallback.onTaskComplete(allPaymentMethodConfig);
                    }
                    if (!isAdded()) {
                        return;
                    }

                    List<PaymentMethod> creditCards = PaymentUtils.getCreditCardPaymentMethods(allPaymentMethodConfig.getPaymentMethods());
                    // With the list in descending order, the first card whose last four match is
                    // used; if none match, no row is added.
                    Collections.sort(creditCards, PaymentMethod.Comparison.DESC);

                    for (PaymentMethod m : creditCards) {
                        if (m.getCardLastFour().equals(lastFour)) {
                            processAddedCCPaymentMethod(m);
                            break;
                        }
                    }
                },
                e -> {
                        if (!isAdded()) {
                            return;
                        }
                        ToastUtils.showAndTrack(
                                getString(R.string.server_error_dialog_message),
                                ToastType.SERVER,
                                SourceUtils.source(SplitCreditCardsDialog.class, "getAllPaymentMethodsForSite"),
                                e);
                        // On a failed refresh the dialog closes after showing the error.
                        dismiss();
                },_location.getLocale());

			} else {
                final PaymentMethod newCard = SafeGson.fromJson(data.getStringExtra("newccinfo"), PaymentMethod.class);
                // The row is added before the card is put into the configuration and reported to
                // the caller.
                processAddedCCPaymentMethod(newCard);
                if(_paymentConfiguration != null) {
                    _paymentConfiguration.addPaymentMethod(newCard);
                }
                if(_updatedAvailablePaymentsCallback != null) {
                    _updatedAvailablePaymentsCallback.onTaskComplete(_paymentConfiguration);
                }
            }
		}
	}

	/**
     * Processes the new payment method that was entered in the Add CC flow. It ensures it can be
     * accepted and adds it to the listing
     */
    private void processAddedCCPaymentMethod(PaymentMethod paymentMethod) {
        // Rejected when the configuration refuses the card, or when it is an exchange card at a
        // location that is not exchange-approved.
        if (!_paymentConfiguration.isCardAccepted(_location.isExchangeApproved(), paymentMethod) ||
                (paymentMethod.isExchangeCard() && !_location.isExchangeApproved())) {
            ToastUtils.show(getString(R.string.card_not_accepted_message));
        } else {
            // Passing true makes the new card take the whole total and clears the other
            // selections.
            addRowItem(paymentMethod, true);
        }
    }

    private Map<PaymentMethod, BigDecimal> getCardsToAmountsMap() {
        Map<PaymentMethod, BigDecimal> amountsMap = new HashMap<PaymentMethod, BigDecimal>();
        // Uses the same row filter as getTotalFromSelected, so the map holds exactly the amounts
        // that passed the total check.
        for (int i = 0; i < vw_validCCs.getChildCount(); i++) {
            if (!(vw_validCCs.getChildAt(i) instanceof SplitPaymentCCListRowView)) {
                continue;
            }
            SplitPaymentCCListRowView row = (SplitPaymentCCListRowView) vw_validCCs.getChildAt(i);
            if (row.isActivated() && row.getAmount() != null && row.getAmount().signum() > 0) {
                amountsMap.put(row.getPaymentMethod(), row.getAmount());
            }
        }
        return amountsMap;
    }

    private BigDecimal getTotalFromSelected() {
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < vw_validCCs.getChildCount(); i++) {
            if (!(vw_validCCs.getChildAt(i) instanceof SplitPaymentCCListRowView)) {
                continue;
            }
            SplitPaymentCCListRowView row = (SplitPaymentCCListRowView) vw_validCCs.getChildAt(i);
            if (row.isActivated() && row.getAmount() != null && row.getAmount().signum() > 0) {
                total = total.add(row.getAmount());
            }
        }
        // The sum is rounded before the done button compares it with _total.
        return Utils.round(total);
    }
    
    public void setData(Cart cart, BigDecimal total, PaymentConfiguration paymentConfiguration, Location location, boolean gcCheckout) {
        _cart = cart;
        _total = total;
        _paymentConfiguration = paymentConfiguration;
        _location = location;
        _gcCheckout = gcCheckout;


        // check that we're not getting called after the activity/fragment has been destroyed
        if(getActivity() != null){
        // Rows are cleared and rebuilt on every call, so selections made on screen are replaced by
        // amounts matched from the cart.
        tv_total.setText(PaymentUtils.getFormattedCurrency(_total, _location.getLocale(),true));
        vw_validCCs.removeAllViews();

        List<PaymentMethod> creditCards = paymentConfiguration.getCreditCards();
        // Sorts the list returned by getCreditCards in place, ascending.
        Collections.sort(creditCards, PaymentMethod.Comparison.ASC);

        for(PaymentMethod method : creditCards) {
            addRowItem(method, false);
        }
    	}
        
    }

    private void addRowItem(PaymentMethod method, boolean defaultSelected) {
        final SplitPaymentCCListRowView row = new SplitPaymentCCListRowView(getActivity());
        // A card is usable only if the configuration accepts it, it has not expired, and it is not
        // an exchange card during gift card checkout; rows for other cards are built but never
        // added to the container.
        boolean isAccepted = _paymentConfiguration.isCardAccepted(_location.isExchangeApproved(), method) &&
                !method.isExpired() && (!_gcCheckout || !method.isExchangeCard());
        row.setPaymentMethod(method, isAccepted, _location.getLocale());
        if (isAccepted) {
            if (defaultSelected) {
                row.setActivated(true);
                row.setAmount(_total);
                // Runs before this row joins the container, so it resets only the existing rows
                // and this row keeps the full total.
                clearAllSelectedCards();
            } else {
                // A cart payment with the same token preselects the row with that amount; with no
                // match, the row starts inactive.
                BigDecimal amountFromCart = matchAmountFromCart(method);
                if (amountFromCart != null) {
                    row.setActivated(true);
                    row.setAmount(amountFromCart);
                }
            }
            vw_validCCs.addView(row);
            row.setOnClickListener(view -> {
                row.setActivated(!row.isActivated());

                // Deactivating zeroes this row; if exactly one active row remains, it takes the
                // full total. For example, with a total of 80, A at 50 and B at 30, tapping B off
                // sets A to 80.
                if (!row.isActivated()) {
                    row.setAmount(BigDecimal.ZERO);
                    SplitPaymentCCListRowView soleSelection = null;
                    for (int i = 0; i < vw_validCCs.getChildCount(); i++) {
                        View view1 = vw_validCCs.getChildAt(i);
                        if (!(view1 instanceof SplitPaymentCCListRowView)) {
                            continue;
                        }
                        SplitPaymentCCListRowView row1 = (SplitPaymentCCListRowView) view1;
                        if (row1.isActivated()) {
                            if (soleSelection != null) {
                                soleSelection = null; //done. More than 1 active item.
                                break;
                            } else {
                                soleSelection = row1;
                            }
                        }
                    }
                    if (soleSelection != null) {
                        //have sole selection. Set amount equal total.
                        soleSelection.setAmount(_total);
                    }
                    return; //done
                } //else row was just made active - set amount =  (total - sum of other active items)

                // This row's amount is zero here, so it adds nothing to the sum. With a total of
                // 100 and another row at 60, the tapped row gets 40; if the others already exceed
                // the total, it gets 0.
                BigDecimal unbalanced = _total.subtract(getTotalFromSelected());
                if (unbalanced.signum() < 0) {
                    row.setAmount(BigDecimal.ZERO);
                } else {
                    row.setAmount(unbalanced);
                }
            });
        }
    }

    /**
     * Zeroes and deactivates every card row currently in the container.
     */
    private void clearAllSelectedCards() {
        for (int i = 0; i < vw_validCCs.getChildCount(); i++) {
            if (!(vw_validCCs.getChildAt(i) instanceof SplitPaymentCCListRowView)) {
                continue;
            }
            SplitPaymentCCListRowView row = (SplitPaymentCCListRowView) vw_validCCs.getChildAt(i);
            row.setAmount(BigDecimal.ZERO);
            row.setActivated(false);
        }
    }
    
    public void setAddedPaymentMethodListener(TaskCallback<PaymentMethod> paymentMethodTaskCallback) {
    	_addedPaymentMethodListener = paymentMethodTaskCallback;
    }

    public void setUpdatedAvailablePaymentsCallback(TaskCallback<PaymentConfiguration> updatedAvailablePaymentsCallback) {
        _updatedAvailablePaymentsCallback = updatedAvailablePaymentsCallback;
    }

    public void setQuickBookCheckout(boolean quickBookCheckout){ this.quickBookCheckout = quickBookCheckout;}

    /**
     * Attempts to find the amount in the Cart for a payment method may have with the Cart
     */
    private BigDecimal matchAmountFromCart(PaymentMethod paymentMethod) {
        // Without a cart there is nothing to match, so the row starts inactive.
        if(_cart == null){
            return null;
        }

        BigDecimal amount = null;
        CartPaymentItem[] payments = _cart.getPayments();
        for(CartPaymentItem item : payments){
            // Tokens are compared case-insensitively, and the first matching payment's consumption
            // amount is used.
            if(paymentMethod.getToken().equalsIgnoreCase(item.getPaymentMethod().getToken())){
                amount = item.getConsumption().getAmount();
                break;
            }
        }
        return amount;
    }

	public void setSuccessCallback(
			TaskCallback<Map<PaymentMethod, BigDecimal>> taskCallback) {
		// Receives the card-to-amount map only when the done button finds the totals equal.
		_doneCallback = taskCallback;
	}

}
