/*
 * Shows up to 15 enrollments for one location in events display mode. After returning from another
 * screen with a result that is not a cancel, it also shows a confirmation dialog. onCreate checks
 * the location master id extra, sets up the list and loading overlay, and fetches the location;
 * when the location arrives, refreshList loads the enrollments. Each later onResume reloads the
 * list once the location is known. The location field is shared by refreshList, onResume and the
 * dialog.
 */
package com.galrelor.connect.activities.list.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.galrelor.connect.R;
import com.galrelor.connect.common.repository.LocationRepository;
import com.galrelor.connect.utils.DialogUtils;
import com.galrelor.connect.utils.SourceUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBStaticCache;
import com.galrelor.data.services.http.MbDataService;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.Location;
import com.galrelor.views.DisplayMode;
import com.galrelor.views.LoadingOverlayWhite;
import com.galrelor.views.ObjectListView;

import java.util.Calendar;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Unit;

/**
 * The Hilt entry point annotation together with the Hilt_EventListActivity base class provides
 * field injection.
 */
@AndroidEntryPoint
public class EventListActivity extends Hilt_EventListActivity {
    private static final LocationRepository locationRepository = ServiceLocator.getLocationRepository();
    /**
     * Upper bound on the number of enrollments the request returns.
     */
    private static final Integer MAX_EVENTS_RETURNED = 15;

    private ObjectListView listView;
    private LoadingOverlayWhite loadingView;
    private Location location;
    private boolean showEventConfirmationDialog;

    public static Intent newIntent(Context context, Integer locationMasterId) {
        return new Intent(context, EventListActivity.class)
                .putExtra("location_master_id", locationMasterId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_event_list);

        // With no id there is nothing to load, so the screen shows an error toast and closes.
        if (!getIntent().hasExtra("location_master_id")) {
            ToastUtils.showServerErrorToast(SourceUtils.source(EventListActivity.class, "onCreate"));
            finish();
            return;
        } else {
            initializeActionBar();
        }

        listView = (ObjectListView) findViewById(R.id.event_list_list_view);
        loadingView = (LoadingOverlayWhite) findViewById(R.id.mb_app_loading_view);

        listView.showSeeMore(false);
        listView.setDisplayMode(DisplayMode.EVENTS);
        // Drawable list divider with a height of 3.
        listView.setDivider(ContextCompat.getDrawable(this, R.drawable.list_divider), 3);
        // Every use of loadingView is guarded against null.
        if (loadingView != null) {
            loadingView.show();
        }

        int locationMasterId = getIntent().getIntExtra("location_master_id", 0);

        // Unlike the missing-extra case, a failed lookup closes the screen without a toast.
        locationRepository.getLocation(locationMasterId, location -> {
            this.location = location;
            refreshList();
            return Unit.INSTANCE;
        }, throwable -> {
            finish();
            return Unit.INSTANCE;
        }, false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // location stays null until the fetch started in onCreate returns, so that callback does
        // the first load. Later resumes reload the list and reset the shared favorites-changed
        // flag.
        if (location != null){
            refreshList();
            MBStaticCache.getInstance().setFavoritesChanged(false);
        }

        if (showEventConfirmationDialog) {
            // The dialog reads the shared StaticInstance.selectedClassTypeObject, which is then
            // cleared so a later dialog cannot reuse it.
            DialogUtils.showClassOrEventConfirmationDialog(this, StaticInstance.selectedClassTypeObject, null, null, null, location, 47129, false, 0L, null, null);
            StaticInstance.selectedClassTypeObject = null;
            showEventConfirmationDialog = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED or 47128 sets the flag, whatever the request code;
        // onResume runs next and shows the dialog.
        if (resultCode != RESULT_CANCELED && resultCode != 47128)
            showEventConfirmationDialog = true;
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void refreshList() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = (Calendar) startDate.clone();
        endDate.add(Calendar.WEEK_OF_YEAR, 1);

        // The list is hidden while loading and shown again only in the success callback.
        listView.setVisibility(View.GONE);

        if (loadingView != null) {
            loadingView.show();
        }

        // Requests enrollments for the location's site and site location, starting at startDate
        // and capped at MAX_EVENTS_RETURNED. On error the overlay is hidden and the screen closes.
        MbDataService.getServiceInstance().loadEnrollmentService().getSingleDayEnrollments(
                location.getSiteId(),
                location.getSiteLocationId(),
                null,
                null,
                startDate,
                null,
                MAX_EVENTS_RETURNED,
                enrollments -> {
                    listView.setItems(enrollments);
                    if (loadingView != null) {
                        loadingView.hide();
                    }

                   listView.setVisibility(View.VISIBLE);
                },
                (VolleyError result) -> {
                    if (loadingView != null) {
                        loadingView.hide();
                    }

                    finish();
                }
        );
    }

    private void initializeActionBar() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
