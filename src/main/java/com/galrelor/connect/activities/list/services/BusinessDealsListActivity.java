/*
 * Lists the deals offered at one business location in sorted order and opens a deal's details on
 * tap. onCreate builds the search view model, observes its deals response, then loads the location
 * by the master id extra. setLocation starts the search, and the observer hands the results to
 * setDeals. A purchase on a details screen comes back as RESULT_OK for request code 156, which
 * sets a flag that onResume turns into a one-time confirmation dialog. A failed location lookup,
 * or a missing or empty deal response, shows a server error toast and closes the screen.
 */
package com.galrelor.connect.activities.list.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import com.galrelor.android.api.sales.model.pos.deals.Deal;
import com.galrelor.android.util.SafeGson;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.custom.MBCompatActivity;
import com.galrelor.connect.activities.details.DealDetailsActivity;
import com.galrelor.connect.activities.list.search.SearchDealsViewModel;
import com.galrelor.connect.activities.list.search.SearchDealsViewModelFactory;
import com.galrelor.connect.adapters.DealsListViewAdapter;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.common.repository.LocationRepository;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.DealDetailsUtils;
import com.galrelor.connect.utils.DialogUtils;
import com.galrelor.connect.utils.SourceUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.connect.utils.api.gateway.SwamisAPI;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.Location;
import com.galrelor.domain.dataModels.comparator.BusinessDealsListComparator;
import com.galrelor.framework.abvariant.ABHelperUtils;

import java.util.Arrays;

import kotlin.Unit;

public class BusinessDealsListActivity extends MBCompatActivity {
	private DealsListViewAdapter _adapter;
	private ListView vw_dealsListView;
	private View vw_progress;
	private boolean showDealPurchasedDialog;
	private Location location;
	/**
	 * Static, so it is fetched once when the class loads and shared by every instance.
	 */
	private static final LocationRepository locationRepository = ServiceLocator.getLocationRepository();
    private SearchDealsViewModel viewModel;
    private ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Only the location id travels in the intent; onCreate fetches the full Location again.
     */
    public static Intent newIntent(Context context, Location location) {
		return new Intent(context, BusinessDealsListActivity.class)
				.putExtra("location_master_id", location.getId());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_business_deals_list);

        SearchDealsViewModelFactory factory = new SearchDealsViewModelFactory(SwamisAPI.getInstance(), this, null, ServiceLocator.getGlobalLocationIndicatorRepository(), ServiceLocator.getTimeZoneApi());
        // ViewModelProvider keeps the view model across recreation, so its last response can be
        // replayed to the observer below.
        viewModel = new ViewModelProvider(this, factory).get(SearchDealsViewModel.class);

		setTitle();

        if (!getIntent().hasExtra("location_master_id")) {
			finish();
			return;
		}

		// Defaults to true when the extra is absent; the value is only forwarded to the classic
		// details screen.
		boolean isBusinessDetailsEnabled = (getIntent() == null) || getIntent().getBooleanExtra("SHOW_BUSINESS_DETAILS", true);
        vw_progress = findViewById(R.id.business_deals_list_loader);
		vw_dealsListView = (ListView) findViewById(R.id.business_deals_list);

        // Results from the launcher are routed to onActivityResult under request code 156, the
        // same code the startActivityForResult path uses, so both details screens share one result
        // handler.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onActivityResult(156, result.getResultCode(), result.getData()));

		vw_dealsListView.setOnItemClickListener((parent, view, position, id) -> {
			Deal deal = _adapter.getItem(position);
			AnalyticsUtils.logDealEvent("Business Details | Deal selected", deal,"Full deals list",true);
            // The tracked position is 1-based: the first row, at position 0, is reported as 1.
            viewModel.trackDealsAtBusinessCardClicked(deal, position + 1);

            // The A/B helper picks the details screen. The classic screen gets the deal as JSON
            // plus the origin view and component.
            if (ABHelperUtils.showBusinessFocussedDealDetailsScreen()) {
                Intent intent = DealDetailsUtils.getBusinessFocusedDealDetailsIntent(this, deal, OriginView.BUSINESS_DEALS, OriginComponent.INTRO_OFFERS_LIST);
                activityResultLauncher.launch(intent);
            } else {
                Intent intent = new Intent(this, DealDetailsActivity.class);
                intent.putExtra("SHOW_BUSINESS_DETAILS", isBusinessDetailsEnabled);
                intent.putExtra("KEY_BUNDLE_DEAL", SafeGson.toJson(deal));
                intent.putExtra("key_bundle_origin_view", OriginView.BUSINESS_DEALS);
                intent.putExtra("key_bundle_origin_component", OriginComponent.INTRO_OFFERS_LIST);
                startActivityForResult(intent, 156);
            }
		});

		vw_progress.setVisibility(View.VISIBLE);

        viewModel.getDealsResponse().observe(BusinessDealsListActivity.this, dealsSearchResponseV2 -> {
            // A null response, or one with no deals, counts as a failure: the screen shows a toast
            // and closes instead of an empty list.
            if (dealsSearchResponseV2 == null || Utils.isEmpty(dealsSearchResponseV2.getData())) {
                ToastUtils.showServerErrorToast(SourceUtils.source(BusinessDealsListActivity.class, "getDealsResponse"));
                finish();
                return;
            }

            setDeals(dealsSearchResponseV2.getData());
            // location is set here unless a retained response is replayed before the location
            // lookup completes, in which case tracking is skipped.
            if (location != null)
                viewModel.trackDealsForStudio(location, dealsSearchResponseV2.getData().length);
        });

		int locationMasterId = getIntent().getIntExtra("location_master_id", 0);

        // On success setLocation stores the location and starts the search; on failure the screen
        // closes.
        locationRepository.getLocation(locationMasterId, location -> {
            setLocation(location);
            return Unit.INSTANCE;
        }, throwable -> {
            ToastUtils.showServerErrorToast(SourceUtils.source(BusinessDealsListActivity.class, "getLocation"));
            finish();
            return Unit.INSTANCE;
        }, false, false);
	}

	private void setTitle() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			// newIntent never sets this extra, so callers must add it themselves to get the
			// per-studio title instead of the generic one.
			String locationStudioName = getIntent().getStringExtra("locationStudioName");
			String title;
			if (locationStudioName == null)
				title = getString(R.string.deals_near_me_card_title);
			else
				title = getString(R.string.deal_at, locationStudioName);
			setActionBarTitle(title);
		}
	}

	private void setLocation(Location location) {
		vw_progress.setVisibility(View.VISIBLE);

		this.location = location;
		// For locations whose inventory source is "BOOKER" no search runs: the spinner is hidden
		// and the list stays empty. Any other source, including null, searches by the location id.
		if (!"BOOKER".equals(location.getInventorySource())) {
            viewModel.searchDealsByMasterLocationID(location.getId(), true);
		} else {
			vw_progress.setVisibility(View.GONE);
		}
	}

	private void setDeals(Deal[] deals) {
		// Sorts the response array in place before display.
		Arrays.sort(deals, new BusinessDealsListComparator());

		// The adapter is created and attached on the first response only. Later responses replace
		// its data and notify, so the ListView keeps the same adapter.
		if (_adapter == null) {
			_adapter = new DealsListViewAdapter();
			_adapter.setDeals(deals);

			vw_dealsListView.setAdapter(_adapter);
		} else {
			_adapter.setDeals(deals);
			_adapter.notifyDataSetChanged();
		}

		vw_progress.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume on return, so the flag is already set here;
		// clearing it shows the dialog once per purchase.
		if (showDealPurchasedDialog) {
			DialogUtils.showItemPurchasedConfirmationDialog(this, getSupportFragmentManager(), 5, location, null, null, null, null, null, false, 0L, null, null);
			showDealPurchasedDialog = false;
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from request 156 counts as a purchase; any other result leaves
        // the flag unchanged.
        if (requestCode == 156 && resultCode == RESULT_OK)
            showDealPurchasedDialog = true;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up closes the screen without setting a result.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
