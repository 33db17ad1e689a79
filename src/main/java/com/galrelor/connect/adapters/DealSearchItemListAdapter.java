/*
 * Supplies Deal rows to a list view: setData stores the array, getCount reports its length or zero
 * when it is null, and getView fills a reused or new row view with the deal and its position. The
 * see-all callback is handed to a row only when that row is created, so it should be set before
 * the list first draws; recycled rows keep whichever callback they were built with.
 */
package com.galrelor.connect.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrelor.android.api.sales.model.pos.deals.Deal;
import com.galrelor.views.DealSearchItemListRowView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class DealSearchItemListAdapter extends BaseAdapter {
    private Deal[] _items;
    private Function2<Deal, Integer, Unit> onIntroOffersSeeAllClick;

    public void setData(Deal[] items) {
        _items = items;
    }

    @Override
    public int getCount() {
        return _items == null ? 0 : _items.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Deal getItem(int position) {
        return _items[position];
    }

    public void onIntroOffersSeeAllClick(Function2<Deal, Integer, Unit> onIntroOffersSeeAllClick) {
        this.onIntroOffersSeeAllClick = onIntroOffersSeeAllClick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DealSearchItemListRowView rowView;
        if (convertView != null) {
            rowView = (DealSearchItemListRowView) convertView;
        } else {
            // The click callback is captured here, at creation, and is not passed again when a
            // recycled row is rebound below.
            rowView = new DealSearchItemListRowView(parent.getContext(), onIntroOffersSeeAllClick);
        }

        rowView.setDealSearchItem(getItem(position), position);
        return rowView;
    }
}
