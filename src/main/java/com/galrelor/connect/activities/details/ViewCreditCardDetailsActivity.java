/*
 * Shows one stored credit card's holder name, type with its icon, last four digits, expiry and
 * billing address, and lets the user delete that card. The card and the number of cards the user
 * holds arrive as intent extras. onCreate fills the views and builds two confirmation dialogs, and
 * in onClick the card count decides which dialog opens. The delete button in either dialog shows a
 * loading overlay and calls removeCard. On success removeCard returns RESULT_OK with change flags
 * to the caller and closes; on failure it shows a snackbar and keeps the screen open.
 */
package com.galrelor.connect.activities.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.custom.MBCompatActivity;
import com.galrelor.connect.common.utilities.AddressUtil;
import com.galrelor.connect.common.utilities.ModelViewUtilKt;
import com.galrelor.connect.utils.PaymentUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.api.gateway.SwamisAPI;
import com.galrelor.views.LoadingOverlayWhite;
import com.galrelor.views.dialog.MaterialOptionDialog;

import java.util.List;

import kotlin.Unit;

public class ViewCreditCardDetailsActivity extends MBCompatActivity implements View.OnClickListener {

    /**
     * Private extra keys shared only by newIntent and onCreate; onCreate closes the screen at once
     * unless both extras are present.
     */
    private static final String TOTAL_CARDS_KEY = "TOTAL_CARDS";
    private static final String PAYMENT_METHOD_KEY = "PAYMENT_METHOD";

    /**
     * Fragment manager tags under which onClick shows the two confirmation dialogs.
     */
    public static final String DIALOG_REMOVE_CARD_TAG = "RemoveCreditCard";
    public static final String DIALOG_ARE_YOU_SURE_TAG = "AreYouSure";

    private PaymentMethod paymentMethod;
    /**
     * Card count as passed by the caller; its only use is choosing which prompt onClick shows.
     */
    private int totalCards;

    private View mainView;
    private TextView cardName;
    private TextView cardType;
    private TextView cardLastFourDigits;
    private TextView cardExpirationDate;
    private TextView cardBillingAddress;
    private TextView cardBillingCityZip;
    private TextView cardBillingState;
    private LoadingOverlayWhite loadingOverlay;

    private MaterialOptionDialog removeCardDialog;
    private MaterialOptionDialog areYouSureDialog;

    /**
     * Builds the intent shape onCreate accepts; the PaymentMethod goes in as a Serializable extra
     * and is read back with getSerializable.
     */
    public static Intent newIntent(Context context, PaymentMethod paymentMethod, int totalCards) {
        return new Intent(context, ViewCreditCardDetailsActivity.class)
                .putExtra(PAYMENT_METHOD_KEY, paymentMethod)
                .putExtra(TOTAL_CARDS_KEY, totalCards);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_credit_card_details);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            setActionBarTitle(getResources().getString(R.string.credit_card));
        }

        // Without both extras there is nothing to show. The return stops the rest of onCreate from
        // running with null fields.
        if (!getIntent().hasExtra(PAYMENT_METHOD_KEY) || !getIntent().hasExtra(TOTAL_CARDS_KEY)) {
            finish();
            return;
        }

        paymentMethod = (PaymentMethod) getIntent().getExtras().getSerializable(PAYMENT_METHOD_KEY);
        // A count of 0, which is also the default, makes onClick show a toast instead of a dialog.
        totalCards = getIntent().getIntExtra(TOTAL_CARDS_KEY, 0);

        mainView = findViewById(R.id.main_view);

        cardName = (TextView) findViewById(R.id.name);
        cardType = (TextView) findViewById(R.id.credit_card_type);
        cardLastFourDigits = (TextView) findViewById(R.id.credit_card_last_four);
        cardExpirationDate = (TextView) findViewById(R.id.credit_card_expiration_text);
        cardBillingAddress = (TextView) findViewById(R.id.address);
        cardBillingCityZip = (TextView) findViewById(R.id.city);
        cardBillingState = (TextView) findViewById(R.id.state);
        loadingOverlay = (LoadingOverlayWhite) findViewById(R.id.loading_overlay);

        // Populate the view with credit card details
        setPaymentMethod(paymentMethod);

        //Setup remove card button
        findViewById(R.id.remove_card_button).setOnClickListener(this);

        //create dialogs
        createDialogs();
    }

    @Override
    public void onClick(View v) {
        // The count picks the prompt. With 3 cards the plain remove-this-card dialog opens, and
        // with 1 card the dialog carrying the only-card message opens. With 0 or a negative count
        // only a toast appears and nothing is deleted.
        if (totalCards > 1)
            removeCardDialog.show(getSupportFragmentManager(), DIALOG_REMOVE_CARD_TAG);
        else if (totalCards == 1)
            areYouSureDialog.show(getSupportFragmentManager(), DIALOG_ARE_YOU_SURE_TAG);
        else
            ToastUtils.show("No cards available to remove");
    }

    /**
     * Billing name and address fields are looked up by key in the card's credit card template, and
     * the other fields come from PaymentMethod getters.
     */
    private void setPaymentMethod(PaymentMethod paymentMethod) {
        cardName.setText(paymentMethod.getValueFromCreditCardTemplate("BillingName"));
        cardType.setText(ModelViewUtilKt.getDisplayCardType(paymentMethod));
        cardLastFourDigits.setText(getString(R.string.card_last_four, paymentMethod.getCardLastFour()));
        // Month and year are joined with a slash as they come, with no padding applied here.
        cardExpirationDate.setText(paymentMethod.getExpirationMonth() + "/" + paymentMethod.getExpirationYear());
        // The relative call places the icon at the start edge of the type label, so right-to-left
        // layouts get it on the leading side.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(cardType, PaymentUtils.getCCIconResource(paymentMethod.getCardType(), true), 0, 0, 0);
        List<String> billingAddress = AddressUtil.getAddressLines(getResources(),
                paymentMethod.getValueFromCreditCardTemplate("StreetAddress"),
                paymentMethod.getValueFromCreditCardTemplate("City"),
                paymentMethod.getValueFromCreditCardTemplate("StateCode"),
                paymentMethod.getValueFromCreditCardTemplate("PostalCode"),
                paymentMethod.getValueFromCreditCardTemplate("CountryCode")
        );
        // Entries 0 to 2 are read, so the address helper must return at least three lines, in the
        // order street, city and zip, state.
        cardBillingAddress.setText(billingAddress.get(0));
        cardBillingCityZip.setText(billingAddress.get(1));
        cardBillingState.setText(billingAddress.get(2));
    }

    /**
     * Both dialogs use button1 to delete and button2 only to dismiss. They are built once in
     * onCreate, and onClick relies on them being non-null.
     */
    private void createDialogs() {
        //remove a card dialog
        removeCardDialog = new MaterialOptionDialog();
        removeCardDialog.setText(0, R.string.remove_this_card_q, R.string.delete_caps, R.string.cancel);
        removeCardDialog.setButton1Callback(new TaskCallback<DialogFragment>() {
            @Override
            public void onTaskComplete(DialogFragment result) {
                // The dialog is dismissed first so the overlay covers the screen during the
                // request; only removeCard's callbacks hide the overlay again.
                removeCardDialog.dismiss();
                loadingOverlay.show(R.string.removing_payment_method);
                removeCard();
            }
        });
        removeCardDialog.setButton2Callback(new TaskCallback<DialogFragment>() {
            @Override
            public void onTaskComplete(DialogFragment result) {
                removeCardDialog.dismiss();
            }
        });
        removeCardDialog.setHorizontalButtonStyle(true);

        //are you sure dialog
        areYouSureDialog = new MaterialOptionDialog();
        areYouSureDialog.setText(0, R.string.remove_only_credit_card_message, R.string.delete_caps, R.string.cancel);
        areYouSureDialog.setButton1Callback(new TaskCallback<DialogFragment>() {
            @Override
            public void onTaskComplete(DialogFragment result) {
                // Unlike the multi-card dialog, this one is also put into its loading state before
                // it is dismissed.
                areYouSureDialog.setLoading();
                areYouSureDialog.dismiss();
                loadingOverlay.show(R.string.removing_payment_method);
                removeCard();
            }
        });
        areYouSureDialog.setButton2Callback(new TaskCallback<DialogFragment>() {
            @Override
            public void onTaskComplete(DialogFragment result) {
                areYouSureDialog.dismiss();
            }
        });
        areYouSureDialog.setHorizontalButtonStyle(true);
    }

    /**
     * Deletes the card by its billing info item id. On success the result carries is_MB_card
     * (whether it was an exchange card) and cards_changed=true so the caller can reload. On error
     * the screen stays open, so the user can retry from the remove button. The lambdas return
     * Unit.INSTANCE to satisfy the Kotlin function types.
     */
    private void removeCard() {
        SwamisAPI.getInstance().removeBilling(paymentMethod.getBillingInfoItemId(), response -> {
            loadingOverlay.hide();
            Intent intent = new Intent();
            intent.putExtra("is_MB_card", paymentMethod.isExchangeCard());
            intent.putExtra("cards_changed", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return Unit.INSTANCE;
        }, error -> {
            loadingOverlay.hide();
            Snackbar.make(mainView, getString(R.string.credit_card_not_removed), Snackbar.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up returns RESULT_CANCELED so the caller sees no change. Other items return false
        // without calling super.
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(Activity.RESULT_CANCELED);
                finish();
                return true;
        }

        return false;
    }
}
