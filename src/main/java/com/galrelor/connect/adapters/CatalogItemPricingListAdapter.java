/*
 * Shows CatalogItem prices for one Location in a list, one CatalogItemPricingListRowView per row.
 * setData sorts the items by the DEAL_PRICE_DESC comparison and stores them with the location,
 * which each row receives along with its item.
 */
package com.galrelor.connect.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.domain.Location;
import com.galrelor.views.CatalogItemPricingListRowView;

import java.util.Arrays;

public class CatalogItemPricingListAdapter extends BaseAdapter {
	private CatalogItem[] _catalogItems;
	private Location _location;

	@Override
	public int getCount() {
		// A null array counts as empty.
		return _catalogItems != null ? _catalogItems.length : 0;
	}

	@Override
	public CatalogItem getItem(int position) {
		return _catalogItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CatalogItemPricingListRowView view = null;
		if (convertView == null) {
			view = new CatalogItemPricingListRowView(parent.getContext());
		} else {
			view = (CatalogItemPricingListRowView)convertView;
		}

		// Every row gets the same location stored by setData.
		view.setCatalogItem(getItem(position), _location);
		
		return view;
	}
	
	/**
	 * Sorts the caller's array in place before keeping the reference; the location is stored even
	 * when the array is null.
	 */
	public void setData(CatalogItem[] catalogItems, Location location) {
		_location = location;
		if (catalogItems != null) {
			Arrays.sort(catalogItems, CatalogItem.Comparison.DEAL_PRICE_DESC);
		}
		_catalogItems = catalogItems;
	}	
}
