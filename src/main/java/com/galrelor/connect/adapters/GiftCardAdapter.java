/*
 * Shows a list of gift-card payment methods. setListData copies the given list into the adapter's
 * own list, and getView binds each entry through a row holder kept in the view's tag.
 */
package com.galrelor.connect.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.views.GiftCardPaymentMethodListRowViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GiftCardAdapter extends BaseAdapter {

    private ArrayList<PaymentMethod> listData = new ArrayList<>();

    public GiftCardAdapter(List<PaymentMethod> cards) {
        this.setListData(cards);
    }

    public void setListData(List<PaymentMethod> list) {
        // A null list is ignored, and the previous data is kept.
        if (list == null) {
            return;
        }
        listData.clear();
        listData.addAll(list);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, which is consistent with hasStableIds returning false.
        return 0;
    }

    @Override
    public PaymentMethod getItem(int i) {
        return listData.get(i);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        final GiftCardPaymentMethodListRowViewHolder holder;
        if (convertView != null) {
            // Recycled views carry the holder set as their tag below, so no view lookup is
            // repeated.
            holder = (GiftCardPaymentMethodListRowViewHolder) convertView.getTag();
        } else {
            holder = new GiftCardPaymentMethodListRowViewHolder(parent);
            holder.itemView.setTag(holder);
            convertView = holder.itemView;
        }
        holder.setGiftCard(getItem(i));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

}
