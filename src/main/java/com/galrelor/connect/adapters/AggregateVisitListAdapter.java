/*
 * Shows AggregateVisitInfo rows in a list, each drawn by a reused AggregateVisitListRowView. The
 * visits are kept sorted by the current Comparison, and each row is also told that order. setData
 * and setSortOrder both sort the held list in place, so the caller's list is reordered as well.
 */
package com.galrelor.connect.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrelor.domain.dataModels.AggregateVisitInfo;
import com.galrelor.views.AggregateVisitListRowView;

import java.util.Collections;
import java.util.List;

public class AggregateVisitListAdapter extends BaseAdapter {
	private List<AggregateVisitInfo> _visits;
	/**
	 * This default is replaced by the constructor argument before any sorting happens.
	 */
	private AggregateVisitInfo.Comparison comparison = AggregateVisitInfo.Comparison.MOST_TIMES_LAST_MONTH;

	public AggregateVisitListAdapter(List<AggregateVisitInfo> visits, AggregateVisitInfo.Comparison comparison) {
		this.comparison = comparison;
		// Sorting runs here, so the list is already ordered by the given comparison when the first
		// row is drawn.
		setData(visits);
	}

	@Override
	public int getCount() {
		return _visits == null ? 0 : _visits.size();
	}

	@Override
	public AggregateVisitInfo getItem(int position) {
		// Reads the list directly, so it is only valid for positions below getCount, which is zero
		// when the list is null.
		return _visits.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is passed in; otherwise it builds a new row from the
		// parent's context.
		AggregateVisitListRowView view = null;
		if (convertView == null) {
			view = new AggregateVisitListRowView(parent.getContext());
		} else {
			view = (AggregateVisitListRowView)convertView;
		}

		// Sets the order before the data so the row shows the visit info according to the active
		// comparison.
		view.setSortOrder(this.comparison);
		view.setAggregateVisitInfo(getItem(position));

		return view;
	}

	/**
	 * Keeps the caller's list reference rather than a copy and sorts it in place; a null list is
	 * stored as-is and skips sorting.
	 */
	public void setData(List<AggregateVisitInfo> visits) {
		_visits = visits;
		if (_visits != null) {
			Collections.sort(_visits, this.comparison);
		}
	}

	public void setSortOrder(AggregateVisitInfo.Comparison comparison) {
		this.comparison = comparison;
		// Re-sorts the already held list with the new comparison; observers are not notified here.
		setData(_visits);
	}
}
