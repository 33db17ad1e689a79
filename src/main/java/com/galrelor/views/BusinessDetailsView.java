/*
 * Builds the screen that shows one business location inside a host FragmentActivity. It inflates
 * one of two layouts depending on a rebrand flag, finds its child views and gets a
 * BusinessDetailsViewModel scoped to that activity. setBusiness fills the header, description,
 * links, address and map from the Location, then starts asynchronous loads for classes, events,
 * appointments, gift cards, deals and reviews, some through data services directly and some
 * through view-model LiveData that this view observes. apiCallCount tracks outstanding loads, and
 * finishApiCalls reveals the midsection when it reaches zero. classesOrEventsCompleted holds back
 * the pricing fetch until every class and event load that was started has answered.
 */
package com.galrelor.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.model.LatLng;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.deals.Deal;
import com.galrelor.android.api.sales.model.search.DistanceUnit;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.api.model.ProgramType;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.android.views.SimpleExpandableTextView;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.details.BusinessDetailsActivity;
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity;
import com.galrelor.connect.activities.details.DealDetailsActivity;
import com.galrelor.connect.activities.details.ReviewDetailsActivity;
import com.galrelor.connect.activities.details.viewmodels.BusinessViewModel;
import com.galrelor.connect.activities.list.ReviewListActivity;
import com.galrelor.connect.activities.list.services.BusinessDealsListActivity;
import com.galrelor.connect.activities.list.services.EventListActivity;
import com.galrelor.connect.activities.list.services.classes.ClassListActivity;
import com.galrelor.connect.activities.workflow.booking.FullScreenConfirmationScreenActivity;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.businessdetails.BusinessDetailsViewModel;
import com.galrelor.connect.businessdetails.BusinessDetailsViewModelFactory;
import com.galrelor.connect.common.components.AmenitiesDetailCard;
import com.galrelor.connect.common.components.AverageRatingView;
import com.galrelor.connect.common.components.CallOutCard;
import com.galrelor.connect.common.components.CallOutCardV2;
import com.galrelor.connect.common.components.CallOutCardViewModel;
import com.galrelor.connect.common.components.ExperienceModel;
import com.galrelor.connect.common.components.HighlightsDetailView;
import com.galrelor.connect.common.components.IntroOfferCardViewModel;
import com.galrelor.connect.common.components.IntroOfferViewPager;
import com.galrelor.connect.common.components.LinksCard;
import com.galrelor.connect.common.components.LinksCardViewModel;
import com.galrelor.connect.common.components.RatingCard;
import com.galrelor.connect.common.components.RatingCardViewModel;
import com.galrelor.connect.common.components.RatingCardViewModelUtils;
import com.galrelor.connect.common.components.SeeAllSubHeader;
import com.galrelor.connect.common.components.TextCard;
import com.galrelor.connect.common.components.TextCardViewModel;
import com.galrelor.connect.common.utilities.ContextUtilKt;
import com.galrelor.connect.common.utilities.EnhanceReviewUtilsKt;
import com.galrelor.connect.common.viewmodeladapters.IntroOfferCardViewModelAdapter;
import com.galrelor.connect.giftcards.GiftCardPickerActivity;
import com.galrelor.connect.login.AccountWorkflow;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.BookabilitySourceScreen;
import com.galrelor.connect.utils.BreadcrumbsUtils;
import com.galrelor.connect.utils.DealDetailsUtils;
import com.galrelor.connect.utils.DeepLinkUtils;
import com.galrelor.connect.utils.DialogUtilsKtKt;
import com.galrelor.connect.utils.DomainObjectUtils;
import com.galrelor.connect.utils.ExtensionFunctionsKt;
import com.galrelor.connect.utils.FamilyAccountsUtilsKt;
import com.galrelor.connect.utils.GeoLocationUtils;
import com.galrelor.connect.utils.IntentUtils;
import com.galrelor.connect.utils.MBPhoneUtils;
import com.galrelor.connect.utils.Switches;
import com.galrelor.connect.utils.Utils;
import com.galrelor.connect.utils.ViewUtils;
import com.galrelor.connect.utils.api.APIWorkflowUtil;
import com.galrelor.connect.utils.api.ModelTranslationKt;
import com.galrelor.connect.utils.api.gateway.SwamisAPI;
import com.galrelor.connect.utils.api.gateway.model.ResponseSummaryAttributes;
import com.galrelor.connect.utils.api.gateway.model.ReviewSummaryData;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.MbCacheService;
import com.galrelor.data.services.http.MbDataService;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.BookabilityStatus;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.ConnectEventName;
import com.galrelor.domain.Enrollment;
import com.galrelor.domain.Location;
import com.galrelor.domain.LocationMeta;
import com.galrelor.domain.Rating;
import com.galrelor.domain.User;
import com.galrelor.domain.dataModels.ConnectSearchModel;
import com.galrelor.domain.dataModels.SubscriptionLevel;
import com.galrelor.domain.user.action.ClassBookingAction;
import com.galrelor.framework.abvariant.ABHelperUtils;
import com.galrelor.ui.ComposeUtils;
import com.galrelor.ui.screen.deals.model.DealConditionData;
import com.galrelor.ui.screen.deals.model.DealDetailsOfferData;
import com.galrelor.ui.screen.deals.model.ShowMoreCtaData;
import com.galrelor.views.dialog.MaterialOptionDialog;
import com.newrelic.agent.android.NewRelic;
import com.squareup.picasso.Picasso;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

/**
 * The View that shows the details pertaining to a business.
 *
 * Requires the View to be inflated into a FragmentActivity to function correctly.
 */
public class BusinessDetailsView extends RelativeLayout {

    public static final String TAG = "BusinessDetailsView";

    public static final int CHECKOUT_REQUEST_CODE = 213;

    /**
     * Page size sent with the enhanced review request; paired with PAGE_NUMBER, it asks for the
     * first page of three reviews.
     */
    private static final int NUM_REVIEWS_TO_RETURN = 3;
    public static final int TOP_APPOINTMENT_LIST_SIZE = 1;
    /**
     * Serves three roles: the request size for event enrollments, the cap on non-cancelled events
     * kept, and the threshold below which the events "see all" header loses its click listener.
     */
    public static final int UPCOMING_EVENT_LIST_SIZE = 3;
    public static final int UPCOMING_CLASSES_LIST_SIZE = 3;
    /**
     * Number of classes requested, twice the three kept. The callback takes the first three
     * non-cancelled classes, so up to three cancelled ones can be dropped and the card still gets
     * three.
     */
    public static final int GET_CLASSES_SIZE = 6;
    public static final int DAYS_OF_EVENTS = 7;

    private static final int PAGE_NUMBER = 0;

    /**
     * Loads counted for every non-listing business whatever its program types: the gift card
     * lookup, the deals search, and the closing finishApiCalls call at the end of setBusiness.
     */
    private static final int MINIMAL_API_CALL_COUNT = 3;

    /**
     * Passed as the search model's top value, so the deals search asks for at most three intro
     * offers for this location.
     */
    private static final int MAX_INTRO_OFFERS_SHOWN = 3;
    /**
     * Launcher for the business-focused deal details screen. It is set only through
     * setActivityResultLauncher and must be set before a deal card is tapped while that A/B path
     * is on.
     */
    ActivityResultLauncher<Intent> activityResultLauncher;
    private ActivityResultLauncher<Intent> confirmationScreenLauncher;
    /**
     * Class whose confirmation screen was opened through confirmationScreenLauncher;
     * handleConfirmationScreenResult reads it and then resets it to null.
     */
    private ClassTypeObject pendingConfirmationCto;
    private View mConnectListingView;

    /**
     * Optional analytics listener set by setEventsListener. Most handlers check it for null before
     * calling it.
     */
    private BusinessViewModel.BusinessDetailsEventsListener eventsListener;

    private View cardLoadingIndicator;
    private View classesHeader;
    private View eventsHeader;
    private View mRatingContainer;
    private View mRatingSpacer;
    private View dealsHeader;

    private LoadingOverlay loadingOverlay;

    private IntroOfferViewPager dealsCard;
    private ViewGroup classCard;
    private ViewGroup eventCard;
    private ViewGroup averageRatingsCard;
    private ViewGroup reviewCards;
    private SeeAllSubHeader reviewCardTitle;
    private CallOutCard giftCard;
    private CallOutCardV2 giftCardV2;
    private AmenitiesDetailCard amenitiesDetailCard;
    private HighlightsDetailView highlightsDetailView;


    private TextView locationStreetAddress;
    private TextView locationCityZip;

    private ImageView businessIcon;
    private TextView mBusinessNameTitle;
    private TextView mBusinessStudioNameTitle;
    private SimpleExpandableTextView tvCategoryTags;
    private TextCard mDescription;
    private LinksCard mLinks;
    private MiniLocationView mMiniLocationView;
    private RatingBar mRatingBar;
    private TextView mRatingText;
    private TextView mNumReviewsText;
    private View midsection;

    //connect listing layout
    private SubscriptionLevelView mSubscriptionLevelView;
    private TextView mWebsiteButton;

    /**
     * Stays null until setBusiness gets a non-null Location; the click handlers return early while
     * it is null.
     */
    private Location business;

    /**
     * Host activity unwrapped from the context; the lifecycle owner for every LiveData observer
     * and the target of startActivityForResult calls.
     */
    private FragmentActivity parentActivity;

    /**
     * Number of loads still outstanding. setBusiness sets it to three plus the number of class,
     * appointment and enrollment program types, queryDsposAndAddClassEventViews adds one for
     * pricing, and each finishApiCalls subtracts one.
     */
    private AtomicInteger apiCallCount = new AtomicInteger();
    /**
     * Becomes true after the first of the class or event callbacks, or at once when only one of
     * those two types (or neither) is offered. A callback that finds it already true triggers the
     * pricing fetch.
     */
    private AtomicBoolean classesOrEventsCompleted = new AtomicBoolean(false);

    /**
     * Filled by the getClasses callback with up to three non-cancelled classes, then replaced by
     * the list that the view model's class list observer delivers; the classes header reads its
     * first start date.
     */
    private List<ClassTypeObject> tempClassList = new ArrayList<>();
    private List<ClassTypeObject> tempEventList = new ArrayList<>();
    private Deal currentDeal; // This field is set by using setDeal
    private BusinessDetailsViewModel viewModel;

    private TaskCallback<ClassBookingAction> actionListener;
    /**
     * Decides whether deals and gift cards may be shown and which display mode class rows use. The
     * default is the plain business details screen, and it must be set before data arrives to
     * affect those results.
     */
    private BusinessDetailsViewModel.ScreenType screenType = BusinessDetailsViewModel.ScreenType.BUSINESS_DETAILS;
    /**
     * Read once when the view is built. It picks the layout and switches the gift card widget,
     * rating header, review count and deal tag handling for the whole life of the view.
     */
    private final boolean isRebrandActive = ABHelperUtils.isBusinessDetailsRebrandActive();

    /**
     * SystemClock.elapsedRealtime value supplied through setOpenTime; finishApiCalls subtracts it
     * from the current elapsed time to log how long the screen waited on its loads.
     */
    private long pageOpenTime;


    public void setScreenType(BusinessDetailsViewModel.ScreenType screenType) {
        this.screenType = screenType;
    }

    public BusinessDetailsView(Context context) {
        super(context);
        initViewsFromContext(context);
    }

    public BusinessDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewsFromContext(context);
    }

    public BusinessDetailsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViewsFromContext(context);
    }

    private int getLayoutResource() {
        // The two layouts hold different view sets; for example, only the v2 layout is searched
        // for the second gift card widget and the compose tag view.
        return isRebrandActive ? R.layout.business_details_layout_v2 : R.layout.business_details_layout;
    }

    private void initViewsFromContext(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        try {
            // Attaches the inflated children directly to this RelativeLayout. An InflateException
            // is only logged, and the setup below still runs.
            inflater.inflate(getLayoutResource(), this, true);
        } catch (InflateException e) {
            MBLog.e(TAG, e.getMessage(), e);
        }

        // A view's context may be a wrapper around the activity, so it is unwrapped before the
        // FragmentActivity check that the view model and all observers depend on.
        Context activityContext = ContextUtilKt.unwrapToActivity(getContext());
        if (activityContext instanceof FragmentActivity) {
            parentActivity = (FragmentActivity) activityContext;

            BusinessDetailsViewModelFactory viewModelFactory = new BusinessDetailsViewModelFactory(SwamisAPI.getInstance(), parentActivity, null);
            // Because the provider is keyed on the activity, any other code in the same activity
            // that asks for BusinessDetailsViewModel gets the same instance, and the instance
            // survives configuration changes.
            viewModel = new ViewModelProvider(parentActivity, viewModelFactory).get(BusinessDetailsViewModel.class);

            midsection = findViewById(R.id.business_details_midsection_data_layout);
            loadingOverlay = (LoadingOverlay)findViewById(R.id.business_details_loading_overlay);
            // The full-screen overlay stays up until the host calls stopLoading; it is separate
            // from cardLoadingIndicator, which finishApiCalls hides.
            loadingOverlay.show();

            businessIcon = (ImageView) findViewById(R.id.business_icon);
            mBusinessNameTitle = (TextView) findViewById(R.id.business_name_header);
            mBusinessStudioNameTitle = (TextView) findViewById(R.id.business_studio_name);
            tvCategoryTags = (SimpleExpandableTextView) findViewById(R.id.tv_category_tags);
            locationStreetAddress = (TextView) findViewById(R.id.business_street_address);
            locationCityZip = (TextView) findViewById(R.id.business_city_zip);

            mRatingSpacer = findViewById(R.id.rating_bar_spacer);
            mRatingContainer = findViewById(R.id.business_rating_bar);
            mRatingBar = (RatingBar)findViewById(R.id.business_details_rating_bar);
            mRatingText = (TextView)findViewById(R.id.business_details_rating_text);
            mNumReviewsText = (TextView)findViewById(R.id.business_details_review_count);
            // Tapping the rating bar opens the full review list with the business's total rating
            // count. The listener checks both the business and the context, because it can fire
            // before setBusiness.
            mRatingContainer.setOnClickListener(view -> {
                if (business == null) {
                    return; // Not much we can do if we don't have a valid business
                }
                if (getContext() != null) {
                    Intent intent = ReviewListActivity.newIntent(getContext(), business.getId(), null, business.getTotalConnectRatings());
                    getContext().startActivity(intent);
                }
            });

            mDescription = (TextCard) findViewById(R.id.business_details_description);
            mLinks = (LinksCard) findViewById(R.id.business_details_links);
            mMiniLocationView = (MiniLocationView) findViewById(R.id.business_details_mini_location);
            mMiniLocationView.setAnalyticsPrefix("Location Details");
            amenitiesDetailCard = (AmenitiesDetailCard) findViewById(R.id.business_details_amenities);
            highlightsDetailView = (HighlightsDetailView) findViewById(R.id.business_details_highlights);

            dealsCard = (IntroOfferViewPager) findViewById(R.id.business_details_card_deals);
            dealsHeader = findViewById(R.id.intro_offer_card_title);
            classesHeader = findViewById(R.id.classes_card_title);
            classCard = (ViewGroup) findViewById(R.id.location_classes_container);
            eventsHeader = findViewById(R.id.events_card_title);
            eventCard = (ViewGroup) findViewById(R.id.location_events_container);
            reviewCards = (ViewGroup) findViewById(R.id.ratings_container);
            reviewCardTitle = (SeeAllSubHeader) findViewById(R.id.rating_card_title);
            giftCard = findViewById(R.id.business_details_card_giftcards);
            // giftCardV2 is looked up only in the rebrand layout, and the gift card code below
            // always checks isRebrandActive before choosing which widget to touch.
            if(isRebrandActive) {
                giftCardV2 = findViewById(R.id.business_details_card_giftcards_v2);
            }
            // Needs the deals, classes and events header views found above, so it has to run after
            // those lookups.
            addCardClickListeners();
            cardLoadingIndicator = findViewById(R.id.business_details_loading_indicator);
            mConnectListingView = findViewById(R.id.business_details_connect_listing_view);
            mSubscriptionLevelView = (SubscriptionLevelView) findViewById(R.id.business_details_subscription_level_card);
            mWebsiteButton = (TextView) findViewById(R.id.business_details_website_button);

            mWebsiteButton.setOnClickListener(view -> {
                if (business == null) {
                    return;
                }
                if (!TextUtils.isEmpty(business.getWebsite()) && !business.getWebsite().trim().equalsIgnoreCase("http://") && !business.getWebsite().trim().equalsIgnoreCase("https://")) {
                    String link = business.getWebsite();
                    // Normalises the stored website text into a URL before it is parsed into a
                    // VIEW intent.
                    link = IntentUtils.ensureCorrectFormatUrl(link);
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    getContext().startActivity(i);
                }

                //analytics - view website
                AnalyticsUtils.logConnectEvent(business.getId(), ConnectEventName.TAP_WEBSITE);
            });
            averageRatingsCard = (ViewGroup) findViewById(R.id.average_ratings_container);

            if (business != null) {
                setBusiness(business);
            }

            // Observers are registered only when a FragmentActivity was found, since each one uses
            // parentActivity as its lifecycle owner.
            subscribeViewModels();
        } else {
            // Without a FragmentActivity, parentActivity, viewModel and every child view field
            // stay null.
            AnalyticsUtils.reportOrThrowException(new IllegalStateException("Not attached to a valid activity"));
        }
    }

    private void subscribeViewModels() {
        // Runs each time the deals LiveData emits, and calls finishApiCalls every time, matching
        // the deals slot counted in MINIMAL_API_CALL_COUNT.
        viewModel.getDeals().observe(parentActivity, deals -> {
            // Null or empty results hide the carousel and its header on any screen type. Non-empty
            // results are shown only on the business details screen; on other screen types the
            // existing visibility is left unchanged.
            if (deals == null || deals.length < 1) {
                dealsCard.setVisibility(View.GONE);
                dealsHeader.setVisibility(View.GONE);
            } else if (screenType == BusinessDetailsViewModel.ScreenType.BUSINESS_DETAILS) {
                dealsCard.setVisibility(View.VISIBLE);
                dealsHeader.setVisibility(View.VISIBLE);
                updateDealTag(deals);
                // Each Deal is converted into an intro offer card view model before it goes to the
                // pager.
                IntroOfferCardViewModel[] viewModels = IntroOfferCardViewModelAdapter.toViewModels(deals);
                dealsCard.setViewModels(viewModels);
            }
            finishApiCalls();
        });
        viewModel.getClassList().observe(parentActivity, this::handleClassListChanged);
        viewModel.getEventList().observe(parentActivity, this::handleEventListChanged);
        viewModel.getPricingInfoSuccess().observe(parentActivity, prices -> handlePricingInfoChanged());
        viewModel.getReviewSummaryData().observe(parentActivity, this::addEnhancedReviewAverageDataView);
        viewModel.getReviewsListData().observe(parentActivity, this::handleReviewsListDataV2);
    }

    /**
     * Only the rebrand layout shows a deal tag, and the tag comes from the first deal alone. The
     * observer calls this only with a non-empty array, so index zero exists.
     */
    private void updateDealTag(Deal[] deals) {
        if (business == null) {
            return;
        }
        if (!isRebrandActive) {
            return;
        }

        if (deals[0] != null) {
            initV2Layout(ExtensionFunctionsKt.getDealTag(deals[0], business, getContext()));
        }
    }


    private void initV2Layout(String dealTag) {

        ComposeView mComposeView = findViewById(R.id.business_details_compose_view);
        // Disposing on the destruction of the view tree's lifecycle ties the composition to the
        // host lifecycle rather than to window detachment.
        mComposeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
        ComposeUtils.setTagTextContent(dealTag,mComposeView);
    }


    /**
     * Preconditions: setBusiness and setDeal must already have run, otherwise this returns without
     * building anything. The card lists three conditions (session count, intro offer type
     * description and expiry) and reads eligibility from the view model's state, which
     * setDealEligibilityStatus updates.
     */
    public void initDealDetailsOfferLayout() {
        if (business == null) {
            return;
        }
        if (currentDeal == null) {
            return;
        }
        String dealTag = ExtensionFunctionsKt.getDealTag(currentDeal, business, getContext());
        ComposeView dealDetailsComposeView = findViewById(R.id.deal_details_offer_card_compose_view);
        dealDetailsComposeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);

        ComposeUtils.setDealDetailsOfferCardContent(new DealDetailsOfferData(
                dealTag,
                currentDeal.getName(),
                Arrays.asList(
                        new DealConditionData(
                                R.drawable.ic_offer,
                                DealDetailsUtils.getSessionCountString(getContext(), currentDeal)),
                        new DealConditionData(
                                R.drawable.ic_client,
                                getResources().getString(currentDeal.getIntroOfferType().getDescriptionStringRes())),
                        new DealConditionData(
                                R.drawable.ic_waiting,
                                getResources().getString(R.string.deal_expiry_date_formatter, currentDeal.getExpirationString()))),
                viewModel.getDealEligibilityStatusState(),
                getResources().getString(R.string.ineligible_deal_title),
                getResources().getString(R.string.ineligible_deal_message, currentDeal.getName())
        ), new ShowMoreCtaData(
                R.drawable.ic_forward_arrow,
                getResources().getString(DealDetailsUtils.getQualifiedServiceStringResource(currentDeal)),
                () -> {
                    // The "show more" action forwards the current business and deal to the view
                    // model; the lambda returns Unit because the Compose callback is a Kotlin
                    // function type.
                    viewModel.viewServicesClicked(parentActivity, business, currentDeal);
                    return Unit.INSTANCE;
                }
        ), dealDetailsComposeView);
    }

    /**
     * Enrollment objects live in the events container and every other class type in the classes
     * container. The first ClassListRowView with a matching id is rebound and the search stops; if
     * none matches, nothing changes.
     */
    public void updateClass(ClassTypeObject classTypeObject) {
        ViewGroup classGroup;
        if (classTypeObject instanceof Enrollment) {
            classGroup = eventCard;
        } else {
            classGroup = classCard;
        }

        for (int i = 0; i < classGroup.getChildCount(); ++i) {
            View view = classGroup.getChildAt(i);
            if (!(view instanceof ClassListRowView)) {
                continue;
            }
            ClassListRowView classView = (ClassListRowView) view;
            // Only ClassListRowView children are compared, so headers or other children inside the
            // container are skipped.
            if (classView.getClassTypeObject().getId() == classTypeObject.getId()) {
                classView.setClass(classTypeObject);
                return;
            }
        }
    }

    private void addCardClickListeners() {
        dealsHeader.setOnClickListener(view -> {
            if (business == null) {
                return;
            }
            // Opens the full deals list for this business, requesting result code 156. The
            // SHOW_BUSINESS_DETAILS extra is false because the user came from the business screen.
            Intent intent = BusinessDealsListActivity.newIntent(getContext(), business);
            if (eventsListener != null) {
                eventsListener.onBusinessDetailsEvent(BusinessViewModel.BusinessDetailsEvents.OfferSeeAllSelected.INSTANCE);
            }
            viewModel.trackIntroOffersSeeAllTapped(business);
            intent.putExtra("SHOW_BUSINESS_DETAILS", false);
            parentActivity.startActivityForResult(intent, 156);
        });

        dealsCard.setOnItemClickListener(intentSourceData -> {
            // Both listener events need a non-null item position, since the second looks up the
            // deal at that position in the view model.
            if (eventsListener != null && intentSourceData != null && intentSourceData.getItemPosition() != null) {
                eventsListener.onBusinessDetailsEvent(new BusinessViewModel.BusinessDetailsEvents.OfferCarouselSelected(intentSourceData.getItemPosition()));
                eventsListener.onBusinessDetailsClickEvent(new BusinessViewModel.BusinessDetailsClickEvent.IntroOffer(viewModel.getDeal(intentSourceData.getItemPosition())));
            }
            viewModel.trackIntroOfferCardTapped(intentSourceData);
            // When the business-focused flow is on, navigation happens only if the tapped item
            // carries a location. The deal is rebuilt from the item's JSON tag and launched
            // through activityResultLauncher.
            if(ABHelperUtils.showBusinessFocussedDealDetailsScreen()) {
                if (intentSourceData != null && intentSourceData.getLocation() != null) {
                        Intent intent = DealDetailsUtils.getBusinessFocusedDealDetailsIntent(
                                getContext(),
                                SafeGson.fromJson(intentSourceData.getJsonTag(), Deal.class),
                                OriginView.BUSINESS_DETAILS,
                                OriginComponent.INTRO_OFFERS
                        );
                        activityResultLauncher.launch(intent);
                }
            }
            else {
                // In the older flow the deal travels as the raw JSON string under KEY_BUNDLE_DEAL,
                // with origin extras for analytics, and uses request code 156 like the "see all"
                // header.
                Intent intent = new Intent(getContext(), DealDetailsActivity.class);
                intent.putExtra("SHOW_BUSINESS_DETAILS", false);
                intent.putExtra("KEY_BUNDLE_DEAL", intentSourceData.getJsonTag());
                intent.putExtra("key_bundle_origin_view", OriginView.BUSINESS_DETAILS);
                intent.putExtra("key_bundle_origin_component", OriginComponent.INTRO_OFFERS);
                parentActivity.startActivityForResult(intent, 156);
            }
        });

        classesHeader.setOnClickListener(view -> {
            if (business == null) {
                return;
            }

            Intent intent = ClassListActivity.newIntent(getContext(), business.getId());
            intent.putExtra("KEY_BUNDLE_DISPLAY_MODE", DisplayMode.LOCATIONSCHEDULE);
            // When classes were loaded, the schedule opens at the first listed class's start time
            // in milliseconds; otherwise the extra is left out and the list activity uses its own
            // default start.
            if (!Utils.isEmpty(tempClassList)) {
                intent.putExtra("KEY_BUNDLE_CALENDAR_START_TIME", tempClassList.get(0).getStartDate().getTime());
            }
            getContext().startActivity(intent);

            if (eventsListener != null) {
                eventsListener.onBusinessDetailsEvent(BusinessViewModel.BusinessDetailsEvents.UpcomingSeeAllSelected.INSTANCE);
                eventsListener.onBusinessDetailsClickEvent(BusinessViewModel.BusinessDetailsClickEvent.SeeAllUpcomingClasses.INSTANCE);
            }

        });

        // The same listener instance is stored in a field so that handleEventListChanged can
        // detach and reattach it depending on how many events arrived.
        eventsHeader.setOnClickListener(eventsHeaderClickListener);
        if (isRebrandActive) {
            initV2GiftCardLayout();
        } else {
            initGiftCardLayout();
        }

    }

    /**
     * Unlike most handlers here, this one calls eventsListener without a null check, so a listener
     * should be set before events load.
     */
    private final OnClickListener eventsHeaderClickListener = view -> {
        if (business == null) {
            return;
        }

        Intent intent = EventListActivity.newIntent(getContext(), business.getId());
        getContext().startActivity(intent);
        eventsListener.onBusinessDetailsClickEvent(BusinessViewModel.BusinessDetailsClickEvent.SeeAllUpcomingEvents.INSTANCE);
    };

    private void initV2GiftCardLayout() {
        // Guests get a login prompt carrying a share link back to this location; signed-in users
        // open the gift card picker with request code 8888. Both widget variants use the same
        // logic.
        giftCardV2.setButtonOnClickListener(view -> {
            if (business == null) {
                return;
            }
            eventsListener.onBusinessDetailsClickEvent(BusinessViewModel.BusinessDetailsClickEvent.GiftCard.INSTANCE);
            if (MBAuth.isGuestUser()){
                AccountWorkflow.showLoginRequiredDialog(parentActivity,
                        DeepLinkUtils.getLocationShareUri(business.getId(), business.getInventorySource()),
                        "Studio detail");
            } else {
                Intent intent = GiftCardPickerActivity.newIntent(getContext(), ModelTranslationKt.toLocationReference(business));
                parentActivity.startActivityForResult(intent, 8888);
            }
        });

    }

    private void initGiftCardLayout() {
        giftCard.setButtonOnClickListener(view -> {
            if (business == null) {
                return;
            }
            eventsListener.onBusinessDetailsClickEvent(BusinessViewModel.BusinessDetailsClickEvent.GiftCard.INSTANCE);
            if (MBAuth.isGuestUser()){
                AccountWorkflow.showLoginRequiredDialog(parentActivity,
                        DeepLinkUtils.getLocationShareUri(business.getId(), business.getInventorySource()),
                        "Studio detail");
            } else {
                Intent intent = GiftCardPickerActivity.newIntent(getContext(), ModelTranslationKt.toLocationReference(business));
                parentActivity.startActivityForResult(intent, 8888);
            }
        });
    }



    public void setDeal(Deal currentDeal) {
        this.currentDeal = currentDeal;
    }

    public void setActivityResultLauncher(ActivityResultLauncher<Intent> launcher) {
        this.activityResultLauncher = launcher;
    }

    public void setConfirmationScreenLauncher(ActivityResultLauncher<Intent> launcher) {
        this.confirmationScreenLauncher = launcher;
    }

    /**
     * Handles the result of the confirmation screen launched for an upcoming class card.
     * On result code 47128 the pending class is marked as bookable; the pending class is
     * cleared in every case.
     */
    public void handleConfirmationScreenResult(int resultCode) {
        // 47128 is the result code treated as a confirmed change; only then is the remembered
        // class marked bookable, with status code 1.
        if (resultCode == 47128 && pendingConfirmationCto != null) {
            pendingConfirmationCto.setStatus(new BookabilityStatus(1, "Bookable"));
        }
        // Clearing on every result means a later result cannot update a class from an earlier
        // launch.
        pendingConfirmationCto = null;
    }

    public void setCatalogItem(CatalogItem catalogItem) {
        // Writes straight into the view model's public field, so viewModel must exist, which
        // requires a FragmentActivity host.
        viewModel.catalogItem = catalogItem;
    }

    public void setDealEligibilityStatus(boolean isEligible) {
        viewModel.getDealEligibilityStatusState().setValue(isEligible);
    }

    public void setBusiness(Location business) {
        // A null location is reported to New Relic as a handled exception and leaves any
        // previously shown business in place.
        if (business == null) {
            NewRelic.recordHandledException(new Exception("Location is null"));
            return;
        }

        this.business = business;

        String structuredName = this.business.getStudioName(); // this is the structured name of this location. this can be null

        String unstructuredName = this.business.getName(); // this is the unstructured name

        String studioImageUrl = this.business.getStudioImageUrl();

        // An empty image URL is turned into null so that Picasso shows the error drawable, which
        // is the same as the placeholder here. Requests are tagged with the context's class.
        Picasso.get().load(TextUtils.isEmpty(studioImageUrl) ? null : studioImageUrl)
                .fit()
                .centerInside()
                .placeholder(R.drawable.no_biz_logo)
                .error(R.drawable.no_biz_logo)
                .tag(getContext().getClass())
                .config(Bitmap.Config.ARGB_8888)

                .into(businessIcon);

        User user = MBAuth.getUser();
        // The card indicator applies only when the signed-in user is an exchange user and this
        // location is exchange-approved; a null user never qualifies.
        boolean isLorrenorCard = user != null && user.isExchangeUser() && this.business.isExchangeApproved();

        String businessName = unstructuredName;
        // Example: unstructured "Yoga Hub", structured "Yoga Hub Studio" and a qualifying user
        // give "Yoga Hub | " plus the indicator text. If the unstructured name is empty or equals
        // the structured name, only the indicator is shown. A user who does not qualify sees the
        // unstructured name.
        if (!TextUtils.isEmpty(unstructuredName) && !unstructuredName.equals(structuredName) && isLorrenorCard) {
            businessName = unstructuredName + " | " + getResources().getString(R.string.lorrenor_card_indicator);
        } else if (isLorrenorCard) {
            businessName = getResources().getString(R.string.lorrenor_card_indicator);
        }

        String miles = null;
        // A positive server distance is used first. Otherwise, if the latitude is non-zero, the
        // distance is computed from the device's current location. If neither works, miles stays
        // null and the title gets no distance suffix.
        if (this.business.getDistanceInMiles() > 0){
            miles = GeoLocationUtils.getNumDistanceString(DistanceUnit.MILES, this.business.getDistanceInMiles(), 1, true);
        } else if (this.business.getLatitude() != 0) {
                android.location.Location location = GeoLocationUtils.getCurrentLocation(getContext());
                if (location != null) {
                    LatLng locationLatLng = new LatLng(this.business.getLatitude(), this.business.getLongitude());
                    LatLng userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    miles = GeoLocationUtils.getNumDistanceString(DistanceUnit.MILES, GeoLocationUtils.distanceBetweenLatLngsInMiles(locationLatLng, userLatLng),1, true);
                }
        }

        // The title is the trimmed name, followed by " - " and the distance string with one
        // decimal place when a distance is known.
        mBusinessNameTitle.setText(miles != null ? businessName.trim() + " - " + miles : businessName.trim());
        mBusinessStudioNameTitle.setText(structuredName != null ? structuredName.trim() : "");

        List<String> categoryList = new ArrayList<>();
        String[] primaryCategories = business.getCategories();
        String[] secondaryCategories = business.getSecondaryCategories();

        // Primary categories are listed before secondary ones and joined with " | ". The tag view
        // is only ever made visible here, never hidden, so an empty list leaves its layout
        // visibility unchanged.
        if (!Utils.isEmpty(primaryCategories)) {
            categoryList.addAll(Arrays.asList(primaryCategories));
        }
        if (!Utils.isEmpty(secondaryCategories)) {
            categoryList.addAll(Arrays.asList(secondaryCategories));
        }

        if (!Utils.isEmpty(categoryList)) {
            tvCategoryTags.setVisibility(VISIBLE);
            tvCategoryTags.setText(TextUtils.join(" | ", categoryList));
        }

        String combinedDesc = business.getCombinedBusinessDescription();
        mDescription.setViewModel(new TextCardViewModel(getContext().getString(R.string.business_description_header), combinedDesc));
        // The description card hides itself when the combined description is null or empty.
        mDescription.setVisibility(TextUtils.isEmpty(combinedDesc) ? GONE : VISIBLE);
        mDescription.setOnExpandedListener(this::onDescriptionExpanded);

        // The phone number is formatted in international form using the network country code, but
        // the visibility check below looks at the raw phone and website fields.
        mLinks.setViewModel(new LinksCardViewModel(R.string.business_links_header, 0,
                MBPhoneUtils.getInternationalPhoneNumber(this.business, ServiceLocator.getDeviceRepository().getNetworkCountryCode(false)),
                null, this.business.getWebsite()));
        mLinks.setVisibility(TextUtils.isEmpty(business.getPhone()) && TextUtils.isEmpty(business.getWebsite()) ? GONE : VISIBLE);

        // The legacy layout shows ratings in the header. With no ratings the spacer is shown in
        // place of the rating bar, so the header height stays the same.
        if (!isRebrandActive) {
            int totalRatings = this.business.getTotalConnectRatings();
            mRatingSpacer.setVisibility(totalRatings > 0 ? GONE : VISIBLE);
            mRatingContainer.setVisibility(totalRatings > 0 ? VISIBLE : GONE);
            mRatingBar.setRating(ViewUtils.applyRating(this.business.getAverageConnectRating()));
            String reviews = getResources().getString(R.string.num_total_ratings, totalRatings);
            mRatingText.setText(getResources().getString(R.string.num_ratings, this.business.getAverageConnectRating()));
            mNumReviewsText.setText(reviews);
            // The accessibility description joins the review count with a spoken star rating,
            // separated by a comma.
            mNumReviewsText.setContentDescription(reviews + "," + getContext().getString(R.string.stars_ada_description, ViewUtils.adaRatingDescription(this.business.getAverageConnectRating())));
        }

        String street = this.business.getAddress();
        String cityText = this.business.getCity();
        String stateProvince = this.business.getStateProvCode();
        String zipCode = this.business.getPostalCode();

        locationStreetAddress.setText(street != null ? street.trim() : "");

        StringBuilder sb = new StringBuilder();
        // Null parts are skipped together with their separators. For example, city "Austin", state
        // "TX" and zip "78701" give "Austin, TX 78701", and a null city gives "TX 78701".
        sb.append(cityText != null ? cityText.trim() + ", " : "");
        sb.append(stateProvince != null ? stateProvince.trim() + " " : "");
        sb.append(zipCode != null ? zipCode.trim() : "");
        locationCityZip.setText(sb);

        mMiniLocationView.setLocation(this.business);
        setMapClickListeners();

        // A ConnectListing business starts none of the loads. It shows the subscription card and
        // website button instead, and setConnectListing sets the counter to zero.
        if (this.business.getSubscriptionLevel() == SubscriptionLevel.ConnectListing) {
            mSubscriptionLevelView.setLocation(business);
            mWebsiteButton.setText(business.getWebsite());
            setConnectListing();
        } else {
            // The set is a copy, so intersecting it with the three supported types does not change
            // the business's own list.
            Set<ProgramType> availableProgramTypes = new HashSet<>(this.business.getAvailableProgramTypes());
            availableProgramTypes.retainAll(Arrays.asList(ProgramType.CLASS, ProgramType.APPOINTMENT, ProgramType.ENROLLMENT));

            // Example: CLASS and APPOINTMENT offered gives 3 + 2 = 5. The count is set before any
            // load starts, so a callback that answers quickly cannot bring it to zero early.
            apiCallCount.set(MINIMAL_API_CALL_COUNT + availableProgramTypes.size());
            // When at most one of CLASS and ENROLLMENT is offered, the flag starts true, so the
            // single class or event callback fetches pricing straight away. With neither offered,
            // pricing is not fetched.
            if(!availableProgramTypes.contains(ProgramType.CLASS)
                    || !availableProgramTypes.contains(ProgramType.ENROLLMENT)) {
                classesOrEventsCompleted.set(true);
            }

            if(availableProgramTypes.contains(ProgramType.CLASS)) {
                getClasses();
            } else {
                classCard.setVisibility(GONE);
            }

            if(availableProgramTypes.contains(ProgramType.ENROLLMENT)) {
                getUpcomingEvents();
            } else {
                eventCard.setVisibility(GONE);
            }

            if (availableProgramTypes.contains(ProgramType.APPOINTMENT)) {
                getTopAppointments();
            }

            // Review summary and review list fetches answer through LiveData observers that do not
            // call finishApiCalls, so they do not hold up the midsection.
            getGiftCards();
            getDeals();
            viewModel.fetchEnhanceReviewSummaryByLocation(business);
            viewModel.fetchEnhanceReviewsByLocation(NUM_REVIEWS_TO_RETURN, PAGE_NUMBER, business);
            // Uses the third slot of MINIMAL_API_CALL_COUNT. It runs after every load has been
            // started, so the counter cannot reach zero while setBusiness is still starting loads.
            finishApiCalls();
        }

        handleAmenitiesView(business);
        highlightsDetailView.setupView(business);
    }

    private void setMapClickListeners() {
        mMiniLocationView.setAddressPassThroughClickListener(view -> {
            if (eventsListener != null) {
                eventsListener.onBusinessDetailsEvent(BusinessViewModel.BusinessDetailsEvents.AddressSelected.INSTANCE);
            }
        });

        mMiniLocationView.setMapPassThroughClickListener(view -> {
            if (eventsListener != null) {
                eventsListener.onBusinessDetailsEvent(BusinessViewModel.BusinessDetailsEvents.MapSelected.INSTANCE);
                eventsListener.onBusinessDetailsClickEvent(BusinessViewModel.BusinessDetailsClickEvent.Map.INSTANCE);
            }
        });
    }

    private void handleAmenitiesView(Location business){
        // The amenities card gets data only when the array is non-empty; otherwise it is left as
        // the layout defines it.
        if (business.getAmenities() != null && business.getAmenities().length > 0){
            amenitiesDetailCard.setViewData(Arrays.asList(business.getAmenities()));
        }
    }

    private void setConnectListing() {
        // Setting the counter to zero means no later finishApiCalls is expected; the loading
        // indicator is hidden directly, and the midsection is not revealed here.
        apiCallCount.set(0); // no api calls for connect listing.
        cardLoadingIndicator.setVisibility(View.GONE);
        mConnectListingView.setVisibility(View.VISIBLE);

        // The button is shown only for a listing business with a real website, using the same
        // bare-scheme rule as the click handler.
        mWebsiteButton.setVisibility(business == null
                || business.getSubscriptionLevel() != SubscriptionLevel.ConnectListing
                || TextUtils.isEmpty(business.getWebsite())
                || business.getWebsite().trim().equalsIgnoreCase("http://")
                || business.getWebsite().trim().equalsIgnoreCase("https://") ? GONE : VISIBLE);
    }

    private void getDeals() {
        // Deals are searched only when the intro offers switch is on and the inventory source is
        // not "BOOKER". Otherwise the deals slot of the counter is released here, because no
        // search is started for the observer to answer.
        if (business != null
                && Switches.SHOW_INTRO_OFFERS_ON_BUSINESS_DETAILS
                && !"BOOKER".equals(business.getInventorySource())) {
            ConnectSearchModel searchModel = new ConnectSearchModel();
            searchModel.setTop(MAX_INTRO_OFFERS_SHOWN);
            // Restricts the search to this single master location id.
            searchModel.setMasterLocationIds(Collections.singletonList(business.getId()));
            viewModel.searchDeals(searchModel);
        } else {
            dealsCard.setVisibility(View.GONE);
            dealsHeader.setVisibility(View.GONE);
            finishApiCalls();
        }
    }

    /**
     * Removes only the first RatingCard whose view model tag is a Rating with the given id. Cards
     * without a Rating tag are skipped, and an unknown id changes nothing.
     */
    public void removeReview(long reviewId) {
        for (int i = 0; i < reviewCards.getChildCount(); ++i) {
            View view = reviewCards.getChildAt(i);
            if (!(view instanceof RatingCard)) {
                continue;
            }
            RatingCard ratingCard = (RatingCard) view;
            RatingCardViewModel viewModel = ratingCard.getViewModel();
            if (viewModel == null || viewModel.getTag() == null
                    || !(viewModel.getTag() instanceof Rating)) {
                continue;
            }
            Rating rating = (Rating)viewModel.getTag();
            if (rating.getId() == reviewId) {
                reviewCards.removeViewAt(i);
                return;
            }
        }
    }

    /**
     * An empty list is returned unchanged. Otherwise the result is a new list holding only the
     * single review that the utility picks as featured.
     */
    private List<RatingCardViewModel> filterFeaturedReview(List<RatingCardViewModel> reviewsDataList){
        if(reviewsDataList.isEmpty()) return reviewsDataList;
        RatingCardViewModel filteredReview = RatingCardViewModelUtils.INSTANCE.filterFeaturedReview(reviewsDataList);
        List<RatingCardViewModel> updatedList = new ArrayList<>();
        updatedList.add(filteredReview);
        return updatedList;
    }

    private void getGiftCards() {
        if (business == null) {
            return;
        }

        APIWorkflowUtil.getGiftCardsForSite(business, giftCards -> {
            // The fetched cards are stored on the Location first, so the hasGiftCards check below
            // uses the new data.
            business.setGiftCards(giftCards);
            if (!Utils.isEmpty(business.getGiftCards())) {
                if (isRebrandActive) {
                    giftCardV2.setViewModel(new CallOutCardViewModel(
                            R.string.business_details_gift_card_card_title,
                            0,
                            R.string.business_details_gift_card_card_button));
                } else {
                    giftCard.setViewModel(new CallOutCardViewModel(
                            R.string.business_details_gift_card_card_title,
                            0,
                            R.string.business_details_gift_card_card_button));
                }
            }

            if (isRebrandActive) {
                // The gift card widget shows only when the business has gift cards and the screen
                // type is plain business details.
                giftCardV2.setVisibility(!business.hasGiftCards() || screenType != BusinessDetailsViewModel.ScreenType.BUSINESS_DETAILS ? GONE : VISIBLE);
            } else {
                giftCard.setVisibility(!business.hasGiftCards() || screenType != BusinessDetailsViewModel.ScreenType.BUSINESS_DETAILS ? GONE : VISIBLE);
            }

            // Called in the only callback passed to the gift card lookup, releasing the gift card
            // slot.
            finishApiCalls();
        });
    }

    private void getUpcomingEvents() {
        if(business == null){
            return;
        }

        // Falls back to the device's default zone when the location has no timezone id, so "now"
        // is taken in the business's local zone where possible.
        String timeZoneString = business.getTimezoneId() == null? TimeZone.getDefault().getID() : business.getTimezoneId();
        Calendar startDate = Calendar.getInstance(TimeZone.getTimeZone(timeZoneString));
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.DAY_OF_YEAR, DAYS_OF_EVENTS);

        MbDataService.getServiceInstance().loadEnrollmentService().getSingleDayEnrollments(business.getSiteId(),
                business.getSiteLocationId(), null, null, startDate, null,
                UPCOMING_EVENT_LIST_SIZE, enrollmentList -> {

                    // A null or empty response hides the events card but still takes part in the
                    // pricing handshake and counter below.
                    if (enrollmentList == null || enrollmentList.length == 0) {
                        eventCard.setVisibility(GONE);
                    } else {
                        tempEventList.clear();
                        // Cancelled enrollments are skipped, and the loop stops once three are
                        // kept; the card is hidden if every returned event was cancelled.
                        for (final Enrollment enrollment : enrollmentList) {
                            if (!enrollment.isCancelled()) {
                                tempEventList.add(enrollment);
                            }
                            if (tempEventList.size() == UPCOMING_EVENT_LIST_SIZE) {
                                break;
                            }
                        }
                        eventCard.setVisibility(tempEventList.size() > 0 ? VISIBLE : GONE);
                    }
                    // getAndSet returns the previous value, so only the second of the class and
                    // event callbacks (or the only one, when the flag started true) fetches
                    // pricing. The pricing fetch raises the counter before finishApiCalls lowers
                    // it, so the midsection waits for pricing.
                    if (classesOrEventsCompleted.getAndSet(true)) {
                        queryDsposAndAddClassEventViews();
                    }
                    finishApiCalls();

                },
                error -> {
                    // On error the same handshake and counter release run, so a failed events load
                    // cannot leave the screen waiting.
                    eventCard.setVisibility(GONE);
                    if (classesOrEventsCompleted.getAndSet(true)) {
                        queryDsposAndAddClassEventViews();
                    }
                    finishApiCalls();
                });
    }


    private void getTopAppointments() {
        // Return if location is null
        if (business == null) {
            return;
        }

        // The result is stored on the Location and in the cached location meta, and the
        // appointment slot of the counter is released. The lambda returns Unit because it is a
        // Kotlin callback.
        ServiceLocator.getAppointmentRepository().getAppointmentServices(ModelTranslationKt.toLocationReference(business), appointmentServices -> {
            boolean hasAppointments = !Utils.isEmpty(appointmentServices);
            business.setHasAppointments(hasAppointments);
            updateLocationHasAppointments(hasAppointments);
            finishApiCalls();
            return Unit.INSTANCE;
        }, false);
    }

    private void getClasses() {
        // Return if location is null
        if (business == null) {
            return;
        }

        String timeZoneString = business.getTimezoneId() == null? TimeZone.getDefault().getID() : business.getTimezoneId();
        MbDataService.getServiceInstance().loadLocationService().getClassesForSpecificLocation(business.getSiteId(),
                business.getSiteLocationId(), GET_CLASSES_SIZE, Calendar.getInstance(TimeZone.getTimeZone(timeZoneString)),
                null, null, classList -> {
                    // Location data is attached to each class before the list is filtered, so the
                    // kept rows refer to this business.
                    DomainObjectUtils.assignLocationToClassTypeObjects(business, classList);
                    Date firstDate = null;
                    tempClassList.clear();
                    // i walks the response while size counts the kept classes. For example, a
                    // response of six with classes 2 and 4 cancelled keeps 1, 3 and 5. firstDate
                    // ends up as the first kept class's start.
                    for (int i = 0, size = 0; i < classList.length && size < UPCOMING_CLASSES_LIST_SIZE; ++i) {
                        if (!classList[i].isCancelled()) {
                            ++size;
                            if (firstDate == null) {
                                firstDate = classList[i].getStartDate();
                            }
                            tempClassList.add(classList[i]);
                        }
                    }
                    classCard.setVisibility(tempClassList.isEmpty() ? GONE : VISIBLE);
                    // hasClasses reflects the whole response, including cancelled classes, not
                    // just the ones kept.
                    business.setHasClasses(!Utils.isEmpty(classList));
                    updateLocationHasClasses(!Utils.isEmpty(classList));
                    if (classesOrEventsCompleted.getAndSet(true)) {
                        queryDsposAndAddClassEventViews();
                    }
                    finishApiCalls();
                },
                error -> {
                    // A failed class load hides the card, still counts toward the pricing
                    // handshake, and releases its counter slot.
                    classCard.setVisibility(GONE);
                    if (classesOrEventsCompleted.getAndSet(true)) {
                        queryDsposAndAddClassEventViews();
                    }
                    finishApiCalls();
                });
    }

    private void queryDsposAndAddClassEventViews() {
        // The counter is raised before the fetch, so the pricing observer's finishApiCalls has its
        // own slot. Example: with five pending and classes arriving first, the count goes 5→6 and
        // then 6→5 in the same callback, and pricing later takes one off.
        apiCallCount.incrementAndGet();
        viewModel.fetchPricingInfo(tempClassList, tempEventList);
    }

    private void handleClassListChanged(List<ClassTypeObject> tempClass) {
        // The view model's list replaces the one built by the callback, and its rows are appended
        // to the classes container.
        tempClassList = tempClass;
        addClassCards(classCard, tempClassList);
    }

    private void handleEventListChanged(List<ClassTypeObject> tempEvent) {
        tempEventList = tempEvent;
        addClassCards(eventCard, tempEventList);
        // With fewer than three events there is no "see all" action, so the header's click
        // listener is removed; three or more attach the shared listener again.
        if (tempEventList.size() < UPCOMING_EVENT_LIST_SIZE) {
            eventsHeader.setOnClickListener(null);
        } else {
            eventsHeader.setOnClickListener(eventsHeaderClickListener);
        }
    }

    /**
     * The only use of a pricing emission is to release the slot added by
     * queryDsposAndAddClassEventViews.
     */
    private void handlePricingInfoChanged() {
        finishApiCalls();
    }

    /**
     * Rows are appended to whatever the container already holds. The display mode switches to the
     * business-focused deal details mode only for that screen type.
     */
    private void addClassCards(ViewGroup linearLayout, List<ClassTypeObject> list){
        if (linearLayout == null) {
            return;
        }
        CollectionsKt.forEachIndexed(list, (index, classTypeObject) -> {
            DisplayMode displayMode = DisplayMode.BUSINESS_DETAILS;
            if (screenType == BusinessDetailsViewModel.ScreenType.BUSINESS_FOCUSSED_DEAL_DETAILS) {
                displayMode = DisplayMode.BUSINESS_FOCUSSED_DEAL_DETAILS;
            }
            final ClassListRowView classView = new ClassListRowView(getContext(), displayMode);
            classView.setClass(classTypeObject);
            classView.setOriginLocationForAnalytics("Studio Detail");
            classView.setOnClickListener(v -> {
                // The selection is stored before the null check, so it is updated even when the
                // click is then abandoned.
                StaticInstance.selectedClassTypeObject = classTypeObject;
                if (eventsListener != null) {
                    eventsListener.onBusinessDetailsEvent(new BusinessViewModel.BusinessDetailsEvents.UpcomingItemSelected(index));
                }

                Context context = getContext();
                if (classTypeObject == null || context == null) {
                    NewRelic.recordHandledException(new IllegalStateException("Upcoming class click aborted: classTypeObject=" +
                            (classTypeObject == null ? "null" : "present") + ", context=" +
                            (context != null ? "present" : "null")));
                    return;
                }

                // A class counts as booked when it is booked, signed in or waitlisted. Such a
                // class that has not passed goes to the confirmation screen instead of the class
                // details, if the A/B switch allows it and the account is not a family account.
                boolean isBooked = classTypeObject.isBooked() || classTypeObject.isSignedIn() || classTypeObject.onTheWaitlist();
                boolean isClassPast = classTypeObject.hasClassPassed();

                if (isBooked && !isClassPast && ABHelperUtils.showConfirmationScreenForBookedClasses() && !FamilyAccountsUtilsKt.isFamilyAccountType()) {
                    OriginComponent originComponent = classTypeObject instanceof Enrollment
                            ? OriginComponent.EVENT_CARD
                            : OriginComponent.CLASS_TIME_CARD;
                    Intent confirmationIntent = buildUpcomingConfirmationIntent(context, classTypeObject);
                    confirmationIntent.putExtra("KEY_BUNDLE_IS_UPCOMING", true);
                    confirmationIntent.putExtra("key_bundle_origin_view", OriginView.BUSINESS_DETAILS.getViewName());
                    confirmationIntent.putExtra("key_bundle_origin_component", originComponent.getComponentName());
                    // Using the launcher is the only way pendingConfirmationCto is set and a
                    // result is returned; without a launcher the screen starts with no result
                    // handling.
                    if (confirmationScreenLauncher != null) {
                        pendingConfirmationCto = classTypeObject;
                        confirmationScreenLauncher.launch(confirmationIntent);
                    } else {
                        context.startActivity(confirmationIntent);
                    }
                    return;
                }

                // The intent itself carries only origin extras, with event or class card chosen by
                // whether the item is an Enrollment, and is started with request code 999.
                Intent intent = new Intent(getContext(), ClassTypeDetailsActivity.class);
                intent.putExtra("key_bundle_origin_view", OriginView.BUSINESS_DETAILS.getViewName());
                intent.putExtra("key_bundle_origin_component", classTypeObject instanceof Enrollment
                        ? OriginComponent.EVENT_CARD.getComponentName()
                        : OriginComponent.CLASS_TIME_CARD.getComponentName());
                parentActivity.startActivityForResult(intent, 999);
            });
            // A booking action on a row logs a breadcrumb and shows the bookability-blocked
            // information dialog in place of booking directly; null actions are ignored.
            classView.setActionListener(action -> {
                if (action == null) {
                    return;
                }
                if (eventsListener != null) {
                    eventsListener.onBusinessDetailsEvent(new BusinessViewModel.BusinessDetailsEvents.UpcomingItemBookSelected(index));
                }
                BreadcrumbsUtils.INSTANCE.breadcrumbBookabilityBlocker(action.getClassObject(), BookabilitySourceScreen.LocationScheduleClassList);
                DialogUtilsKtKt.launchBookabilityBlockedInformation(parentActivity.getSupportFragmentManager(), action.getClassObject(), parentActivity);
            });
            linearLayout.addView(classView);
            return Unit.INSTANCE;
        });
    }

    /**
     * Package-private rather than private. It passes the class and its location to the
     * confirmation screen and leaves every other optional argument null, false or zero.
     */
    Intent buildUpcomingConfirmationIntent(Context context, ClassTypeObject classTypeObject) {
        return FullScreenConfirmationScreenActivity.newCTOIntent(
                context,
                classTypeObject,
                null,
                null,
                null,
                classTypeObject.getLocation(),
                false,
                0L,
                null,
                null);
    }

    private void finishApiCalls() {
        // Only the decrement that lands exactly on zero reveals the midsection and logs the
        // timing, so the reveal happens once per count.
        if (apiCallCount.decrementAndGet() == 0) {
            cardLoadingIndicator.setVisibility(View.GONE);
            midsection.setVisibility(View.VISIBLE);
            AnalyticsUtils.logTimingEvent("Business Details", "Screen load (waiting on API)", "All API", SystemClock.elapsedRealtime() - pageOpenTime);
        }
    }

    /**
     * Hides the full-screen overlay shown during construction; it does not affect
     * cardLoadingIndicator or the counter.
     */
    public void stopLoading() {
        loadingOverlay.setVisibility(View.GONE);
    }

    private void updateLocationHasClasses(boolean hasClasses) {
        if (business == null) {
            return; // nothing we can do about this if we don't have a valid business
        }
        // When no cached meta exists, a new one is created with the flag set to the opposite
        // value, so the equality check below fails and the new meta is saved. Example: hasClasses
        // true gives meta false, so it is saved as true.
        LocationMeta meta = MbCacheService.get().getLocationMeta(business.getId());
        if (meta == null) {
            meta = new LocationMeta();
            meta.setId(business.getId());
            meta.setHasClasses(!hasClasses);
        }

        // An unchanged cached value skips the database write.
        if (meta.hasClasses() == hasClasses) {
            return; // nothing to be changed or refreshed
        }
        meta.setHasClasses(hasClasses);
        try {
            MbCacheService.get().addUpdateLocationMeta(meta);
        } catch (SQLException e) {
            return;
        }
    }

    private void updateLocationHasAppointments(boolean hasAppointments) {
        if (business == null) {
            return; // nothing we can do about this if we don't have a valid business
        }
        // Same pattern as for classes: a missing meta is seeded with the opposite value so that
        // the first result is always saved.
        LocationMeta meta = MbCacheService.get().getLocationMeta(business.getId());
        if (meta == null) {
            meta = new LocationMeta();
            meta.setId(business.getId());
            meta.setHasAppointments(!hasAppointments);
        }

        if (meta.hasAppointments() == hasAppointments) {
            return; // nothing to be changed or refreshed
        }
        meta.setHasAppointments(hasAppointments);
        try {
            MbCacheService.get().addUpdateLocationMeta(meta);
        } catch (SQLException e) {
            return;
        }
    }

    /**
     * Must be given a SystemClock.elapsedRealtime timestamp, because finishApiCalls subtracts it
     * from that clock.
     */
    public void setOpenTime(long openTime) {
        this.pageOpenTime = openTime;
    }

    private void addEnhancedReviewAverageDataView(ReviewSummaryData reviewSummaryData) {
        if (reviewSummaryData == null) {
            return;
        }
        List<ResponseSummaryAttributes> reviewAttributesData = reviewSummaryData.getReviewSummaryAttributes();
        // Only the first "range_stars" attribute becomes an average rating view. "labeled_rating"
        // attributes become an experience card only in the legacy layout. Views are appended to
        // averageRatingsCard on each emission.
        if (reviewAttributesData.size()>0) {
            List<ResponseSummaryAttributes> averageRatingData = EnhanceReviewUtilsKt.fetchSummaryAttributesByType(reviewAttributesData, "range_stars");
            List<ResponseSummaryAttributes> experienceData = EnhanceReviewUtilsKt.fetchSummaryAttributesByType(reviewAttributesData, "labeled_rating");
            if (averageRatingData.size() > 0) {
                averageRatingsCard.addView(getAverageRatingView(averageRatingData.get(0)));
            }

            if (experienceData.size() > 0) {
                ExperienceModel experienceResponse = new ExperienceModel();
                experienceResponse.setRatingHeadingVisible(true);
                experienceResponse.setExperienceList(experienceData);

                if (!isRebrandActive) {
                    averageRatingsCard.addView(getExperienceRatingView(experienceResponse));
                }
            }
        }
    }

    private void handleReviewsListDataV2(List<RatingCardViewModel> reviewsDataList) {
        // The rebrand layout shows just the featured review; the legacy layout shows the whole
        // list.
        if (isRebrandActive) {
            reviewsDataList = filterFeaturedReview(reviewsDataList);
            handleReviewsListData(reviewsDataList);
        } else {
            handleReviewsListData(reviewsDataList);
        }
    }

    private void handleReviewsListData(List<RatingCardViewModel> reviewsDataList) {
        reviewCardTitle.setVisibility(View.VISIBLE);
        reviewCards.setVisibility(View.VISIBLE);

        // "See all" is enabled when the list reaches the layout's own count: one review for the
        // rebrand layout, three for the legacy one. For example, two reviews in the legacy layout
        // leave the header without a click action.
        int numberOfReviews = isRebrandActive ? 1 : 3;
        if (reviewsDataList.size() >= numberOfReviews) {
            reviewCardTitle.setOnClickListener(view -> {
                if (business == null) {
                    return; // Not much we can do if we don't have a valid business
                }
                Intent intent = ReviewListActivity.newIntent(getContext(), business.getId(), null, business.getTotalConnectRatings());
                getContext().startActivity(intent);

                if (eventsListener != null) {
                    eventsListener.onBusinessDetailsEvent(BusinessViewModel.BusinessDetailsEvents.ReviewsSeeAllSelected.INSTANCE);
                    eventsListener.onBusinessDetailsClickEvent(BusinessViewModel.BusinessDetailsClickEvent.SeeAllReviews.INSTANCE);
                }
            });
        }

        // The index passed to the analytics event is the card's position in this list. Cards are
        // appended to the container without removing existing ones.
        CollectionsKt.forEachIndexed(reviewsDataList, (index, reviewViewModel) -> {
            RatingCard ratingCard = new RatingCard(getContext());
            ratingCard.setViewModel(reviewViewModel);
            ratingCard.setOnReportAbuseClickListener(() -> {
                Context activity = ContextUtilKt.unwrapToActivity(getContext());
                MaterialOptionDialog dialog = new MaterialOptionDialog();
                dialog.setText(R.string.flag_as_inappropriate, 0, R.string.report_abuse, R.string.close);
                // The first button reports the review by its id through the view model and closes
                // the dialog; the second only closes it.
                dialog.setButton1Callback(dialog1 -> {
                    viewModel.reportAbuse(reviewViewModel.getId());
                    dialog.dismiss();
                });
                dialog.setButton2Callback(dialog1 -> {
                    dialog.dismiss();
                });
                dialog.show(parentActivity.getSupportFragmentManager(), null);
            });

            reviewCards.addView(ratingCard);
            ratingCard.setOnClickListener(view -> {
                if (business == null) {
                    return; // Not much we can do if we don't have a valid business
                }

                Intent intent = ReviewDetailsActivity.newIntent(getContext(), null, reviewViewModel);
                intent.putExtra("locationStudioName", business.getStudioName());
                if (eventsListener != null) {
                    eventsListener.onBusinessDetailsEvent(new BusinessViewModel.BusinessDetailsEvents.ReviewsReadMoreSelected(index));
                }
                Context activity = ContextUtilKt.unwrapToActivity(getContext());
                // Request code 43981 is used only when the host is BusinessDetailsActivity, which
                // can receive the result; other hosts start the review details without expecting
                // one.
                if (activity instanceof BusinessDetailsActivity) {
                    ((BusinessDetailsActivity) activity).startActivityForResult(intent, 43981);
                }
                else {
                    getContext().startActivity(intent);
                }
            });
            return Unit.INSTANCE;
        });
        // The header and container were made visible at the start of this method, so an empty list
        // hides them again after the loop, which added no cards.
        if (reviewsDataList.isEmpty()) {
            reviewCardTitle.setVisibility(View.GONE);
            reviewCards.setVisibility(View.GONE);
        }
    }

    private View getAverageRatingView(ResponseSummaryAttributes result) {
        AverageRatingView averageRatingView = new AverageRatingView(parentActivity, null);
        // The summary attribute is translated into an average rating model; the second argument is
        // true.
        averageRatingView.setAverageRatingData(ModelTranslationKt.getAverageRatingModel(result), true);

        return averageRatingView;
    }

    private View getExperienceRatingView(ExperienceModel experienceResponse) {
        ExperienceRatingCard experienceRatingCard = new ExperienceRatingCard(parentActivity);
        experienceRatingCard.setExperienceRatingData(experienceResponse);

        return experienceRatingCard;
    }

    public void setEventsListener(BusinessViewModel.BusinessDetailsEventsListener listener) {
        eventsListener = listener;
    }

    private void onDescriptionExpanded(boolean isExpanded) {
        // Collapsing the description sends no event; only expanding does, and only when a listener
        // is set.
        if (isExpanded) {
            if (eventsListener != null) {
                eventsListener.onBusinessDetailsEvent(BusinessViewModel.BusinessDetailsEvents.ReadMoreSelected.INSTANCE);
                eventsListener.onBusinessDetailsClickEvent(BusinessViewModel.BusinessDetailsClickEvent.BusinessDescriptionExpand.INSTANCE);
            }
        }
    }
}
