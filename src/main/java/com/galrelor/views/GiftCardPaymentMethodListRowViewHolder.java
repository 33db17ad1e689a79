/*
 * Binds one gift card payment method to a list row showing the subscriber name, the balance and
 * the external id. The row is inflated in the constructor without attaching it to the parent.
 * setGiftCard stores the card and fills the row; until then populateGiftCardUI does nothing
 * because the card is null.
 */
package com.galrelor.views;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.connect.R;
import com.galrelor.connect.utils.PaymentUtils;
import com.galrelor.data.services.MbCacheService;
import com.galrelor.domain.Location;

import java.util.List;
import java.util.Locale;

public class GiftCardPaymentMethodListRowViewHolder extends RecyclerView.ViewHolder {

    private TextView titleTextView;
    private TextView remainingBalanceTextView;
    private TextView cardNumberTextView;
    private PaymentMethod giftCard;

    public GiftCardPaymentMethodListRowViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.view_gift_card_payment_method_listrow, parent, false));
        titleTextView = itemView.findViewById(R.id.gift_card_location);
        remainingBalanceTextView = itemView.findViewById(R.id.gift_card_remaining_balance_amount);
        cardNumberTextView = itemView.findViewById(R.id.gift_card_number_text);
        populateGiftCardUI();
    }

    public void setGiftCard(PaymentMethod giftCard) {
        this.giftCard = giftCard;
        populateGiftCardUI();
    }

    /**
     * The balance is formatted in the locale of the first cached location for the card's
     * subscriber. With null or empty cached locations it uses the device default locale.
     */
    private void populateGiftCardUI() {
        if (giftCard != null && titleTextView != null) {
            titleTextView.setText(giftCard.getSubscriberName());
            final List<Location> locations = MbCacheService.get()
                .getLocations(giftCard.getSubscriberId());
            remainingBalanceTextView.setText(PaymentUtils.getFormattedCurrency(giftCard.getBalance(),
                (locations != null && !locations.isEmpty())
                    ? locations.get(0).getLocale() :
                    Locale.getDefault()));
            cardNumberTextView.setText(giftCard.getExternalId());
        }
    }

    public PaymentMethod getGiftCard() {
        return giftCard;
    }
}
