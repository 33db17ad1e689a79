/*
 * Keeps the inputs the host sets and renders them once three things hold: the view exists, a
 * location is set and setCategoryData has been called. showData is reached from both onCreateView
 * and setCategoryData, so the data may arrive before or after the view, and the loading overlay
 * stays up until then. The adapter outlives view recreation and is attached again to the new list.
 * onTabVisible sends a categories-viewed analytics event with the row count, but only once the
 * screen is resumed.
 */
package com.galrelor.connect.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.galrelor.android.util.api.model.ProgramType;
import com.galrelor.connect.R;
import com.galrelor.connect.adapters.ServiceCategoryListAdapter;
import com.galrelor.connect.analytics.EventsPathIdentifier;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.analytics.viewpricing.ViewPricingEventTracker;
import com.galrelor.connect.databinding.FragmentServiceCategoryListBinding;
import com.galrelor.connect.fragments.custom.MBFragment;
import com.galrelor.connect.utils.analytics.EventPathIdentifierMapper;
import com.galrelor.domain.AppointmentType;
import com.galrelor.domain.Location;
import com.galrelor.domain.ServiceCategory;

/**
 * The service categories of one program type at a business (the classes tab of its pricing).
 * Each row handles its own taps; the host hands in the location and, once loaded, the categories.
 */
public class ServiceCategoryListFragment extends MBFragment {

    private FragmentServiceCategoryListBinding binding;
    private ServiceCategoryListAdapter adapter;
    private ProgramType programType;
    private Location location;
    private ServiceCategory[] categories;
    private AppointmentType[] appointmentTypes;
    /**
     * Separates "not loaded yet", which keeps the spinner, from a loaded null array, which shows
     * the empty message.
     */
    private boolean dataLoaded;
    private OriginView originView;
    private OriginComponent originComponent;
    private EventsPathIdentifier eventsPathIdentifier;

    public void setProgramType(ProgramType programType) {
        this.programType = programType;
    }

    public void setLocationData(Location location) {
        this.location = location;
    }

    public void setOriginView(OriginView originView) {
        this.originView = originView;
    }

    public void setOriginComponent(OriginComponent originComponent) {
        this.originComponent = originComponent;
    }

    public void setEventsPathIdentifier(EventsPathIdentifier eventsPathIdentifier) {
        this.eventsPathIdentifier = eventsPathIdentifier;
    }

    /** A null category array shows the empty message. */
    public void setCategoryData(ServiceCategory[] categories, AppointmentType[] appointmentTypes) {
        this.categories = categories;
        this.appointmentTypes = appointmentTypes;
        dataLoaded = true;
        showData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentServiceCategoryListBinding.inflate(inflater, container, false);
        binding.activityScEmptyLayout.setVisibility(View.GONE);
        binding.activityScEmptyLayoutButton.setVisibility(View.GONE);
        // Stays visible until showData gets past its checks.
        binding.fragmentServiceCategoryLoadingOverlay.show();
        showData();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void showData() {
        // setLocationData does not call showData, so a location set after the categories appears
        // only on the next setCategoryData call or view creation.
        if (binding == null || location == null || !dataLoaded) {
            return;
        }
        binding.fragmentServiceCategoryLoadingOverlay.hide();
        // A null array becomes an empty one, which gives a count of 0 and the empty message below.
        ServiceCategory[] data = categories != null ? categories : new ServiceCategory[0];
        if (adapter == null) {
            adapter = new ServiceCategoryListAdapter(location, data, appointmentTypes);
            binding.fragmentServiceCategoryListview.setAdapter(adapter);
        } else {
            adapter.setData(location, data, appointmentTypes);
            adapter.notifyDataSetChanged();
            // After onDestroyView and a new onCreateView the adapter is the same but the ListView
            // is new, so the adapter must be attached again.
            if (binding.fragmentServiceCategoryListview.getAdapter() != adapter) {
                binding.fragmentServiceCategoryListview.setAdapter(adapter);
            }
        }
        boolean empty = adapter.getCount() == 0;
        binding.activityScEmptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.activityScEmptyMessage.setText(R.string.no_service_categories_message);
        binding.fragmentServiceCategoryListview.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /** Reports the categories as seen when this tab is shown; nothing before the screen is resumed. */
    public void onTabVisible() {
        if (eventsPathIdentifier == null || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        // A null program type is reported like classes. Any other type besides CLASS and
        // ENROLLMENT returns without an event.
        if (programType != null && programType != ProgramType.CLASS && programType != ProgramType.ENROLLMENT) {
            return;
        }
        // Before the first successful showData the count is reported as 0.
        ViewPricingEventTracker.trackClassCategoriesViewedEvent(originView, originComponent,
                EventPathIdentifierMapper.getKey(eventsPathIdentifier), location,
                adapter != null ? adapter.getCount() : 0);
    }
}
