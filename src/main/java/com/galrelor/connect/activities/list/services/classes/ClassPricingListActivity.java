/*
 * Shows one service category's pricing options at a location as a list, and lets a signed-in,
 * verified user buy one through a checkout dialog or a quick-book dialog. onCreate reads the
 * location id and the category id and name from the intent, and closes with an error toast if
 * either id is missing. Otherwise it loads the location asynchronously, and only inside that
 * callback does it wire the listeners and call refreshCatalogItems. A development flag picks the
 * data source: pricing JSON carried in the intent, or a catalog-feed search. Both paths end in
 * setCatalogItems or apiErrorResponse, which close the page-load timer. The tapped item is kept in
 * _lastSelectedItem, which the dialogs and the purchase confirmation read, and every successful
 * purchase reloads the list.
 */
package com.galrelor.connect.activities.list.services.classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.lorrenor.featurecheckout.CheckoutDialog;
import com.lorrenor.featurecheckout.CheckoutResult;
import com.lorrenor.featurecheckout.presentation.AnalyticsInfo;
import com.lorrenor.featurecheckout.presentation.CheckoutParam;
import com.galrelor.analytics.OriginInfo;
import com.galrelor.android.api.sales.MBSalesApi;
import com.galrelor.android.api.sales.model.pos.ODataFilters;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer;
import com.galrelor.android.api.sales.model.pos.odata.FilterGrouping;
import com.galrelor.android.api.sales.model.pos.odata.FilterPair;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.api.model.ProgramType;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.adapters.CatalogItemPricingListAdapter;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.analytics.viewpricing.ViewPricingEventTracker;
import com.galrelor.connect.checkout.ConvertersKt;
import com.galrelor.connect.common.repository.LocationRepository;
import com.galrelor.connect.common.repository.PerformanceName;
import com.galrelor.connect.login.AccountWorkflow;
import com.galrelor.connect.quickbook.QuickBookDialog;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.BreadcrumbsUtils;
import com.galrelor.connect.utils.Constants;
import com.galrelor.connect.utils.DeepLinkUtils;
import com.galrelor.connect.utils.DialogUtils;
import com.galrelor.connect.utils.LoginTrackingUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.SourceUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.api.ModelTranslationKt;
import com.galrelor.connect.utils.api.gateway.model.ClassServicePricingOptionAttributes;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.Location;
import com.galrelor.domain.User;
import com.galrelor.framework.abvariant.ABHelperUtils;
import com.galrelor.framework.abvariant.DevelopmentFlag;
import com.galrelor.pass.Pass;
import com.galrelor.views.DisplayMode;
import com.galrelor.views.LoadingOverlayWhite;
import com.galrelor.views.dialog.VerifyAccountDialog;
import com.galrelor.views.dialog.familyaccounts.FamilyAccount;
import com.newrelic.agent.android.NewRelic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Unit;

@AndroidEntryPoint
public class ClassPricingListActivity extends Hilt_ClassPricingListActivity {

    private static final String TAG = "ClassPricingListActivity";
    /**
     * Page size passed to searchCatalogFeed together with the 0 start argument, so one page of at
     * most this many results is requested per load.
     */
    private static final int NUM_RESULTS_PER_PAGE = 40;
    /**
     * One of two tags stored in classPricingLoadMetricTag, chosen by the data source, to label the
     * load-time breadcrumb.
     */
    private static final String CLASS_PRICING_LIST_LOAD_METRIC_TAG_SERVICE_CATEGORY_API = "ClassPricingListLoadTimeUsingServiceCategoryAPI";
    private static final String CLASS_PRICING_LIST_LOAD_METRIC_TAG_CATALOG_FEED_API = "ClassPricingListLoadTimeUsingCatalogFeedAPI";

    /* Properties */
    private static LocationRepository locationRepository = ServiceLocator.getLocationRepository();
    /**
     * Null until the getLocation callback in onCreate runs; the adapter, both dialogs and the
     * catalog-feed search (getSiteId) read it.
     */
    private Location location;
    private TextView tv_title;
    private View vw_emptyLayout;
    private ListView listView;
    private TextView btn_viewClasses;
    private TextView btn_emptyViewClasses;
    private CatalogItemPricingListAdapter listAdapter;
    /**
     * Set on each non-guest list tap and left in place afterwards, so the dialogs, the purchase
     * confirmation and onActivityResult all refer to the most recently tapped item.
     */
    private CatalogItem _lastSelectedItem;
    private LoadingOverlayWhite loadingOverlay;
    /**
     * Defaults to -1 when the extra is absent, which onCreate treats as a missing category.
     */
    private int serviceCategoryID;
    private View header;
    private View logInBanner;

    /**
     * Puts only the location id; the caller must also add KEY_BUNDLE_SERVICE_CATEGORY_ID, or
     * onCreate sees -1 and finishes at once.
     */
    public static Intent newIntent(Context context, Location location) {
        return new Intent(context, ClassPricingListActivity.class)
                .putExtra("location_master_id", location.getId());
    }

    /* Constructors */
    public ClassPricingListActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_pricing_list);
        moveToolbarBelowStatusBar();

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 0 is the default when the extra is absent and is treated as a missing location.
        int locationID = getIntent().getIntExtra("location_master_id", 0);

        String serviceCategoryName = getIntent().getStringExtra("KEY_BUNDLE_SERVICE_CATEGORY_NAME");
        serviceCategoryID = getIntent().getIntExtra("KEY_BUNDLE_SERVICE_CATEGORY_ID", -1);

        // Falls back to the generic pricing title when the name is null or empty.
        setActionBarTitle(TextUtils.isEmpty(serviceCategoryName) ? getString(R.string.services_pricing_title) : serviceCategoryName);

        // With either id missing, the activity finishes before any view field is assigned, so no
        // other method here may run in that case.
        if (locationID == 0 || serviceCategoryID < 0) {
            ToastUtils.showServerErrorToast(SourceUtils.source(ClassPricingListActivity.class, "onCreate"));
            finish();
        } else {
            tv_title = findViewById(R.id.activity_class_pricing_header_name);
            tv_title.setText(serviceCategoryName);
            vw_emptyLayout = findViewById(R.id.activity_class_pricing_empty_layout);
            btn_viewClasses = findViewById(R.id.activity_class_pricing_view_classes_button);
            btn_emptyViewClasses = findViewById(R.id.activity_class_pricing_empty_layout_button);
            listView = findViewById(R.id.activity_service_category_list_list);
            loadingOverlay = findViewById(R.id.activity_service_category_list_overlay);
            header = findViewById(R.id.activity_service_category_list_header);
            logInBanner = findViewById(R.id.log_in_banner);

            // Guests see the list disabled and the header hidden, and get a banner that opens
            // login with a deep link back to this location's pricing.
            if (MBAuth.isGuestUser()){
                header.setVisibility(View.GONE);
                listView.setEnabled(false);
                logInBanner.setVisibility(View.VISIBLE);

                logInBanner.setOnClickListener(v -> {
                    AccountWorkflow.launchLoginIntent(this, Uri.parse(DeepLinkUtils.buildLocationPricingUri(locationID)), "Pricing Options");
                });
            }

            // Everything below waits for the location: until this callback runs, the list has no
            // adapter and the buttons have no listener.
            locationRepository.getLocation(locationID, location -> {
                this.location = location;
                /* Set up data */
                View.OnClickListener viewClassesListener = view -> {

                    // The program type is read from the intent on each tap: CLASS maps to the
                    // qualified-classes mode, ENROLLMENT to the events mode, and any other value
                    // adds no display-mode extra.
                    ProgramType programType = ProgramType.fromString(getIntent().getStringExtra("KEY_BUNDLE_SERVICE_CATEGORY_PROGRAM_TYPE"));

                    final DisplayMode newDayTabSelected;
                    switch (programType) {
                        case CLASS:
                            newDayTabSelected = DisplayMode.QUALIFIED_CLASSES_FROM_PRICING;
                            break;
                        case ENROLLMENT:
                            newDayTabSelected = DisplayMode.QUALIFIED_EVENTS_FROM_PRICING;
                            break;
                        default:
                            newDayTabSelected = null;
                    }

                    Intent intent = QualifiedClassesListActivity.newIntent(ClassPricingListActivity.this, this.location);
                    intent.putExtra("QualifiedClassesActionBarTitle", serviceCategoryName);
                    // The single category id is wrapped in a one-element array for the
                    // qualified-classes screen.
                    intent.putExtra("KEY_BUNDLE_SERVICE_CATEGORY_IDS", new int[]{serviceCategoryID});

                    if (newDayTabSelected != null){
                        intent.putExtra("KEY_BUNDLE_DISPLAY_MODE", newDayTabSelected);
                    }
                    ViewPricingEventTracker.trackViewClassesClickEvent(OriginView.CLASS_CATEGORY_PRICING, null, this.location, null, null);
                    startActivity(intent);
                };

                // The header button and the empty-layout button share one listener, so both open
                // the same filtered classes list.
                btn_viewClasses.setOnClickListener(viewClassesListener);
                btn_emptyViewClasses.setOnClickListener(viewClassesListener);

                listView.setOnItemClickListener((parent, view, position, id) -> {
                        User currentUser = MBAuth.getUser();
                        // A null user or a verified user goes on to the guest check; a signed-in
                        // but unverified user gets the verify-account dialog instead.
                        if (currentUser == null || currentUser.isVerified()) {
                            if (MBAuth.isGuestUser()) {
                                Uri pricingShareUri = DeepLinkUtils.getPricingShareUri(locationID);
                                AccountWorkflow.showLoginRequiredDialog(this, pricingShareUri,"Pricing Options");
                                return;
                            } else {
                                // The item is stored before either dialog opens, because both
                                // dialogs read _lastSelectedItem rather than the list position.
                                _lastSelectedItem = listAdapter.getItem(position);
                                // An A/B flag chooses between the checkout dialog and the older
                                // quick-book dialog; both start with no family account selected.
                                if (ABHelperUtils.showRefactoredQuickbookForPass()) {
                                    showCheckoutDialogForClassPricing(null);
                                } else {
                                    showQuickBookDialog(null);
                                }
                                ViewPricingEventTracker.trackClassCategoryPricingClickEvent(position, _lastSelectedItem, this.location);
                                AnalyticsUtils.logBusinessEvent("(Class Pricing) | Pricing option selected",
                                        this.location, "Pricing option name", _lastSelectedItem.getName(),
                                        "Intro offer", _lastSelectedItem.isIntroOffer(),
                                        "Service Category ID", _lastSelectedItem.getProgramId(), "Discounted", _lastSelectedItem.isDiscounted());
                            }
                        } else {
                            VerifyAccountDialog verifyAccountDialog = new VerifyAccountDialog();
                            verifyAccountDialog.show(getSupportFragmentManager(), "VerifyAccountDialog");
                        }

                });

                // The first load runs here, after the location is set, because the catalog-feed
                // path needs location.getSiteId().
                refreshCatalogItems();
                return Unit.INSTANCE;
            }, e -> {
                // If the location fails to load, the user gets an error toast and the screen
                // closes.
                ToastUtils.showServerErrorToast(SourceUtils.source(ClassPricingListActivity.class, "getLocation"));
                finish();
                return Unit.INSTANCE;
            }, false, false);

        }

    }

    /**
     * Opens quick-book for the last tapped item. Only non-deal items get the family-account
     * preset. A successful booking reloads the list, and picking a family member goes to
     * onFamilyAccountSelected, which dismisses this dialog and opens a new one for that member.
     */
    private void showQuickBookDialog(FamilyAccount selectedUser) {
        QuickBookDialog quickbookDialog = new QuickBookDialog();
        quickbookDialog.setCatalogItem(this.location, _lastSelectedItem);
        quickbookDialog.setCatalogItemTrackingData(OriginView.CLASS_CATEGORY_PRICING, OriginComponent.PRICING_LIST);
        if (_lastSelectedItem != null && !_lastSelectedItem.isDeal()) {
            quickbookDialog.setSelectedFamilyAccount(true,selectedUser);
        }
        quickbookDialog.setSuccessCallback(response -> refreshCatalogItems());

        quickbookDialog.setSelectedFamilyMemberCallback(values -> onFamilyAccountSelected(quickbookDialog, values));
        // After a family member has been picked, the fragment tag becomes SELECTED_USER_TAG, a
        // static that onFamilyAccountSelected sets per member id.
        quickbookDialog.show(getSupportFragmentManager(), QuickBookDialog.SELECTED_USER_TAG != null ? QuickBookDialog.SELECTED_USER_TAG : "QuickBookDialog");
    }

    /**
     * Does nothing unless both an item and a location are present. Converts the item to a Pass,
     * opens the checkout dialog, and on a Success result reloads the list and shows a confirmation
     * built from the returned order.
     */
    private void showCheckoutDialogForClassPricing(FamilyAccount familyAccount) {
        if (_lastSelectedItem != null) {
            if (this.location != null) {
                CheckoutParam.Pass param;
                Pass pass = ConvertersKt.toPass(_lastSelectedItem);
                // Non-deal items are checked out for the user themself; deals are not.
                boolean isSelf = !_lastSelectedItem.isDeal();
                param = new CheckoutParam.Pass(
                        pass.getLegacyItem().getId() != null ? pass.getLegacyItem().getId() : "",
                        pass,
                        ConvertersKt.toStudioLocation(this.location),
                        new AnalyticsInfo(OriginInfo.OriginView.CLASS_CATEGORY_PRICING,
                                OriginInfo.OriginComponent.PRICING_LIST),
                        isSelf);
                CheckoutDialog checkoutDialog = CheckoutDialog.Companion.newInstance(param);
                checkoutDialog.setOnResultListener(result -> {
                    // Only Success and Failure are handled; any other result type closes without a
                    // reload or a toast.
                    if (result instanceof CheckoutResult.Success) {
                        CheckoutResult.Success success = (CheckoutResult.Success) result;
                        refreshCatalogItems();
                        // The confirmation gets the order's legacy object, the first-purchase flag
                        // and the order id from the Success result, plus _lastSelectedItem as the
                        // purchased item.
                        DialogUtils.showItemPurchasedConfirmationDialog(this,
                                getSupportFragmentManager(),
                                3,
                                this.location,
                                _lastSelectedItem,
                                null,
                                null,
                                success.getOrder().getLegacy(),
                                null,
                                success.isFirstTimePurchase(),
                                success.getOrder().getOrderId(),
                                null,
                                Constants.CashlessPaymentType.PACKAGE);

                    } else if (result instanceof CheckoutResult.Failure) {
                        // Error handling
                        ToastUtils.showServerErrorToast(SourceUtils.source(ClassPricingListActivity.class, "CheckoutDialog"));
                    }
                    return Unit.INSTANCE;
                });
                checkoutDialog.show(getSupportFragmentManager(), "CheckoutDialog");
            }
        }
    }


    /**
     * Always dismisses the current quick-book dialog. When a family member was chosen, it records
     * that member and reopens the flag-selected dialog for them; with no member chosen, nothing
     * reopens.
     */
    private void onFamilyAccountSelected(QuickBookDialog quickBookDialog, Map<String, Object> values) {
        quickBookDialog.dismiss();

        FamilyAccount selectedUser = (FamilyAccount) values.get("selectedUser");
        if (selectedUser != null) {
            // A per-member tag keeps the reopened dialog's fragment tag apart from the plain
            // "QuickBookDialog" tag.
            QuickBookDialog.SELECTED_USER_TAG = "QuickBookDialog" + selectedUser.getId();
            // The primary user is stored as an empty id; any other member is stored by its own id.
            SharedPreferencesUtils.setSelectedUserId(selectedUser.isPrimaryUser()? "" : selectedUser.getId());

            if (ABHelperUtils.showRefactoredQuickbookForPass()) {
                showCheckoutDialogForClassPricing(selectedUser);
            } else {
                showQuickBookDialog(selectedUser);
            }
        }
    }

    /**
     * On every resume, a signed-in but unverified user is fetched again, and a now-verified result
     * is logged as a verification. Errors from the fetch are ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        User currentUser = MBAuth.getUser();
        if (currentUser != null && !currentUser.isVerified()) {
            ServiceLocator.getUserRepository().getUser(user -> {
                    if (user.isVerified()) {
                        LoginTrackingUtils.logUserVerified();
                    }
                    return Unit.INSTANCE;
                }, dataError -> Unit.INSTANCE,
                true, false, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 4444 with RESULT_OK reloads the list and shows a confirmation, with no
        // order id (0L) and no order data.
        if (requestCode == 4444 && resultCode == Activity.RESULT_OK) {
            refreshCatalogItems();
            DialogUtils.showItemPurchasedConfirmationDialog(this, getSupportFragmentManager(),
                    3, this.location, _lastSelectedItem, null, null, null,
                    null, false, 0L,
                    null, null);

            Map<String, Object> eventProperties = new HashMap<>();
            eventProperties.put("Checkout mode", "Full checkout");
            eventProperties.put("Service Category type", _lastSelectedItem.getServiceCategoryType());
        }
    }

    /**
     * The overlay shown here is hidden only in setCatalogItems; on the catalog-feed error path the
     * activity finishes instead.
     */
    private void refreshCatalogItems() {
        loadingOverlay.show();
        // The flag decides the source: pricing JSON from the intent when enabled, the catalog-feed
        // search otherwise.
        if (DevelopmentFlag.DEVELOPMENT_ENABLE_CLASS_PRICING_OPTIONS_API.isFeatureEnabled()) {
            fetchGatewayPricingOptions();
        } else {
            fetchCatalogFeedPricingOptions();
        }
    }

    /**
     * Runs synchronously. It parses the intent's JSON into pricing-option attributes and maps them
     * to catalog items using serviceCategoryID and the program-type string. A missing JSON string,
     * or any exception while parsing or mapping, is logged and reported, and the empty state is
     * shown.
     */
    private void fetchGatewayPricingOptions() {
        startClassPricingLoadTimer(CLASS_PRICING_LIST_LOAD_METRIC_TAG_SERVICE_CATEGORY_API);

        String classPricingOptionsJson = getIntent().getStringExtra("KEY_BUNDLE_CLASS_PRICING_OPTIONS_JSON");

        // isEmpty covers both a null and an empty extra, so an absent extra reaches the
        // IllegalStateException branch.
        if (!TextUtils.isEmpty(classPricingOptionsJson)) {
            try {
                ClassServicePricingOptionAttributes[] servicePricingOptions =
                        SafeGson.fromJson(classPricingOptionsJson, ClassServicePricingOptionAttributes[].class);
                String programTypeString = getIntent().getStringExtra("KEY_BUNDLE_SERVICE_CATEGORY_PROGRAM_TYPE");
                CatalogItem[] mappedCatalogItems = ModelTranslationKt.mapClassPricingOptionsToCatalogItems(
                        servicePricingOptions,
                        serviceCategoryID,
                        programTypeString
                );
                setCatalogItems(mappedCatalogItems);
            } catch (Exception e) {
                handleGatewayPricingOptionsException(e);
                // Passing null still runs setCatalogItems, which shows the empty layout, hides the
                // overlay and stops the load timer.
                setCatalogItems(null);
            }
        } else {
            IllegalStateException exception = new IllegalStateException("Class pricing options JSON missing while gateway pricing options flag is enabled.");
            handleGatewayPricingOptionsException(exception);
            setCatalogItems(null);
        }
    }

    /**
     * Searches the catalog feed of the location's site for entries whose ItemType contains
     * ServicePricingOption AND whose ServiceCategoryId equals this category. Requires location to
     * be set.
     */
    private void fetchCatalogFeedPricingOptions() {
        startClassPricingLoadTimer(CLASS_PRICING_LIST_LOAD_METRIC_TAG_CATALOG_FEED_API);

        FilterGrouping orFilters = new FilterGrouping(ODataFilters.Operator.AND)
                .add(new FilterPair("ItemType", ODataFilters.FilterType.CONTAINS, "ServicePricingOption"))
                .add(new FilterPair("ServiceCategoryId", ODataFilters.FilterType.EQ, serviceCategoryID));

        ODataFilters filters = new ODataFilters();
        filters.setFilterGrouping(orFilters);

        MBSalesApi.searchCatalogFeed(location.getSiteId(), 0, NUM_RESULTS_PER_PAGE, filters, null,
                response -> {
                    // A null response or a null item collection shows the empty state rather than
                    // an error.
                    if (response != null && response.getItems() != null) {
                        ArrayList<CatalogItem> items = new ArrayList<>();
                        for (CatalogItemOrPackageContainer againmItemOrPackage : response.getItems()) {
                            // Only containers whose getItem() is non-null are kept. For example, 5
                            // containers with 2 null items give a 3-item array.
                            if (againmItemOrPackage.getItem() != null) {
                                items.add(againmItemOrPackage.getItem());
                            }
                        }
                        setCatalogItems(items.toArray(new CatalogItem[items.size()]));
                    } else {
                        setCatalogItems(null);
                    }
                }, apiErrorResponse);
    }

    /**
     * Logs the error, then reports a handled exception to New Relic that wraps the original error
     * with the same message.
     */
    private void handleGatewayPricingOptionsException(Exception e) {
        MBLog.e(TAG, "Exception while mapping class pricing options: " + e.getMessage(), e);
        NewRelic.recordHandledException(new Exception("Exception while mapping class pricing options: " + e.getMessage(), e));
    }

    /**
     * Creates the adapter on the first call and attaches it to the list; later calls replace its
     * data and notify it. Every successful or empty load ends here.
     */
    private void setCatalogItems(CatalogItem[] catalogItems) {
        if (listAdapter == null) {
            listAdapter = new CatalogItemPricingListAdapter();
            listAdapter.setData(catalogItems, location);
            listView.setAdapter(listAdapter);
        } else {
            listAdapter.setData(catalogItems, location);
            listAdapter.notifyDataSetChanged();
        }

        /* Optionally show an empty layout */
        vw_emptyLayout.setVisibility(catalogItems == null || catalogItems.length == 0 ? View.VISIBLE : View.GONE);

        // Hiding the overlay and stopping the timer here closes whatever refreshCatalogItems
        // opened, for both data sources.
        loadingOverlay.hide();
        trackClassPricingLoadMetric();
    }

    /**
     * Initialized as a field, so it exists before onCreate passes it to the search. It closes the
     * load timer, shows the error toast and finishes, leaving the overlay showing.
     */
    private Response.ErrorListener apiErrorResponse = e -> {
        trackClassPricingLoadMetric();

        ToastUtils.showServerErrorToast(SourceUtils.source(ClassPricingListActivity.class, "apiErrorResponse"), e);
        finish();
    };

    /* Metric Tracking */
    private String classPricingLoadMetricTag = null;
    /**
     * Stores the tag for trackClassPricingLoadMetric and starts the named measure with the current
     * time.
     */
    private void startClassPricingLoadTimer(String metricTag) {
        classPricingLoadMetricTag = metricTag;
        ServiceLocator.getPerfMeasureRepo().startPerformanceMeasure(System.currentTimeMillis(), PerformanceName.CLASS_PRICING_LIST_PAGE_LOAD);
    }

    /**
     * A breadcrumb is written only when the stop returns a time and a tag is set. For example, a
     * stop that returns 850 under the catalog-feed tag writes one breadcrumb of 850; clearing the
     * tag afterwards means a later stop without a new start writes none.
     */
    private void trackClassPricingLoadMetric() {
        Long classPricingLoadTime = ServiceLocator.getPerfMeasureRepo().stopPerformanceMeasure(System.currentTimeMillis(), PerformanceName.CLASS_PRICING_LIST_PAGE_LOAD);
        if (classPricingLoadTime != null && !TextUtils.isEmpty(classPricingLoadMetricTag)) {
            BreadcrumbsUtils.INSTANCE.breadcrumbPerformanceMetricWithStringTagRaw(classPricingLoadTime, classPricingLoadMetricTag, Collections.emptyList());
        }

        classPricingLoadMetricTag = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow behaves exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
