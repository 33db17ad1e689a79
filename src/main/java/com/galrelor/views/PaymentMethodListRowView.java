/*
 * Shows one saved payment method as a row with a card icon, display card type, last four digits,
 * an expired marker and, for exchange cards, a remaining balance. setPaymentMethod keeps the given
 * PaymentMethod for getPaymentMethod. It converts the method to a BillingInfoItem with the site
 * locale, and setUI maps that item onto the child views inflated by every constructor.
 */
package com.galrelor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelor.android.api.sales.model.payments.BillingInfoItem;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.connect.R;
import com.galrelor.connect.common.utilities.ModelViewUtilKt;
import com.galrelor.connect.utils.PaymentUtils;

import java.util.Locale;

public class PaymentMethodListRowView extends LinearLayout {

    private ImageView mCreditCardIcon;
    private TextView cardTypeText;
    private TextView mLastFourText;
    private TextView mExpDateText;
    private TextView mExchangeBalanceText;
    private PaymentMethod _paymentMethod;

    public PaymentMethodListRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewsFromContext(context);
    }

    public PaymentMethodListRowView(Context context) {
        super(context);
        initViewsFromContext(context);
    }

    public PaymentMethodListRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViewsFromContext(context);
    }

    private void initViewsFromContext(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_payment_method_listrow, this, true);
        mCreditCardIcon = findViewById(R.id.credit_card_icon);
        cardTypeText = findViewById(R.id.credit_card_type);
        mLastFourText = findViewById(R.id.credit_card_last_four);
        mExpDateText = findViewById(R.id.credit_card_expiration_text);
        mExchangeBalanceText = findViewById(R.id.balance_extra_text);
    }

    public void setPaymentMethod(PaymentMethod item, Locale siteLocale){
        // Kept as given so getPaymentMethod returns the original object, not the converted
        // BillingInfoItem.
        _paymentMethod = item;
        setUI(PaymentUtils.convertToBillingInfoItem(item, siteLocale));
    }

    /**
     * Exchange cards, matched case-insensitively as "Exchange" or "ExchangeCard", show a remaining
     * line when a balance exists; every other case hides it, so a reused row never keeps an old
     * balance.
     */
    private void setUI(BillingInfoItem item){
        String cardType = item.getCardType(false);
        if (cardType.equalsIgnoreCase("Exchange") || cardType.equalsIgnoreCase("ExchangeCard")){
            if (item.getBalance() != null) {
                // The amount is formatted with Locale.US regardless of the siteLocale passed to
                // setPaymentMethod.
                String balance = getContext().getString(R.string.remaining) + " " + PaymentUtils.getFormattedCurrency(item.getBalance(),Locale.US,true);
                mExchangeBalanceText.setText(balance);
                mExchangeBalanceText.setVisibility(VISIBLE);
            } else {
                mExchangeBalanceText.setVisibility(GONE);
            }
        } else {
            mExchangeBalanceText.setVisibility(GONE);
        }

        // The expiration text is visible only when the card is expired.
        mExpDateText.setVisibility(item.isExpired() ? VISIBLE : GONE);
        // The icon lookup uses getCardType() with no argument, while the exchange check above uses
        // getCardType(false).
        int resource = PaymentUtils.getCCIconResource(item.getCardType(), true);
        mCreditCardIcon.setImageResource(resource);
        cardTypeText.setText(ModelViewUtilKt.getDisplayCardType(item));
        mLastFourText.setText(getContext().getString(R.string.card_last_four, item.getCardLastFour()));
    }

    /**
     * Only enables the row view itself.
     */
    public void showDeleteButton() {
        setEnabled(true);
    }

    public PaymentMethod getPaymentMethod() {
        return _paymentMethod;
    }
}
