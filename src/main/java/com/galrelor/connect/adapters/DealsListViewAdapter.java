/*
 * Supplies Deal rows to a list view from an array given to setDeals, and reports no rows while
 * that array is null.
 */
package com.galrelor.connect.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrelor.android.api.sales.model.pos.deals.Deal;
import com.galrelor.views.BusinessDealListRowView;

public class DealsListViewAdapter extends BaseAdapter {
    private Deal[] _deals;

    @Override
    public int getCount() {
        return _deals == null ? 0 : _deals.length;
    }

    @Override
    public Deal getItem(int position) {
        return _deals[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused as it is and only rebound, so any view passed back in must be
        // a row view created here.
        if (view == null) {
            view = new BusinessDealListRowView(parent.getContext());
        }
        BusinessDealListRowView rowView = (BusinessDealListRowView) view;
        rowView.setDeal(getItem(position));
        return view;
    }

    public void setDeals(Deal[] deals) {
        _deals = deals;
    }
}
