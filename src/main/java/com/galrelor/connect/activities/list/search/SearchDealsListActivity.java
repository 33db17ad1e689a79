/*
 * Shows a deals search screen: it builds a search model from the base search activity plus any
 * parameters passed in the launching intent, asks SearchDealsViewModel for deals, and renders each
 * response as a sorted list. When a response has more than three deals, three picked at random are
 * moved into a carousel header above the list. The first search runs once location services
 * connect or fail; later searches run when the search-entry screen returns a changed term, area or
 * radius. Tapping a deal opens its details, and an OK result from there queues a purchase
 * confirmation dialog for the next onResume. One-shot flags (isInitialSearch, preserveFilter,
 * currentSearchModel, showDealCheckoutDialog) keep these steps in order.
 */
package com.galrelor.connect.activities.list.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.common.ConnectionResult;
import com.galrelor.android.api.sales.model.pos.deals.Deal;
import com.galrelor.android.api.sales.model.pos.deals.DealsSearchResponseV2;
import com.galrelor.android.api.sales.model.search.DistanceUnit;
import com.galrelor.android.util.SafeGson;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.custom.AbstractSearchActivity;
import com.galrelor.connect.activities.details.DealDetailsActivity;
import com.galrelor.connect.activities.list.services.BusinessDealsListActivity;
import com.galrelor.connect.activities.workflow.SearchQueryEntryActivity;
import com.galrelor.connect.adapters.DealSearchItemListAdapter;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.analytics.deals.DealsEventTracker;
import com.galrelor.connect.common.components.IntroOfferCardViewModel;
import com.galrelor.connect.common.components.IntroOfferViewPager;
import com.galrelor.connect.common.viewmodeladapters.IntroOfferCardViewModelAdapter;
import com.galrelor.connect.fragments.search.SearchUtilsKt;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.DealDetailsUtils;
import com.galrelor.connect.utils.DialogUtils;
import com.galrelor.connect.utils.GeoLocationUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.connect.utils.api.gateway.SwamisAPI;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.keywordsmaps.KeywordsMap;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.Location;
import com.galrelor.domain.dataModels.ConnectSearchModel;
import com.galrelor.domain.dataModels.SortType;
import com.galrelor.framework.abvariant.ABHelperUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import kotlin.Unit;

public class SearchDealsListActivity extends AbstractSearchActivity {

    /**
     * Created lazily on the first response by setSearchItems and reused for every later response.
     */
    private DealSearchItemListAdapter listAdapter;

    private View vw_loading;
    private View vw_emptyContainer;
    /**
     * One-shot model parsed from the launching intent's extras; applyCurrentSearchModel copies it
     * into the next built model and then clears it.
     */
    private ConnectSearchModel currentSearchModel;
    private IntroOfferViewPager fmt_topDeals;
    private TextView searchTerm;
    private TextView noBusinessesTextView;

    /**
     * When non-empty, tracked with the A/B test framework each time a list deal is tapped.
     */
    private String introOfferFlowContext;
    /**
     * Location returned by deal details, passed to the purchase confirmation dialog in onResume.
     */
    private Location location;

    /**
     * Set when deal details returns RESULT_OK and cleared by the next onResume, which shows the
     * dialog once.
     */
    private boolean showDealCheckoutDialog;

    private SearchDealsViewModel viewModel;
    private ListView listView;

    private static final int LAUNCH_SEARCH_ENTRY_REQUESTCODE = 94;

    /**
     * Carousel size; a response must hold more than this many deals before a carousel is shown.
     */
    private static final int NUM_TOP_DEALS = 3;
    private boolean isInitialSearch;

    /**
     * Held in the user's chosen distance unit, not always miles; buildSearchModel converts it
     * before searching.
     */
    private float currentSelectedRadius = SharedPreferencesUtils.getLastSelectedDistanceValue();

    private ActivityResultLauncher<android.content.Intent> activityResultLauncher;

    private boolean preserveFilter = true; //this is a one time flag to preserve filter panel

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Filters and sort options are set ahead of super.onCreate, so keep this order when
        // editing.
        setLocationFiltersEnabled(false);
        setSortTypes(SortType.RELEVANCE, SortType.DISTANCE_SEARCHITEM, SortType.PRICING);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_deals_list);

        SearchDealsViewModelFactory factory = new SearchDealsViewModelFactory(SwamisAPI.getInstance(), this, null,
                ServiceLocator.getGlobalLocationIndicatorRepository(), ServiceLocator.getTimeZoneApi());
        viewModel = new ViewModelProvider(this, factory).get(SearchDealsViewModel.class);


        // Pads the header's top by the system window top inset so it sits below the status bar;
        // its other paddings stay unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.search_deals_list_root), (v, insets) -> {
            View headerSection = findViewById(R.id.home_fragment_search_bar_container);
            headerSection.setPadding(headerSection.getPaddingLeft(), insets.getSystemWindowInsetTop(),
                    headerSection.getPaddingRight(), headerSection.getPaddingBottom());
            return insets;
        });

        findViewById(R.id.toolbar_header).setVisibility(View.GONE);

        setLocationBannerVisible(false);

        findViewById(android.R.id.home).setOnClickListener(v -> onBackPressed());

        searchTerm = findViewById(R.id.explore_search_term);

        findViewById(R.id.explore_search_term).setOnClickListener(x -> showSearch(currentSearchText));

        listView = findViewById(R.id.activity_search_deals_listview);

        // Launcher results are routed into onActivityResult with request code 156, so they get the
        // same handling as the startActivityForResult path below.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onActivityResult(156, result.getResultCode(), result.getData())
        );

        fmt_topDeals = new IntroOfferViewPager(this);
        fmt_topDeals.setOnItemClickListener((item) -> {
            // Both branches end in the 156 result handling; the carousel item's JSON tag holds the
            // deal.
            if (ABHelperUtils.showBusinessFocussedDealDetailsScreen()) {
                Intent intent = DealDetailsUtils.getBusinessFocusedDealDetailsIntent(this, SafeGson.fromJson
                        (item.getJsonTag(), Deal.class), OriginView.DEALS_LISTING, OriginComponent.INTRO_OFFERS);
                activityResultLauncher.launch(intent);
            } else {
                Intent intent = new Intent(this, DealDetailsActivity.class);
                intent.putExtra("SHOW_BUSINESS_DETAILS", true);
                intent.putExtra("KEY_BUNDLE_DEAL", item.getJsonTag());
                intent.putExtra("key_bundle_origin_view", OriginView.DEALS_LISTING);
                intent.putExtra("key_bundle_origin_component", OriginComponent.INTRO_OFFERS);
                startActivityForResult(intent, 156);
            }
            viewModel.trackIntroOfferCardTapped(item);
        });

        vw_loading = findViewById(R.id.activity_search_deals_loading);
        vw_emptyContainer = findViewById(R.id.activity_search_deals_empty_layout);
        noBusinessesTextView = findViewById(R.id.no_business_text);

        Bundle extra = getIntent().getExtras();
        // Without extras this is false; with extras and no such key it defaults to true.
        isInitialSearch = extra != null && extra.getBoolean("KEY_BUNDLE_DEFAULT_SEARCH", true);

        introOfferFlowContext = extra != null ? extra.getString("HOME_INTRO_OFFER_CONTEXT") : null;

        setActionBarDefaultText(getString(R.string.intro_offers_header), getString(R.string.search_deals));

        updateSearchBar(currentSearchText, getGlobalLocationQuery());
        initListeners();

        viewModel.getDealsResponse().observe(this, this::applyDealResponse);
    }

    public void showDealsHeader(boolean show) {
        // Returns early when a header already exists, so the carousel is never added twice.
        if (listView.getHeaderViewsCount() > 0 && show)
            return;

        if(show) {
            listView.addHeaderView(fmt_topDeals);
        } else {
            listView.removeHeaderView(fmt_topDeals);
        }
    }

    @Override
    protected ConnectSearchModel buildSearchModel(String searchText) {
        // The base model gets the intent's parameters first, then its radius is always replaced
        // with currentSelectedRadius, so any radius copied from the intent does not survive.
        ConnectSearchModel model = applyCurrentSearchModel(super.buildSearchModel(searchText));
        float radius = currentSelectedRadius;
        // The model's radius is always in miles; for example, a 10 km selection is sent as about
        // 6.21 miles.
        if (SharedPreferencesUtils.getDistanceUnits() == DistanceUnit.KILOMETERS) {
            radius = (float) GeoLocationUtils.kilometersToMiles(currentSelectedRadius);
        }
        model.setRadius(radius);
        return model;
    }

    /**
     * Copies each search field from the one-shot intent model, then clears it so only the first
     * built model carries these parameters.
     */
    private ConnectSearchModel applyCurrentSearchModel(ConnectSearchModel model){
        if(currentSearchModel == null)
            return model;

        model.setQuery(currentSearchModel.getQuery());
        model.setCreatedStart(currentSearchModel.getCreatedStart());
        model.setCreatedEnd(currentSearchModel.getCreatedEnd());
        model.setNumberOfDealsPerSubscriber(currentSearchModel.getNumberOfDealsPerSubscriber());
        model.setLimitDealsToFavoriteSubscribers(currentSearchModel.getLimitDealsToFavoriteSubscribers());
        model.setIncludeUnqualified(currentSearchModel.getIncludeUnqualified());
        model.setBusinessTags(currentSearchModel.getBusinessTags());
        model.setDealTags(currentSearchModel.getDealTags());
        model.setSkip(currentSearchModel.getSkip());
        model.setTop(currentSearchModel.getTop());
        model.setPriceLow(currentSearchModel.getPriceLow());
        model.setPriceHigh(currentSearchModel.getPriceHigh());
        model.setSubscriberIds(currentSearchModel.getSubscriberIds());
        model.setMasterLocationIds(currentSearchModel.getMasterLocationIds());
        model.setSort(currentSearchModel.getSort());
        model.setRadius(currentSearchModel.getRadius());

        currentSearchModel = null;

        return model;
    }

    @Override
    public String getRadiusText() {
        DistanceUnit distanceUnits =  SharedPreferencesUtils.getDistanceUnits();
        DecimalFormat decimalFormat = new DecimalFormat("0.#");
        switch (distanceUnits) {
            case KILOMETERS:
                return getString(R.string.str_km_short, decimalFormat.format(currentSelectedRadius));
            default:
                return getString(R.string.str_mi_short, decimalFormat.format(currentSelectedRadius));
        }
    }

    private void initListeners() {

        // Clears the search text and opens the search entry screen empty.
        findViewById(R.id.no_business_try_new_search_text).setOnClickListener(v -> {
            updateSearchBar("", getGlobalLocationQuery());
            showSearch("");
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {

            // ListView positions count header views, so with the carousel header present a tap on
            // the first deal gives position 1 and index 0; analytics get the 1-based index.
            final int itemPosition = position - listView.getHeaderViewsCount();
            final Deal currentDeal = listAdapter.getItem(itemPosition);
            AnalyticsUtils.logDealEvent("(Deals Near Me) | Deal selected", currentDeal, "Featured", false);
            viewModel.trackDealCardClicked(currentDeal, itemPosition + 1);

            if (this.introOfferFlowContext != null && !this.introOfferFlowContext.isEmpty()) {
                ServiceLocator.getAbTestFramework().track(this.introOfferFlowContext);
            }

            if (ABHelperUtils.showBusinessFocussedDealDetailsScreen()) {
                Intent intent = DealDetailsUtils.getBusinessFocusedDealDetailsIntent(this, currentDeal,
                        OriginView.DEALS_LISTING, OriginComponent.INTRO_OFFERS_LIST);
                activityResultLauncher.launch(intent);
            } else {
                Intent intent = new Intent(this, DealDetailsActivity.class);
                intent.putExtra("KEY_BUNDLE_IS_MARKETPLACE", true);
                intent.putExtra("KEY_BUNDLE_DEAL", SafeGson.toJson(currentDeal));
                intent.putExtra("key_bundle_origin_view", OriginView.DEALS_LISTING);
                intent.putExtra("key_bundle_origin_component", OriginComponent.INTRO_OFFERS_LIST);
                startActivityForResult(intent, 156);
            }
        });

        // Feeds the keyword list to the base class as search suggestions.
        setSearchSuggestions(KeywordsMap.getInstance().getKeywords());
    }

    @Override
    public void onSearchModelChange(ConnectSearchModel searchModel) {
    }

    @Override
    public void onSearchModelSubmit(ConnectSearchModel connectSearchModel) {
        // The first submit keeps the action bar text set in onCreate; each later submit switches
        // it to the deals-near-me title.
        if (preserveFilter) {
            preserveFilter = false;
        } else {
            setActionBarDefaultText(getString(R.string.deals_near_me), getString(R.string.search_deals));
            updateActionBar();
        }
        setLoading(true);
        // Every search asks for one deal per subscriber, overriding any value copied from the
        // intent.
        connectSearchModel.setNumberOfDealsPerSubscriber(1);
        viewModel.searchDeals(connectSearchModel);

        viewModel.setHasSearchExtended(false);

        // iSNewSearchStarted is set when the search-entry result changed something and is cleared
        // after results arrive, so only user-started searches are tracked here.
        if(iSNewSearchStarted){
            DealsEventTracker.trackDealsSearch(connectSearchModel);
        }
    }

    /**
     * Called by the view model's LiveData for each response; a null response is treated as an
     * empty result set.
     */
    private void applyDealResponse(DealsSearchResponseV2 dealSearchItemV2) {
        if(dealSearchItemV2 != null) {
            // Pre-store original positions before sorting
            dealSearchItemV2.markOriginalPositions();
            // Sort based on the current selected item
            Comparator<Deal> currentSort = getCurrentSort();
            // Sorts the response's own array with the currently selected sort; setSearchItems then
            // takes its carousel picks from this sorted array.
            Arrays.sort(dealSearchItemV2.getData(), currentSort);
            setSearchItems(dealSearchItemV2.getData());
        } else {
            setSearchItems(null);
        }

        setLoading(false);
        setEmptyLayout(dealSearchItemV2 == null || dealSearchItemV2.getCount() == 0);

        // The results event is sent for every response, while the received-results and
        // intro-offers events are sent only once per new search.
        if(viewModel.lastSearchedModel != null) {
            ConnectSearchModel connectSearchModel = (ConnectSearchModel) viewModel.lastSearchedModel;
            DealsEventTracker.trackDealsSearchResults(viewModel.lastSearchedModel.getQuery(),viewModel.lastSearchedModel.getRadius(), dealSearchItemV2 == null? 0: dealSearchItemV2.getCount());
            if(iSNewSearchStarted){
                iSNewSearchStarted = false;

                AnalyticsUtils.logSearchEvent("(Deals Near Me) | Received search results", connectSearchModel, false,
                        "Error", dealSearchItemV2 == null,
                        "Count", dealSearchItemV2 == null ? 0 : dealSearchItemV2.getCount());

                viewModel.trackIntroOffersSearch(connectSearchModel, dealSearchItemV2 != null ? dealSearchItemV2.getCount() : 0, selectedSectionName);
            }
        }

    }

    /**
     * While loading, the empty state and carousel header are hidden; after loading, only the
     * spinner is hidden and setEmptyLayout decides what else shows.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            vw_loading.setVisibility(View.VISIBLE);
            vw_emptyContainer.setVisibility(View.GONE);
            showDealsHeader(false);
        } else {
            vw_loading.setVisibility(View.GONE);
        }
        listView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs at most once, because the flag is cleared first; later location callbacks do nothing.
     */
    private void runSearchFromIntentExtra(){
        if(isInitialSearch) {
            isInitialSearch = false;
            currentSearchText = getIntent().getStringExtra("KEY_BUNDLE_SEARCHTERM");
            currentSearchModel = parseModel(getIntent().getExtras());
            collapseAllRunSearch();
        }
    }

    private void setEmptyLayout(boolean show) {
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        // The empty container also stays visible over a non-empty list when the search was
        // extended.
        vw_emptyContainer.setVisibility(show || viewModel.getHasSearchExtended() ?
                View.VISIBLE : View.GONE);
        // Both branches of this condition reduce to the list being hidden, which holds exactly
        // when show is true.
        if((viewModel.getHasSearchExtended() && listView.getVisibility() == View.GONE) ||
                !viewModel.getHasSearchExtended() && listView.getVisibility() == View.GONE) {
            // Empty results fill the screen and hide the nearby-results view; otherwise the
            // container wraps its content and shows that view.
            vw_emptyContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            vw_emptyContainer.findViewById(R.id.nearby_result).setVisibility(View.GONE);
        } else {
            vw_emptyContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            vw_emptyContainer.findViewById(R.id.nearby_result).setVisibility(View.VISIBLE);
        }
    }

    public void setSearchItems(Deal[] items) {
        Random rand = new Random();

        List<Deal> topDeals = null;
        // With four or more deals, three random indexes are drawn; each draw uses the length of
        // the array returned by Utils.remove. Three or fewer deals give no carousel, and all of
        // them stay in the list.
        if (items != null && items.length > NUM_TOP_DEALS) {
            topDeals = new ArrayList<>();
            for (int i = 0; i < NUM_TOP_DEALS; i++) {
                int idx = rand.nextInt(items.length);
                topDeals.add(items[idx]);
                items = (Deal[]) Utils.remove(items, idx);
            }
        }

        final int introOffersSize = topDeals != null ? topDeals.size() : 0;
        if(introOffersSize > 0) {
            final IntroOfferCardViewModel[] introOfferViewModels =
                    IntroOfferCardViewModelAdapter.toViewModels(topDeals.toArray(new Deal[introOffersSize]));
            fmt_topDeals.setViewModels(introOfferViewModels);
            showDealsHeader(true);
            // The carousel and no-carousel cases are tracked against the last searched model.
            viewModel.trackIntroOfferCarouselDisplayed((ConnectSearchModel) viewModel.lastSearchedModel, introOfferViewModels);
        } else {
            showDealsHeader(false);
            viewModel.trackNoIntroOffersDisplayed((ConnectSearchModel) viewModel.lastSearchedModel);
        }

        if(listAdapter == null) {
            listAdapter = new DealSearchItemListAdapter();
            // Opens the business deals list for the tapped subscriber's master location and name;
            // tracking uses a 1-based position, and Unit.INSTANCE satisfies the Kotlin callback's
            // return type.
            listAdapter.onIntroOffersSeeAllClick((subscriber, position) -> {
                final Intent businessDealsIntent = new Intent(SearchDealsListActivity.this, BusinessDealsListActivity.class);
                businessDealsIntent.putExtra("location_master_id",
                        subscriber.getLocation().getMasterLocationId());
                businessDealsIntent.putExtra("locationStudioName",
                        subscriber.getSubscriber().getName());
                startActivity(businessDealsIntent);

                viewModel.trackIntroOffersSeeAllClicked(subscriber, position + 1);
                return Unit.INSTANCE;
            });
            listAdapter.setData(items);
            listView.setAdapter(listAdapter);
        } else {
            listAdapter.setData(items);
            listAdapter.notifyDataSetChanged();
            if (introOffersSize > 0) {
                // Posted so the scroll runs after the list has taken the new data, bringing the
                // new carousel header into view.
                listView.getHandler().post(() -> listView.smoothScrollToPosition(0));
            }
        }
    }

    @Override
    public void onLocationServicesConnected(Bundle bundle) {
        runSearchFromIntentExtra();
    }

    @Override
    public void onLocationServicesConnectionFailed(ConnectionResult connectionResult) {
        runSearchFromIntentExtra();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on each resume so later code sees this screen as the source.
        StaticInstance.sourceType = "Deals List";
        // onActivityResult runs before onResume when a deal details screen returns, so its flag is
        // seen and consumed here.
        if(showDealCheckoutDialog){
            showDealCheckoutDialog = false;
            DialogUtils.showItemPurchasedConfirmationDialog(this, getSupportFragmentManager(), 5, location, null, null, null, null, null, false, 0L, null, null);
        }

        viewModel.trackIntroOffersSearchPageViewed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        switch (requestCode) {
            case LAUNCH_SEARCH_ENTRY_REQUESTCODE:
                if (resultCode == Activity.RESULT_OK) {
                    // A null intent leaves every search setting unchanged and skips the base class
                    // handling.
                    if (resultIntent == null) { // the result code is ok, but the intent is null
                        return;
                    }

                    boolean hasValueChanged = false;
                    String searchTextValue = resultIntent.getStringExtra("KEY_BUNDLE_SEARCHTERM");
                    if (!TextUtils.equals(searchTextValue, currentSearchText)) {
                        currentSearchText = searchTextValue;
                        hasValueChanged = true;
                    }

                    String searchLocationValue = resultIntent.getStringExtra("KEY_BUNDLE_LOCATION_SEARCHTERM");
                    if (!TextUtils.equals(searchLocationValue, getSearchedAreaText())) {
                        setCurrentSearchState(SearchState.ADDRESS, searchLocationValue);
                        evaluateCurrentSearchState();
                        hasValueChanged = true;
                    }

                    // Falls back to the current radius, so a missing extra counts as no change.
                    float radiusDistance = resultIntent.getFloatExtra("KEY_BUNDLE_DISTANCE_VALUE", currentSelectedRadius);

                    if(radiusDistance != currentSelectedRadius) {
                        currentSelectedRadius = radiusDistance;
                        hasValueChanged = true;
                    }

                    // A search runs only if the term, the area or the radius changed; coordinates
                    // default to 0 when the extras are absent.
                    if(hasValueChanged) {
                        viewModel.consumeSearchedLocation(resultIntent.getDoubleExtra("KEY_BUNDLE_LATITUDE",0),
                                resultIntent.getDoubleExtra("KEY_BUNDLE_LONGITUDE", 0));
                        selectedSectionName = resultIntent.getStringExtra("KEY_BUNDLE_SECTION_NAME");
                        iSNewSearchStarted = true;
                        updateSearchBar(currentSearchText, getSearchedAreaText());
                        triggerSearch();
                    }
                }
                break;
            // Both deal details launch paths return here; an OK result stores the location, keeps
            // the dialog flag and returns before the base class runs.
            case 156:
                if(resultCode == Activity.RESULT_OK) {
                    location = SafeGson.fromJson(resultIntent.getStringExtra("KEY_BUNDLE_LOCATION"), Location.class);
                    showDealCheckoutDialog = true;
                    return;
                }
                break;
        }

        // Every other result clears any pending dialog and goes to the base class, including
        // search-entry results after the break.
        showDealCheckoutDialog = false;
        super.onActivityResult(requestCode, resultCode, resultIntent);
    }

    /**
     * Returns null when there are no extras; scalar fields are set only when their key is present,
     * so the model keeps its defaults otherwise.
     */
    private static ConnectSearchModel parseModel(Bundle extra){
        if(extra == null)
            return null;
        ConnectSearchModel result = new ConnectSearchModel();
        String searchText = result.getQuery();
        // The extras' search text is used only when the new model has no query.
        if(searchText == null)
            searchText = extra.getString("KEY_BUNDLE_DEAL_PARAMETER_SEARCH_TEXT", null);
        result.setQuery(searchText);
        if (extra.containsKey("KEY_BUNDLE_DEAL_PARAMETER_CREATED_START")) {
            result.setCreatedStart((Calendar) extra.getSerializable("KEY_BUNDLE_DEAL_PARAMETER_CREATED_START"));
        }
        if (extra.containsKey("KEY_BUNDLE_DEAL_PARAMETER_CREATED_END")) {
            result.setCreatedEnd((Calendar) extra.getSerializable("KEY_BUNDLE_DEAL_PARAMETER_CREATED_END"));
        }
        if (extra.containsKey("KEY_BUNDLE_DEAL_PARAMETER_NUMBER_OF_DEALS_PER_SUBSCRIBER")) {
            result.setNumberOfDealsPerSubscriber(extra.getInt("KEY_BUNDLE_DEAL_PARAMETER_NUMBER_OF_DEALS_PER_SUBSCRIBER"));
        }
        if (extra.containsKey("KEY_BUNDLE_DEAL_PARAMETER_LIMIT_DEALS_TO_FAVORITE_SUBSCRIBERS")) {
            result.setLimitDealsToFavoriteSubscribers(extra.getBoolean("KEY_BUNDLE_DEAL_PARAMETER_LIMIT_DEALS_TO_FAVORITE_SUBSCRIBERS"));
        }
        if (extra.containsKey("KEY_BUNDLE_DEAL_PARAMETER_INCLUDE_UNQUALIFIED")) {
            result.setIncludeUnqualified(extra.getBoolean("KEY_BUNDLE_DEAL_PARAMETER_INCLUDE_UNQUALIFIED"));
        }
        // The tag, ID and sort fields are read without a key check; Bundle returns null for a
        // missing key, so they may be set to null.
        result.setBusinessTags(extra.getStringArrayList("KEY_BUNDLE_DEAL_PARAMETER_BUSINESS_TAGS"));
        result.setDealTags(extra.getStringArrayList("KEY_BUNDLE_DEAL_PARAMETER_DEAL_TAGS"));
        if (extra.containsKey("KEY_BUNDLE_DEAL_PARAMETER_SKIP")) {
            result.setSkip(extra.getInt("KEY_BUNDLE_DEAL_PARAMETER_SKIP"));
        }
        if (extra.containsKey("KEY_BUNDLE_DEAL_PARAMETER_TOP")) {
            result.setTop(extra.getInt("KEY_BUNDLE_DEAL_PARAMETER_TOP"));
        }
        if (extra.containsKey("KEY_BUNDLE_DEAL_PARAMETER_PRICE_LOW")) {
            result.setPriceLow(extra.getDouble("KEY_BUNDLE_DEAL_PARAMETER_PRICE_LOW"));
        }
        if (extra.containsKey("KEY_BUNDLE_DEAL_PARAMETER_PRICE_HIGH")) {
            result.setPriceHigh(extra.getDouble("KEY_BUNDLE_DEAL_PARAMETER_PRICE_HIGH"));
        }
        result.setSubscriberIds(extra.getIntegerArrayList("KEY_BUNDLE_DEAL_PARAMETER_SUBSCRIBER_IDS"));
        result.setMasterLocationIds(extra.getIntegerArrayList("KEY_BUNDLE_DEAL_PARAMETER_MASTERLOCATION_IDS"));
        result.setSort(extra.getString("KEY_BUNDLE_DEAL_PARAMETER_SORT"));
        return result;
    }

    @Override
    protected void showSearch(String q) {
        final Intent intent = new Intent(this, SearchQueryEntryActivity.class);
        intent.putExtra("KEY_BUNDLE_SEARCHTERM", q);
        intent.putExtra("KEY_BUNDLE_SHOW_UNLIMITED_RANGE", true);
        intent.putExtra("KEY_BUNDLE_LOCATION_SEARCHTERM", getGlobalLocationQuery());
        // The result comes back under LAUNCH_SEARCH_ENTRY_REQUESTCODE; the search term view is the
        // shared element in the transition, under the name "searchTerm".
        startActivityForResult(intent, LAUNCH_SEARCH_ENTRY_REQUESTCODE, ActivityOptionsCompat.makeSceneTransitionAnimation(this, searchTerm, "searchTerm").toBundle());
    }

    private String getGlobalLocationQuery() {
        // Asks the view model for the location label, telling it whether location services are
        // allowed, and renders it as text with this context.
        return viewModel.getGlobalLocationQuery(GeoLocationUtils.locationServicesAllowed(this))
                .asString(this);
    }

    private void updateSearchBar(CharSequence query, CharSequence location) {
        SearchUtilsKt.updateSearchView(searchTerm, query, location);
    }
}
