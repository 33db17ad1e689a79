/*
 * Shows the user's favorite businesses in a list that can be reordered by dragging, and shows an
 * empty-state panel instead when there are no favorites, the user is a guest, or the device is
 * offline. Data comes from the view model's favorites LiveData into setBusinesses. That method
 * stores the array that the adapter and the drag handler share, reports the tab-viewed event,
 * rewires the row handlers, and chooses between the list and the empty panel. The view model is
 * built in onCreate, the views in onCreateView and the adapter in onActivityCreated, so
 * setBusinesses checks each of them for null. Swipe-to-refresh only notifies the host, and the
 * host drives the spinners through setRefresh.
 */
package com.galrelor.connect.favorites.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.MainActivity;
import com.galrelor.connect.activities.details.BusinessDetailsActivity;
import com.galrelor.connect.activities.details.viewmodels.BusinessViewModel;
import com.galrelor.connect.activities.details.viewmodels.BusinessViewModelFactory;
import com.galrelor.connect.activities.list.services.RoutineServicesActivity;
import com.galrelor.connect.activities.schedule.BusinessScheduleActivity;
import com.galrelor.connect.analytics.EventsPathIdentifier;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.analytics.favorites.businesses.BusinessTracker;
import com.galrelor.connect.analytics.search.SearchFlowTracker;
import com.galrelor.connect.fragments.custom.MBFragment;
import com.galrelor.connect.login.AccountWorkflow;
import com.galrelor.connect.navigation.NavigationViewModel;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.DeepLinkUtils;
import com.galrelor.connect.utils.DeviceUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.analytics.EventPathIdentifierMapper;
import com.galrelor.connect.utils.api.ModelTranslationKt;
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.Location;
import com.galrelor.framework.abvariant.ABHelperUtils;
import com.galrelor.views.NoResultsView;
import com.galrelor.views.dialog.BusinessOptionsDialog;
import com.galrelor.views.dialog.MaterialOptionDialog;

import java.util.Arrays;

import kotlin.Unit;

public class FavoriteBusinessesFragment extends MBFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tag under which the opt-out dialog is shown through the activity's fragment manager.
     */
    public static final String OPT_OUT_BUSINESS_DIALOG = "OptOutBusinessDialog";
    public static final int OFFSET_FROM_ANCHOR_DP = 16;

    protected FavBusinessAdapter adapter;
    protected RecyclerView businessList;
    /**
     * Favorites in display order, or null until the first emission. Drag moves swap its entries in
     * place and pass it back to the adapter.
     */
    private Location[] businesses;
    protected NoResultsView noBusinessesAvailableLayout;
    private SwipeRefreshLayout emptySwipeRefreshLayout;
    private SwipeRefreshLayout favoriteListSwipeRefreshLayout;
    /**
     * Receives the number of favorites, or 0 for null, at the end of every setBusinesses call.
     */
    private TaskCallback<Integer> onLocationsSetCallback;
    private TaskCallback<Void> onRefreshCallback;
    private BusinessViewModel viewModel;
    private NavigationViewModel navigationViewModel;
    private FavoriteBusinessesFragmentContract contract;
    /**
     * Stops the tab-viewed event from repeating for the same data. initializeTracking clears it,
     * and setBusinesses sets it after each tracking attempt.
     */
    private boolean isItemLoadTracked = false;

    /**
     * Only up and down drags are enabled. The swipe directions are 0, so rows cannot be swiped
     * away and onSwiped is never reached.
     */
    private ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new
            ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder drag, RecyclerView.ViewHolder add) {
            // Both positions are read before any change. Dragging row 2 over row 1 swaps
            // businesses[2] and businesses[1], so a long drag becomes a series of swaps, one per
            // onMove call.
            final int dragPosition = drag.getAdapterPosition();
            final int targetPosition = add.getAdapterPosition();

            Location mover = businesses[dragPosition];
            businesses[dragPosition] = businesses[targetPosition];
            businesses[targetPosition] = mover;
            adapter.setBusinesses(businesses);
            adapter.notifyItemMoved(dragPosition, targetPosition);

            // The new order is saved after every single swap, not once when the drag ends.
            ServiceLocator.getFavoriteLocationRepository().orderFavorites(businesses);

            // Returning true tells the helper the move was applied, so it keeps tracking the
            // dragged row at its new position.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            //no op
        }
    });
    private OriginView originView;
    private OriginComponent originComponent;
    private EventsPathIdentifier eventsPathIdentifier;

    /**
     * Sets the origin context used by the tab-viewed event and clears the tracked flag. The next
     * setBusinesses call made while resumed then reports a view again, even if the data has not
     * changed.
     */
    public void initializeTracking(OriginView originView,
                                   OriginComponent originComponent,
                                   EventsPathIdentifier eventsPathIdentifier) {
        isItemLoadTracked = false;
        this.originView = originView;
        this.originComponent = originComponent;
        this.eventsPathIdentifier = eventsPathIdentifier;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The business view model is scoped to this fragment. The navigation view model is taken
        // from the activity, so the Explore request made in onCreateView reaches the activity's
        // shared instance.
        BusinessViewModelFactory factory = new BusinessViewModelFactory(
                ServiceLocator.getLocationRepository(),
                ServiceLocator.getFavoriteLocationRepository(),
                this,
                null
        );
        viewModel = new ViewModelProvider(this, factory).get(BusinessViewModel.class);
        navigationViewModel = new ViewModelProvider(requireActivity()).get(NavigationViewModel.class);
        initObservers();
    }

    private void initObservers() {
        // The fragment, not its view, is the lifecycle owner, so emissions can arrive before the
        // views or the adapter exist. setBusinesses handles that case.
        viewModel.getFavoriteBusinesses().observe(this, this::setBusinesses);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_businesses, container, false);

        businessList = view.findViewById(R.id.favorite_business_list_main);
        businessList.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
        // Attaching the helper is what lets the adapter's drag-start listener begin drags on this
        // list.
        itemTouchHelper.attachToRecyclerView(businessList);

        noBusinessesAvailableLayout = view.findViewById(R.id.fav_empty_container);
        favoriteListSwipeRefreshLayout = view.findViewById(R.id.favoritelist_swipe_refresh_layout);
        emptySwipeRefreshLayout = view.findViewById(R.id.empty_swipe_refresh_layout);

        // The button label is chosen once, when the view is inflated. The click handler checks
        // guest status again at the moment of the tap.
        String action = MBAuth.isGuestUser() ? getString(R.string.action_sign_in_short) : getResources().getString(R.string.no_favorites_explore_button_text);

        noBusinessesAvailableLayout.setButtonAction(action, v -> {
            SearchFlowTracker.setSearchOriginView(OriginView.FAVORITE_BUSINESSES);
            SearchFlowTracker.setSearchOriginComponent(OriginComponent.EXPLORE_BUSINESSES);
            SearchFlowTracker.setTrueSearchFlow(false);
            // Guests go to login with a deep link back to favorites. A signed-in user only gets
            // the Explore request when hosted by MainActivity; in any other host the tap just sets
            // the search tracking fields.
            if(MBAuth.isGuestUser()) {
                AccountWorkflow.launchLoginIntent(getContext(), DeepLinkUtils.buildFavoritesDeepLink(0), "Favorites");
            } else if (getActivity() instanceof MainActivity) {
                navigationViewModel.createFragmentNavigationRequest("com.galrelor.connect.fragments.ExploreFragment",null,null,null);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        favoriteListSwipeRefreshLayout.setColorSchemeResources(R.color.progress_bar_color);
        favoriteListSwipeRefreshLayout.setOnRefreshListener(this);

        emptySwipeRefreshLayout.setColorSchemeResources(R.color.progress_bar_color);
        emptySwipeRefreshLayout.setOnRefreshListener(this);

        // The adapter starts with whatever array is already cached, which may be null. Later
        // emissions replace it through setBusinesses.
        adapter = new FavBusinessAdapter(businesses);
        // The listener is a Kotlin function type, so it must return Unit.INSTANCE.
        adapter.setDragStartListener(viewHolder -> {
            itemTouchHelper.startDrag(viewHolder);
            return Unit.INSTANCE;
        });

        businessList.setAdapter(adapter);

        // If nothing has loaded yet and there is no connection, the offline panel appears
        // immediately rather than an empty list.
        if (businesses == null && !DeviceUtils.dataConnectionAvailable(getActivity())) {
            showEmptyLayout(true, false);
        }
    }

    /**
     * Switches visibility between the two refresh layouts. With show false the list is revealed
     * and hasNetworkConnection is ignored. With show true, guest status is checked first, so an
     * offline guest sees the sign-in prompt rather than the offline panel. The method does nothing
     * until the views exist.
     */
    public void showEmptyLayout(boolean show, boolean hasNetworkConnection) {

        if(noBusinessesAvailableLayout == null) {
            return;
        }

        if (!show) {
            emptySwipeRefreshLayout.setVisibility(View.GONE);
            favoriteListSwipeRefreshLayout.setVisibility(View.VISIBLE);
            return;
        }

        if (MBAuth.isGuestUser()) {
            noBusinessesAvailableLayout.setText(R.drawable.ic_heart, R.string.guest_mode_no_favorites_title, R.string.guest_mode_no_favorites_subtext);
            noBusinessesAvailableLayout.setButtonVisibility(true);
            emptySwipeRefreshLayout.setVisibility(View.VISIBLE);
            favoriteListSwipeRefreshLayout.setVisibility(View.GONE);
        } else if (hasNetworkConnection) {
            noBusinessesAvailableLayout.setText(R.drawable.ic_heart,
                    R.string.no_favorites_classes_text, R.string.no_favorites_subtext);
            noBusinessesAvailableLayout.setButtonVisibility(true);
            emptySwipeRefreshLayout.setVisibility(View.VISIBLE);
            favoriteListSwipeRefreshLayout.setVisibility(View.GONE);
        } else {
            // The offline panel uses the no-internet icon and hides the action button.
            noBusinessesAvailableLayout.setText(R.drawable.no_internet,
                    R.string.no_data, 0);
            noBusinessesAvailableLayout.setButtonVisibility(false);
            emptySwipeRefreshLayout.setVisibility(View.VISIBLE);
            favoriteListSwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    public void setBusinesses(Location[] businesses) {
        Lifecycle.State currentState = getLifecycle().getCurrentState();
        // Tracks only while the fragment is resumed, and only if the contents differ by
        // element-wise Arrays.equals or nothing has been tracked yet. For example, an identical
        // array emitted again after the onResume fetch is not tracked a second time.
        if(currentState.isAtLeast(Lifecycle.State.RESUMED) && (!Arrays.equals(this.businesses, businesses) || !isItemLoadTracked)) {
            trackBusinessTabViewedEvent(businesses);
            isItemLoadTracked = true;
        }

        this.businesses = businesses;
        // A null array leaves the adapter's old rows in place, but the empty panel below still
        // appears because the data is null.
        if (businesses != null && adapter != null) {
            adapter.setBusinesses(businesses);
            adapter.notifyDataSetChanged();
        }

        if (businessList != null) {
            // All three adapter listeners are registered again on every update.
            setItemClick();
        }

        if (noBusinessesAvailableLayout != null) {
            if (businesses == null || businesses.length == 0) {
                // Empty or null data shows either the no-favorites panel or the offline panel,
                // depending on the current connection.
                showEmptyLayout(true, DeviceUtils.dataConnectionAvailable(getActivity()));
            } else {
                showEmptyLayout(false, false);
            }
        }

        if (onLocationsSetCallback != null) {
            onLocationsSetCallback.onTaskComplete(businesses != null ? businesses.length : 0);
        }
    }

    private void trackBusinessTabViewedEvent(Location[] businesses) {
        // Without an identifier no event is sent, but setBusinesses still marks the load as
        // tracked.
        if (eventsPathIdentifier == null) {
            return;
        }

        BusinessTracker.trackBusinessesTabViewedEvent(originView,
                originComponent,
                EventPathIdentifierMapper.getKey(eventsPathIdentifier),
                businesses == null ? 0 : businesses.length);
    }

    private void setItemClick() {
        // Tapping a business that has opted out opens a dialog whose main button removes it from
        // favorites. Tapping any other business opens its details screen.
        adapter.setOnBusinessClicked((location, position) -> {
            trackFavoriteBusinessClickedEvent(location, position);
            AnalyticsUtils.logBusinessEvent("(Favorites) | Business selected", location);
            if(!location.isOptedIntoConnect()) {
                MaterialOptionDialog dialog = new MaterialOptionDialog();
                dialog.setText(R.string.business_optout_title, 0, R.string.business_optout_removebutton, 0);
                dialog.setMessageText(getString(R.string.business_optout_subtitle, location.getName()));
                dialog.setButton1Callback(new TaskCallback<DialogFragment>() {
                    @Override
                    public void onTaskComplete(DialogFragment result) {
                        dialog.setNotCancelled(true);
                        removeLocation(location);
                    }
                });
                dialog.show(requireActivity().getSupportFragmentManager(), OPT_OUT_BUSINESS_DIALOG);
            } else {
                UserCheckoutFlowTracking.Companion.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.FavoriteStudios.INSTANCE);
                final Intent detailsIntent = BusinessDetailsActivity.newIntent(requireContext(), ModelTranslationKt.toLocationReference(location), OriginView.FAVORITE_BUSINESSES, OriginComponent.BUSINESS_CARD);
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing details activity in the task
                // to the front instead of stacking a new one.
                detailsIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(detailsIntent);
            }
            return Unit.INSTANCE;
        });

        // A long press opens the options sheet for that business: unfavorite, reorder, and add to
        // or remove from home.
        adapter.setOnBusinessLongClicked(location -> {
            BusinessOptionsDialog dialog = new BusinessOptionsDialog();
            dialog.setLocation(location);
            dialog.setUnfavoriteCallback(this::removeLocation);
            dialog.setReorderFavoritesCallback(v -> {
                if (contract != null) {
                    // Only tells the host through the contract. The adapter switches into reorder
                    // mode only when setReorderMode is called.
                    contract.reorderModeEnabled(true);
                }
            });
            dialog.setAddRemoveToHomeClickedCallback(addedToHome -> {
                ToastUtils.showSnackBar(getView(), getString(
                        addedToHome ? R.string.added_to_home : R.string.removed_from_home,
                        location.getStudioName()));
                // Fetches the favorites again so the list reflects the changed home status.
                viewModel.fetchFavoriteBusinesses();
                
                if (addedToHome) {
                    AnalyticsUtils.logBusinessEvent("(Favorites) | Add to home", location);
                }
            });
            dialog.show(getFragmentManager(), "BusinessOptionsDialog");
            return Unit.INSTANCE;
        });

        adapter.setOnBusinessScheduleClicked((location, position) -> {
            trackFavoriteBusinessViewScheduleClickedEvent(location, position);
            UserCheckoutFlowTracking.Companion.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.FavoriteStudios.INSTANCE);
            AnalyticsUtils.logBusinessEvent("(Favorites) | Business schedule tapped", location);
            // An A/B flag chooses between the new schedule screen and the services list. Both
            // receive the same location reference and origin values.
            if(ABHelperUtils.showClassScheduleNewUI()){
                requireContext().startActivity(BusinessScheduleActivity.newIntent(requireContext(),
                        ModelTranslationKt.toLocationReference(location),
                        OriginView.FAVORITE_BUSINESSES,
                        OriginComponent.BUSINESS_CARD));
            } else {
                requireContext().startActivity(RoutineServicesActivity.newIntent(requireContext(),
                        ModelTranslationKt.toLocationReference(location),
                        OriginView.FAVORITE_BUSINESSES,
                        OriginComponent.BUSINESS_CARD));
            }
            return Unit.INSTANCE;
        });
    }

    private void trackFavoriteBusinessClickedEvent(Location location, int position) {
        // Positions are reported starting from 1, so adapter position 0 is tracked as 1.
        BusinessTracker.trackFavoriteBusinessClicked(position + 1, location);
    }

    private void trackFavoriteBusinessViewScheduleClickedEvent(Location location, int position) {
        BusinessTracker.trackFavoriteBusinessesViewScheduleClicked(position + 1, location);
    }

    /**
     * Does nothing when detached. The row is removed from the adapter right away instead of
     * waiting for LiveData. When the last row goes, the no-favorites panel is shown with the
     * connection assumed present.
     */
    private void removeLocation(Location location) {
        if (location == null || getActivity() == null) {
            return;
        }
        viewModel.removeFavorite(location);
        adapter.removeBusiness(location);

        if (adapter.getItemCount() == 0) {
            showEmptyLayout(true,true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (viewModel != null) {
            // Fetches on every resume. Because setBusinesses only tracks while resumed, this
            // emission is what normally triggers the tab-viewed event.
            viewModel.fetchFavoriteBusinesses();
        }
    }

    public void setOnLocationsSetCallback(TaskCallback<Integer> callback) {
        onLocationsSetCallback = callback;
    }

    public void setOnRefreshCallback(TaskCallback<Void> callback) {
        onRefreshCallback = callback;
    }

    /**
     * Both layouts are updated because either one may be the visible one.
     */
    public void setRefresh(boolean refresh) {
        if (favoriteListSwipeRefreshLayout != null) {
            favoriteListSwipeRefreshLayout.setRefreshing(refresh);
        }

        if (emptySwipeRefreshLayout != null) {
            emptySwipeRefreshLayout.setRefreshing(refresh);
        }
    }

    @Override
    public void onRefresh() {
        // A pull on either layout only notifies the host. The spinner keeps showing until the host
        // calls setRefresh(false).
        if (onRefreshCallback != null) {
            onRefreshCallback.onTaskComplete();
        }
    }

    /**
     * Rebinds every row so each one updates its reorder state. Does nothing before
     * onActivityCreated has created the adapter.
     */
    public void setReorderMode(boolean enable) {
        if (adapter != null) {
            adapter.setReorderModeEnabled(enable);
            adapter.notifyDataSetChanged();
        }
    }

    public void setContract(FavoriteBusinessesFragmentContract contract) {
        this.contract = contract;
    }

    /**
     * No tooltip is managed here, so this always reports that none was dismissed.
     */
    public boolean dismissToolTipWhenAppropriate() {
        return false;
    }

    /**
     * Lets the host react when reorder mode is chosen from the long-press options sheet.
     */
    public interface FavoriteBusinessesFragmentContract {
        void reorderModeEnabled(boolean enable);
    }
}
