/*
 * Bottom-anchored options dialog for one favorited business, offering add to home, share, remove
 * from favorites, go to classes, go to appointments, go to the business page, go to favorites, and
 * reorder favorites. The caller sets the location, callbacks and visibility flags before showing
 * it, and onCreate dismisses it when no location is set. onCreateView inflates the buttons and
 * works out whether the location is already the home favorite. onActivityCreated then wires the
 * buttons, most of which log an analytics event, act and dismiss, and finally applies
 * setButtonVisibility. setLocation also runs that method before any button exists, so it skips
 * null views.
 */
package com.galrelor.views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.details.BusinessDetailsActivity;
import com.galrelor.connect.activities.list.services.classes.ClassListActivity;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.appointments.AppointmentCategoryListActivity;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.navigation.NavigationViewModel;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.IntentUtils;
import com.galrelor.connect.utils.api.ModelTranslationKt;
import com.galrelor.data.services.MbCacheService;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.Location;
import com.galrelor.domain.LocationMeta;
import com.galrelor.domain.dataModels.SubscriptionLevel;

import java.util.Collections;
import java.util.Map;

public class BusinessOptionsDialog extends MBDialogFragment {
    public static final String FRAGMENT_TAG = "BusinessOptionsDialog";
    private static final Map<String, String> ANALYTICS_SOURCE = Collections.singletonMap(
            "Source",
            "Long click from Favorite Businesses"
    );

    private Location location;
    private LocationMeta locationMeta;
    /**
     * Caller-set flags read by setButtonVisibility. Remove, share, appointments and classes start
     * visible, while go-to-favorites and go-to-business start hidden.
     */
    private boolean isRemoveFromFavButtonVisible = true;
    private boolean isGoToFavButtonVisible;
    private boolean isShareButtonVisible = true;
    private boolean isGoToApptsButtonVisible = true;
    private boolean isGoToClassesButtonVisible = true;
    private boolean isGoToBusinessVisible;

    /**
     * These callbacks may be null. A null unfavorite callback leaves its button only logging and
     * dismissing. A null add-to-home callback still lets the button set the primary favorite, just
     * without notifying anyone.
     */
    private TaskCallback<Location> unfavoriteCallback;
    private TaskCallback<Boolean> addToHomeCallback;
    /**
     * Stays false until onCreateView compares the location with the stored primary favorite.
     */
    private boolean isAddedToHome;

    private TextView addToHomeButton;
    private TextView unfavoriteButton;
    private TextView shareButton;
    private TextView goToFavoritesButton;
    private TextView gotoClassesButton;
    private TextView gotoApptsButton;
    private TextView goToBusinessButton;
    private TextView reorderFavoritesButton;
    private NavigationViewModel navigationViewModel;
    private TaskCallback<Void> reorderFavoritesCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made again after a recreation, the dialog has lost the location and callbacks that its
        // caller set, so it closes instead of showing.
        if (location == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.business_options_dialog, container, false);
        addToHomeButton = view.findViewById(R.id.add_to_home_button);
        goToBusinessButton = view.findViewById(R.id.go_to_business_button);
        shareButton = view.findViewById(R.id.share_button);
        unfavoriteButton = view.findViewById(R.id.unfavorite_business_button);
        gotoClassesButton = view.findViewById(R.id.goto_classes_button);
        gotoApptsButton = view.findViewById(R.id.goto_appts_button);
        goToFavoritesButton = view.findViewById(R.id.go_to_favorites_button);
        reorderFavoritesButton = view.findViewById(R.id.reorder_favorites_button);
        // Comes from the activity's ViewModelProvider, so it is the same instance that other
        // fragments of that activity get.
        navigationViewModel = new ViewModelProvider(requireActivity()).get(NavigationViewModel.class);
        // A null primary id counts as not added. For example, a primary id of 42 with location id
        // 42 gives true, which hides Add to Home and turns its click into a no-op.
        Integer primaryFavoriteId = ServiceLocator.getFavoriteLocationRepository().getPrimaryFavorite();
        isAddedToHome = primaryFavoriteId != null && primaryFavoriteId.intValue() == location.getId();

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Full width, content height and bottom gravity make the dialog sit along the bottom edge.
        // getWindow can return null, in which case the sizing is skipped.
        Dialog dialog = new Dialog(requireContext(), R.style.DialogSlideAnim);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }

        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setDialogWidthHeightRatios(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Reaching the set-primary step means isAddedToHome was false, so the callback always
        // receives true.
        addToHomeButton.setOnClickListener(view -> {
            if (isAddedToHome) {
                return;
            }
            AnalyticsUtils.logBusinessEvent("(Favorites) | Long pressed business option", location, "Button tapped", "Add to Home");
            ServiceLocator.getFavoriteLocationRepository().setPrimaryFavorite(location);
            if (addToHomeCallback != null) {
                addToHomeCallback.onTaskComplete(!isAddedToHome);
            }
            dismiss();
        });

        // The share intent is sent only when a location is set, and the dialog closes either way.
        shareButton.setOnClickListener(view -> {
            AnalyticsUtils.logBusinessEvent("(Favorites) | Long pressed business option", location,
                    "Button tapped", "Share business");
            if (location != null) {
                IntentUtils.shareBusinessIntent(getActivity(), location);
            }
            dismiss();
        });

        // Removal itself is left to the caller; this only passes the location to the callback.
        unfavoriteButton.setOnClickListener(view -> {
            AnalyticsUtils.logBusinessEvent("(Favorites) | Long pressed business option", location,
                    "Button tapped", "Remove from favorites");
            if (unfavoriteCallback != null) {
                unfavoriteCallback.onTaskComplete(location);
            }
            dismiss();
        });

        // Classes open by location id, while appointments and the business page take a location
        // reference converted from the Location.
        gotoClassesButton.setOnClickListener(view -> {
            AnalyticsUtils.logBusinessEvent("(Favorites) | Long pressed business option", location,
                    "Button tapped", "Go to classes");
            startActivity(ClassListActivity.newIntent(getActivity(), location.getId()));
            dismiss();
        });

        gotoApptsButton.setOnClickListener(view -> {
            AnalyticsUtils.logBusinessEvent("(Favorites) | Long pressed business option", location,
                    "Button tapped", "Go to appointments");
            startActivity(AppointmentCategoryListActivity.newIntent(view.getContext(), ModelTranslationKt.toLocationReference(location)));
            dismiss();
        });

        // Navigation goes through the shared view model by fragment class name. Unlike the other
        // handlers, this one logs after dismissing.
        goToFavoritesButton.setOnClickListener(view -> {
            navigationViewModel.createFragmentNavigationRequest("com.galrelor.connect.fragments.FavoritesFragment",
                    null, null, null);
            dismiss();
            AnalyticsUtils.logBusinessEvent("(Favorites) | Long pressed business option", location,
                    "Button tapped", "Go to favorites");
        });

        goToBusinessButton.setOnClickListener(v -> {
            AnalyticsUtils.logBusinessEvent("(Favorites) | Long pressed business option", location,
                    "Button tapped", "Go to business");
            startActivity(BusinessDetailsActivity.newIntent(v.getContext(),
                    ModelTranslationKt.toLocationReference(location), OriginView.HOME,
                    OriginComponent.FAVORITE_BUSINESS_OPTIONS_DIALOG));
            dismiss();
        });

        // Runs the caller's reorder action before logging and dismissing.
        reorderFavoritesButton.setOnClickListener((v) -> {
            if (reorderFavoritesCallback != null) {
                reorderFavoritesCallback.onTaskComplete();
            }
            AnalyticsUtils.logBusinessEvent("(Favorites) | Long pressed business option", location,
                    "Button tapped", "Reorder");
            dismiss();
        });

        // Runs last so the buttons exist and isAddedToHome is already computed. Flags changed
        // after this point don't affect the shown buttons until setLocation runs again.
        setButtonVisibility();
    }

    /**
     * Requires a non-null location. It looks up the location's cached meta by id and recomputes
     * share visibility. A state or province code of WA, in any letter case, hides sharing and
     * anything else shows it. This overrides an earlier setShareButtonVisibility call, though a
     * later call to that setter wins instead.
     */
    public void setLocation(Location location) {
        this.location = location;
        locationMeta = MbCacheService.get().getLocationMeta(location.getId());
        if (location.getStateProvCode() != null && location.getStateProvCode().equalsIgnoreCase("WA")) {
            isShareButtonVisible = false;
        } else {
            isShareButtonVisible = true;
        }
        setButtonVisibility();
    }

    /**
     * Classes and appointments show only for a location that is opted into Connect and whose
     * subscription level isn't ConnectListing. With cached meta, each also needs hasClasses or
     * hasAppointments. For example, an opted-in, non-listing location whose meta lacks classes
     * keeps classes hidden even when the flag is true.
     */
    private void setButtonVisibility() {

        if ( location.isOptedIntoConnect() && location.getSubscriptionLevel() != SubscriptionLevel.ConnectListing) {
            if (locationMeta != null) {
                if (gotoClassesButton != null) {
                    gotoClassesButton.setVisibility(locationMeta.hasClasses() && isGoToClassesButtonVisible ? View.VISIBLE : View.GONE);
                }
                if (gotoApptsButton != null) {
                    gotoApptsButton.setVisibility(locationMeta.hasAppointments() && isGoToApptsButtonVisible ? View.VISIBLE : View.GONE);
                }
            } else { // No cached meta: use the configured visibility only
                if (gotoClassesButton != null) {
                    gotoClassesButton.setVisibility(isGoToClassesButtonVisible ? View.VISIBLE : View.GONE);
                }
                if (gotoApptsButton != null) {
                    gotoApptsButton.setVisibility(isGoToApptsButtonVisible ? View.VISIBLE : View.GONE);
                }
            }
        } else {
            if (gotoClassesButton != null) {
                gotoClassesButton.setVisibility(View.GONE);
            }
            if (gotoApptsButton != null) {
                gotoApptsButton.setVisibility(View.GONE);
            }
        }
        // Add to Home shows only when the location isn't already home and is opted into Connect.
        if (addToHomeButton != null) {
            boolean isVisible = !isAddedToHome && location.isOptedIntoConnect();
            addToHomeButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        if (goToFavoritesButton != null) {
            goToFavoritesButton.setVisibility(isGoToFavButtonVisible ? View.VISIBLE : View.GONE);
        }
        if (unfavoriteButton != null) {
            unfavoriteButton.setVisibility(isRemoveFromFavButtonVisible ? View.VISIBLE : View.GONE);
        }
        if (shareButton != null) {
            shareButton.setVisibility(isShareButtonVisible ? View.VISIBLE : View.GONE);
        }
        if (goToBusinessButton != null) {
            goToBusinessButton.setVisibility(isGoToBusinessVisible ? View.VISIBLE : View.GONE);
        }
        // Reorder has no flag; its visibility follows whether a callback was supplied.
        if (reorderFavoritesButton != null) {
            reorderFavoritesButton.setVisibility(reorderFavoritesCallback == null ? View.GONE : View.VISIBLE);
        }
    }

    public void setUnfavoriteCallback(TaskCallback<Location> unfavoriteCallback) {
        this.unfavoriteCallback = unfavoriteCallback;
    }

    public void setAddRemoveToHomeClickedCallback(TaskCallback<Boolean> addToHomeCallback) {
        this.addToHomeCallback = addToHomeCallback;
    }

    /**
     * Only View.VISIBLE counts as visible, so INVISIBLE and GONE both end up GONE. This setter,
     * like those below, only stores a flag, and setButtonVisibility applies it later.
     */
    public void setGoToFavoritesButtonVisibility(int visibility) {
        isGoToFavButtonVisible = visibility == View.VISIBLE;
    }

    public void setRemoveFromFavoritesVisibility(int visibility) {
        isRemoveFromFavButtonVisible = visibility == View.VISIBLE;
    }

    public void setShareButtonVisibility(int visibility) {
        isShareButtonVisible = visibility == View.VISIBLE;
    }

    public void setGoToClassesButtonVisible(boolean visible) {
        isGoToClassesButtonVisible = visible;
    }

    public void setGoToApptsButtonVisible(boolean visible) {
        isGoToApptsButtonVisible = visible;
    }

    public void setGoToBusinessVisible(boolean visible) {
        isGoToBusinessVisible = visible;
    }

    /**
     * Also decides the reorder button's visibility the next time setButtonVisibility runs.
     */
    public void setReorderFavoritesCallback(TaskCallback<Void> reorderFavoritesCallback) {
        this.reorderFavoritesCallback = reorderFavoritesCallback;
    }
}
