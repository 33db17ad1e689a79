/*
 * Shows PaymentMethod entries in a list, one PaymentMethodListRowView per row, each formatted with
 * the device's default locale and showing its delete button. The list reference passed in is
 * stored without copying.
 */
package com.galrelor.connect.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.views.PaymentMethodListRowView;

import java.util.List;
import java.util.Locale;

public class CreditCardsFragmentListViewAdapter extends BaseAdapter {

    private List<PaymentMethod> mCreditCards;
    private final Context mContext;


    public CreditCardsFragmentListViewAdapter(Context context, List<PaymentMethod> creditCards) {
        mContext = context;
        setData(creditCards);
    }

    @Override
    public int getCount() {
        // No null check here, so the list passed to the constructor or setData must not be null.
        return mCreditCards.size();
    }

    @Override
    public PaymentMethod getItem(int position) {
        return mCreditCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentMethodListRowView view ;
        if (convertView == null) {
            view = new PaymentMethodListRowView(parent.getContext());
        } else {
            view = (PaymentMethodListRowView)convertView;
        }

        // Locale.getDefault is read on each bind, so rows follow the device locale current at that
        // moment.
        view.setPaymentMethod(mCreditCards.get(position), Locale.getDefault());
        // Called on every bind, so reused rows also show the delete button.
        view.showDeleteButton();
        return view;
    }

    public void setData(List<PaymentMethod> creditCards) {
        mCreditCards = creditCards;
    }

}
