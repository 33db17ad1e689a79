/*
 * Shows billing info items in a list, one BillingAddressListRowView per row, reusing recycled
 * rows. The list reference from the constructor or setData is stored as given, with no copy or
 * sorting.
 */
package com.galrelor.connect.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrelor.android.api.sales.model.payments.BillingInfoItem;
import com.galrelor.views.BillingAddressListRowView;

import java.util.List;

public class BillingAddressListViewAdapter extends BaseAdapter {
    private List<BillingInfoItem> mBillingInfoItems;

    public BillingAddressListViewAdapter(List<BillingInfoItem> billingInfoItems) {
        setData(billingInfoItems);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return mBillingInfoItems == null ? 0 : mBillingInfoItems.size();
    }

    @Override
    public BillingInfoItem getItem(int position) {
        // Only valid for positions below getCount; with a null list no position qualifies.
        return mBillingInfoItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast back to the row type, so this adapter's rows must all be
        // BillingAddressListRowView.
        BillingAddressListRowView view;
        if (convertView == null) {
            view = new BillingAddressListRowView(parent.getContext());
        } else {
            view = (BillingAddressListRowView) convertView;
        }

        view.setText(getItem(position));
        return view;
    }

    /**
     * Stores the reference only; the list is read again on each getCount and getView call.
     */
    public void setData(List<BillingInfoItem> billingInfoItems) {
        mBillingInfoItems = billingInfoItems;
    }
}
