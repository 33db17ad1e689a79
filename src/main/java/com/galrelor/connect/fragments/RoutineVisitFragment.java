/*
 * Lists the signed-in user's past class and appointment visits, grouped into one row per aggregate
 * id. Visits are read from MbCacheService when the activity is created, on every resume and
 * whenever MBStaticCache reports a visits update. refreshVisitsFromCache collects them, and
 * setVisits passes aggregateVisits' output to the adapter, creating the adapter on first use.
 * Tapping a class row opens RebookClassListActivity with that class's ids, and request code 716
 * returning OK shows a booking confirmation dialog.
 */
package com.galrelor.connect.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.list.services.classes.RebookClassListActivity;
import com.galrelor.connect.adapters.AggregateVisitListAdapter;
import com.galrelor.connect.fragments.custom.MBFragment;
import com.galrelor.connect.utils.DialogUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.ViewUtils;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.MBStaticCache;
import com.galrelor.data.services.MbCacheService;
import com.galrelor.domain.BaseVisit;
import com.galrelor.domain.ClassTypeVisit;
import com.galrelor.domain.dataModels.AggregateVisitInfo;
import com.galrelor.views.LoadingOverlayWhite;
import com.galrelor.views.dialog.MBPayDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoutineVisitFragment extends MBFragment {

	private ListView listView;
	private AggregateVisitListAdapter listAdapter;
	private View vw_emptyContainer;
	private LoadingOverlayWhite vw_loading;

	public RoutineVisitFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_routine_visits, container, false);
		listView = (ListView) view.findViewById(R.id.fragment_routine_visit_list);
		vw_emptyContainer = view.findViewById(R.id.routine_visit_list_empty_container);
		vw_loading = (LoadingOverlayWhite) view.findViewById(R.id.routine_visit_list_loading_overlay);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.addHeaderView(ViewUtils.getSpacer(getActivity()), null, false);
		// The overlay is hidden here only when the cache already holds visits; with zero it stays
		// up until the update listener fires or the history-updated check below passes.
		if (refreshVisitsFromCache() > 0) {
			vw_loading.hide();
		}

		// The callback ignores its result, re-reads the cache and hides the overlay even when no
		// visits come back.
		MBStaticCache.getInstance().addVisitsUpdatedListener(new TaskCallback() {
            @Override
            public void onTaskComplete(Object result) {
                refreshVisitsFromCache();
                vw_loading.hide();
            }
        });
		listView.setOnItemClickListener(
				(parent, view, position, id) -> {
					// The spacer header counts toward click positions, so it is subtracted before
					// indexing the adapter.
					AggregateVisitInfo info = listAdapter.getItem(position - listView.getHeaderViewsCount());
					// Only class visits lead to rebooking; tapping an appointment row does
					// nothing.
					if (info.baseVisit instanceof ClassTypeVisit) {
						ClassTypeVisit visit = (ClassTypeVisit) info.baseVisit;
						Intent intent = new Intent(getActivity(), RebookClassListActivity.class);
						intent.putExtra("KEY_BUNDLE_CLASS_DESCRIPTION_ID", visit.ClassDescriptionId);
						intent.putExtra("KEY_BUNDLE_CLASS_TITLE", visit.ClassName);
						intent.putExtra("KEY_BUNDLE_LOCATION_NAME", visit.getCombinedSiteLocationName());
						intent.putExtra("KEY_SITE_ID", visit.SiteID);
						intent.putExtra("KEY_SITE_LOCATION_ID", visit.SiteLocationID);
						intent.putExtra("location_master_id", visit.MasterLocationID);
						startActivity(intent);
					}
		});
		if (MBStaticCache.getInstance().isVisitHistoryCacheUpdated()) {
        	vw_loading.hide();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes go to the superclass; a non-OK result for 716 is ignored.
		if (requestCode != 716) {
			super.onActivityResult(requestCode, resultCode, data);
		} else if (resultCode == Activity.RESULT_OK) {
			// Show the booking confirmation dialog
			DialogUtils.showAppointmentBookingConfirmationDialog(getActivity().getSupportFragmentManager(),
					null, data.getBooleanExtra("KEY_BUNDLE_IS_REQUEST", false), result -> {
						// The preference flag is set right after showing, so the MBPayDialog
						// appears at most once while that flag stays true.
						if (!SharedPreferencesUtils.userSeenMBPayDialog()) {
							MBPayDialog dialog = new MBPayDialog();
							dialog.show(getChildFragmentManager(), "MBPayDialog");
							SharedPreferencesUtils.setUserSeenMBPayDialog(true);
						}
					}
			);
		}
	}

	/**
	 * Returns the raw visit count before grouping, e.g. three class visits with ProgramType_2
	 * "Class" plus two appointments return 5 even if they collapse into two rows. Class visits of
	 * any other program type are dropped, and a null class list counts as empty.
	 */
	public int refreshVisitsFromCache() {
		List<BaseVisit> allVisits = new ArrayList<>();
		List<ClassTypeVisit> cacheVisits = MbCacheService.get().getClassVisits(MBAuth.getUser().getId());
		if (cacheVisits != null) {
			for (ClassTypeVisit visit : cacheVisits) {
				if (visit.ProgramType_2.equals("Class")) {
					allVisits.add(visit);
				}
			}
		}
		allVisits.addAll(MbCacheService.get().getAppointmentVisits(MBAuth.getUser().getId()));
		setVisits(allVisits);
		return allVisits.size();
	}

	private void setVisits(List<BaseVisit> visits) {
		// Before onCreateView has run there is no list to fill, so the call is skipped.
		if (listView == null) {
			return;
		}
		if (listAdapter == null) {
			listAdapter = new AggregateVisitListAdapter(aggregateVisits(visits), AggregateVisitInfo.Comparison.MOST_TIMES_LAST_MONTH);
			listView.setAdapter(listAdapter);
		} else {
			listAdapter.setData(aggregateVisits(visits));
			listAdapter.notifyDataSetChanged();
		}
		// The empty view depends on the raw visit list, not on the number of aggregated rows.
		vw_emptyContainer.setVisibility(visits == null || visits.size() == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Groups visits by getAggregateId, keeping per group the latest start time, the total count,
	 * which Calendar.DAY_OF_WEEK values (1 Sunday to 7 Saturday) occurred and how many started
	 * after now minus one month. E.g. two visits with one id, on Mondays 10 and 40 days ago, give
	 * visitCount 2, visitsInLastMonth 1 and the 10-day-old start as lastVisitDate. HashMap order
	 * is unspecified; the adapter receives a comparison for ordering.
	 */
	private List<AggregateVisitInfo> aggregateVisits(List<BaseVisit> visits) {

		List<AggregateVisitInfo> result = new ArrayList<AggregateVisitInfo>();
		Map<String, AggregateVisitInfo> visitDates = new HashMap<String, AggregateVisitInfo>();
		Calendar oneMonthAgo = Calendar.getInstance();
		oneMonthAgo.add(Calendar.MONTH, -1);

		if (visits != null) {
			for (BaseVisit visit : visits) {
				if (!visit.isClassType() && !visit.isAppointmentType()) {
					continue;
				}
				if (!visitDates.containsKey(visit.getAggregateId())) {
					visitDates.put(visit.getAggregateId(), new AggregateVisitInfo(visit));
				}
				Calendar cal = visit.getStartCal();
				// lastVisitDate is replaced only by a strictly later start.
				if (visitDates.get(visit.getAggregateId()).lastVisitDate.before(cal)) {
					visitDates.get(visit.getAggregateId()).lastVisitDate = cal;
				}
				visitDates.get(visit.getAggregateId()).visitCount++;
				visitDates.get(visit.getAggregateId()).daysVisited[cal.get(Calendar.DAY_OF_WEEK)] = true;
				if (visit.getStartCal().after(oneMonthAgo)) {
					visitDates.get(visit.getAggregateId()).visitsInLastMonth++;
				}
			}
		}

		result.addAll(visitDates.values());

		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reading on resume picks up cache changes made while another screen, such as
		// rebooking, was in front.
		refreshVisitsFromCache();
	}
}
