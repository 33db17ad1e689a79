/*
 * Base activity for search screens. It wraps a subclass layout in a shared search shell: a toolbar
 * with a keyword SearchView, a location entry row, suggestion and recent-item lists, an overlay,
 * and a right-side drawer holding radius, sort and business-filter controls. User input updates
 * currentSearchText, currentSearchState and the location text, and submits and drawer closes lead
 * into triggerSearch. triggerSearch builds a ConnectSearchModel, fills its coordinates from a
 * stored indicator location, the device location, geocoding, the map point or a key city, and
 * passes it to the subclass through onSearchModelSubmit. The radius position, sort type, filter
 * map, map point and key city are static, so every instance in the process shares them. Subclasses
 * must call setContentView before the options menu is created, because onCreateOptionsMenu wires
 * the SearchView onto views found there.
 */
package com.galrelor.connect.activities.custom;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.galrelor.android.api.sales.model.search.DistanceUnit;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.adapters.filters.ExchangeBusinessFilter;
import com.galrelor.connect.adapters.filters.IFilter;
import com.galrelor.connect.adapters.filters.OnlineBookingBusinessFilter;
import com.galrelor.connect.braze.BrazeUtilsKt;
import com.galrelor.connect.common.utilities.ContextUtilKt;
import com.galrelor.connect.common.utilities.SearchUtil;
import com.galrelor.connect.utils.GeoLocationUtils;
import com.galrelor.connect.utils.KeyboardUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.connect.utils.ViewUtils;
import com.galrelor.data.CityDb;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.MbCacheService;
import com.galrelor.domain.KeyCity;
import com.galrelor.domain.Location;
import com.galrelor.domain.User;
import com.galrelor.domain.dataModels.ConnectSearchModel;
import com.galrelor.domain.dataModels.SortType;
import com.galrelor.views.OverlayView;
import com.galrelor.views.RecentLocationsView;
import com.galrelor.views.RecentSearchesView;
import com.galrelor.views.SearchResultsListView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.Unit;

/**
 * Implements both the Play services LocationListener and the framework LocationListener, so one
 * instance can receive updates from the fused provider or from the LocationManager fallback.
 * Subclasses supply four callbacks: live drawer changes, final submits, and connection success or
 * failure.
 */
public abstract class AbstractSearchActivity extends MBCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, android.location.LocationListener {

    /**
     * Labels for the control that started a search. Entry points store one in _originContext, and
     * buildSearchModel copies it into searchOriginContext so the subclass can tell a typed
     * location from a recent search, a suggestion and so on.
     */
    public static final String CURRENT_MAP_BUTTON_CONTEXT = "Current map button";
    public static final String MY_LOCATION_BUTTON_CONTEXT = "My Location button";
    public static final String RECENT_KEYWORD_CONTEXT = "Recent search";
    public static final String RECENT_LOCATION_CONTEXT = "Recent location";
    public static final String SUGGESTED_KEYWORD_CONTEXT = "Suggested keyword";
    public static final String SUGGESTED_LOCATION_CONTEXT = "Suggested location";
    public static final String TYPED_LOCATION_CONTEXT = "Typed location";
    public static final String ACTION_BAR_CONTEXT = "Action bar";
    public static final String LOCATION_BAR_CONTEXT = "Location Bar";
    public static final String SORT_AND_FILTER_CONTEXT = "Sort and Filter";

    /**
     * Intent extra keys. onActivityResult reads SEARCH_BAR_TEXT and LAST_MAP_LAT_LNG back for
     * request code SEARCH_BAR_TEXT_CHANGE, and onCreate reads START_WITH_SEARCH_OPEN.
     */
    public static final String LAST_MAP_LAT_LNG = "lastMapLatLng";
    public static final String SEARCH_BAR_TEXT = "searchBarText";
    public static final String START_WITH_SEARCH_OPEN = "openSearchOnStart";
    public static final String SEARCH_MODEL = "Search Model";
    public static final int RESULT_UPDATE_TEXT = 99;
    /**
     * Matches a whole string made of two signed decimals joined by a comma and optional
     * whitespace. "47.6, -122.3" and "47,-122" match, while "47.6 -122.3" (no comma) and "47.6,
     * -122.3 N" do not. Only the shape is checked here; SearchUtil.parseLatLon turns the text into
     * a LatLng.
     */
    private static final Pattern LAT_LONG_REGEX = Pattern.compile("^(-?\\d+(\\.\\d+)?),\\s*(-?\\d+(\\.\\d+)?)$");

    /**
     * Static point shared by every instance. It is set from the intent in setContentView when the
     * state is CURRENT_MAP, from onActivityResult, and from coordinate-shaped location text in
     * buildSearchModel. It is read only for CURRENT_MAP, including the ADDRESS fall-through.
     */
    public static LatLng mapLatLng;

    protected DrawerLayout vw_drawerLayout;

    /**
     * The keyword. It is written by the SearchView text listener, the launching intent and
     * onActivityResult. The action bar title, the model's query and the recent-search history all
     * use it, and the null-tolerant checks treat null as empty.
     */
    protected String currentSearchText = "";
    protected boolean iSNewSearchStarted = false;
    protected String selectedSectionName = "";
    /**
     * Chooses where buildSearchModel takes coordinates from. evaluateCurrentSearchState recomputes
     * it from the location text unless it is CURRENT_MAP.
     */
    protected SearchState currentSearchState = SearchState.MY_LOCATION;
    private TextView btn_myLocation;
    private RelativeLayout rl_location;
    private ImageView location_close;
    private EditText et_location;
    private RelativeLayout rl_tv_location;
    private ScrollView filterView;

    /**
     * MY_LOCATION uses the device fix, ADDRESS uses typed text (geocoded, or parsed when shaped
     * like coordinates), KEY_CITY uses a CityDb match, and CURRENT_MAP uses mapLatLng.
     */
    public enum SearchState {
        MY_LOCATION, ADDRESS, KEY_CITY, CURRENT_MAP;
    }

    // Constants for location resolution
    public static final int MILLISECONDS_PER_SECOND = 1000;
    /**
     * 3600 s × 1000 = 3,600,000 ms, i.e. one hour, used as the fused request's normal interval.
     */
    public static final int UPDATE_INTERVAL_IN_SECONDS = 3600;
    public static final long UPDATE_INTERVAL = MILLISECONDS_PER_SECOND * UPDATE_INTERVAL_IN_SECONDS;
    public static final int FASTEST_INTERVAL_IN_SECONDS = 60;
    /**
     * 60 × 1000 = 60,000 ms. It is the fused request's fastest interval and also the minimum time
     * between LocationManager updates.
     */
    public static final long FASTEST_INTERVAL = MILLISECONDS_PER_SECOND * FASTEST_INTERVAL_IN_SECONDS;
    /**
     * Updates closer than 25 m to the previous one are not delivered, for both the fused request
     * and the LocationManager fallback.
     */
    public static final float SMALLEST_DISPLACEMENT_IN_METERS = 25;

    // Used for the in place search under the action bar
    private SearchView searchView;
    /**
     * searchView and searchMenuItem stay null until setUpSearchView runs from onCreateOptionsMenu.
     * showSearch, clearSearchRequestFocus, keywordSearchSelected, locationSearchSelected and
     * onBackPressed dereference them without a check, so they rely on the menu already existing.
     */
    private MenuItem searchMenuItem;
    private Toolbar searchToolbar;
    private LocationManager locationManager;
    private LocationRequest locationRequest;
    private GoogleApiClient googleApiClient;
    /**
     * Default criteria, used only by getBestProvider with enabledOnly true, so the pick is limited
     * to providers that are currently on.
     */
    private Criteria criteria = new Criteria();
    private TextView tv_radius1, tv_radius2, tv_radius3, tv_radius4, tv_radius5;
    private RelativeLayout btn_radius1, btn_radius2, btn_radius3, btn_radius4, btn_radius5;
    private RelativeLayout btn_sort1, btn_sort2, btn_sort3;
    private TextView tv_sort1, tv_sort2, tv_sort3;
    private RadioButton rb_radius1, rb_radius2, rb_radius3, rb_radius4, rb_radius5;
    private RadioButton rb_sort1, rb_sort2, rb_sort3;
    /**
     * Index-aligned arrays. Radius index i is Radius constant i, and sort index i is
     * currentSortList[i]. Before addRadiusFilterViews runs they are null, which the Utils.isEmpty
     * guards treat as "no views yet".
     */
    private RelativeLayout[] radiusButtonMap;
    private TextView[] radiusTextViewMap;
    private RelativeLayout[] sortButtonMap;
    private TextView[] sortTextViewMap;

    private RecentLocationsView vw_recentLocations;
    private RecentSearchesView vw_recentSearches;
    private SearchResultsListView vw_searchResults;
    private OverlayView vw_overlay;
    private ViewGroup vw_filterViewgroup;
    private ViewGroup vw_sortByContainer;
    /**
     * Controls whether initFilters adds business filters. setLocationFiltersEnabled(false) also
     * empties the static map.
     */
    boolean locationFiltersEnabled = true;
    /**
     * True only while collapseAllRunSearch clears and collapses the SearchView. The query-change,
     * close and collapse callbacks check it, so that programmatic reset does not overwrite
     * currentSearchText with "" or re-enter collapseAndSearchOrFinish.
     */
    private boolean isSubmit;
    private TextView tv_locationBanner;
    boolean locationBannerVisible = true;
    private View shadowBackground;

    /**
     * Static filter instances. The same objects are used to add, look up and remove entries in
     * filterMap and filterViewMap.
     */
    private static final IFilter<Location> exchangeBusinessFilter = new ExchangeBusinessFilter();
    private static final IFilter<Location> onlineBookingBusinessFilter = new OnlineBookingBusinessFilter();
    /**
     * Static, so the chosen radius carries across instances. It is seeded once per process by
     * initDefaults with the first instance's getDefaultRadiusPosition().
     */
    private static int currentRadiusPosition;
    /**
     * Request code that onActivityResult recognises when the launched screen returns updated
     * search text and map point.
     */
    public static final int SEARCH_BAR_TEXT_CHANGE = 5;
    private CityDb cityDb;
    /**
     * Static key-city match written by evaluateCurrentSearchState. buildSearchModel reads it for
     * KEY_CITY coordinates and getSearchedAreaText reads it for the banner.
     */
    private static KeyCity currentKeyCity;
    /**
     * Suggestions that arrive before the SearchView exists; onCreateOptionsMenu applies them.
     */
    private String[] suggestions;
    private String defaultTitle;
    private String defaultHint;

    /**
     * Indices 0–4 into the five radius buttons and into currentDistanceConfig's position-to-miles
     * mapping. SOURCE retention means the annotation itself is dropped at compile time; only the
     * int constants are used.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Radius {
        int POSITION_MIN = 0;
        int POSITION_2 = 1;
        int POSITION_3 = 2;
        int POSITION_4 = 3;
        int POSITION_MAX = 4;
    }

    /**
     * Starts as MILES and is replaced in addRadiusFilterViews from preferences. Any stored unit
     * other than MILES becomes KILOMETERS.
     */
    private DistanceUnit currentDistanceConfig = DistanceUnit.MILES;
    /**
     * filterViewMap is per instance and maps each filter to its switch, so each instance builds a
     * drawer row once. filterMap is static and maps each filter to on/off, so all instances share
     * the same toggles.
     */
    private Map<IFilter, SwitchCompat> filterViewMap = new HashMap<>();
    private static Map<IFilter<Location>, Boolean> filterMap = new HashMap<>();
    private static SortType currentSortType = SortType.DEFAULT;
    private SortType[] currentSortList;
    /**
     * Starts as ACTION_BAR_CONTEXT and is overwritten by each entry point just before it triggers
     * a search.
     */
    private String _originContext = ACTION_BAR_CONTEXT;
    /**
     * The badge inside the filter menu action view. It is null until onCreateOptionsMenu runs, and
     * updateFilterCount checks for that.
     */
    private TextView filterCountText;
    /**
     * Written only by evaluateCurrentSearchState when the state is not CURRENT_MAP.
     * collapseAllRunSearch reads it only after that call and only in the non-map case, so it has
     * been set whenever it is read.
     */
    private String currentLocationText;

    private boolean startWithSearchOpen;
    /**
     * Static one-time guard, so filter and radius defaults are set by the first instance only.
     * Later instances keep whatever state earlier ones left.
     */
    private static boolean staticallInitialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On the first creation in the process, initFilters runs before any views exist; its
        // updateFilterCount call does nothing because filterCountText is still null.
        if(!staticallInitialized){
            initFilters();
            initDefaults();
            staticallInitialized=true;
        }
        // The search bar opens automatically in two cases. If the intent carries coordinates or an
        // address, or location is both permitted and turned on, it opens only when
        // START_WITH_SEARCH_OPEN is true. With no location source at all it always opens and
        // searchState becomes true.
        boolean searchState = false;
        if (getIntent().hasExtra("KEY_BUNDLE_LAT_LNG") ||
            getIntent().hasExtra("KEY_BUNDLE_CURRENT_ADDRESS_TEXT") ||
                (GeoLocationUtils.locationServicesAllowed(this) &&
                        GeoLocationUtils.locationServicesEnabled(this))) {

            if (getIntent().getBooleanExtra(START_WITH_SEARCH_OPEN, false) || searchState) {
                startWithSearchOpen = true;
            }

        } else {
            startWithSearchOpen = true;
            searchState = true;
        }

        if (searchState) {
            // if we dont have permission or services not enable set the default flag to false that we were using the current location
            getIntent().putExtra("KEY_BUNDLE_DEFAULT_SEARCH", false);
        }
    }

    /**
     * Seeds the static radius from the overridable default.
     */
    private void initDefaults() {
        currentRadiusPosition = getDefaultRadiusPosition();
    }

    /**
     * Builds the static filter map in three cases. With an empty map, an exchange user gets the
     * exchange filter set from their saved preference, and every user gets online-booking off.
     * With a filled map and an exchange user, the exchange filter is added only when missing, so
     * an existing on/off value survives. Otherwise the exchange filter is removed. Example:
     * {exchange:on, online:off} seen by a non-exchange user becomes {online:off}.
     */
    private void initFilters() {
        if (locationFiltersEnabled) {
            User user = MBAuth.getUser();
            if (filterMap.isEmpty()) {
                if (user != null && user.isExchangeUser()) {
                    addUpdateFilter(exchangeBusinessFilter, SharedPreferencesUtils.isFilterEnabled(MBAuth.getUser().getId(), exchangeBusinessFilter));
                }

                // Online booking always starts off when the map is built; unlike the exchange
                // filter, no stored preference is read here.
                addUpdateFilter(onlineBookingBusinessFilter, false);
            } else if (user != null && user.isExchangeUser()) {
                if (!filterMap.containsKey(exchangeBusinessFilter)) {
                    addUpdateFilter(exchangeBusinessFilter, SharedPreferencesUtils.isFilterEnabled(MBAuth.getUser().getId(), exchangeBusinessFilter));
                }
            } else {
                filterMap.remove(exchangeBusinessFilter);
            }
        }

        updateFilterCount();
    }

    /**
     * Turning filters off clears the static map for every instance, removes each switch's parent
     * row from the drawer, and forgets the switches. Turning them on re-runs initFilters. If the
     * map was emptied earlier, it rebuilds the defaults, and updateFilterCheckedViews then
     * recreates the rows.
     */
    public void setLocationFiltersEnabled(boolean locationFiltersEnabled) {
        this.locationFiltersEnabled = locationFiltersEnabled;
        if (locationFiltersEnabled) {
            initFilters();
        } else {
            filterMap.clear();
            if (vw_filterViewgroup != null) {
                for (SwitchCompat switchCompat : filterViewMap.values()) {
                    vw_filterViewgroup.removeView((View) switchCompat.getParent());
                }
            }
            filterViewMap.clear();
        }
        updateFilterCheckedViews();
    }

    /**
     * Returns early until the drawer exists. Each filter gets a row built lazily (24 dp horizontal
     * and 16 dp vertical padding, title text, right-aligned switch) and kept in filterViewMap.
     * Repeated calls from onResume or clearAllFilters only resync the checked states and add no
     * duplicate rows.
     */
    private void updateFilterCheckedViews() {

        if (vw_filterViewgroup == null) {
            return;
        }

        // The snapshot stays valid through the loop, because the loop changes only switch states
        // and never filterMap.
        Set<IFilter<Location>> currentEnabledFilters = getCurrentEnabledFilters();

        for (final IFilter filter : filterMap.keySet()) {
            if (!filterViewMap.containsKey(filter)) {
                RelativeLayout relativeLayout = new RelativeLayout(this);
                RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeLayout.setLayoutParams(relLayoutParams);
                relativeLayout.setBackgroundResource(R.drawable.transparent_light_gray_selector);
                int padding = ViewUtils.dpToPx(24, this);
                int paddingVertical = ViewUtils.dpToPx(16, this);
                relativeLayout.setPadding(padding, paddingVertical, padding, paddingVertical);
                final AppCompatTextView textView = new AppCompatTextView(this);
                relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                int margin = ViewUtils.dpToPx(24, this);
                relLayoutParams.setMargins(0, 0, margin, 0);
                textView.setLayoutParams(relLayoutParams);
                textView.setText(filter.getTitleResourceId());
                textView.setTextColor(ContextCompat.getColor(this, R.color.black_1));
                textView.setTextSize(16);
                relativeLayout.addView(textView);
                final SwitchCompat switchCompat = new SwitchCompat(this);
                relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                switchCompat.setLayoutParams(relLayoutParams);
                relativeLayout.addView(switchCompat);

                // Row and switch share this handler. The new state is computed by negating the
                // filter's current membership in the enabled set rather than reading the switch,
                // so a tap on the switch (which toggles itself) and a tap on the row give the same
                // result. It persists the choice and updates the static map and badge, but does
                // not search; the search runs when the drawer closes.
                View.OnClickListener onClickListener = v -> {

                    boolean isEnabled = !getCurrentEnabledFilters().contains(filter);
                    SharedPreferencesUtils.setFilterEnabled(filter, isEnabled);
                    SharedPreferencesUtils.setBusinessFiltersHaveBeenSet(true);
                    switchCompat.setChecked(isEnabled);
                    filterMap.put(filter, isEnabled);
                    updateFilterCount();

                };

                relativeLayout.setOnClickListener(onClickListener);

                switchCompat.setOnClickListener(onClickListener);

                vw_filterViewgroup.addView(relativeLayout);

                filterViewMap.put(filter, switchCompat);
            }
            filterViewMap.get(filter).setChecked(currentEnabledFilters.contains(filter));
        }

        updateFilterCount();
    }

    /**
     * Shows "(2)" when two filters are on and an empty string when none are on. It does nothing
     * before the menu inflates the badge.
     */
    private void updateFilterCount() {
        if (filterCountText != null) {
            int enabledFilterCount = getCurrentlyEnabledFilterCount();
            if (enabledFilterCount == 0) {
                filterCountText.setText("");
            } else {
                filterCountText.setText("(" + enabledFilterCount + ")");
            }
        }
    }

    /**
     * The layout id passed in is not used as the root. The shell layout is installed first, its
     * views are wired, and then the subclass layout is inflated into abstract_search_main_content.
     * Intent extras are read after et_location exists, so setCurrentSearchState can fill the
     * field.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(R.layout.activity_abstract_search);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        searchToolbar = findViewById(R.id.toolbar_light);
        // The search menu is inflated into searchToolbar here. setUpSearchView later finds
        // action_search in searchToolbar.getMenu(), so this must come first.
        searchToolbar.inflateMenu(R.menu.abstract_search_view_menu);
        moveToolbarBelowStatusBar();

        shadowBackground = findViewById(R.id.main_elevation_shadow);

        addLocationTextEntryViews();
        addLocationExtrasViews();
        addRadiusFilterViews();

        vw_overlay = findViewById(R.id.abstract_search_overlay);
        vw_filterViewgroup = findViewById(R.id.abstract_search_filter_viewgroup);

        ViewGroup vw_main_content = findViewById(R.id.abstract_search_main_content);
        getLayoutInflater().inflate(layoutResId, vw_main_content, true);

        Bundle localBundle = getIntent().getExtras();
        if(localBundle != null)
        {
            // Stays null when the extra is absent. buildSearchModel and the TextUtils.isEmpty
            // checks handle null as an empty keyword.
            currentSearchText = localBundle.getString("KEY_BUNDLE_SEARCHTERM");
            localBundle.remove("KEY_BUNDLE_SEARCHTERM");
            LatLng latLng = localBundle.getParcelable("KEY_BUNDLE_LAT_LNG");
            String currentAddress = localBundle.getString("KEY_BUNDLE_CURRENT_ADDRESS_TEXT");

            SearchState searchState = (SearchState) localBundle.getSerializable("KEY_BUNDLE_SEARCH_STATE");
            if (searchState != null) {
                currentSearchState = searchState;
            }

            // A map search with coordinates stores the point. Otherwise an address equal to the
            // localized current-location hint means MY_LOCATION, and any other non-empty address
            // is put into the location field as ADDRESS. Setting that text fires the field's
            // TextWatcher, which also sets ADDRESS.
            if(currentSearchState == AbstractSearchActivity.SearchState.CURRENT_MAP && latLng != null) {
                mapLatLng = latLng;
            } else if(!TextUtils.isEmpty(currentAddress)) {
                if (currentAddress.equalsIgnoreCase(getString(R.string.search_current_location_hint))) {
                    currentSearchState = SearchState.MY_LOCATION;
                } else {
                    setCurrentSearchState(AbstractSearchActivity.SearchState.ADDRESS, currentAddress);
                }
            }
            updateActionBar();
        }
        // Builds the client here so that onStart finds it and connects.
        initLocationServices();

        vw_drawerLayout = findViewById(R.id.search_drawer_layout);
        vw_drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // Only a close matters. Every close of the filter drawer runs triggerSearch, so radius,
        // sort and filter choices take effect when the drawer shuts, whether it closes by the
        // filter button, by a swipe or by collapseAllRunSearch.
        vw_drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                triggerSearch();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        showFilterSnackbar(findViewById(android.R.id.content));

    }

    /**
     * Shown at most once per user. It needs the exchange filter to be present and on and the seen
     * flag to be false, and it sets the flag right after showing. The null check comes before the
     * Boolean is compared with true.
     */
    private void showFilterSnackbar(View activityContent) {
        if (filterMap.get(exchangeBusinessFilter) != null && filterMap.get(exchangeBusinessFilter) == true && !SharedPreferencesUtils.hasUserSeenMBCardFilterNotification()) {
            Snackbar.make(activityContent, R.string.mbcard_filter_on_snackbar_text, Snackbar.LENGTH_SHORT).show();
            SharedPreferencesUtils.setUserSeenMBCardFilterNotification(true);
        }
    }

    private void addLocationExtrasViews() {
        vw_recentLocations = (RecentLocationsView) findViewById(R.id.abstract_search_recent_locations_view);
        // A recent location switches to ADDRESS, shows the text row, and puts the entry into the
        // field before the shared selection logic runs.
        vw_recentLocations.setOnItemSelectedListener(new TaskCallback<String>() {
            @Override
            public void onTaskComplete(String results) {
                _originContext = RECENT_LOCATION_CONTEXT;
                currentSearchState = SearchState.ADDRESS;
                showLocationLayout(true);
                locationSearchSelected(results);
            }
        });
        // Three steps: ask for fine-location permission (the answer arrives in
        // onRequestPermissionsResult), otherwise prompt to turn location on, and only when both
        // are satisfied select the current location. A null result leaves the field text
        // unchanged.
        vw_recentLocations.setOnMyCurrentLocationSelectedListener(new TaskCallback<String>() {
            @Override
            public void onTaskComplete(String results) {

                if (!GeoLocationUtils.locationServicesAllowed(AbstractSearchActivity.this)) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, GeoLocationUtils.REQUEST_LOCATION_PERMISSIONS_CODE);
                } else if (!GeoLocationUtils.locationServicesEnabled(AbstractSearchActivity.this)) {
                    GeoLocationUtils.showEnableGpsDialog(getSupportFragmentManager(), AbstractSearchActivity.this, null);
                } else {
                    _originContext = MY_LOCATION_BUTTON_CONTEXT;
                    currentSearchState = SearchState.MY_LOCATION;
                    showLocationLayout(true);
                    locationSearchSelected(null);
                }

            }
        });
        vw_recentSearches = (RecentSearchesView) findViewById(R.id.abstract_search_recent_searches_view);
        vw_recentSearches.setOnItemSelectedListener(new TaskCallback<String>() {
            @Override
            public void onTaskComplete(String results) {
                _originContext = RECENT_KEYWORD_CONTEXT;
                keywordSearchSelected(results);
            }
        });
        vw_searchResults = (SearchResultsListView) findViewById(R.id.abstract_search_results_list_view);
    }

    /**
     * A grant repeats the my-location selection path, a denial shows a toast, and an empty grant
     * array counts as denial. The Braze location flag is refreshed for every request code, not
     * only the location one.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GeoLocationUtils.REQUEST_LOCATION_PERMISSIONS_CODE){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                _originContext = MY_LOCATION_BUTTON_CONTEXT;
                currentSearchState = SearchState.MY_LOCATION;
                showLocationLayout(true);
                locationSearchSelected(null);
            } else {
                ToastUtils.show(getString(R.string.location_denied_enter_location));
            }
        }
        BrazeUtilsKt.updateBrazeLocationServicesEnabled();
    }

    private void addRadiusFilterViews() {

        vw_sortByContainer = findViewById(R.id.sort_by_container);

        // Sets the sort-and-filter context and closes the drawer; the close listener then runs
        // triggerSearch.
        View filterButton = findViewById(R.id.filter_dropdown_search_button);
        filterButton.setOnClickListener(view -> {
            _originContext = SORT_AND_FILTER_CONTEXT;

            vw_drawerLayout.closeDrawer(Gravity.RIGHT);

        });

        filterView = findViewById(R.id.abstract_search_radius_filter_container);

        btn_radius1 = findViewById(R.id.abstract_search_radius_btn1);
        btn_radius2 = findViewById(R.id.abstract_search_radius_btn2);
        btn_radius3 = findViewById(R.id.abstract_search_radius_btn3);
        btn_radius4 = findViewById(R.id.abstract_search_radius_btn4);
        btn_radius5 = findViewById(R.id.abstract_search_radius_btn5);
        tv_radius1 = findViewById(R.id.abstract_search_radius_tv1);
        tv_radius2 = findViewById(R.id.abstract_search_radius_tv2);
        tv_radius3 = findViewById(R.id.abstract_search_radius_tv3);
        tv_radius4 = findViewById(R.id.abstract_search_radius_tv4);
        tv_radius5 = findViewById(R.id.abstract_search_radius_tv5);
        rb_radius1 = findViewById(R.id.abstract_search_radius_radio_button_1);
        rb_radius2 = findViewById(R.id.abstract_search_radius_radio_button_2);
        rb_radius3 = findViewById(R.id.abstract_search_radius_radio_button_3);
        rb_radius4 = findViewById(R.id.abstract_search_radius_radio_button_4);
        rb_radius5 = findViewById(R.id.abstract_search_radius_radio_button_5);

        btn_sort1 = findViewById(R.id.abstract_search_sort_btn1);
        btn_sort2 = findViewById(R.id.abstract_search_sort_btn2);
        btn_sort3 = findViewById(R.id.abstract_search_sort_btn3);

        tv_sort1 = findViewById(R.id.abstract_search_sort_tv1);
        tv_sort2 = findViewById(R.id.abstract_search_sort_tv2);
        tv_sort3 = findViewById(R.id.abstract_search_sort_tv3);

        rb_sort1 = findViewById(R.id.abstract_search_sort_radio_button_1);
        rb_sort2 = findViewById(R.id.abstract_search_sort_radio_button_2);
        rb_sort3 = findViewById(R.id.abstract_search_sort_radio_button_3);

        radiusButtonMap = new RelativeLayout[]{btn_radius1, btn_radius2, btn_radius3, btn_radius4, btn_radius5};
        sortButtonMap = new RelativeLayout[]{btn_sort1, btn_sort2, btn_sort3};
        radiusTextViewMap = new TextView[]{tv_radius1, tv_radius2, tv_radius3, tv_radius4, tv_radius5};
        sortTextViewMap = new TextView[]{tv_sort1, tv_sort2, tv_sort3};

        // Labels are written by the unit, then the saved static position is checked.
        currentDistanceConfig = SharedPreferencesUtils.getDistanceUnits() == DistanceUnit.MILES ? DistanceUnit.MILES : DistanceUnit.KILOMETERS;
        currentDistanceConfig.apply(tv_radius1, tv_radius2, tv_radius3, tv_radius4, tv_radius5);
        setRadiusActivated(currentRadiusPosition);

        refreshSortButtonVisibility();

        // A row and its radio button map to the same position. After marking the radio, the
        // subclass gets a fresh model through onSearchModelChange as a live preview; nothing is
        // submitted until the drawer closes. Example: tapping row 3 sets position 2, and
        // buildSearchModel turns it into miles with getMilesFromArrayPosition(2).
        View.OnClickListener radiosButtonListeners = view -> {

            switch (view.getId()) {
                case R.id.abstract_search_radius_btn1:
                case R.id.abstract_search_radius_radio_button_1:
                    currentRadiusPosition = Radius.POSITION_MIN;
                    break;
                case R.id.abstract_search_radius_btn2:
                case R.id.abstract_search_radius_radio_button_2:
                    currentRadiusPosition = Radius.POSITION_2;
                    break;
                case R.id.abstract_search_radius_btn3:
                case R.id.abstract_search_radius_radio_button_3:
                    currentRadiusPosition = Radius.POSITION_3;
                    break;
                case R.id.abstract_search_radius_btn4:
                case R.id.abstract_search_radius_radio_button_4:
                    currentRadiusPosition = Radius.POSITION_4;
                    break;
                case R.id.abstract_search_radius_btn5:
                case R.id.abstract_search_radius_radio_button_5:
                    currentRadiusPosition = Radius.POSITION_MAX;
                    break;
            }
            setRadiusActivated(currentRadiusPosition);
            onSearchModelChange(buildSearchModel());
        };

        btn_radius1.setOnClickListener(radiosButtonListeners);
        btn_radius2.setOnClickListener(radiosButtonListeners);
        btn_radius3.setOnClickListener(radiosButtonListeners);
        btn_radius4.setOnClickListener(radiosButtonListeners);
        btn_radius5.setOnClickListener(radiosButtonListeners);

        rb_radius1.setOnClickListener(radiosButtonListeners);
        rb_radius2.setOnClickListener(radiosButtonListeners);
        rb_radius3.setOnClickListener(radiosButtonListeners);
        rb_radius4.setOnClickListener(radiosButtonListeners);
        rb_radius5.setOnClickListener(radiosButtonListeners);

        // Reads currentSortList by button index. refreshSortButtonVisibility shows button i only
        // when the list has more than i entries, so a visible button has a matching entry.
        View.OnClickListener sortButtonListeners = view -> {

            switch (view.getId()) {
                case R.id.abstract_search_sort_btn1:
                case R.id.abstract_search_sort_radio_button_1:
                    currentSortType = currentSortList[0];
                    break;
                case R.id.abstract_search_sort_btn2:
                case R.id.abstract_search_sort_radio_button_2:
                    currentSortType = currentSortList[1];
                    break;
                case R.id.abstract_search_sort_btn3:
                case R.id.abstract_search_sort_radio_button_3:
                    currentSortType = currentSortList[2];
                    break;
            }

            setSortActivated(currentSortType);
            onSearchModelChange(buildSearchModel());
        };

        btn_sort1.setOnClickListener(sortButtonListeners);
        btn_sort2.setOnClickListener(sortButtonListeners);
        btn_sort3.setOnClickListener(sortButtonListeners);

        rb_sort1.setOnClickListener(sortButtonListeners);
        rb_sort2.setOnClickListener(sortButtonListeners);
        rb_sort3.setOnClickListener(sortButtonListeners);

        updateFilterCount();
    }

    /**
     * Matches by rendered title, not by index: each text view is compared with the sort type's
     * title formatted with the same unit suffix refreshSortButtonVisibility used. A sort type
     * missing from the list therefore leaves every radio unchecked.
     */
    private void setSortActivated(SortType currentSortType) {
        if (!Utils.isEmpty(sortButtonMap)) {
            rb_sort1.setChecked(getString(currentSortType.getSortTitleRes(), getDistanceUnitString()).contentEquals(tv_sort1.getText()));
            rb_sort2.setChecked(getString(currentSortType.getSortTitleRes(), getDistanceUnitString()).contentEquals(tv_sort2.getText()));
            rb_sort3.setChecked(getString(currentSortType.getSortTitleRes(), getDistanceUnitString()).contentEquals(tv_sort3.getText()));
        }
    }

    /**
     * Exactly one radio is checked for positions 0–4; any other value unchecks all five.
     */
    private void setRadiusActivated(int position) {
        if (!Utils.isEmpty(radiusButtonMap)) {
            rb_radius1.setChecked((position == Radius.POSITION_MIN));
            rb_radius2.setChecked(position == Radius.POSITION_2);
            rb_radius3.setChecked(position == Radius.POSITION_3);
            rb_radius4.setChecked(position == Radius.POSITION_4);
            rb_radius5.setChecked(position == Radius.POSITION_MAX);
        }
    }

    /**
     * The container is hidden when there is no list, and button i is shown only when the list has
     * more than i entries. Example: a two-entry list shows buttons 1 and 2, hides button 3, and
     * labels the visible two. The radios are then re-marked for the current type.
     */
    private void refreshSortButtonVisibility() {
        if (Utils.isEmpty(sortButtonMap)) {
            return;
        }

        vw_sortByContainer.setVisibility(Utils.isEmpty(currentSortList) ? View.GONE : View.VISIBLE);

        for (int i = 0; i < sortButtonMap.length; i++) {
            sortButtonMap[i].setVisibility(
                    Utils.isEmpty(currentSortList) || currentSortList.length < i + 1 ? View.GONE : View.VISIBLE);

            if (!Utils.isEmpty(currentSortList) && currentSortList.length > i) {
                sortTextViewMap[i].setText(getString(
                        currentSortList[i].getSortTitleRes(),
                        getDistanceUnitString()));
            }

        }
        setSortActivated(currentSortType);
    }

    /**
     * Reads the unit from preferences each time, not from currentDistanceConfig. It returns "(" +
     * the localized unit name + ")" for miles or kilometres, and "" for any other unit.
     */
    private String getDistanceUnitString() {
        return SharedPreferencesUtils.getDistanceUnits() == DistanceUnit.MILES ? "(" + getString(R.string.miles) + ")" :
                SharedPreferencesUtils.getDistanceUnits() == DistanceUnit.KILOMETERS ? "(" + getString(R.string.kilometers) + ")" : "";
    }

    /**
     * The first checked radio wins; the result is "" when none is checked.
     */
    protected final String getRadiusCheckedText() {
        if (rb_radius1.isChecked()) {
            return tv_radius1.getText().toString();
        }

        else if (rb_radius2.isChecked()) {
            return tv_radius2.getText().toString();
        }

        else if (rb_radius3.isChecked()) {
            return tv_radius3.getText().toString();
        }

        else if (rb_radius4.isChecked()) {
            return tv_radius4.getText().toString();
        }

        else if (rb_radius5.isChecked()) {
            return tv_radius5.getText().toString();
        }

        else {
            return "";
        }
    }

    /**
     * The banner's area text. For ADDRESS it is the trimmed field text; KEY_CITY uses the static
     * match set together with that state.
     */
    protected final String getSearchedAreaText() {
        switch (currentSearchState) {
            case MY_LOCATION:
                return getString(R.string.my_current_location);
            case ADDRESS:
                return et_location.getText().toString().trim();
            case KEY_CITY:
                return currentKeyCity.toString();
            case CURRENT_MAP:
                return getString(R.string.current_map_area_text);

        }
        return "";
    }


    /**
     * Keeps the current sort when it appears in the new list, otherwise picks the list's first
     * entry. A null or empty list leaves currentSortType unchanged and hides the sort section.
     * Before the views exist the refresh returns early, and onResume refreshes again.
     */
    public void setSortTypes(SortType... sortTypes) {

        currentSortList = sortTypes;
        if (!Utils.isEmpty(sortTypes)) {
            for (SortType sortType : sortTypes) {
                if (sortType == currentSortType) {
                    refreshSortButtonVisibility();
                    return;
                }
            }
            currentSortType = sortTypes[0];
        }
        refreshSortButtonVisibility();

    }

    private void addLocationTextEntryViews() {
        tv_locationBanner = findViewById(R.id.abstract_search_location_text_button);
        tv_locationBanner.setVisibility(locationBannerVisible ? View.VISIBLE : View.GONE);
        et_location = findViewById(R.id.abstract_search_location_text);
        btn_myLocation = findViewById(R.id.abstract_search_my_location_text);
        rl_location = findViewById(R.id.abstract_search_location_content_container);
        rl_tv_location = findViewById(R.id.abstract_search_location_layout);
        location_close = findViewById(R.id.keyword_search_close_button);
        location_close.setImageResource(R.drawable.close_white);
        location_close.setColorFilter(ContextCompat.getColor(this,
                R.color.black_4), PorterDuff.Mode.SRC_ATOP);
        // The clear button empties the field; the TextWatcher then switches to MY_LOCATION and
        // hides the button.
        location_close.setOnClickListener(v -> et_location.setText(""));

        // The keyboard action on the location field submits the whole search as a typed location.
        et_location.setOnEditorActionListener((v, actionId, event) -> {
            _originContext = TYPED_LOCATION_CONTEXT;
            collapseAllRunSearch();
            return true;
        });

        et_location.setTypeface(ResourcesCompat.getFont(this, R.font.regular));
        et_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // On each edit, empty text means MY_LOCATION and anything else means ADDRESS. The
            // shared results list is pointed at location handling here because the same list also
            // serves keyword suggestions and gets its listener replaced elsewhere. Cities are
            // filtered by the text, then checkSearchTextViews picks the visible panel.
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                String searchText = et_location.getText().toString().trim();
                currentSearchState = searchText.isEmpty() ? SearchState.MY_LOCATION : SearchState.ADDRESS;
                location_close.setVisibility(searchText.isEmpty() ? View.GONE : View.VISIBLE);

                vw_searchResults.setOnItemSelectedListener(new TaskCallback<String>() {
                    @Override
                    public void onTaskComplete(String results) {
                        _originContext = SUGGESTED_LOCATION_CONTEXT;
                        locationSearchSelected(results);
                    }
                });

                vw_searchResults.updateCitiesSearch(text);

                checkSearchTextViews();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Swaps the my-location button for the editable field and focuses it.
        btn_myLocation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btn_myLocation.setVisibility(View.GONE);
                rl_tv_location.setVisibility(View.VISIBLE);
                et_location.requestFocus();
            }
        });

        // Used by evaluateCurrentSearchState to upgrade typed text to a key city.
        cityDb = new CityDb(this);

        // Gaining focus lists all city suggestions (null filter) and forces ADDRESS even when the
        // field is empty. evaluateCurrentSearchState later recomputes the state from the text.
        // Losing focus only hides the clear button.
        et_location.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String searchText = et_location.getText().toString().trim();
                    location_close.setVisibility(searchText.isEmpty() ? View.GONE : View.VISIBLE);
                    vw_searchResults.setOnItemSelectedListener(new TaskCallback<String>() {
                        @Override
                        public void onTaskComplete(String results) {
                            _originContext = SUGGESTED_LOCATION_CONTEXT;
                            locationSearchSelected(results);
                        }
                    });

                    vw_searchResults.updateCitiesSearch(null);
                    currentSearchState = SearchState.ADDRESS;
                    
                } else {
                    location_close.setVisibility(View.GONE);
                }
                checkSearchTextViews();
            }
        });

    }

    public void hideOverlay() {
        showOverlay(false);
    }

    public void showOverlay(boolean show) {
        vw_overlay.setVisibility(show ? View.VISIBLE : View.GONE);

    }

    /**
     * The main submit path, in order: resolve state; stop and reopen the search when MY_LOCATION
     * has no permission or services; record the location in recents and as the last query; close
     * the drawer; hide the keyboard; record the keyword; hide the location row and panels;
     * collapse the SearchView under the isSubmit guard; run the search; hide the overlay.
     */
    public void collapseAllRunSearch() {
        evaluateCurrentSearchState();

        if (currentSearchState == SearchState.MY_LOCATION &&
                (!GeoLocationUtils.locationServicesEnabled(this) ||
                        !GeoLocationUtils.locationServicesAllowed(this))) {
            ToastUtils.show(getString(R.string.location_required_message));
            showSearch(currentSearchText);
            return;
        }

        // Map searches are not stored as recent locations, and empty text is never stored.
        if (currentSearchState != SearchState.CURRENT_MAP && !currentLocationText.isEmpty()) {
            MbCacheService.get().addRecentLocation(currentLocationText);
            SharedPreferencesUtils.setLastLocationQuery(currentLocationText);
        }

        vw_drawerLayout.closeDrawer(Gravity.RIGHT);

        KeyboardUtils.hideKeyboard(this, searchView);

        if (!TextUtils.isEmpty(currentSearchText)) {
            MbCacheService.get().addRecentSearch(currentSearchText);
        }

        et_location.clearFocus();
        showLocationLayout(false);

        rl_location.setVisibility(View.GONE);

        // A null view hides every panel on a posted pass.
        makeSearchViewVisible(null);

        // Resetting and collapsing the SearchView fires its query-change, close and collapse
        // callbacks. The flag makes those callbacks skip their work, which would otherwise clear
        // the keyword and restart this flow.
        isSubmit = true;
        if (searchView != null) {
            // clear the search view...
            searchView.setQuery("", false);
            // click to collapse the search view.
            searchView.setIconified(true);
            // Non-null here, because setUpSearchView assigns it before searchView.
            searchMenuItem.collapseActionView();
            showSearchToolbar(false);
        }
        isSubmit = false;

        // Runs after the UI has collapsed, so the keyword, location and state it reads are the
        // ones just resolved.
        triggerSearch();
        hideOverlay();
    }

    /**
     * The keyword is read only while the SearchView is expanded. Unless the state is CURRENT_MAP,
     * it is rebuilt from the field: empty means MY_LOCATION, other text means ADDRESS, and a
     * CityDb match means KEY_CITY. Example: text that CityDb knows becomes KEY_CITY, and
     * buildSearchModel then uses the city's coordinates without geocoding.
     */
    public void evaluateCurrentSearchState() {
        if (searchView != null && !searchView.isIconified()) {
            currentSearchText = searchView.getQuery().toString().trim();
        }
        if (currentSearchState != SearchState.CURRENT_MAP) {
            currentLocationText = et_location.getText().toString().trim();
            currentSearchState = currentLocationText.isEmpty() ? SearchState.MY_LOCATION : SearchState.ADDRESS;
            currentKeyCity = cityDb.getKeyCity(currentLocationText);
            if (currentKeyCity != null) currentSearchState = SearchState.KEY_CITY;
        }
    }

    /**
     * Live preview when a radius or sort choice changes. The model may still lack coordinates.
     */
    public abstract void onSearchModelChange(ConnectSearchModel searchModel);

    /**
     * Final search. triggerSearch calls it only after coordinates are known, except for map or
     * key-city searches without a point.
     */
    public abstract void onSearchModelSubmit(ConnectSearchModel searchModel);

    /**
     * The text is refreshed every time, but the banner is made visible only when the flag allows
     * it.
     */
    public void refreshLocationBannerText() {
        tv_locationBanner.setText(getLocationBannerText());
        if (locationBannerVisible) tv_locationBanner.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the results-at format with the checked radius text and the area text, then colours the
     * first occurrence of the area text. Example: an area text of seven characters found at index
     * 12 colours indexes 12–18.
     */
    protected CharSequence getLocationBannerText() {

        String areaString = getSearchedAreaText();
        String locationText = getString(R.string.search_results_at_string, getRadiusCheckedText(), areaString);
        int startIndex = locationText.indexOf(areaString);
        SpannableStringBuilder sb = new SpannableStringBuilder(locationText);
        sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black_2)), startIndex, startIndex + areaString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
    }

    /**
     * Applied at once when the SearchView exists, otherwise held until onCreateOptionsMenu.
     */
    public void setSearchSuggestions(String[] suggestions) {
        if (searchView != null) {
            setSuggestions(suggestions);
        } else {
            this.suggestions = suggestions;
        }
    }

    /**
     * The filter action view opens the drawer scrolled to the top after hiding the keyboard. The
     * SearchView is then wired on searchToolbar's own menu, buffered suggestions are applied, and
     * the search bar opens when onCreate requested it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.abstract_search_menu, menu);
        View filterActionMenuItemView = menu.findItem(R.id.action_filter_sort).getActionView();
        filterCountText = filterActionMenuItemView.findViewById(R.id.filter_count_text);
        filterActionMenuItemView.setOnClickListener(view -> {
            KeyboardUtils.hideKeyboard(this);
            filterView.scrollTo(0, 0);
            vw_drawerLayout.openDrawer(Gravity.RIGHT);
        });
        updateFilterCount();

        setUpSearchView(searchToolbar.getMenu());
        if (suggestions != null) {
            setSuggestions(suggestions);
        }
        if (startWithSearchOpen) {
            showSearch(currentSearchText);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * With MY_LOCATION but no usable location, it shows the location field with focus and keyboard
     * instead, posted so the request happens after the row is laid out. Otherwise it focuses an
     * empty keyword field and restores the given text.
     */
    protected void showSearch(String currentSearchText) {
        showSearchToolbar(true);
        searchMenuItem.expandActionView();

        if (currentSearchState == SearchState.MY_LOCATION &&
                (!GeoLocationUtils.locationServicesAllowed(this) ||
                !GeoLocationUtils.locationServicesEnabled(this))) {
            showLocationLayout(true);
            btn_myLocation.setVisibility(View.GONE);
            rl_tv_location.setVisibility(View.VISIBLE);
            
            et_location.post(() -> {
                et_location.requestFocus();
                KeyboardUtils.showKeyboard(AbstractSearchActivity.this, searchView);
            });
        } else {
            clearSearchRequestFocus();
            searchView.setQuery(currentSearchText, false);
        }
    }

    /**
     * The shared results list is pointed at keyword handling and filtered by the current query
     * before the panel choice is made.
     */
    private void setSuggestions(String[] suggestions) {

        vw_searchResults.setList(suggestions);
        vw_searchResults.setOnItemSelectedListener(new TaskCallback<String>() {
            @Override
            public void onTaskComplete(String results) {
                _originContext = SUGGESTED_KEYWORD_CONTEXT;
                keywordSearchSelected(results);
            }
        });

        vw_searchResults.updateKeywordSearch(searchView.getQuery());
        checkSearchTextViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home acts like back. The toolbar search item opens the search toolbar and expands the
        // SearchView item.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.search:
                showSearchToolbar(true);
                searchMenuItem.expandActionView();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A stored indicator location with a non-zero time overrides the model's coordinates; time 0
     * counts as unset. If latitude is then known, the model is submitted at once. Otherwise
     * MY_LOCATION waits for getBestLocation, and every other state geocodes the address. A null
     * geocode result submits nothing.
     */
    public void triggerSearch() {
        ConnectSearchModel searchModel = buildSearchModel();
        android.location.Location globalIndicatorLocation = SharedPreferencesUtils.getGlobalIndicatorLocation();
        if (globalIndicatorLocation.getTime() != 0) {
            searchModel.setLatitude(globalIndicatorLocation.getLatitude());
            searchModel.setLongitude(globalIndicatorLocation.getLongitude());
        }

        updateActionBar();

        refreshLocationBannerText();

        //lat/lng already defined
        if (searchModel.getLatitude() != null) {
            submitSearchModel(searchModel);
            return;
        }

        if (currentSearchState == SearchState.MY_LOCATION) {
            GeoLocationUtils.getBestLocation(this, location -> {
                searchModel.setLatitude(location.getLatitude());
                searchModel.setLongitude(location.getLongitude());
                submitSearchModel(searchModel);
                return Unit.INSTANCE;
            });
        } else {
            GeoLocationUtils.geocode(this, searchModel.getAddress(), new TaskCallback<LatLng>() {
                @Override
                public void onTaskComplete(LatLng latLng) {
                    if (latLng != null) {
                        searchModel.setLatitude(latLng.latitude);
                        searchModel.setLongitude(latLng.longitude);
                        // The address is cleared once geocoded, so the subclass receives
                        // coordinates only.
                        searchModel.setAddress(null);
                        submitSearchModel(searchModel);
                    }
                }
            });
        }
    }

    /**
     * Except for map searches, the model's coordinates are saved as the user's last known
     * location, with a 10,000 m accuracy and the current time, before the subclass sees the model.
     */
    private void submitSearchModel(ConnectSearchModel searchModel) {
        if (searchModel.searchState != AbstractSearchActivity.SearchState.CURRENT_MAP) {
            android.location.Location lastKnownLocation = new android.location.Location((String) null);
            if (searchModel.getLatitude() != null) {
                lastKnownLocation.setLatitude(searchModel.getLatitude());
            }
            if (searchModel.getLongitude() != null) {
                lastKnownLocation.setLongitude(searchModel.getLongitude());
            }
            lastKnownLocation.setAccuracy(10000);
            lastKnownLocation.setTime(System.currentTimeMillis());
            SharedPreferencesUtils.saveUserLastKnownLocation(lastKnownLocation);
        }

        onSearchModelSubmit(searchModel);
    }

    /**
     * Only request code 5 with RESULT_OK is handled, and data is then expected to be non-null. A
     * missing or null state falls back to MY_LOCATION. Only the banner is refreshed; no search
     * runs.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SEARCH_BAR_TEXT_CHANGE && resultCode == RESULT_OK) {
            currentSearchText = data.getStringExtra(SEARCH_BAR_TEXT);
            mapLatLng = data.getParcelableExtra(LAST_MAP_LAT_LNG);
            if (data.hasExtra("KEY_BUNDLE_SEARCH_STATE")) {
                currentSearchState = (SearchState) data.getSerializableExtra("KEY_BUNDLE_SEARCH_STATE");
            }
            if (currentSearchState == null) {
                currentSearchState = SearchState.MY_LOCATION;
            }
            refreshLocationBannerText();
        }
    }

    /**
     * The text is set before the state because the field's TextWatcher resets the state to ADDRESS
     * or MY_LOCATION. Example: (KEY_CITY, "X") first makes the watcher choose ADDRESS, and the
     * next line restores KEY_CITY.
     */
    public void setCurrentSearchState(SearchState searchState, String locationText) {
        if (et_location != null) {
            et_location.setText(locationText);
        }
        this.currentSearchState = searchState;
    }

    /**
     * Returns "" when called before the shell views exist.
     */
    public String getCurrentAddressEntryText() {
        return (et_location == null) ? "" : et_location.getText().toString();
    }

    private ConnectSearchModel buildSearchModel() {
        return buildSearchModel(currentSearchText);
    }

    /**
     * A null query becomes "" and is trimmed. Radius, sort, origin and a snapshot of enabled
     * filters are copied in, then coordinates are chosen by state. MY_LOCATION fills them only
     * when getBestLocation's callback runs, so the returned model can still lack latitude;
     * triggerSearch checks for that. ADDRESS text shaped like coordinates goes to the CURRENT_MAP
     * branch, and other text is sent as an address.
     */
    protected ConnectSearchModel buildSearchModel(final String query) {
        String q = (query == null) ? "" : query;
        ConnectSearchModel searchModel = new ConnectSearchModel();
        searchModel.setQuery(q.trim());
        searchModel.setRadius(currentDistanceConfig.getMilesFromArrayPosition(currentRadiusPosition));
        searchModel.searchState = currentSearchState;
        searchModel.sortType = currentSortType;
        searchModel.searchOriginContext = _originContext;
        searchModel.enabledFilters = getCurrentEnabledFilters();
        switch (currentSearchState) {
            case MY_LOCATION:
                GeoLocationUtils.getBestLocation(this, location -> {
                    searchModel.setLatitude(location.getLatitude());
                    searchModel.setLongitude(location.getLongitude());
                    return Unit.INSTANCE;
                });
                break;
            case ADDRESS:
                String locationSearchText = et_location.getText().toString().trim();
                LatLng typedLatLng = LAT_LONG_REGEX.matcher(locationSearchText).matches() ? SearchUtil.parseLatLon(locationSearchText) : null;
                if(typedLatLng == null){
                    searchModel.setAddress(locationSearchText);
                    break;
                }
                mapLatLng = typedLatLng;
            // ADDRESS falls through into CURRENT_MAP on purpose when the typed text parses as
            // coordinates. Text such as "47.6, -122.3" is then searched as coordinates rather than
            // sent as an address. A value kept from an earlier map search does not take this path.
            case CURRENT_MAP:
                // With no stored point, the model leaves this branch without coordinates.
                if(mapLatLng != null) {
                    searchModel.setLatitude(mapLatLng.latitude);
                    searchModel.setLongitude(mapLatLng.longitude);
                }
                break;

            case KEY_CITY:
                if(currentKeyCity != null) {
                    searchModel.setLatitude(currentKeyCity.getLatitude());
                    searchModel.setLongitude(currentKeyCity.getLongitude());
                }
                break;
        }
        return searchModel;
    }

    /**
     * Returns a new set on each call, holding the filters whose value is true. Values are never
     * null because addUpdateFilter and the click handler store primitives.
     */
    public Set<IFilter<Location>> getCurrentEnabledFilters() {
        Set<IFilter<Location>> enabledFilters = new HashSet<>();
        for (IFilter<Location> filter : filterMap.keySet()) {
            if (filterMap.get(filter)) {
                enabledFilters.add(filter);
            }
        }
        return enabledFilters;
    }

    /**
     * Counts with the same rule as getCurrentEnabledFilters.
     */
    public int getCurrentlyEnabledFilterCount() {
        int enabledCount = 0;
        for (IFilter<Location> filter : filterMap.keySet()) {
            if (filterMap.get(filter)) {
                enabledCount++;
            }
        }
        return enabledCount;
    }

    public SortType getCurrentSort() {
        return currentSortType;
    }

    /**
     * Connects the Play services client. Without a client it reports a connection at once with a
     * null hint, so subclasses still get their start signal.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (googleApiClient != null) {
            googleApiClient.connect();
        } else {
            onLocationServicesConnected(null);
        }
    }

    /**
     * Location updates start here only if the client is already connected; otherwise onConnected
     * starts them. The drawer is resynced with static state, which another instance may have
     * changed while this one was in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startLocationUpdates();

        updateActionBar();

        updateFilterCheckedViews();
        setRadiusActivated(currentRadiusPosition);

        refreshSortButtonVisibility();

        if (vw_recentLocations != null) {
            vw_recentLocations.updateList();
        }
        BrazeUtilsKt.updateBrazeLocationServicesEnabled();
    }

    /**
     * Updates stop on every pause and restart in onResume or onConnected.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopLocationUpdates();
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * Disconnects before super.onStop; the next onStart connects again.
     */
    @Override
    protected void onStop() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        KeyboardUtils.hideKeyboard(getWindow());
        super.onStop();
    }

    /**
     * Runs only with permission. It prefers the fused provider when connected; otherwise it falls
     * back to LocationManager with the best enabled provider, or the passive provider when none is
     * named, every 60,000 ms or 25 m.
     */
    private void startLocationUpdates() {
        if (GeoLocationUtils.locationServicesAllowed(this)) {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            } else if (locationManager != null) {
                String bestProvider = locationManager.getBestProvider(criteria, true);
                if (TextUtils.isEmpty(bestProvider)) {
                    bestProvider = LocationManager.PASSIVE_PROVIDER;
                }
                locationManager.requestLocationUpdates(bestProvider, FASTEST_INTERVAL, SMALLEST_DISPLACEMENT_IN_METERS, this);
            }
        }
    }

    /**
     * Mirrors the branch choice in startLocationUpdates so the same source is unregistered.
     */
    private void stopLocationUpdates() {
        if (GeoLocationUtils.locationServicesAllowed(this)) {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            } else if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        }
    }

    synchronized private void initLocationServices() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // Balanced-power request: one-hour normal interval, one-minute fastest interval, 25 m
        // minimum displacement.
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);
        locationRequest.setSmallestDisplacement(SMALLEST_DISPLACEMENT_IN_METERS);
    }

    /**
     * The subclass is told first, then updates start, covering the case where onResume ran before
     * the connection completed.
     */
    @Override
    public void onConnected(Bundle bundle) {
        onLocationServicesConnected(bundle);
        startLocationUpdates();
    }

    /**
     * When Play services offers a fix, its resolution screen is started with request code 9000.
     * onActivityResult acts only on code 5, so nothing here reacts when that screen returns. The
     * subclass is informed in every case.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(this, 9000);
            } catch (IntentSender.SendIntentException e) {
                MBLog.e("SearchResultList", "Failure connecting to play services", e);
            }
        }
        onLocationServicesConnectionFailed(result);
    }

    public abstract void onLocationServicesConnected(Bundle connectionHint);

    public abstract void onLocationServicesConnectionFailed(ConnectionResult result);

    /**
     * Reconnects at once after a suspension.
     */
    @Override
    public void onConnectionSuspended(int i) {
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    /**
     * One method serves both listener interfaces, since both pass an android.location.Location.
     * Each fix is handed to GeoLocationUtils.
     */
    @Override
    public void onLocationChanged(android.location.Location location) {
        GeoLocationUtils.updateLocation(location);
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Shows whatever Dialog was last passed to setDialog. onCreateDialog returns null if setDialog
     * was never called.
     */
    public static class ErrorDialogFragment extends DialogFragment {
        private Dialog dialog = null;

        public ErrorDialogFragment() {
            super();
            dialog = null;
        }

        public void setDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return this.dialog;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onStop() {
            super.onStop();
        }
    }

    /**
     * Text for the location being searched. ADDRESS and KEY_CITY return the raw field text, and
     * the other states return fixed localized strings.
     */
    public String getLocationText() {
        if (this.currentSearchState == AbstractSearchActivity.SearchState.ADDRESS || this.currentSearchState == AbstractSearchActivity.SearchState.KEY_CITY) {
            return et_location.getText().toString();
        } else if(this.currentSearchState == AbstractSearchActivity.SearchState.CURRENT_MAP){
            return getString(R.string.your_current_map_area);
        } else {
            return getString(R.string.your_current_location);
        }
    }

    /**
     * Label for the static radius position in the current unit.
     */
    public String getRadiusText() {
        return currentDistanceConfig.getTextFromPosition(this, currentRadiusPosition);
    }

    /**
     * Writes only the static map. Drawer switches and the badge catch up on the next
     * updateFilterCheckedViews, for example in onResume.
     */
    public void addUpdateFilter(IFilter<Location> filter, boolean isOn) {
        filterMap.put(filter, isOn);
    }

    /**
     * Turns every filter off without removing any. Replacing the value of an existing key does not
     * change the map's structure, so this iteration is allowed. Preferences are not updated.
     */
    public void clearAllFilters() {
        for (IFilter<Location> filter : filterMap.keySet()) {
            filterMap.put(filter, false);
        }
        updateFilterCheckedViews();
    }

    /**
     * Position 3, the fourth button. Subclasses may override it, but only the first instance in
     * the process seeds the static radius.
     */
    protected int getDefaultRadiusPosition(){
        return Radius.POSITION_4;
    }


    /**
     * Opens the search toolbar with an empty, focused keyword field and the keyboard shown. It
     * needs the menu to have been created.
     */
    public void clearSearchRequestFocus() {
        showSearchToolbar(true);
        searchMenuItem.expandActionView();
        searchView.setQuery("", false);
        searchView.setIconified(false);
        searchView.requestFocus();
        KeyboardUtils.showKeyboard(this, searchView);
    }

    /**
     * Returns the live static map, so changes made through it affect every instance.
     */
    public static Map<IFilter<Location>, Boolean> getFilterMap() {
        return filterMap;
    }

    /**
     * A non-null view shows the overlay and shadow and leaves only the matching list visible. The
     * overlay's own id matches no case, so passing it shows just the overlay and shadow and leaves
     * the lists as they were. A null view hides everything on a posted pass, after pending work on
     * the main thread.
     */
    private void makeSearchViewVisible(View view) {
        if (view != null) {
            showOverlay(true);
            shadowBackground.setVisibility(View.VISIBLE);
            switch (view.getId()) {
                case R.id.abstract_search_recent_locations_view:
                    vw_recentSearches.setVisibility(View.GONE);
                    vw_recentLocations.setVisibility(View.VISIBLE);
                    vw_searchResults.setVisibility(View.GONE);
                    vw_recentLocations.updateList();
                    break;
                case R.id.abstract_search_recent_searches_view:
                    vw_recentSearches.setVisibility(View.VISIBLE);
                    vw_recentLocations.setVisibility(View.GONE);
                    vw_searchResults.setVisibility(View.GONE);
                    vw_recentSearches.updateList();
                    break;
                case R.id.abstract_search_results_list_view:
                    vw_recentSearches.setVisibility(View.GONE);
                    vw_recentLocations.setVisibility(View.GONE);
                    vw_searchResults.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            vw_recentSearches.post(new Runnable() {
                @Override
                public void run() {
                    showOverlay(false);
                    shadowBackground.setVisibility(View.GONE);
                    vw_recentSearches.setVisibility(View.GONE);
                    vw_recentLocations.setVisibility(View.GONE);
                    vw_searchResults.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Keyword field focused: empty with no recent searches shows the bare overlay, empty with
     * recents shows recent searches, and typed text shows suggestions. Location field focused:
     * empty shows recent locations, text shows suggestions. Neither focused: everything is hidden.
     */
    private void checkSearchTextViews() {
        if (this.searchView == null) {
            return;
        }
        if (this.searchView.hasFocus()) {
            // Asking for one entry is enough to tell whether any recent search exists.
            if (TextUtils.isEmpty(currentSearchText) && Utils.isEmpty(MbCacheService.get().getLastRecentSearches(1))) {
                makeSearchViewVisible(vw_overlay);
            } else if (TextUtils.isEmpty(currentSearchText)) {
                makeSearchViewVisible(vw_recentSearches);
            } else {
                makeSearchViewVisible(vw_searchResults);
            }
        } else if (this.et_location.hasFocus()) {
            if (TextUtils.isEmpty(et_location.getText())) {
                makeSearchViewVisible(vw_recentLocations);
            } else {
                makeSearchViewVisible(vw_searchResults);
            }
        } else {
            makeSearchViewVisible(null);
        }
    }

    /**
     * Putting the text into the SearchView updates currentSearchText through its query listener.
     * The search runs only when a location has been typed or the my-location button is showing;
     * otherwise the user still has to choose a location.
     */
    private void keywordSearchSelected(String results) {
        // update the search text from the recent search
        searchView.setQuery(results, false);
        if (!et_location.getText().toString().isEmpty() || btn_myLocation.getVisibility() == View.VISIBLE) {
            collapseAllRunSearch();
        }
    }

    /**
     * A null result keeps the field as it is, which the current-location choices use. The search
     * runs only when a keyword exists; otherwise focus moves to the keyword field.
     */
    private void locationSearchSelected(String results) {
        if (results != null) {
            et_location.setText(results);
        }
        if (!searchView.getQuery().toString().isEmpty()) {
            collapseAllRunSearch();
        } else {
            searchView.requestFocus();
        }
    }

    /**
     * The cancel result is set first so it carries the text as it is before collapsing. With the
     * search collapsed and no overlay the activity finishes; otherwise the search is resolved
     * first.
     */
    @Override
    public void onBackPressed() {
        // get the current search text view before things are closed/hidden

        setResult(RESULT_CANCELED, getCurrentSearchResultIntent());

        if (searchView.isIconified() && vw_overlay.getVisibility() != View.VISIBLE) {
            finish();
        } else {
            collapseAndSearchOrFinish();
        }
    }

    /**
     * Finishes instead of searching when MY_LOCATION has no permission or services, since no
     * coordinates could be found.
     */
    private void collapseAndSearchOrFinish() {
        evaluateCurrentSearchState();

        if (currentSearchState == SearchState.MY_LOCATION &&
                (!GeoLocationUtils.locationServicesEnabled(this) ||
                        !GeoLocationUtils.locationServicesAllowed(this))) {
            finish();
        } else {
            collapseAllRunSearch();
        }
    }

    /**
     * For MY_LOCATION the location term is "", so a caller does not receive leftover field text.
     */
    protected Intent getCurrentSearchResultIntent() {
        Bundle args = new Bundle();
        args.putString("KEY_BUNDLE_SEARCHTERM", currentSearchText);
        args.putString("KEY_BUNDLE_LOCATION_SEARCHTERM", (currentSearchState == SearchState.MY_LOCATION) ? "" : getCurrentAddressEntryText());

        return new Intent().putExtras(args);
    }

    /**
     * MY_LOCATION shows the my-location button and every other state shows the text field; hiding
     * hides both.
     */
    private void showLocationLayout(boolean show) {
        rl_location.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            if (currentSearchState == SearchState.MY_LOCATION) {
                btn_myLocation.setVisibility(View.VISIBLE);
                rl_tv_location.setVisibility(View.GONE);
            } else {
                btn_myLocation.setVisibility(View.GONE);
                rl_tv_location.setVisibility(View.VISIBLE);
            }
        } else {
            btn_myLocation.setVisibility(View.GONE);
            rl_tv_location.setVisibility(View.GONE);
        }
    }

    /**
     * The drawer content is pushed below the status bar by the top inset. The insets are then
     * applied to the search toolbar, as a new WindowInsetsCompat built from them, and to the given
     * toolbar.
     */
    @Override
    protected void applyWindowInsetsToToolbar(Toolbar toolbar, WindowInsetsCompat insetsCompat) {

        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) filterView.getLayoutParams();

        params.topMargin = insetsCompat.getSystemWindowInsetTop();

        filterView.setLayoutParams(params);

        super.applyWindowInsetsToToolbar(searchToolbar, new WindowInsetsCompat(insetsCompat));

        super.applyWindowInsetsToToolbar(toolbar, insetsCompat);
    }

    /**
     * A left margin in pixels, as setMargins expects, applied to the search edit frame.
     */
    private static final int SEARCH_VIEW_NEG_PADDING_LEFT = -8;

    /**
     * Expanding is always allowed. Collapsing by the user goes through collapseAndSearchOrFinish,
     * except during a programmatic submit guarded by isSubmit.
     */
    private void setUpSearchView(Menu menu) {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.action_search);
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                if (!isSubmit) {
                    collapseAndSearchOrFinish();
                }
                return true;
            }
        });
        searchView = (SearchView) searchMenuItem.getActionView();
        AutoCompleteTextView editText = searchView.findViewById(R.id.search_src_text);
        LinearLayout llSearchBar = searchView.findViewById(R.id.search_bar);
        llSearchBar.setGravity(Gravity.CENTER_VERTICAL);
        editText.setTypeface(ResourcesCompat.getFont(this, R.font.regular));
        editText.setTextColor(ContextCompat.getColor(this, R.color.text_body));
        // Uses this activity's searchable configuration from the system search service.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                _originContext = ACTION_BAR_CONTEXT;
                collapseAllRunSearch();
                return true;
            }

            // Ignored during submit. Otherwise it stores the keyword, toggles the clear button,
            // points the shared list at keyword handling, clears the city filter, filters keyword
            // suggestions, and chooses the panel.
            public boolean onQueryTextChange(String newText) {
                if (!isSubmit) {
                    currentSearchText = newText;
                    showSearchCloseButton(!currentSearchText.isEmpty());
                    vw_searchResults.setOnItemSelectedListener(new TaskCallback<String>() {
                        @Override
                        public void onTaskComplete(String results) {
                            _originContext = SUGGESTED_KEYWORD_CONTEXT;
                            keywordSearchSelected(results);
                        }
                    });
                    vw_searchResults.updateCitiesSearch(null);
                    vw_searchResults.updateKeywordSearch(currentSearchText);
                    checkSearchTextViews();
                }
                return true;
            }
        });

        // Clears the keyword and resolves like a back press. Returning false lets the SearchView
        // run its default close behaviour.
        searchView.setOnCloseListener(() -> {
            if (!isSubmit) {
                currentSearchText = "";
                _originContext = ACTION_BAR_CONTEXT;
                collapseAndSearchOrFinish();
            }
            return false;
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Lets the expanded SearchView take the full screen width.
        searchView.setMaxWidth(displayMetrics.widthPixels);
        // Opening the SearchView clears the title, shows the location row and restores the last
        // keyword.
        searchView.setOnSearchClickListener(view -> {
            setActionBarTitle(null);
            showLocationLayout(true);
            searchView.setQuery(currentSearchText, false);
        });

        // Focusing the keyword field leaves map mode for ADDRESS, so the next
        // evaluateCurrentSearchState reads the location field again. The focus handler is posted
        // so it runs after the focus change completes.
        searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                searchView.post(this::onSearchQueryTextFocused);
                if (currentSearchState == SearchState.CURRENT_MAP) {
                    currentSearchState = SearchState.ADDRESS;
                }
            } else {
                showSearchCloseButton(false);
            }
        });

        // The keyboard action on the query field submits like onQueryTextSubmit.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            _originContext = ACTION_BAR_CONTEXT;
            collapseAllRunSearch();
            return true;
        });

        final LinearLayout searchBarGroup = searchView.findViewById(R.id.search_edit_frame);
        final LinearLayout.LayoutParams searchBarGroupParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        searchBarGroupParams.setMargins(SEARCH_VIEW_NEG_PADDING_LEFT, 0, 0, 0);
        searchBarGroup.setLayoutParams(searchBarGroupParams);

        // Built from defaultHint, so setActionBarDefaultText should be called before the options
        // menu is created.
        SpannableString hint = new SpannableString(defaultHint);
        hint.setSpan(new ForegroundColorSpan(
                ContextCompat.getColor(this, R.color.black_4)), 0, hint.length(), 0);
        searchView.setQueryHint(hint);

        // Modify cursor color
        try {
            // Sets the cursor drawable through reflection; any failure is swallowed and the
            // default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText, R.drawable.orange_cursor);
        } catch (Exception ignored) {
        }

        search_close = searchView.findViewById(R.id.search_close_btn);

        // The clear button starts shown; the focus and text listeners adjust it afterwards.
        showSearchCloseButton(true);
    }

    /**
     * Shows the clear button only for non-blank text, opens the location row and overlay, then
     * chooses the panel.
     */
    public void onSearchQueryTextFocused() {
        showSearchCloseButton(!searchView.getQuery().toString().trim().isEmpty());
        rl_location.setVisibility(View.VISIBLE);
        showOverlay(true);
        checkSearchTextViews();
    }

    private ImageView search_close;

    /**
     * Hiding clears the image (resource 0) and disables the button, so it keeps its place in the
     * layout but ignores taps.
     */
    private void showSearchCloseButton(boolean show) {
        if (search_close == null) return;
        if (show) {
            search_close.setImageResource(R.drawable.close_white);
            ImageViewCompat.setImageTintList(search_close, ContextUtilKt.getColorControlNormal(searchToolbar.getContext()));
            search_close.setEnabled(true);
        } else {
            search_close.setImageResource(0);
            search_close.setEnabled(false);
        }

    }

    public void setActionBarDefaultText(String newTitle, String newHint) {
        defaultTitle = newTitle;
        defaultHint = newHint;
    }

    /**
     * The title is the keyword when there is one, otherwise the default title.
     */
    public void updateActionBar() {
        if (!TextUtils.isEmpty(currentSearchText)) {
            setActionBarTitle(currentSearchText);
        } else {
            setActionBarTitle(defaultTitle);
        }
    }

    /**
     * Stored so addLocationTextEntryViews can apply it later when the banner does not exist yet.
     */
    public void setLocationBannerVisible(boolean visible) {
        locationBannerVisible = visible;
        if (tv_locationBanner != null) {
            tv_locationBanner.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * When the main toolbar has a search button, a circular reveal is centred on it, running from
     * 0 to the toolbar width to show and back to hide. Example: a button at x=900 and 96 px wide
     * gives centerX 948. Without the button the toolbar fades by alpha. Hiding sets INVISIBLE only
     * when the animation ends, so the layout keeps its space.
     */
    public void showSearchToolbar(final boolean visible) {
        View search_view_button = getToolbar().findViewById(R.id.search);
        Animator revealAnimator;

        if (search_view_button == null) {
            revealAnimator = ObjectAnimator.ofFloat(searchToolbar, "alpha", visible ? 1 : 0);
        } else {
            int[] screenLocation = new int[2];
            search_view_button.getLocationInWindow(screenLocation);

            int centerX = screenLocation[0] + search_view_button.getWidth() / 2;
            int centerY = screenLocation[1] + search_view_button.getHeight() / 2;
            float startRadius = visible ? 0 : searchToolbar.getWidth();
            float endRadius = visible ? searchToolbar.getWidth() : 0;

            revealAnimator = ViewAnimationUtils.createCircularReveal(searchToolbar, centerX, centerY, startRadius, endRadius);
        }
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!visible) {
                    super.onAnimationEnd(animation);
                    searchToolbar.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The toolbar must be visible before the reveal starts so the animation can be seen; the
        // light status-bar overlay follows the toolbar's visibility.
        if (visible) {
            searchToolbar.setVisibility(View.VISIBLE);
            ContextUtilKt.showLightStatusBarOverlay(this, true);
        } else {
            ContextUtilKt.showLightStatusBarOverlay(this, false);
        }


        revealAnimator.start();
    }
}
