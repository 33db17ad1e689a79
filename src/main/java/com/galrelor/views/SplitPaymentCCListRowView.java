/*
 * Shows one payment card in a split-payment list, with an amount field the user types into, and
 * reads that amount back as a BigDecimal. setPaymentMethod fills in the card details, sets the
 * field's locale and enables the row only when the card is valid. The amount field is visible only
 * while the row is both activated and enabled. getAmount returns null unless the row is activated,
 * and the Done key on the field hides the keyboard.
 */
package com.galrelor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.connect.R;
import com.galrelor.connect.common.components.CurrencyEditText;
import com.galrelor.connect.common.components.CurrencyTextFormatter;
import com.galrelor.connect.utils.KeyboardUtils;
import com.galrelor.connect.utils.PaymentUtils;
import com.galrelor.views.custom.MBFrameLayout;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * This ListRow has to show the user more detailed information than the vanilla CCListRow
 * The actual amount typed in needs to be stored in the ListRow
 *
 */
public class SplitPaymentCCListRowView extends MBFrameLayout implements TextView.OnEditorActionListener{
    private CurrencyEditText et_amount;
    private ImageView img_ccIcon;
    private TextView tv_cardType;
    private TextView tv_lastFour;
    private TextView tv_availableBalance;
    private ImageView img_radioButton;
    private PaymentMethod _paymentMethod;

    public SplitPaymentCCListRowView(Context context) {
        super(context);
    }

    public SplitPaymentCCListRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplitPaymentCCListRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SplitPaymentCCListRowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init(LayoutInflater inflate, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate.inflate(R.layout.view_split_cc_row, this, true);
        tv_cardType = (TextView) findViewById(R.id.cc_row_type);
        tv_lastFour = (TextView) findViewById(R.id.cc_row_last_four);
        et_amount = (CurrencyEditText) findViewById(R.id.cc_row_amount);
        tv_availableBalance = (TextView) findViewById(R.id.split_cc_row_avail_balance);
        img_radioButton = (ImageView) findViewById(R.id.cc_row_radio_button);
        img_ccIcon = (ImageView) findViewById(R.id.cc_row_card_icon);
        // The row handles the field's editor actions itself, through onEditorAction.
        et_amount.setOnEditorActionListener(this);
    }

    @Override
    public void setActivated(boolean flag) {
        super.setActivated(flag);
        // INVISIBLE rather than GONE keeps the field's space in the row; because isEnabled is read
        // here, activating a disabled row still hides the field.
        et_amount.setVisibility(flag && isEnabled() ? View.VISIBLE : View.INVISIBLE);
    }


    public void setPaymentMethod(PaymentMethod paymentMethod, boolean valid, final Locale locale) {
        _paymentMethod = paymentMethod;
        et_amount.setLocale(locale);
        // The hint is "0" formatted by CurrencyTextFormatter with the field's currency and this
        // locale.
        et_amount.setHint(CurrencyTextFormatter.formatText("0", et_amount.getCurrency(), locale));
        tv_cardType.setText(paymentMethod.getCardType());
        tv_lastFour.setText(getContext().getString(R.string.card_last_four, paymentMethod.getCardLastFour()));
        img_ccIcon.setImageResource(PaymentUtils.getCCIconResource(paymentMethod.getCardType(), valid));

        // sets available balance
        if (paymentMethod.isExchangeCard()) {
            // Only exchange cards show a balance; for other cards the text is left as is and the
            // view is hidden below.
            String balance = getResources().getString(R.string.available_balance_text, PaymentUtils.getFormattedCurrency(paymentMethod.getBalance(), locale));
            tv_availableBalance.setText(balance);
        }
        tv_availableBalance.setVisibility(paymentMethod.isExchangeCard() ? View.VISIBLE : View.GONE);
        img_radioButton.setVisibility(valid ? View.VISIBLE : View.INVISIBLE);
        // An invalid card disables the row and forces it deactivated, which hides the amount field
        // and makes getAmount return null.
        setEnabled(valid);
        if (!isEnabled()) {
            setActivated(false);
        }
    }

    public PaymentMethod getPaymentMethod() {
        return _paymentMethod;
    }

    public void setAmount(BigDecimal amount) {
        // For zero the field is cleared, but the lines below still run and write the scaled zero;
        // 0 with two fraction digits becomes "0.00".
        if (amount.signum() == 0) et_amount.setText(null);
        BigDecimal decimal;
        try {
            // setScale without a rounding mode throws ArithmeticException when digits would be
            // lost, for example 12.345 at scale 2; the catch writes the unscaled text and
            // rethrows.
            decimal = amount.setScale(et_amount.getCurrency().getDefaultFractionDigits());
        } catch (Throwable e) {
            et_amount.setText(amount.toPlainString());
            throw e;
        }
        et_amount.setText(decimal.toPlainString());
    }

    public BigDecimal getAmount() {
        if (!isActivated()) {
            return null;
        }
        // The raw value is read as an unscaled number in minor units: raw 1250 with 2 fraction
        // digits gives 12.50.
        return BigDecimal.valueOf(et_amount.getRawValue(), et_amount.getCurrency().getDefaultFractionDigits());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Done is consumed; other actions return false so their default handling still
        // happens.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideKeyboard(getContext(), et_amount);
            return true;
        }
        return false;
    }
}
