/*
 * Runs the home screen. It inflates a root layout and, each time the view model publishes a global
 * location state, clears `homeContent` and rebuilds a fixed stack of carousels inside it. Each
 * carousel is then filled when its LiveData emits. A flag read once in `onViewCreated` picks one
 * of two builds for every carousel: inflated layout bindings with RecyclerView or ViewPager
 * adapters, or `ComposeView` hosts that stay hidden until data arrives. Each data observer skips
 * an emission while the matching binding field is still null. Card taps go through shared handlers
 * that log analytics, set search-origin state and either start activities or use activity-result
 * launchers, whose callbacks update the upcoming list, the location indicator or show a purchase
 * dialog.
 */
package com.galrelor.connect.fragments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.maps.model.LatLng
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.activities.custom.AbstractSearchActivity
import com.galrelor.connect.activities.details.BusinessDetailsActivity
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity
import com.galrelor.connect.activities.details.DealDetailsActivity
import com.galrelor.connect.activities.list.services.RoutineServicesActivity
import com.galrelor.connect.activities.schedule.BusinessScheduleActivity
import com.galrelor.connect.activities.workflow.SearchLocationMapActivity
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.home.HomeEventTracker
import com.galrelor.connect.analytics.pushnotification.PushNotificationEventTracker
import com.galrelor.connect.analytics.search.SearchFlowTracker
import com.galrelor.connect.common.GlobalLocationIndicatorState
import com.galrelor.connect.common.utilities.formatStartTime
import com.galrelor.connect.common.utilities.isLocationAvailable
import com.galrelor.connect.common.utilities.resetTimePeriod
import com.galrelor.connect.common.utilities.setDefaultTimeRangeInSharedPreference
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.common.utilities.SearchUtil
import com.galrelor.connect.databinding.ComponentNoLocationCardBinding
import com.galrelor.connect.databinding.FragmentHomeBinding
import com.galrelor.connect.databinding.SpasCarouselBinding
import com.galrelor.connect.databinding.ViewHomeDiscoveryCarouselBinding
import com.galrelor.connect.databinding.ViewHomeIntroOffersCarouselV2Binding
import com.galrelor.connect.databinding.ViewHomeLmoCarouselV2Binding
import com.galrelor.connect.databinding.ViewHomeNearYouItemBinding
import com.galrelor.connect.databinding.ViewHomeSavedCarousalBinding
import com.galrelor.connect.databinding.ViewHomeSimilarHistoryCarouselV2Binding
import com.galrelor.connect.databinding.ViewHomeUpcomingCarousalV2Binding
import com.galrelor.connect.explore.result.ExploreResultActivity
import com.galrelor.connect.explore.search.SearchQueryActivity
import com.galrelor.connect.fragments.custom.LocationAwareMainFragment
import com.galrelor.connect.fragments.search.map.MbLatLng
import com.galrelor.connect.home.DiscoveryPagerAdapter
import com.galrelor.connect.home.HomeCarouselRecyclerAdapter
import com.galrelor.connect.home.HomeDomainModelFactory
import com.galrelor.connect.home.HomeViewModelFactory
import com.galrelor.connect.home.RecommendedHomeViewModel
import com.galrelor.connect.home.SavedBusinessRecyclerAdapter
import com.galrelor.connect.home.SpasCarouselAdapter
import com.galrelor.connect.home.UpcomingPagerAdapterV2
import com.galrelor.connect.navigation.NavigationViewModel
import com.galrelor.connect.utils.AppLaunchTracker
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.DealDetailsUtils
import com.galrelor.connect.utils.DialogUtils
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.StringValue
import com.galrelor.connect.utils.ViewUtils
import com.galrelor.connect.utils.addGapItemDecoration
import com.galrelor.connect.utils.analytics.braze.BrazeAnalyticsTracker
import com.galrelor.connect.utils.api.LmoFilterType
import com.galrelor.connect.utils.api.RecommenderType
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.home.BusinessCarouselUtils
import com.galrelor.connect.utils.home.HomeCarouselUtils
import com.galrelor.connect.utils.home.UpcomingVisitCarouselUtils
import com.galrelor.connect.utils.home.sendOptimizelyTapEvent
import com.galrelor.connect.utils.isFamilyAccountType
import com.galrelor.connect.utils.isGuestUser
import com.galrelor.connect.utils.isVerifiedUser
import com.galrelor.connect.utils.setDebounceClickListener
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.connv1.extensions.endCal
import com.galrelor.domain.connv1.extensions.startCal
import com.galrelor.domain.dataModels.SubscriptionLevel
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.ui.common.views.CategoriesGrid
import com.galrelor.ui.component.GridItem
import com.galrelor.ui.screen.home.component.business.BusinessCarousel
import com.galrelor.ui.screen.home.component.discovery.DiscoveryCarousel
import com.galrelor.ui.screen.home.component.favorite.FavoritesCarousel
import com.galrelor.ui.screen.home.component.upcomingvisit.UpcomingVisitCarousel
import com.galrelor.ui.theme.DMSansTheme
import com.galrelor.views.dialog.BusinessOptionsDialog
import com.galrelor.views.dialog.MaterialOptionDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Extends `LocationAwareMainFragment`. Its hooks `onConnected`, `applyTopOffset`,
 * `onLocationPermissionAction` and `observeLocationProviderChanges` drive push consent, the status
 * bar scrim and location rechecks in this screen.
 */
class HomeFragment : LocationAwareMainFragment() {

    // region View Binding Properties
    private var _binding: FragmentHomeBinding? = null
    /**
     * Valid only between `onCreateView` and `onDestroyView`. The `!!` throws a
     * `NullPointerException` if this is read outside that window, for example from a result
     * callback that runs after the view is gone.
     */
    private val binding get() = _binding!!

    // Legacy view bindings (for non-standardisation mode)
    private var _savedBusinessBinding: ViewHomeSavedCarousalBinding? = null
    /**
     * The layout bindings below are inflated into `homeContent` only when
     * `homeScreenStandardisationEnabled` is false. In Compose mode their backing fields stay null,
     * so their `!!` getters must not be read on that path.
     */
    private val savedBusinessBinding get() = _savedBusinessBinding!!

    private var _upcomingCarousalBinding: ViewHomeUpcomingCarousalV2Binding? = null
    /**
     * Set by `upcomingCarouselV2` in layout mode, but only for verified users or non-guests
     * without a location. While it stays null, the upcoming observer drops emissions.
     */
    private val upcomingCarousalBinding get() = _upcomingCarousalBinding!!

    private var _introOffersCarouselBindingV2: ViewHomeIntroOffersCarouselV2Binding? = null
    private val introOffersCarouselBindingV2 get() = _introOffersCarouselBindingV2!!

    private var _similarHistoryCarouselBindingV2: ViewHomeSimilarHistoryCarouselV2Binding? = null
    /**
     * Unlike the other layout getters this one is nullable. Callers use `?.run`, so a null field
     * simply skips the update.
     */
    private val similarHistoryCarouselBindingV2 get() = _similarHistoryCarouselBindingV2

    private var _lmoCarouselBindingV2: ViewHomeLmoCarouselV2Binding? = null
    private val lmoCarouselBindingV2 get() = _lmoCarouselBindingV2!!

    private var _lmoSurgeCarouselBindingV2: ViewHomeLmoCarouselV2Binding? = null
    /**
     * Uses the same layout class as `lmoCarouselBindingV2` but is a separate inflated instance
     * with its own adapter, configured for the surge filter.
     */
    private val lmoSurgeCarouselBindingV2 get() = _lmoSurgeCarouselBindingV2!!

    private var _discoveryCarouselBinding: ViewHomeDiscoveryCarouselBinding? = null
    private val discoveryCarouselBinding get() = _discoveryCarouselBinding!!

    private var _spaCarouselBinding: SpasCarouselBinding? = null
    private val spaCarouselBinding get() = _spaCarouselBinding!!

    /**
     * Has no getter. It is assigned at the end of `nearYouMapView` and read by the
     * `nearYouLocations` observer, which does nothing while it is null.
     */
    private var _nearYouMapBinding: ViewHomeNearYouItemBinding? = null

    // Standardized ComposeView bindings (for standardisation mode)
    private var _favoritesCarouselBinding: ComposeView? = null
    /**
     * The `ComposeView` hosts below are created with `ComposeView(requireContext())` and appended
     * to `homeContent` only in Compose mode. Their getters are nullable, so every Compose update
     * method uses `?.let` and does nothing in layout mode.
     */
    private val favoritesCarouselBinding get() = _favoritesCarouselBinding

    private var _upcomingVisitCarouselBinding: ComposeView? = null
    private val upcomingVisitCarouselBinding get() = _upcomingVisitCarouselBinding

    private var _introOffersCarouselBinding: ComposeView? = null
    private val introOffersCarouselBinding get() = _introOffersCarouselBinding

    private var _recommendedClassesCarouselBinding: ComposeView? = null
    private val recommendedClassesCarouselBinding get() = _recommendedClassesCarouselBinding

    private var _lastMinuteOffersCarouselBinding: ComposeView? = null
    private val lastMinuteOffersCarouselBinding get() = _lastMinuteOffersCarouselBinding

    private var _discoveryCarouselBindingV2: ComposeView? = null
    private val discoveryCarouselBindingV2 get() = _discoveryCarouselBindingV2

    private var _spaCarouselBindingV2: ComposeView? = null
    private val spaCarouselBindingV2 get() = _spaCarouselBindingV2

    private var _lastMinuteOffersSurgeCarouselBinding: ComposeView? = null
    private val lastMinuteOffersSurgeCarouselBinding get() = _lastMinuteOffersSurgeCarouselBinding

    // endregion

    private var pendingConfirmationClassTypeObject: ClassTypeObject? = null

    /**
     * Tag for the push consent dialog in `childFragmentManager`. It is used only when showing that
     * dialog.
     */
    private val PUSH_CONSENT_DIALOG_TAG = "PUSH_CONSENT_DIALOG_TAG"

    /**
     * Floor for the status bar scrim height in `applyTopOffset`. An offset of 0 or less becomes 1
     * pixel, because `layoutParams.height` is in pixels.
     */
    private val MIN_TOP_OFFSET = 1

    /**
     * Child map fragment of the near-you card. `nearYouMapView` nulls it and `initializeMap`
     * replaces it on every rebuild, so marker and camera calls always reach the newest instance.
     */
    private var mapFragment: MBMapFragment? = null

    /**
     * Read once per view in `onViewCreated`, before any carousel is built. Every builder and data
     * observer branches on it, so changing it later in the same view would mix Compose hosts with
     * layout bindings.
     */
    private var homeScreenStandardisationEnabled = false

    companion object {
        /**
         * Held on the companion object, so it is created lazily on first access and then shared by
         * every instance of this fragment.
         */
        internal val timeZoneApi by lazy {
            ServiceLocator.timeZoneApi
        }
    }

    /**
     * The view model is scoped to this fragment. The factory takes this fragment as the saved-state
     * owner and its arguments as the defaults when the view model is first accessed.
     */
    private val viewModel: RecommendedHomeViewModel by viewModels {
        HomeViewModelFactory(
            recommendedRepository = ServiceLocator.recommendedRepository,
            userRepository = ServiceLocator.userRepository,
            favoriteLocationRepository = ServiceLocator.getFavoriteLocationRepository(),
            owner = this,
            defaultArgs = arguments,
            globalLocationIndicatorRepository = ServiceLocator.globalLocationIndicatorRepository,
            timeZoneApi = ServiceLocator.timeZoneApi,
            classCarouselUseCase = ServiceLocator.classCarouselUseCase,
            dealCarouselUseCase = ServiceLocator.dealCarouselUseCase,
        )
    }

    /**
     * Scoped to the host activity. See-all, schedule, favorites and discovery navigation requests
     * made here are therefore handled outside this fragment.
     */
    private val navigationViewModel: NavigationViewModel by activityViewModels()

    /**
     * Keys are (class id, site id). An entry is added when the confirmation screen returns the
     * cancellation result code. After that, `findMatchingUpcomingVisits` returns nothing for that
     * class, so a later tap opens class details instead of confirmation. The set lives on the
     * fragment rather than the view, so it survives a view rebuild but not a new fragment
     * instance.
     */
    private val cancelledClassKeys = mutableSetOf<Pair<Int, Int>>()

    /**
     * Handles the result from the booking confirmation screen.
     * If the user cancels the class, removes it from the upcoming carousel.
     * Always clears the pending confirmation state after the launcher closes.
     */
    private val confirmationScreenLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val resultCode = result.resultCode.takeIf { it == 47128 }

        // Only a result code of exactly 47128 enters the removal branch. `RESULT_OK`,
        // `RESULT_CANCELED` and any other code leave the upcoming list as it is.
        if (resultCode != null) {
            // A class with no location or no site id is still removed from the upcoming list. It
            // is not added to `cancelledClassKeys`, though, so it is not blocked from matching
            // visits later.
            pendingConfirmationClassTypeObject?.let { classTypeObject ->
                // Remove the matched class from the upcoming carousel
                viewModel.removeUpcomingVisit(classTypeObject)

                // Remember the cancelled class so it no longer leads to the confirmation screen
                classTypeObject.location?.siteId?.let { siteId ->
                    cancelledClassKeys.add(classTypeObject.id to siteId)
                }
            }
        }
        // Clear saved state after launchers finish
        pendingConfirmationClassTypeObject = null
    }

    /**
     * Receives the result of the business-focused deal details screen launched from
     * `onIntroOffersCardClick`. Only `RESULT_OK` shows the purchase confirmation; any other code
     * is ignored.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // `showPurchaseConfirmation` reads the location, payment method and cart that the deal
            // screen placed in the result intent as JSON strings.
            showPurchaseConfirmation(result)
        }
    }
    /**
     * Receives the result of the query screen opened by `handleSearchClick`. On `RESULT_OK` the
     * returned extras start a results search. Otherwise the search event name stored in
     * `handleSearchClick` is reset, so it is not carried over to a later search.
     */
    private val searchResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            triggerSearch(result)
        } else {
            SharedPreferencesUtils.setPendoSearchEventName("")
        }
    }

    /**
     * Handles the system `POST_NOTIFICATIONS` prompt. A grant is tracked and reported to the view
     * model. On denial, if the platform still allows a rationale, the in-app consent dialog is
     * shown again, and its OK button can relaunch this prompt. A denial with no rationale
     * available is reported to the view model as final.
     */
    private val pushNotificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { result ->
        if (result) {
            PushNotificationEventTracker.trackSystemPushPermissionAcceptance()
            viewModel.onPushNotificationPermissionAccepted()
        } else {
            PushNotificationEventTracker.trackSystemPushPermissionRejection()
            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                showNotificationConsentDialogs()
            } else {
                viewModel.onPushNotificationPermissionDenied()
            }
        }
    }

    /**
     * Turns the query screen's result into a results screen. It returns with no side effects when
     * the intent or its extras are missing. Otherwise it always stores the time zone for the
     * returned point and resets the class-type, time-range and time-period filters. Only then does
     * it start `ExploreResultActivity`, and only if a search term came back.
     */
    private fun triggerSearch(result: ActivityResult) {
        val data = result.data ?: return
        val bundle = data.extras ?: return
        val searchTerm = bundle.getString("KEY_BUNDLE_SEARCHTERM")
        val sectionName = bundle.getString("KEY_BUNDLE_SECTION_NAME")
        val locationSearchTerm = bundle.getString("KEY_BUNDLE_LOCATION_SEARCHTERM")
        // Missing coordinates default to 0.0, and those defaults are still passed on to
        // `consumeSelectedLocation`.
        val selectedLatitude = data.getDoubleExtra("KEY_BUNDLE_LATITUDE", 0.0)
        val selectedLongitude = data.getDoubleExtra("KEY_BUNDLE_LONGITUDE", 0.0)
        consumeSelectedLocation(selectedLatitude, selectedLongitude)
        // The filters are reset before the results screen starts, so the new search opens without
        // earlier class-type or time choices.
        SharedPreferencesUtils.setSelectedFitnessClassTypes(emptySet())
        setDefaultTimeRangeInSharedPreference()
        resetTimePeriod()
        // With no search term, the filters are still reset and the time zone is still stored, but
        // no screen opens.
        searchTerm?.let {
            // The whole result bundle is forwarded as well, so extras beyond the four read above
            // reach the results screen unchanged.
            val intent = ExploreResultActivity.newInstance(
                requireContext(), searchTerm = it,
                sectionName = sectionName,
                location = locationSearchTerm,
                bundle = bundle
            )
            startActivity(intent)
        }
    }

    /**
     * Launches the time zone lookup on the IO dispatcher in the view lifecycle scope and returns
     * at once. The work is cancelled if the view is destroyed before it finishes.
     */
    private fun consumeSelectedLocation(latitude: Double, longitude: Double) {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            saveTimeZoneForSelectedLocation(latitude, longitude)
        }
    }

    /**
     * Deserialises the location, payment method and cart from JSON extras with `SafeGson`; each is
     * null when its extra is missing. `showPrivacyConsent` and `orderId` are null only when the
     * whole intent is null. Otherwise missing extras give false and 0.
     */
    private fun showPurchaseConfirmation(result: ActivityResult) {
        val data = result.data
        val selectedBusiness: Location? = data?.getStringExtra("KEY_BUNDLE_LOCATION")?.let { json ->
            json.let { SafeGson.fromJson(it, Location::class.java) }
        }
        val selectedPaymentMethod: PaymentMethod? =
            data?.getStringExtra("KEY_BUNDLE_PAYMENT_METHOD")?.let { json ->
                SafeGson.fromJson(json, PaymentMethod::class.java)
            }
        val cart: Cart? = data?.getStringExtra("KEY_BUNDLE_CART")?.let { json ->
            SafeGson.fromJson(json, Cart::class.java)
        }
        val showPrivacyConsent: Boolean? =
            data?.getBooleanExtra("key_bundle_show_attribution_survey", false)
        val orderId: Long? = data?.getLongExtra("key_bundle_order_id", 0)
        // Hands these values to `DialogUtils` together with fixed arguments, including the literal
        // 5 and several nulls. `context` and the activity's fragment manager are passed as they
        // are, so they are null if the fragment has been detached.
        DialogUtils.showItemPurchasedConfirmationDialog(
            context,
            activity?.supportFragmentManager,
            5,
            selectedBusiness,
            null,
            null,
            selectedPaymentMethod,
            cart,
            null,
            showPrivacyConsent,
            orderId,
            null,
            null
        )
    }

    /**
     * Starts the push permission flow only when the stored preference says the consent dialog
     * should be shown; otherwise the connection event does nothing here.
     */
    override fun onConnected() {
        if (SharedPreferencesUtils.shouldShowConsentDialog()) {
            requestPushNotificationPermission()
        }
    }

    /**
     * Sizes the status bar scrim to the inset offset, never below `MIN_TOP_OFFSET`. For example,
     * an offset of 0 gives a 1 px scrim and 63 stays 63. The scrim is repainted white on every
     * call.
     */
    override fun applyTopOffset(topOffset: Int, root: View) {
        val adjustedTopOffset = if (topOffset >= MIN_TOP_OFFSET) topOffset else MIN_TOP_OFFSET
        val scrim = binding.statusBarScrim
        scrim.layoutParams.height = adjustedTopOffset
        scrim.setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.white)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with `attachToParent` false because the fragment manager attaches the returned
        // root itself. The other view bindings are created later, from the location state
        // observer.
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Records the end of app launch timing here, so launch metrics cover everything up to the
        // home view being created.
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.HOME_FRAGMENT_ON_VIEW_CREATED)
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.END_LAUNCH)
        BreadcrumbsUtils.trackAppLaunchEndMetrics()
        BrazeAnalyticsTracker.sendEvent("home_view_loaded")

        // Must be read before the observers below are attached. Both the data observers and the
        // carousel builders run from them, and both branch on this flag.
        homeScreenStandardisationEnabled = ABHelperUtils.getHomeStandardisationEnabled()

        // Data observers are attached first, then the location observers that build the carousels.
        // All of them are attached before the view model is initialised below.
        initDataObservers()
        initLocationAwareObservers()
        initLocationIndicatorObserver()

        // The main search bar and category grid are Compose hosts inside the root layout. They are
        // set up here once per view, independent of the carousel mode.
        setupComposeSearchView(binding.homeSearchBar)
        setupComposeCategoriesView(binding.homeCategories)

        viewModel.initialize()
        // Passes the localised see-all label. The placement it produces later decides whether each
        // carousel header gets a see-all button.
        viewModel.getHomeSeeAllPlacement(getString(R.string.see_all))
        viewModel.setFirstTimeUserAnalytics()
    }

    /**
     * Clears every view reference, including the ones for the mode that was not used, which are
     * already null. Any later code that reaches a `!!` getter throws, and the observers stop
     * because they are tied to `viewLifecycleOwner`.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        _savedBusinessBinding = null
        _favoritesCarouselBinding = null
        _upcomingCarousalBinding = null
        _upcomingVisitCarouselBinding = null
        _introOffersCarouselBindingV2 = null
        _introOffersCarouselBinding = null
        _similarHistoryCarouselBindingV2 = null
        _recommendedClassesCarouselBinding = null
        _lmoCarouselBindingV2 = null
        _lastMinuteOffersCarouselBinding = null
        _discoveryCarouselBinding = null
        _discoveryCarouselBindingV2 = null
        _spaCarouselBinding = null
        _spaCarouselBindingV2 = null
        _nearYouMapBinding = null
        _lmoSurgeCarouselBindingV2 = null
        _lastMinuteOffersSurgeCarouselBinding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onResume() {
        super.onResume()
        // Re-checks the location state on every resume. This also covers returning from the system
        // settings screens that this fragment opens from the no-location card and the map button.
        viewModel.checkLocationStateChanged()
    }

    /**
     * Each emission of the global location state updates the view model's time zone store,
     * refreshes the indicator text and click handler, and then removes and recreates every
     * carousel through `updateCarouselsAsPerGlobalState`.
     */
    private fun initLocationIndicatorObserver() {
        viewModel.globalLocationIndicatorState.observe(viewLifecycleOwner) {
            viewModel.manageTimeZoneStoreForSelectedLocation(it)
            renderGlobalLocationIndicator(it)
            updateCarouselsAsPerGlobalState(it)
        }
    }

    /**
     * Used for both the main and the no-location search bars. The composition is disposed with the
     * view tree lifecycle, so it does not outlive the fragment view, and calling this again
     * replaces the content.
     */
    private fun setupComposeSearchView(view: ComposeView) {
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent {
            DMSansTheme {
                SearchViewContent(
                    onSearchClicked = ::handleSearchClick
                )
            }
        }
        view.setVisible(true)
    }

    /**
     * Logs the tap and marks home as the origin for both search and auto-suggest tracking. It
     * stores an event name, clears all search filters and opens the query screen prefilled with
     * the last location query. The result comes back through `searchResultLauncher`, which either
     * runs the search or resets the event name set here.
     */
    internal fun handleSearchClick() {
        // Track using clean HomeEventTracker
        HomeEventTracker.trackHomeSearchBarClick()

        // Track using AB Helper Framework
        val bundle = ABHelperUtils.getUserAttributes()
        ServiceLocator.abTestFramework
            .track("Android - Search - Term Bar Clicked", bundle)

        SearchFlowTracker.searchOriginView = OriginView.HOME
        SearchFlowTracker.autoSuggestOriginView = OriginView.HOME
        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.Search)
        SharedPreferencesUtils.setPendoSearchEventName("(Search) | Search")
        val intent = Intent(activity, SearchQueryActivity::class.java)
        // Filters are cleared before launch, so the query screen and any search it starts begin
        // without filters left over from an earlier search.
        SearchUtil.clearAllFilters()
        intent.putExtra(
            "KEY_BUNDLE_LOCATION_SEARCHTERM",
            SharedPreferencesUtils.getLastLocationQuery()
        )
        searchResultLauncher.launch(intent)
    }

    private fun setupComposeCategoriesView(view: ComposeView) {
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent {
            CategoriesGrid(
                onItemClick = ::handleCategoryClick
            )
        }
        view.setVisible(true)
    }

    /**
     * Uses the grid item's id as the search term, falling back to its label when the id is null.
     * The same value goes to analytics as the category id. Positions are reported 1-based, so the
     * first tile is rank 1 in both the card event and `searchRank`.
     */
    private fun handleCategoryClick(gridItem: GridItem, position: Int) {
        // Track using clean HomeEventTracker with category ID
        HomeEventTracker.trackHomeCardClickEvent(
            componentName = OriginComponent.TOP_CATEGORIES_CAROUSEL,
            position = position + 1,
            categoryId = gridItem.id ?: gridItem.label
        )

        SearchFlowTracker.searchOriginView = OriginView.HOME
        SearchFlowTracker.searchOriginComponent = OriginComponent.TOP_CATEGORIES_CAROUSEL
        SearchFlowTracker.trueSearchFlow = false
        SearchFlowTracker.searchRank = position + 1

        startActivity(
            ExploreResultActivity.newInstance(
                requireContext(),
                gridItem.id ?: gridItem.label,
                location = SharedPreferencesUtils.getLastLocationQuery()
            )
        )
    }

    /**
     * After the base handling it re-checks location in the view model. It then shows the
     * no-location views unless permission was accepted and location services are on, so an
     * accepted permission with services off still shows them.
     */
    override fun onLocationPermissionAction(accepted: Boolean) {
        super.onLocationPermissionAction(accepted)
        viewModel.checkLocationEnabled()
        if (accepted && GeoLocationUtils.locationServicesEnabled(context))
            return
        initNoLocationViews()
    }

    private fun initLocationAwareObservers() {
        // Re-checks location whenever the location provider state changes, for as long as the view
        // exists.
        observeLocationProviderChanges().observe(viewLifecycleOwner) {
            viewModel.checkLocationEnabled()
        }
    }

    /**
     * Shows the indicator with the state's text and replaces its click listener on each emission,
     * so the tap always sees the latest state. The tap opens the query screen in location-only
     * mode. The current text is prefilled only when device location is not both enabled and
     * allowed and the state is not `NoLocation`, so `NoLocation`'s text is never sent as a search
     * term.
     */
    private fun renderGlobalLocationIndicator(state: GlobalLocationIndicatorState) {
        val globalLocationIndicatorBinding = binding.globalLocationIndicator
        globalLocationIndicatorBinding.root.setVisible(true)
        globalLocationIndicatorBinding.currentLocation.text = state.locationText
        globalLocationIndicatorBinding.root.setDebounceClickListener {
            val intent = Intent(activity, SearchQueryActivity::class.java)
            intent.putExtra("KEY_BUNDLE_SHOULD_SEARCH_WITH_LOCATION_ONLY", true)
            if (!viewModel.isLocationEnabledAndAllowed() && state !is GlobalLocationIndicatorState.NoLocation)
                intent.putExtra(
                    "KEY_BUNDLE_LOCATION_SEARCHTERM",
                    globalLocationIndicatorBinding.currentLocation.text.toString()
                )
            locationSearchResultLauncher.launch(intent)
        }
    }

    /**
     * Registered as a property initializer like the other launchers, so registration happens while
     * the fragment is created, before it starts. Results that are not OK, or that have no location
     * term extra, are ignored.
     */
    private val locationSearchResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult: ActivityResult ->
            activityResult.takeIf { it.resultCode == Activity.RESULT_OK }?.data?.let { intent ->
                if (!intent.hasExtra("KEY_BUNDLE_LOCATION_SEARCHTERM")) {
                    return@let
                }
                // The indicator text is set directly from the returned term, with the
                // current-location hint mapped to the nearby label. A null term sets the text to
                // null.
                binding.globalLocationIndicator.currentLocation.text =
                    intent.getStringExtra("KEY_BUNDLE_LOCATION_SEARCHTERM")?.let {
                        transformGlobalLocationIndicatorText(it)
                    }
                // Missing coordinates default to 0.0 and are saved and used for the time zone
                // lookup as they are. The state update in between may emit a new indicator state,
                // which rebuilds the carousels through the observer.
                val latitude = intent.getDoubleExtra("KEY_BUNDLE_LATITUDE", 0.0)
                val longitude = intent.getDoubleExtra("KEY_BUNDLE_LONGITUDE", 0.0)
                viewModel.saveLastSearchedLocation(latitude, longitude)
                viewModel.updateGlobalIndicatorState()
                viewModel.saveTimeZoneIdForSelectedGlobalLocation(latitude, longitude)
            }
        }

    /**
     * Maps the current-location hint string to the indicator's nearby label and passes any other
     * text through. For example, picking the current-location row shows the nearby label, while a
     * typed place name is shown as typed.
     */
    private fun transformGlobalLocationIndicatorText(text: String): String {
        return if (text == getString(R.string.search_current_location_hint)) {
            getString(R.string.global_location_indicator_nearby_text)
        } else {
            text
        }
    }

    /**
     * Guests see a standalone no-location card and no scroll content. Signed-in users keep the
     * scroll content and get the card variant that sits above carousels. Both no-location search
     * bars and category grids are set up on every call, and the visible card's settings link opens
     * the system location settings.
     */
    private fun initNoLocationViews() {
        val guestUser = isGuestUser()
        binding.run {
            noLocationHomeSearchBar.let {
                setupComposeSearchView(it)
                // Called once after each Compose setup, so twice per run. Each call clones the
                // current constraints and drops the same bottom anchor, so the second call changes
                // nothing further.
                adjustGuestNoLocationCardConstraints()
            }
            noLocationHomeCategories.let {
                setupComposeCategoriesView(it)
                adjustGuestNoLocationCardConstraints()
            }
            noLocationCardWithoutCarousels.root.setVisible(guestUser)
            contentScrollView.setVisible(!guestUser)
            noLocationCardWithCarousels.root.setVisible(!guestUser)
            val noLocationCardBinding: ComponentNoLocationCardBinding =
                if (guestUser) noLocationCardWithoutCarousels else noLocationCardWithCarousels
            noLocationCardBinding.tvOpenLocationSettings.setDebounceClickListener {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                context?.startActivity(intent)
            }
        }
    }

    /**
     * Copies the root `ConstraintLayout`'s current constraints, clears the guest card's bottom
     * anchor and applies the result back. The card is then no longer constrained to the bottom of
     * the root.
     */
    private fun adjustGuestNoLocationCardConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.root)
        constraintSet.clear(binding.noLocationCardWithoutCarousels.root.id, ConstraintSet.BOTTOM)
        constraintSet.applyTo(binding.root)
    }

    /**
     * For any state that has a usable location, it clears `homeContent` and rebuilds every
     * carousel. Each builder appends its view to `homeContent`, so the call order below is the
     * on-screen order from top to bottom.
     */
    private fun updateCarouselsAsPerGlobalState(state: GlobalLocationIndicatorState) {
        when (state) {
            is GlobalLocationIndicatorState.CurrentLocation,
            is GlobalLocationIndicatorState.LastSearchedLocation,
            is GlobalLocationIndicatorState.LastKnownLocation -> {
                binding.noLocationCardWithoutCarousels.root.setVisible(false)
                binding.contentScrollView.setVisible(true)
                binding.noLocationCardWithCarousels.root.setVisible(false)
                binding.homeContent.setVisible(true)
                binding.homeContent.removeAllViews()
                // Saved and upcoming carousels are built only for verified users. For other users
                // these bindings stay null, so their observers drop all emissions.
                if (isVerifiedUser()) {
                    savedBusinessCarousal()
                    upcomingCarouselV2()
                }
                introOffers()
                // Inflates a new near-you card and commits a new child map fragment, so this
                // happens on every location state emission, not once per view.
                nearYouMapView()
                initSimilarHistoryCarousel()
                lmoCarousel()
                // Discovery is placed right after the LMO carousel in layout mode but after spas,
                // at the very end, in Compose mode. The two opposite guards make sure it is built
                // exactly once per rebuild.
                if (!homeScreenStandardisationEnabled) {
                    discoveryCarousel()
                }
                initLmoSurgeCarouselAdapterV2()
                spasCarousel()
                if (homeScreenStandardisationEnabled) {
                    discoveryCarousel()
                }
            }

            is GlobalLocationIndicatorState.NoLocation -> {
                // The no-location views are shown only when the permission dialog has already been
                // displayed or `userFirstAskForLocationPermissions()` returns false. Otherwise
                // they are left to `onLocationPermissionAction`, which shows them after a refusal.
                if (SharedPreferencesUtils.getLocationPermissionsDialogDisplayed() || !SharedPreferencesUtils.userFirstAskForLocationPermissions()) {
                    initNoLocationViews()
                }
                // This branch checks `isGuestUser`, while the located branch checks
                // `isVerifiedUser`. Here any non-guest gets a cleared `homeContent` with only the
                // saved and upcoming carousels.
                if (!isGuestUser()) {
                    binding.homeContent.setVisible(true)
                    binding.homeContent.removeAllViews()
                    savedBusinessCarousal()
                    upcomingCarouselV2()
                }
            }
        }
    }

    /**
     * Each observer forwards data to the Compose or layout updater for the current mode. It drops
     * the emission when that carousel's binding has not been created yet, for example the saved
     * carousel for a non-verified user.
     */
    private fun initDataObservers() {
        viewModel.favoriteLocations.observe(viewLifecycleOwner) {
            if (homeScreenStandardisationEnabled) {
                if (_favoritesCarouselBinding != null) updateComposeFavoritesCarousel(it)
            } else {
                if (_savedBusinessBinding != null) updateSavedBusinesses(it)
            }
        }
        viewModel.upcoming.observe(viewLifecycleOwner) {
            if (homeScreenStandardisationEnabled) {
                if (_upcomingVisitCarouselBinding != null) updateUpcomingVisitCarousel(it)
            } else {
                if (_upcomingCarousalBinding != null) updateUpcomingCarouselV2(it)
            }
        }

        viewModel.introOffers.observe(viewLifecycleOwner) {
            if (homeScreenStandardisationEnabled) {
                if (_introOffersCarouselBinding != null) updateIntroOffersCarousel(it)
            } else {
                if (_introOffersCarouselBindingV2 != null) updateIntroOffersV2(it)
            }
        }

        viewModel.lastMinuteOffers.observe(viewLifecycleOwner) {
            if (homeScreenStandardisationEnabled) {
                if (_lastMinuteOffersCarouselBinding != null) updateComposeLastMinuteOffersCarousel(
                    it
                )
            } else {
                if (_lmoCarouselBindingV2 != null) updateLmoCarouselV2(it)
            }
        }

        viewModel.recommendedClasses.observe(viewLifecycleOwner) {
            if (homeScreenStandardisationEnabled) {
                if (_recommendedClassesCarouselBinding != null) updateComposeRecommendedClassesCarousel(
                    it
                )
            } else {
                if (_similarHistoryCarouselBindingV2 != null) {
                    updateSimilarHistoryCarouselV2(it)
                }
            }
        }
        viewModel.spas.observe(viewLifecycleOwner) {
            if (homeScreenStandardisationEnabled) {
                if (_spaCarouselBindingV2 != null) updateSpasCarouselV2(it)
            } else {
                if (_spaCarouselBinding != null) updateSpasCarousel(it)
            }
        }

        // Does nothing until the near-you card exists, or while location is unavailable. Otherwise
        // it clears markers and recentres the map on the last stored home-map location, adds up to
        // five business markers and refreshes the button text and placeholder. While `mapFragment`
        // is null, the recentring is skipped and the marker calls do nothing.
        viewModel.nearYouLocations.observe(viewLifecycleOwner) { nearYouLocations ->
            _nearYouMapBinding?.let {
                if (!requireContext().isLocationAvailable())
                    // `return@observe` leaves the whole observer lambda, so the visibility toggle
                    // at the end is skipped too.
                    return@observe
                mapFragment?.run {
                    SharedPreferencesUtils.getLastHomeScreenMapLocation().let { location ->
                        clearMarkers()
                        moveMapToLocation(MbLatLng(location.latitude, location.longitude))
                    }

                }
                addMarkersForBusinessLocations(nearYouLocations)

                toggleMapViewVisibility(it)
            }
        }

        viewModel.surgeLastMinuteOffers.observe(viewLifecycleOwner) {
            if (homeScreenStandardisationEnabled) {
                if (_lastMinuteOffersSurgeCarouselBinding != null) updateComposeLastMinuteOffersSurgeCarousel(
                    it
                )
            } else {
                // In layout mode an empty surge list is not forwarded, so the surge card keeps
                // whatever it showed before. The Compose path instead hides its host when no
                // models are built.
                if (_lmoSurgeCarouselBindingV2 != null && it.isNotEmpty()) updateLmoSurgeCarouselV2(it)
            }
        }
    }

    // region Compose Update Methods for ComposeView bindings

    private fun updateComposeRecommendedClassesCarousel(recommendedClasses: List<ClassTypeObject>) {
        // Converts the classes to service models and hides the host when the result is null or
        // empty. A tap's index is looked up in `recommendedClasses` with `getOrNull`, so an
        // out-of-range index does nothing.
        recommendedClassesCarouselBinding?.let { composeView ->
            val serviceModels = HomeCarouselUtils.createServiceModels(recommendedClasses)
            if (!serviceModels.isNullOrEmpty()) {
                composeView.setContent {
                    ClassServiceCarousel(
                        title = viewModel.homeScreenHeadlineData.similarHistoryTitle.asString(requireActivity()),
                        items = serviceModels,
                        onClick = { _, index ->
                            recommendedClasses.getOrNull(index)?.let { classTypeObject ->
                                onRecommendedClassClick(classTypeObject, index)
                            }
                        },
                        onSeeAllClicked = ::onRecommendedClassesCarouselSeeAllClick
                    )
                }
                composeView.setVisible(true)
            } else {
                composeView.setVisible(false)
            }
        }
    }

    /**
     * Used by the Compose carousel. It logs the tap with a 1-based position, then hands off to
     * `onHomeCarouselV2ItemClick` with the similar-history recommender, which chooses between the
     * confirmation screen and class details.
     */
    internal fun onRecommendedClassClick(classTypeObject: ClassTypeObject, index: Int) {
        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeSimilarHistory)

        // Track using clean HomeEventTracker
        HomeEventTracker.trackHomeCardClickEvent(
            componentName = OriginComponent.SIMILAR_HISTORY,
            position = index + 1,
            classTypeObject = classTypeObject,
            locationObject = classTypeObject.location
        )

        onHomeCarouselV2ItemClick(
            classTypeObject,
            RecommenderType.SIMILAR_HISTORY,
            OriginComponent.SIMILAR_HISTORY_CARD
        )
    }

    /**
     * Passes null for both dates. The layout header and adapter see-all pass today's range from
     * `getTodayTimeRange(6, 21)` instead. Both paths record the same search source.
     */
    internal fun onRecommendedClassesCarouselSeeAllClick() {
        SearchFlowTracker.searchOriginView = OriginView.HOME
        SearchFlowTracker.searchOriginComponent = OriginComponent.SIMILAR_HISTORY
        SearchFlowTracker.trueSearchFlow = false
        // Track using clean HomeEventTracker
        HomeEventTracker.trackHomeSeeAllEvent(OriginComponent.SIMILAR_HISTORY)
        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeSimilarHistory)
        SharedPreferencesUtils.setSearchSource("app_home_similar_history")
        navigationViewModel.onSearchCategoryClicked(null, null, null, false, RecommenderType.SIMILAR_HISTORY)
        ServiceLocator.abTestFramework
            .track("Home Screen Any See All")

        ServiceLocator.abTestFramework
            .track("Home Screen - Similar History See All Tapped")
    }

    /**
     * Hides the page indicator, keeping its space, when there is exactly one visit, and shows it
     * otherwise, including for an empty list. For a non-empty list it sets the title, installs the
     * header see-all when the placement asks for it, and hands the visits to the adapter. The
     * whole card is visible only when visits is non-empty.
     */
    private fun updateUpcomingCarouselV2(visits: List<Visit>) {
        val visitsListV2 = visits.takeIf { visits.size == 1 }
        visitsListV2?.run {
            upcomingCarousalBinding.indicator.visibility = View.INVISIBLE
        } ?: kotlin.run {
            upcomingCarousalBinding.indicator.setVisible(true)
        }
        if (visits.isNotEmpty()) {
            val rawTitle = viewModel.homeScreenHeadlineData.upcomingTitle.asString(requireActivity())
            upcomingCarousalBinding.homeUpcomingTitle.setNormalTextStyle()
            // The title comes from `UpcomingPagerAdapterV2.populateUpcomingTitle` with the visit
            // count. If the pager holds a different adapter type, `setTitle` receives null.
            upcomingCarousalBinding.homeUpcomingTitle.setTitle(
                (upcomingCarousalBinding.homeUpcomingViewPager.adapter as? UpcomingPagerAdapterV2)?.populateUpcomingTitle(
                    requireContext(),
                    rawTitle,
                    visits.size
                )
            )
            // The header see-all is wired only when the placement is a carousel header. Otherwise
            // the title keeps whatever listener it had from an earlier emission.
            if (viewModel.homeSeeAllPlacement.isCarouselHeader) {
                with(upcomingCarousalBinding.homeUpcomingTitle) {
                    setSeeAllButtonText(viewModel.homeSeeAllPlacement.titleLabel)
                    setRightCaretVisibility(viewModel.homeSeeAllPlacement.isRightCaret)
                    setOnClickListener { onUpcomingVisitsSeeAllClick() }
                }
            }
            (upcomingCarousalBinding.homeUpcomingViewPager.adapter as? UpcomingPagerAdapterV2)?.addSeeAllOption(
                visits,
                viewModel.homeSeeAllPlacement
            )
            (upcomingCarousalBinding.homeUpcomingViewPager.adapter as? UpcomingPagerAdapterV2)?.setOriginProperties(
                OriginView.HOME, OriginComponent.UPCOMING_CARD
            )
            upcomingCarousalBinding.homeUpcomingViewPager.setVisible(true)
        }
        upcomingCarousalBinding.root.setVisible(visits.isNotEmpty())
    }

    /**
     * Formats each visit's start and end in the visit's own time zone. It falls back to an empty
     * string when no context is available, so `formattedTimes` stays index-aligned with `visits`
     * for the model builder.
     */
    private fun updateUpcomingVisitCarousel(visits: List<Visit>) {
        upcomingVisitCarouselBinding?.let { composeView ->
            val formattedTimes = visits.map { visit ->
                val startCal = visit.startCal.time
                val endCal = visit.endCal.time
                composeView.context?.let { ctx ->
                    formatStartTime(startCal, endCal, visit.timeZone, ctx)
                } ?: ""
            }
            val upcomingModels = UpcomingVisitCarouselUtils.getUpcomingVisitModels(visits, formattedTimes)
            if (!upcomingModels.isNullOrEmpty()) {
                // Taps map back to `visits` by index with `getOrNull`, so the card order must
                // match the order of `visits`.
                composeView.setContent {
                    UpcomingVisitCarousel(
                        visits = upcomingModels,
                        visitsCountLabel = UpcomingVisitCarouselUtils.getVisitsCountLabel(visits).orEmpty(),
                        onCardClick = { _, index ->
                            visits.getOrNull(index)?.let { visit ->
                                onUpcomingVisitsCardClick(visit, index)
                            }
                        },
                        onSeeAllClick = ::onUpcomingVisitsSeeAllClick
                    )
                }
                composeView.setVisible(true)
            } else {
                composeView.setVisible(false)
            }
        }
    }

    internal fun onUpcomingVisitsSeeAllClick() {
        // Track using clean HomeEventTracker
        HomeEventTracker.trackHomeSeeAllEvent(OriginComponent.UPCOMING_CLASSES)
        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeUpcoming)
        navigationViewModel.onMyScheduleButtonClicked()
    }

    /**
     * Converts the visit to a `BaseVisit` once and uses it for either target. The confirmation
     * screen is opened through `IntentUtils` rather than `confirmationScreenLauncher`, so no
     * result comes back to this fragment from it.
     */
    internal fun onUpcomingVisitsCardClick(visit: Visit, index: Int) {
        HomeEventTracker.trackHomeCardClickEvent(
            OriginComponent.UPCOMING_CLASSES,
            index + 1,
            null,
            visit,
            null,
            visit.location
        )
        val baseVisit = DomainObjectUtils.convertToBaseVisit(visit)

        // Open the confirmation screen when enabled and the account is not a family account,
        // otherwise open the visit
        if (ABHelperUtils.showBookingConfirmationFromUpcoming() && !isFamilyAccountType()) {
            context?.let { ctx ->
                IntentUtils.navigateToConfirmationScreen(
                    ctx,
                    baseVisit,
                    OriginView.HOME,
                    OriginComponent.UPCOMING_CARD
                )
            }
        } else {
            IntentUtils.launchVisitIntent(
                context,
                baseVisit,
                false,
                "",
                OriginView.HOME,
                OriginComponent.UPCOMING_CARD
            )
        }
    }

    /**
     * Copies the list so the click lambda indexes a fixed snapshot. Without a best-known device
     * location no models are built and the host is hidden.
     */
    private fun updateIntroOffersCarousel(introOffers: List<Deal>) {
        introOffersCarouselBinding?.let { composeView ->
            val introOffersCopy = introOffers.toList()
            val userLocation = GeoLocationUtils.getBestLocation(requireContext())
            val businessModels = userLocation?.let { BusinessCarouselUtils.mapDealsToBusinessModels(introOffersCopy, it) }
            if (!businessModels.isNullOrEmpty()) {
                composeView.setContent {
                    BusinessCarousel(
                        title = getString(R.string.homescreen_try_something_new_title),
                        businesses = businessModels,
                        onCardClick = { _, index -> onIntroOffersCardClick(introOffersCopy, index) },
                        onSeeAllClick = ::onIntroOffersSeeAllClick
                    )
                }
                composeView.setVisible(true)
            } else {
                composeView.setVisible(false)
            }
        }
    }

    /**
     * Ignores out-of-range indices. The deal's location is looked up in the repository's
     * intro-offer cache by master location id, for analytics only; a missing entry gives a null
     * location, but the tap still goes ahead. The business-focused screen is launched for a result
     * so a purchase can show the confirmation dialog. `DealDetailsActivity` is started without a
     * result.
     */
    internal fun onIntroOffersCardClick(introOffers: List<Deal>, index: Int) {
        introOffers.getOrNull(index)?.let { deal ->
            val location = ServiceLocator.locationRepository
                .introOfferLocations[deal.location.masterLocationId]?.toDomainModel()
            sendIntroOfferEvent()
            HomeEventTracker.trackHomeCardClickEvent(
                componentName = OriginComponent.INTRO_OFFERS,
                position = index + 1,
                locationObject = location,
                deal = deal
            )
            if (ABHelperUtils.showBusinessFocussedDealDetailsScreen()) {
                // If the utility returns no intent, or the fragment has no context, the tap opens
                // nothing after the events have been logged.
                context?.let {
                    DealDetailsUtils.getBusinessFocusedDealDetailsIntent(
                        it,
                        deal,
                        OriginView.HOME,
                        OriginComponent.INTRO_OFFERS
                    )?.let { intent ->
                        activityResultLauncher.launch(intent)
                    }
                }
            } else {
                Intent(context, DealDetailsActivity::class.java).run {
                    putExtra("SHOW_BUSINESS_DETAILS", true)
                    putExtra("KEY_BUNDLE_DEAL", SafeGson.toJson(deal))
                    putExtra("key_bundle_origin_view", OriginView.HOME)
                    putExtra("key_bundle_origin_component", OriginComponent.INTRO_OFFERS)
                    activity?.startActivity(this)
                }
            }
        }
    }

    private fun sendIntroOfferEvent() {
        ServiceLocator.abTestFramework
            .track("Home Screen - Intro Offers Card Tapped", ABHelperUtils.getUserAttributes())
    }

    /**
     * Always shows the layout card, even for an empty list. Emptiness is handled inside the
     * Compose content, which draws nothing when no business models are built.
     */
    private fun updateIntroOffersV2(introOffers: List<Deal>) {
        with(viewModel.homeScreenHeadlineData) {
            introOffersCarouselBindingV2.homeIntroOffersTitle.setTitle(introOffersTitle.asString(requireActivity()))
        }
        if (viewModel.homeSeeAllPlacement.isCarouselHeader) {
            with(introOffersCarouselBindingV2.homeIntroOffersTitle) {
                setSeeAllButtonText(viewModel.homeSeeAllPlacement.titleLabel)
                setRightCaretVisibility(viewModel.homeSeeAllPlacement.isRightCaret)
                setOnClickListener { onIntroOffersSeeAllClick() }
            }
        }
        refreshComposeIntroOfferAdapter(introOffers)
        introOffersCarouselBindingV2.root.setVisible(true)
    }

    /**
     * Records two flow events and two AB framework events before asking the shared navigation
     * model to open the intro-offers list with a fixed label.
     */
    private fun onIntroOffersSeeAllClick() {
        // Track using clean HomeEventTracker
        HomeEventTracker.trackHomeSeeAllEvent(OriginComponent.INTRO_OFFERS)
        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeIntroOffers)

        ServiceLocator.abTestFramework
            .track("Home Screen Any See All")

        ServiceLocator.abTestFramework
            .track("Home Screen - See All Intro Offers Tapped")

        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeIntroOffersSeeAllTapped)
        navigationViewModel.onIntroOfferButtonClicked(
            "Home Screen - Intro Offer - See All - Offer Tapped"
        )
    }

    /**
     * Reads the device location once, then maps deals to business models inside `setContent`. Each
     * emission calls this again and replaces the previous content. Without a location, the list
     * area stays visible but empty.
     */
    private fun refreshComposeIntroOfferAdapter(introOffers: List<Deal>) {
        val userLocation = GeoLocationUtils.getBestLocation(requireContext())
        introOffersCarouselBindingV2.busListingsComposeView.apply {
            setVisible(true)
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                val businessItems = userLocation?.let { BusinessCarouselUtils.mapDealsToBusinessModels(introOffers, it) }

                if (!businessItems.isNullOrEmpty()) {
                    BusinessCarousel(
                        title = viewModel.homeScreenHeadlineData.introOffersTitle.asString(LocalContext.current),
                        businesses = businessItems,
                        // The cards skip deals whose location is not cached, so a card's index is
                        // looked up among the deals that have one.
                        onCardClick = { _, index -> onIntroOffersCardClick(introOffers.filter { ServiceLocator.locationRepository.introOfferLocations[it.location.masterLocationId]?.toDomainModel() != null }, index) },
                        onSeeAllClick = ::onIntroOffersSeeAllClick
                    )
                }
            }
        }
    }

    /**
     * The header see-all recomputes today's range at each tap, so a tap after midnight uses the
     * new day. The adapter receives the full list with the placement, and the card is always
     * shown.
     */
    private fun updateSimilarHistoryCarouselV2(similarHistoryClasses: List<ClassTypeObject>) {
        similarHistoryCarouselBindingV2?.run {
            with(viewModel.homeScreenHeadlineData) {
                homeSimilarHistoryTitle.setTitle(similarHistoryTitle.asString(requireActivity()))
            }
            if (viewModel.homeSeeAllPlacement.isCarouselHeader) {
                with(homeSimilarHistoryTitle) {
                    setSeeAllButtonText(viewModel.homeSeeAllPlacement.titleLabel)
                    setRightCaretVisibility(viewModel.homeSeeAllPlacement.isRightCaret)
                    setOnClickListener {
                        SearchFlowTracker.searchOriginView = OriginView.HOME
                        SearchFlowTracker.searchOriginComponent = OriginComponent.SIMILAR_HISTORY
                        SearchFlowTracker.trueSearchFlow = false
                        // Track using clean HomeEventTracker
                        HomeEventTracker.trackHomeSeeAllEvent(OriginComponent.SIMILAR_HISTORY)
                        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeSimilarHistory)
                        SharedPreferencesUtils.setSearchSource("app_home_similar_history")
                        // The range is requested fresh at each tap with the arguments 6 and 21.
                        // Its first and second values become the search start and end.
                        val dateRange = HomeDomainModelFactory.create().getTodayTimeRange(6, 21)
                        navigationViewModel.onSearchCategoryClicked(
                            null,
                            dateRange.first,
                            dateRange.second,
                            false,
                            RecommenderType.SIMILAR_HISTORY
                        )
                        ServiceLocator.abTestFramework
                            .track("Home Screen Any See All")
                        ServiceLocator.abTestFramework
                            .track("Home Screen - Similar History See All Tapped")
                    }
                }
            }
            (homeSimilarHistoryRv.adapter as? HomeCarouselRecyclerAdapter)?.addSeeAllOptions(
                similarHistoryClasses,
                viewModel.homeSeeAllPlacement
            )
            root.setVisible(true)
        }
    }

    /**
     * Configures the layout LMO list once, right after inflation. It adds no gap decoration, logs
     * one swipe event per drag, and uses an adapter whose item taps go through
     * `onHomeCarouselV2ItemClick` with the LMO card origin and the default price filter.
     */
    private fun initLmoCarouselAdapter() {
        lmoCarouselBindingV2.homeLmoRv.run {
            addGapItemDecoration(0)
            addOnScrollListener(logSwipeEventListener("Home Screen - LMO Swiped"))
            adapter = HomeCarouselRecyclerAdapter(
                recommenderType = RecommenderType.LMO,
                seeAllClickListener = {
                    UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeLMO)
                    SharedPreferencesUtils.setSearchSource("app_home_lmo")
                    navigationViewModel.onDynamicPricingButtonClicked(RecommenderType.LMO)
                },
                itemClickListener = { classTypeObject, index, recommenderType ->
                    UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeLMO)
                    // Track using clean HomeEventTracker
                    HomeEventTracker.trackHomeCardClickEvent(
                        componentName = OriginComponent.LMO,
                        position = index + 1,
                        classTypeObject = classTypeObject,
                        locationObject = classTypeObject.location
                    )
                    onHomeCarouselV2ItemClick(
                        classTypeObject,
                        recommenderType,
                        OriginComponent.LMO_CARD
                    )
                }
            )
        }
    }

    /**
     * Compose hosts start hidden. The matching update method shows them only after a non-empty
     * list of models has been built.
     */
    private fun setUpComposeLastMinuteOffersCarousel() {
        lastMinuteOffersCarouselBinding?.let { composeView ->
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeView.setVisible(false)
        }
    }

    /**
     * Sorts with `LmoCarouselV2Comparator` before handing items to the adapter, so card positions
     * reported by the adapter follow the sorted order rather than the order received.
     */
    private fun updateLmoCarouselV2(lastMinuteOffers: List<ClassTypeObject>) {
        viewModel.homeScreenHeadlineData.run {
            lmoCarouselBindingV2.homeLmoTitle.setTitle(lmosTitle.asString(requireActivity()))
        }
        val sortedClasses = lastMinuteOffers.sortedWith(LmoCarouselV2Comparator())
        if (viewModel.homeSeeAllPlacement.isCarouselHeader) {
            with(lmoCarouselBindingV2.homeLmoTitle) {
                setSeeAllButtonText(viewModel.homeSeeAllPlacement.titleLabel)
                setRightCaretVisibility(viewModel.homeSeeAllPlacement.isRightCaret)
                setOnClickListener {
                    SearchFlowTracker.searchOriginView = OriginView.HOME
                    SearchFlowTracker.searchOriginComponent = OriginComponent.LMO
                    SearchFlowTracker.trueSearchFlow = false
                    // Track using clean HomeEventTracker
                    HomeEventTracker.trackHomeSeeAllEvent(OriginComponent.LMO)
                    UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeLMO)
                    SharedPreferencesUtils.setSearchSource("app_home_lmo")
                    navigationViewModel.onDynamicPricingButtonClicked(RecommenderType.LMO)
                    ServiceLocator.abTestFramework
                        .track("Home Screen Any See All")
                    ServiceLocator.abTestFramework
                        .track("Home Screen - LMO See All Tapped")
                }
            }
        }
        (lmoCarouselBindingV2.homeLmoRv.adapter as? HomeCarouselRecyclerAdapter)?.addSeeAllOptions(
            sortedClasses,
            viewModel.homeSeeAllPlacement
        )
        lmoCarouselBindingV2.root.setVisible(true)
    }

    /**
     * Sorts with `LastMinuteOffersComparator`, a different comparator from the layout path. Taps
     * index into `sortedClasses`, the list the models were built from, so a card's index and its
     * class stay aligned.
     */
    private fun updateComposeLastMinuteOffersCarousel(lastMinuteOffers: List<ClassTypeObject>) {
        lastMinuteOffersCarouselBinding?.let { composeView ->
            val sortedClasses = lastMinuteOffers.sortedWith(LastMinuteOffersComparator())
            val serviceModels = HomeCarouselUtils.createServiceModels(sortedClasses)
            if (!serviceModels.isNullOrEmpty()) {
                composeView.setContent {
                    ClassServiceCarousel(
                        title = viewModel.homeScreenHeadlineData.lmosTitle.asString(requireActivity()),
                        items = serviceModels,
                        onClick = { _, index ->
                            sortedClasses.getOrNull(index)?.let { classTypeObject ->
                                onLastMinuteOfferClick(classTypeObject, index)
                            }
                        },
                        onSeeAllClicked = ::onLastMinuteOffersSeeAllClick
                    )
                }
                composeView.setVisible(true)
            } else {
                composeView.setVisible(false)
            }
        }
    }

    /**
     * Logs the tap with a 1-based position and always uses `RecommenderType.LMO`. The layout
     * adapter passes through the recommender type it received instead.
     */
    internal fun onLastMinuteOfferClick(classTypeObject: ClassTypeObject, index: Int) {
        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeLMO)

        // Track using clean HomeEventTracker
        HomeEventTracker.trackHomeCardClickEvent(
            componentName = OriginComponent.LMO,
            position = index + 1,
            classTypeObject = classTypeObject,
            locationObject = classTypeObject.location
        )

        onHomeCarouselV2ItemClick(
            classTypeObject,
            RecommenderType.LMO,
            OriginComponent.LMO_CARD
        )
    }

    /**
     * Passes `RecommenderType.LMO` to navigation. The surge see-all calls
     * `onDynamicPricingButtonClicked` with no argument, and logs only the generic see-all event.
     */
    internal fun onLastMinuteOffersSeeAllClick() {
        SearchFlowTracker.searchOriginView = OriginView.HOME
        SearchFlowTracker.searchOriginComponent = OriginComponent.LMO
        SearchFlowTracker.trueSearchFlow = false
        // Track using clean HomeEventTracker
        HomeEventTracker.trackHomeSeeAllEvent(OriginComponent.LMO)
        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeLMO)
        SharedPreferencesUtils.setSearchSource("app_home_lmo")
        navigationViewModel.onDynamicPricingButtonClicked(RecommenderType.LMO)
        ServiceLocator.abTestFramework
            .track("Home Screen Any See All")
        ServiceLocator.abTestFramework
            .track("Home Screen - LMO See All Tapped")
    }

    /**
     * Builds the surge carousel and, in layout mode, also configures its adapter. Item taps pass
     * `LmoFilterType.SURGE`, so the tap event is sent with the surge filter instead of the default
     * drop-in price filter.
     */
    private fun initLmoSurgeCarouselAdapterV2() {
        if (homeScreenStandardisationEnabled) {
            _lastMinuteOffersSurgeCarouselBinding = ComposeView(requireContext())
            binding.homeContent.addView(_lastMinuteOffersSurgeCarouselBinding)
            setUpComposeLastMinuteOffersSurgeCarousel()
        } else {
            _lmoSurgeCarouselBindingV2 =
                ViewHomeLmoCarouselV2Binding.inflate(
                    LayoutInflater.from(context),
                    binding.homeContent,
                    true
                )
            lmoSurgeCarouselBindingV2.homeLmoRv.run {
                addGapItemDecoration(0)
                adapter = HomeCarouselRecyclerAdapter(
                    recommenderType = RecommenderType.LMO,
                    lmoFilterType = LmoFilterType.SURGE,
                    seeAllClickListener = {
                        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeLMO)
                        SharedPreferencesUtils.setSearchSource("app_home_lmo")
                        navigationViewModel.onDynamicPricingButtonClicked()
                    },
                    itemClickListener = { classTypeObject, index, recommenderType ->
                        // Track using clean HomeEventTracker
                        HomeEventTracker.trackHomeCardClickEvent(
                            componentName = OriginComponent.LMO_SURGE,
                            position = index + 1,
                            classTypeObject = classTypeObject,
                            locationObject = classTypeObject.location
                        )
                        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeLMO)
                        onHomeCarouselV2ItemClick(
                            classTypeObject,
                            recommenderType,
                            OriginComponent.LMO_SURGE_CARD,
                            LmoFilterType.SURGE
                        )
                    }
                )
            }
        }
    }

    /**
     * Starts hidden, like the other Compose hosts, until
     * `updateComposeLastMinuteOffersSurgeCarousel` receives a list that yields models.
     */
    private fun setUpComposeLastMinuteOffersSurgeCarousel() {
        lastMinuteOffersSurgeCarouselBinding?.let { composeView ->
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeView.setVisible(false)
        }
    }

    /**
     * The title is a fixed string resource rather than coming from `homeScreenHeadlineData`. The
     * header see-all records only the generic see-all AB event.
     */
    private fun updateLmoSurgeCarouselV2(lastMinuteSurgeOffers: List<ClassTypeObject>) {
        lmoSurgeCarouselBindingV2.homeLmoTitle.setTitle(getString(R.string.lmo_surge_title))
        if (viewModel.homeSeeAllPlacement.isCarouselHeader) {
            with(lmoSurgeCarouselBindingV2.homeLmoTitle) {
                setSeeAllButtonText(viewModel.homeSeeAllPlacement.titleLabel)
                setRightCaretVisibility(viewModel.homeSeeAllPlacement.isRightCaret)
                setOnClickListener {
                    SearchFlowTracker.searchOriginView = OriginView.HOME
                    SearchFlowTracker.searchOriginComponent = OriginComponent.LMO_SURGE
                    SearchFlowTracker.trueSearchFlow = false
                    // Track using clean HomeEventTracker
                    HomeEventTracker.trackHomeSeeAllEvent(OriginComponent.LMO_SURGE)
                    UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeLMO)
                    SharedPreferencesUtils.setSearchSource("app_home_lmo")
                    navigationViewModel.onDynamicPricingButtonClicked()
                    ServiceLocator.abTestFramework
                        .track("Home Screen Any See All")
                }
            }
        }
        (lmoSurgeCarouselBindingV2.homeLmoRv.adapter as? HomeCarouselRecyclerAdapter)?.addSeeAllOptions(
            lastMinuteSurgeOffers,
            viewModel.homeSeeAllPlacement
        )
        lmoSurgeCarouselBindingV2.root.setVisible(true)
    }

    /**
     * Unlike the regular LMO list this one is not sorted. Taps index into the list as received,
     * and the host is hidden when no models are built.
     */
    private fun updateComposeLastMinuteOffersSurgeCarousel(lastMinuteSurgeOffers: List<ClassTypeObject>) {
        lastMinuteOffersSurgeCarouselBinding?.let { composeView ->
            val serviceModels = HomeCarouselUtils.createServiceModels(lastMinuteSurgeOffers)
            if (!serviceModels.isNullOrEmpty()) {
                composeView.setContent {
                    ClassServiceCarousel(
                        title = getString(R.string.lmo_surge_title),
                        items = serviceModels,
                        onClick = { _, index ->
                            lastMinuteSurgeOffers.getOrNull(index)?.let { classTypeObject ->
                                onLastMinuteOffersSurgeClick(classTypeObject, index)
                            }
                        },
                        onSeeAllClicked = ::onLastMinuteOffersSurgeSeeAllClick
                    )
                }
                composeView.setVisible(true)
            } else {
                composeView.setVisible(false)
            }
        }
    }

    internal fun onLastMinuteOffersSurgeSeeAllClick() {
        SearchFlowTracker.searchOriginView = OriginView.HOME
        SearchFlowTracker.searchOriginComponent = OriginComponent.LMO_SURGE
        SearchFlowTracker.trueSearchFlow = false
        // Track using clean HomeEventTracker
        HomeEventTracker.trackHomeSeeAllEvent(OriginComponent.LMO_SURGE)
        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeLMO)
        SharedPreferencesUtils.setSearchSource("app_home_lmo")
        navigationViewModel.onDynamicPricingButtonClicked()
        ServiceLocator.abTestFramework
            .track("Home Screen Any See All")
    }

    /**
     * Logs analytics before the flow event, then opens the class through the shared handler with
     * the surge filter and surge card origin.
     */
    internal fun onLastMinuteOffersSurgeClick(classTypeObject: ClassTypeObject, index: Int) {
        // Track using clean HomeEventTracker
        HomeEventTracker.trackHomeCardClickEvent(
            componentName = OriginComponent.LMO_SURGE,
            position = index + 1,
            classTypeObject = classTypeObject,
            locationObject = classTypeObject.location
        )
        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeLMO)
        onHomeCarouselV2ItemClick(
            classTypeObject,
            RecommenderType.LMO,
            OriginComponent.LMO_SURGE_CARD,
            LmoFilterType.SURGE
        )
    }

    /**
     * Central tap handler for class cards in both modes. It first logs the tap for the recommender
     * and LMO filter (default `DROP_IN_PRICE`). When the AB flag is on and the user already has
     * upcoming visits for this class that pass `shouldNavigateToConfirmation`, it opens
     * confirmation for the first match and returns. Otherwise it opens class details.
     */
    private fun onHomeCarouselV2ItemClick(
        classTypeObject: ClassTypeObject,
        recommenderType: RecommenderType?,
        originComponent: OriginComponent? = null,
        lmoFilterType: LmoFilterType = LmoFilterType.DROP_IN_PRICE
    ) {
        sendOptimizelyTapEvent(recommenderType, lmoFilterType)

        // Use AB Helper Framework to determine confirmation flow (only when enabled)
        if (ABHelperUtils.showConfirmationScreenForBookedClasses()) {
            val matchingUpcomingVisits = findMatchingUpcomingVisits(classTypeObject)

            // With the flag on but no qualifying visit, control falls through to class details.
            if (matchingUpcomingVisits.isNotEmpty() && shouldNavigateToConfirmation(matchingUpcomingVisits)) {
                context?.let { ctx ->
                    // Convert the first matching visit to BaseVisit
                    val firstMatchingVisit = matchingUpcomingVisits.first()
                    val baseVisit = DomainObjectUtils.convertToBaseVisit(firstMatchingVisit)

                    // Use IntentUtils to get the confirmation screen intent
                    val intent = IntentUtils.getConfirmationScreenIntent(
                        ctx,
                        baseVisit,
                        OriginView.HOME,
                        originComponent
                    )

                    if (intent != null) {
                        // Set just before launch so the result callback knows which class to
                        // remove. The callback clears it on every result code.
                        pendingConfirmationClassTypeObject = classTypeObject
                        confirmationScreenLauncher.launch(intent)
                    }
                }
                // The return is outside the context and intent checks. When either is null the
                // method opens nothing, rather than falling back to class details.
                return
            }
        }

        // Otherwise open the class details screen
        StaticInstance.selectedClassTypeObject = null
        // The site id is null when the class has no location. The class id is sent as a Long, and
        // the origin component is added only when one was given.
        val intent = Intent(context, ClassTypeDetailsActivity::class.java).apply {
            putExtra("KEY_SITE_ID", classTypeObject.location?.siteId)
            putExtra("KEY_BUNDLE_CLASS_INSTANCE_ID", classTypeObject.id.toLong())
            putExtra("type", ClassTypeDetailsActivity.Type.CLASS.ordinal)
            putExtra("key_bundle_origin_view", OriginView.HOME.viewName)
            originComponent?.let {
                putExtra("key_bundle_origin_component", it.componentName)
            }
        }
        startActivity(intent)
    }

    // Helper method to find matching upcoming visits for a ClassTypeObject
    private fun findMatchingUpcomingVisits(classTypeObject: ClassTypeObject): List<Visit> {
        // A visit matches when its `classInstanceId` equals the class id and its site id equals
        // the class's. When the class has no site id, only visits whose site id is also null
        // match. Returns an empty list when `upcoming` has no value yet.
        val siteId = classTypeObject.location?.siteId

        // Check if this class was already cancelled from the confirmation screen.
        if (siteId != null && cancelledClassKeys.contains(classTypeObject.id to siteId)) {
            return emptyList()
        }

        return viewModel.upcoming.value
            ?.filter { visit ->
                visit.classVisitDetails?.classInstanceId == classTypeObject.id &&
                    visit.location?.siteId == siteId
            } ?: emptyList()
    }

    /**
     * Non-family accounts always go to confirmation. Family accounts go only when every linked
     * profile has a matching booking: the associated users plus the current user must equal the
     * number of distinct non-null visit user ids. For example, two associated users give 3, and
     * visits by users 10, 10 and 11 give 2 distinct ids, so class details open instead.
     */
    private fun shouldNavigateToConfirmation(matchingVisits: List<Visit>): Boolean {
        val isFamilyAccount = isFamilyAccountType()

        if (!isFamilyAccount) {
            return true
        }

        val linkedProfilesCount = SharedPreferencesUtils.getAssociatedUsersForCurrentUser().size + 1

        val distinctUserIdCount = matchingVisits
            .mapNotNull { it.userId }
            .distinct()
            .size
        return distinctUserIdCount == linkedProfilesCount
    }

    /**
     * Builds the favorites carousel for the current mode. Both state branches call it first, so it
     * is always the top card in `homeContent`.
     */
    private fun savedBusinessCarousal() {
        if (homeScreenStandardisationEnabled) {
            _favoritesCarouselBinding = ComposeView(requireContext())
            binding.homeContent.addView(_favoritesCarouselBinding)
            setupComposeFavoritesCarousel()
        } else {
            _savedBusinessBinding = ViewHomeSavedCarousalBinding.inflate(
                LayoutInflater.from(context),
                binding.homeContent,
                true
            )
            initSavedBusinessAdapter()
        }
    }

    /**
     * Long press opens `BusinessOptionsDialog` configured the same way as
     * `onFavoriteBusinessCardLongClick`. See-all opens favorites, and `onLocationClicked` here
     * only logs a 1-based position.
     */
    private fun initSavedBusinessAdapter() {
        savedBusinessBinding.homeSavedBusinessRv.run {
            addGapItemDecoration(0)
            addOnScrollListener(logSwipeEventListener("Home Screen - Favorites Swiped"))
            adapter = SavedBusinessRecyclerAdapter(
                longClickListener = { business ->
                    activity?.supportFragmentManager?.let {
                        BusinessOptionsDialog().run {
                            setLocation(business)
                            setGoToFavoritesButtonVisibility(View.VISIBLE)
                            setRemoveFromFavoritesVisibility(View.GONE)
                            setShareButtonVisibility(View.GONE)
                            setGoToApptsButtonVisible(false)
                            setGoToClassesButtonVisible(false)
                            setGoToBusinessVisible(true)
                            show(it, "BusinessOptionsDialog")
                        }
                    }
                },
                seeAllClickListener = {
                    navigationViewModel.onFavoritesButtonClicked()
                    UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeFavorites)
                },
                onLocationClicked = { index, location ->
                    // Track using clean HomeEventTracker
                    HomeEventTracker.trackHomeCardClickEvent(
                        componentName = OriginComponent.FAVORITE_BUSINESSES_STUDIO_CAROUSEL,
                        position = index + 1,
                        locationObject = location
                    )
                }
            )
        }
    }

    private fun setupComposeFavoritesCarousel() {
        favoritesCarouselBinding?.let { composeView ->
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeView.setVisible(false)
        }
    }

    /**
     * Shows the card and sets its title even for an empty list. The header see-all and the list
     * update run only once the RecyclerView has an adapter; the list itself is handed to
     * `addExploreAndSeeAllOptions` with the placement.
     */
    private fun updateSavedBusinesses(favorites: List<Location>) {
        savedBusinessBinding.root.setVisible(true)
        with(viewModel.homeScreenHeadlineData) {
            savedBusinessBinding.homeSavedTitle.setTitle(favoritesTitle.asString(requireActivity()))
        }
        savedBusinessBinding.homeSavedBusinessRv.adapter?.run {
            if (viewModel.homeSeeAllPlacement.isCarouselHeader) {
                with(savedBusinessBinding.homeSavedTitle) {
                    setSeeAllButtonText(viewModel.homeSeeAllPlacement.titleLabel)
                    setRightCaretVisibility(viewModel.homeSeeAllPlacement.isRightCaret)
                    setOnClickListener {
                        // Track using clean HomeEventTracker
                        HomeEventTracker.trackHomeSeeAllEvent(OriginComponent.FAVORITE_BUSINESSES_STUDIO_CAROUSEL)
                        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeFavorites)
                        navigationViewModel.onFavoritesButtonClicked()
                    }
                }
            }
            (this as SavedBusinessRecyclerAdapter).addExploreAndSeeAllOptions(
                favorites,
                viewModel.homeSeeAllPlacement
            )
        }
    }

    /**
     * Taps and long presses map back to `favoriteLocations` by index with `getOrNull`, so both
     * need the models to keep the order of the input list.
     */
    private fun updateComposeFavoritesCarousel(favoriteLocations: List<Location>) {
        favoritesCarouselBinding?.let { composeView ->
            val serviceModels = HomeCarouselUtils.createFavoriteModels(favoriteLocations)
            if (!serviceModels.isNullOrEmpty()) {
                composeView.setContent {
                    FavoritesCarousel(
                        favorites = serviceModels,
                        onCardClick = { _, index ->
                            favoriteLocations.getOrNull(index)?.let { location ->
                                onFavoriteBusinessCardClick(location, index)
                            }
                        },
                        onCardLongClick = { _, index ->
                            favoriteLocations.getOrNull(index)?.let { location ->
                                onFavoriteBusinessCardLongClick(location)
                            }
                        },
                        onSeeAllClick = ::onFavoritesSeeAllClick
                    )
                }
                composeView.setVisible(true)
            } else {
                composeView.setVisible(false)
            }
        }
    }

    /**
     * Chooses a target by subscription level and AB flag. `ConnectListing` businesses open
     * business details. Others open the new schedule screen when `showClassScheduleNewUI` is on,
     * or the routine services list otherwise. Nothing opens if the fragment has no context, though
     * the events are still recorded.
     */
    internal fun onFavoriteBusinessCardClick(favoriteLocation: Location, index: Int) {
        // Track using clean HomeEventTracker
        HomeEventTracker.trackHomeCardClickEvent(
            componentName = OriginComponent.FAVORITE_BUSINESSES_STUDIO_CAROUSEL,
            position = index + 1,
            locationObject = favoriteLocation
        )
        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeFavorites)
        context?.let { ctx ->
            if (favoriteLocation.subscriptionLevel == SubscriptionLevel.ConnectListing) {
                startActivity(
                    BusinessDetailsActivity.newIntent(ctx, favoriteLocation.toLocationReference())
                )
            } else {
                if (ABHelperUtils.showClassScheduleNewUI()) {
                    startActivity(
                        BusinessScheduleActivity.newIntent(
                            ctx,
                            favoriteLocation.toLocationReference(),
                            OriginView.HOME,
                            OriginComponent.FAVORITE_BUSINESSES_STUDIO_CAROUSEL
                        )
                    )
                } else {
                    startActivity(
                        RoutineServicesActivity.newIntent(
                            ctx,
                            favoriteLocation.toLocationReference(),
                            OriginView.HOME,
                            OriginComponent.FAVORITE_BUSINESSES_STUDIO_CAROUSEL
                        )
                    )
                }
            }
        }
    }

    /**
     * Opens the options dialog with only the go-to-favorites and go-to-business actions. Remove,
     * share, appointments and classes are hidden. It does nothing when there is no activity.
     */
    internal fun onFavoriteBusinessCardLongClick(favoriteLocation: Location) {
        activity?.supportFragmentManager?.let {
            BusinessOptionsDialog().run {
                setLocation(favoriteLocation)
                setGoToFavoritesButtonVisibility(View.VISIBLE)
                setRemoveFromFavoritesVisibility(View.GONE)
                setShareButtonVisibility(View.GONE)
                setGoToApptsButtonVisible(false)
                setGoToClassesButtonVisible(false)
                setGoToBusinessVisible(true)
                show(it, "BusinessOptionsDialog")
            }
        }
    }

    internal fun onFavoritesSeeAllClick() {
        // Track using clean HomeEventTracker
        HomeEventTracker.trackHomeSeeAllEvent(OriginComponent.FAVORITE_BUSINESSES_STUDIO_CAROUSEL)
        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeFavorites)
        navigationViewModel.onFavoritesButtonClicked()
    }

    /**
     * In layout mode only the layout is inflated here. Its Compose list is filled later by
     * `refreshComposeIntroOfferAdapter` on each data emission.
     */
    private fun introOffers() {
        if (homeScreenStandardisationEnabled) {
            _introOffersCarouselBinding = ComposeView(requireContext())
            binding.homeContent.addView(_introOffersCarouselBinding)
            setUpIntroOfferCarousel()
        } else {
            _introOffersCarouselBindingV2 = ViewHomeIntroOffersCarouselV2Binding.inflate(
                LayoutInflater.from(context),
                binding.homeContent,
                true
            )
        }
    }

    private fun setUpIntroOfferCarousel() {
        introOffersCarouselBinding?.let { composeView ->
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeView.setVisible(false)
        }
    }

    /**
     * In layout mode the pager adapter and indicator are set up right after inflation, so
     * `updateUpcomingCarouselV2` can cast the adapter to `UpcomingPagerAdapterV2`.
     */
    private fun upcomingCarouselV2() {
        if (homeScreenStandardisationEnabled) {
            _upcomingVisitCarouselBinding = ComposeView(requireContext())
            binding.homeContent.addView(_upcomingVisitCarouselBinding)
            setUpUpcomingVisitsCarousel()
        } else {
            _upcomingCarousalBinding = ViewHomeUpcomingCarousalV2Binding.inflate(
                LayoutInflater.from(context),
                binding.homeContent,
                true
            )
            initUpcomingCarousalV2Adapter()
        }
    }

    /**
     * In layout mode the adapter is set up immediately, because `updateLmoCarouselV2` only passes
     * data to an existing `HomeCarouselRecyclerAdapter`.
     */
    private fun lmoCarousel() {
        if (homeScreenStandardisationEnabled) {
            _lastMinuteOffersCarouselBinding = ComposeView(requireContext())
            binding.homeContent.addView(_lastMinuteOffersCarouselBinding)
            setUpComposeLastMinuteOffersCarousel()
        } else {
            _lmoCarouselBindingV2 = ViewHomeLmoCarouselV2Binding.inflate(
                LayoutInflater.from(context),
                binding.homeContent,
                true
            )
            initLmoCarouselAdapter()
        }
    }

    /**
     * In layout mode the adapter's see-all records only the specific similar-history AB event,
     * while the header see-all in `updateSimilarHistoryCarouselV2` records the generic see-all
     * event as well.
     */
    private fun initSimilarHistoryCarousel() {
        if (homeScreenStandardisationEnabled) {
            _recommendedClassesCarouselBinding = ComposeView(requireContext())
            binding.homeContent.addView(_recommendedClassesCarouselBinding)
            setUpComposeRecommendedClassesCarousel()
        } else {
            _similarHistoryCarouselBindingV2 =
                ViewHomeSimilarHistoryCarouselV2Binding.inflate(
                    LayoutInflater.from(context),
                    binding.homeContent,
                    true
                )
            similarHistoryCarouselBindingV2?.run {
                homeSimilarHistoryRv?.run {
                    addGapItemDecoration(0)
                    addOnScrollListener(logSwipeEventListener("Home Screen - Similar History Swiped"))
                    adapter = HomeCarouselRecyclerAdapter(
                        recommenderType = RecommenderType.SIMILAR_HISTORY,
                        seeAllClickListener = {
                            UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeSimilarHistory)
                            SharedPreferencesUtils.setSearchSource("app_home_similar_history")
                            val dateRange = HomeDomainModelFactory.create().getTodayTimeRange(6, 21)
                            navigationViewModel.onSearchCategoryClicked(
                                null,
                                dateRange.first,
                                dateRange.second,
                                false,
                                RecommenderType.SIMILAR_HISTORY
                            )
                            ServiceLocator.abTestFramework
                                .track("Home Screen - Similar History See All Tapped")
                        },
                        itemClickListener = { classTypeObject, index, recommenderType ->
                            UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeSimilarHistory)
                            // Track using clean HomeEventTracker
                            HomeEventTracker.trackHomeCardClickEvent(
                                componentName = OriginComponent.SIMILAR_HISTORY,
                                position = index + 1,
                                classTypeObject = classTypeObject,
                                locationObject = classTypeObject.location
                            )
                            onHomeCarouselV2ItemClick(
                                classTypeObject,
                                recommenderType,
                                OriginComponent.SIMILAR_HISTORY_CARD
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * Starts hidden until `updateComposeRecommendedClassesCarousel` builds at least one model.
     */
    private fun setUpComposeRecommendedClassesCarousel() {
        recommendedClassesCarouselBinding?.let { composeView ->
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeView.setVisible(false)
        }
    }

    /**
     * In layout mode the pager adapter is created right away, because `updateSpasCarousel` only
     * passes data to an existing `SpasCarouselAdapter`.
     */
    private fun spasCarousel() {
        if (homeScreenStandardisationEnabled) {
            _spaCarouselBindingV2 = ComposeView(requireContext())
            binding.homeContent.addView(_spaCarouselBindingV2)
            setUpSpaCarouselV2()
        } else {
            _spaCarouselBinding = SpasCarouselBinding.inflate(
                LayoutInflater.from(context),
                binding.homeContent,
                true
            )
            initSpasCarouselAdapter()
        }
    }

    private fun setUpSpaCarouselV2() {
        spaCarouselBindingV2?.let { composeView ->
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeView.setVisible(false)
        }
    }

    /**
     * The pager width is the screen width minus the adapter's padding on both sides, centred
     * horizontally. For example, a padding of 40 would turn a 1080 px screen into a 1000 px pager.
     * `clipChildren` false lets pages draw outside the pager's bounds. The indicator is bound
     * after the adapter is set.
     */
    private fun initUpcomingCarousalV2Adapter() {
        val upcomingViewPager = upcomingCarousalBinding.homeUpcomingViewPager
        upcomingViewPager.run {
            val itemWidth =
                resources.displayMetrics.widthPixels - (UpcomingPagerAdapterV2.UPCOMING_V2_PAGER_PADDING * 2)
            layoutParams = FrameLayout.LayoutParams(
                itemWidth,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
            adapter = UpcomingPagerAdapterV2(
                seeYourScheduleClickListener = {
                    UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeUpcoming)
                    navigationViewModel.onMyScheduleButtonClicked()
                },
                onUpcomingVisitClicked = { position, visit ->
                    // Track using clean HomeEventTracker
                    HomeEventTracker.trackHomeCardClickEvent(
                        OriginComponent.UPCOMING_CLASSES,
                        position + 1,
                        null,
                        visit,
                        null,
                        visit.location
                    )
                }
            )
            clipChildren = false
        }
        upcomingCarousalBinding.indicator.setViewPager(upcomingViewPager)
    }

    /**
     * Starts hidden until `updateUpcomingVisitCarousel` builds at least one visit model.
     */
    private fun setUpUpcomingVisitsCarousel() {
        upcomingVisitCarouselBinding?.let { composeView ->
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeView.setVisible(false)
        }
    }

    private fun discoveryCarousel() {
        if (homeScreenStandardisationEnabled) {
            _discoveryCarouselBindingV2 = ComposeView(requireContext())
            binding.homeContent.addView(_discoveryCarouselBindingV2)
            setUpComposeDiscoveryCarousel()
        } else {
            _discoveryCarouselBinding = ViewHomeDiscoveryCarouselBinding.inflate(
                LayoutInflater.from(context),
                binding.homeContent,
                true
            )
            initDiscoveryCarouselAdapter()
        }
    }

    /**
     * Unlike the other Compose hosts, this one is shown and filled right away, because
     * `DiscoveryCarousel` takes no view model data. Taps pass the card index to
     * `onDiscoveryItemTap`.
     */
    private fun setUpComposeDiscoveryCarousel() {
        discoveryCarouselBindingV2?.let { composeView ->
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeView.setVisible(true)
            composeView.setContent {
                DiscoveryCarousel(
                    onCardClick = { _, index ->
                        onDiscoveryItemTap(index)
                    }
                )
            }
        }
    }

    /**
     * The pager fills its parent and uses the adapter's page margin. The adapter builds its list
     * from the context, which is skipped if the fragment is detached, and the card is shown
     * immediately.
     */
    private fun initDiscoveryCarouselAdapter() {
        val discoveryViewPager = discoveryCarouselBinding.homeDiscoveryViewPager
        discoveryViewPager.run {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
            pageMargin = DiscoveryPagerAdapter.DISCOVERY_PAGE_MARGIN
            adapter = DiscoveryPagerAdapter(onItemSelectedListener = { discoveryItem ->
                onDiscoveryItemTap(discoveryItem)
            })
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {}

                override fun onPageScrollStateChanged(state: Int) {}
            })
            this@HomeFragment.context?.let {
                (adapter as DiscoveryPagerAdapter).prepareDiscoveryCarouselList(it)
            }
        }
        discoveryCarouselBinding.discoveryIndicator.setViewPager(discoveryViewPager)
        discoveryCarouselBinding.root.setVisible(true)
    }

    /**
     * Indices 0 to 3 map to deals, fitness, wellness and beauty, and each is reported at a 1-based
     * position. Every tap first clears search filters and sets the sort to distance. An index
     * outside 0..3 keeps the initial flow event and event name, and both are still sent at the
     * end.
     */
    private fun onDiscoveryItemTap(discoveryItem: Int) {
        SearchFlowTracker.searchOriginView = OriginView.HOME
        SearchFlowTracker.trueSearchFlow = false
        SharedPreferencesUtils.setSearchSource("app_home_discovery")
        ServiceLocator.abTestFramework.track("Home Screen - Discovery Carousel Tapped")
        var flowEvent: UserCheckoutFlowTracking.UserFlowEvent = UserCheckoutFlowTracking.UserFlowEvent.HomeTab
        var optimizelyEvent = ""
        SearchUtil.clearAllFilters()
        SharedPreferencesUtils.setLastSelectedSortingOption("Distance")
        when (discoveryItem) {
            0 -> {
                HomeEventTracker.trackHomeCardClickEvent(
                    componentName = OriginComponent.DISCOVERY_DEALS,
                    position = discoveryItem + 1
                )
                SearchFlowTracker.searchOriginComponent = OriginComponent.DISCOVERY_DEALS
                flowEvent = UserCheckoutFlowTracking.UserFlowEvent.DealsDiscovery
                navigationViewModel.onDealsNearYouClicked()
                optimizelyEvent = "Home Screen - Deals Discovery Tapped"
            }
            1 -> {
                HomeEventTracker.trackHomeCardClickEvent(
                    componentName = OriginComponent.DISCOVERY_FITNESS,
                    position = discoveryItem + 1
                )
                SearchFlowTracker.searchOriginComponent = OriginComponent.DISCOVERY_FITNESS
                flowEvent = UserCheckoutFlowTracking.UserFlowEvent.FitnessDiscovery
                // Fitness also notifies this fragment's own view model before the shared
                // navigation model.
                viewModel.onFitnessButtonClicked()
                navigationViewModel.onFitnessButtonClicked()
                optimizelyEvent = "Home Screen - Fitness Discovery Tapped"
            }
            2 -> {
                HomeEventTracker.trackHomeCardClickEvent(
                    componentName = OriginComponent.DISCOVERY_WELLNESS,
                    position = discoveryItem + 1
                )
                SearchFlowTracker.searchOriginComponent = OriginComponent.DISCOVERY_WELLNESS
                flowEvent = UserCheckoutFlowTracking.UserFlowEvent.WellnessDiscovery
                navigationViewModel.onWellnessButtonClicked()
                optimizelyEvent = "Home Screen - Wellness Discovery Tapped"
            }
            3 -> {
                HomeEventTracker.trackHomeCardClickEvent(
                    componentName = OriginComponent.DISCOVERY_BEAUTY,
                    position = discoveryItem + 1
                )
                SearchFlowTracker.searchOriginComponent = OriginComponent.DISCOVERY_BEAUTY
                flowEvent = UserCheckoutFlowTracking.UserFlowEvent.BeautyDiscovery
                navigationViewModel.onBeautyButtonClicked()
                optimizelyEvent = "Home Screen - Beauty Discovery Tapped"
            }
        }
        UserCheckoutFlowTracking.addUserFlowEvent(flowEvent)
        ServiceLocator.abTestFramework.track(optimizelyEvent)
    }

    /**
     * Reuses the upcoming pager's padding for its width. The adapter's see-all builds a search
     * intent with the vertical name, vertical id 2 and the term Spa, plus the indicator text from
     * `getGlobalLocationText`; `onSpasSeeAllClick` builds the same extras.
     */
    private fun initSpasCarouselAdapter() {
        val spasViewPager = spaCarouselBinding.homeSpasViewPager
        spasViewPager.run {
            val itemWidth =
                resources.displayMetrics.widthPixels - (UpcomingPagerAdapterV2.UPCOMING_V2_PAGER_PADDING * 2)
            layoutParams = FrameLayout.LayoutParams(
                itemWidth,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
            adapter = SpasCarouselAdapter(
                seeAllClickListener = {
                    UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeSpa)
                    SharedPreferencesUtils.setSearchSource("app_home_spa")
                    val bundle = Intent().apply {
                        putExtra("KEY_BUNDLE_VERTICAL_NAME", "Beauty")
                        putExtra("KEY_VERTICAL_ID", 2)
                        putExtra("KEY_BUNDLE_SEARCHTERM", "Spa")
                    }
                    navigationViewModel.onSearchTriggered(
                        bundle,
                        getGlobalLocationText()
                    )
                },
                onLocationClicked = { position, location ->
                    // Track using clean HomeEventTracker
                    HomeEventTracker.trackHomeCardClickEvent(
                        componentName = OriginComponent.SPAS,
                        position = position + 1,
                        locationObject = location
                    )
                }
            )
            clipChildren = false
        }
    }

    /**
     * Returns the indicator text unless it is the nearby or the no-location label, in which case
     * it falls back to `StringValue.Empty`'s text. A searched place name is therefore passed on as
     * the location, while those two labels are not. The result is never null despite the return
     * type.
     */
    private fun getGlobalLocationText(): String? {
        var locationSearchTerm: String? =
            binding.globalLocationIndicator.currentLocation.text.toString()
        if (locationSearchTerm == resources.getString(
                R.string.global_location_indicator_nearby_text
            ) ||
            locationSearchTerm == resources.getString(R.string.global_location_indicator_no_location_text)
        ) {
            locationSearchTerm = null
        }
        return (locationSearchTerm ?: StringValue.Empty.asString(requireActivity()))
    }

    /**
     * The header see-all is wired only for carousel-header placement. The list and placement go to
     * the adapter, and the card is shown even when the list is empty.
     */
    private fun updateSpasCarousel(spasList: List<Location>) {
        spaCarouselBinding.run {
            if (viewModel.homeSeeAllPlacement.isCarouselHeader) {
                with(spasCarouselTitle) {
                    setSeeAllButtonText(viewModel.homeSeeAllPlacement.titleLabel)
                    setRightCaretVisibility(viewModel.homeSeeAllPlacement.isRightCaret)
                    setOnClickListener {
                        onSpasSeeAllClick()
                    }
                }
            }
            (homeSpasViewPager.adapter as? SpasCarouselAdapter)?.addSeeAllOptions(
                spasList,
                viewModel.homeSeeAllPlacement
            )
            root.setVisible(true)
        }
    }

    /**
     * Needs a best-known device location to build the business models. Without one, the host is
     * hidden whatever the list holds.
     */
    private fun updateSpasCarouselV2(spasList: List<Location>) {
        spaCarouselBindingV2?.let { composeView ->
            val userLocation = GeoLocationUtils.getBestLocation(requireContext())
            val businessModels = userLocation?.let { BusinessCarouselUtils.mapLocationsToBusinessModels(spasList, it) }
            if (!businessModels.isNullOrEmpty()) {
                composeView.setContent {
                    BusinessCarousel(
                        title = getString(R.string.spas_carousel_heading),
                        businesses = businessModels,
                        onCardClick = { _, index -> onSpasCardClick(spasList[index], index) },
                        onSeeAllClick = ::onSpasSeeAllClick
                    )
                }
                composeView.setVisible(true)
            } else {
                composeView.setVisible(false)
            }
        }
    }

    /**
     * Records the flow event and starts business details before sending the card analytics with a
     * 1-based position. Nothing happens without a context.
     */
    private fun onSpasCardClick(location: Location, index: Int) {
        context?.let { ctx ->
            val intent = BusinessDetailsActivity.newIntent(
                ctx,
                location.toLocationReference(),
                OriginView.HOME,
                OriginComponent.SPAS
            )
            UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeSpa)
            ctx.startActivity(intent)
            HomeEventTracker.trackHomeCardClickEvent(
                componentName = OriginComponent.SPAS,
                position = index + 1,
                locationObject = location
            )
        }
    }

    /**
     * Builds the same search extras as the layout adapter's see-all and adds the origin and
     * generic see-all tracking that the adapter path does not send.
     */
    private fun onSpasSeeAllClick() {
        SearchFlowTracker.searchOriginView = OriginView.HOME
        SearchFlowTracker.searchOriginComponent = OriginComponent.SPAS
        SearchFlowTracker.trueSearchFlow = false
        // Track using clean HomeEventTracker
        HomeEventTracker.trackHomeSeeAllEvent(OriginComponent.SPAS)
        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeSpa)
        SharedPreferencesUtils.setSearchSource("app_home_spa")
        ServiceLocator.abTestFramework
            .track("Home Screen Any See All")

        val seeAllBundle = Intent().apply {
            putExtra("KEY_BUNDLE_VERTICAL_NAME", "Beauty")
            putExtra("KEY_VERTICAL_ID", 2)
            putExtra("KEY_BUNDLE_SEARCHTERM", "Spa")
        }
        navigationViewModel.onSearchTriggered(
            seeAllBundle,
            getGlobalLocationText()
        )
    }

    /**
     * Tracks once each time a drag starts, when the state becomes dragging, and not while settling
     * or idle. For example, one drag followed by a fling logs a single event. With a null name
     * nothing is tracked.
     */
    private fun logSwipeEventListener(optimizelyEventName: String? = null): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    optimizelyEventName?.let {
                        ServiceLocator.abTestFramework
                            .track(it)
                    }
                }
            }
        }
    }

    /**
     * On Android 13 (TIRAMISU) and later, an already granted permission is reported as accepted.
     * Otherwise the consent dialog appears only when the AB flag allows it; if it does not,
     * nothing happens. Below 13 there is no runtime notification permission, so acceptance is
     * reported directly.
     */
    private fun requestPushNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                viewModel.onPushNotificationPermissionAccepted()
            } else if (ABHelperUtils.shouldDisplayNativeNotificationsDialog()) {
                showNotificationConsentDialogs()
            }
        } else {
            viewModel.onPushNotificationPermissionAccepted()
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so the user must pick a button.
     * On 13 and later, OK launches the system prompt, whose answer goes to
     * `pushNotificationPermissionLauncher`. Not now reports a denial. Both buttons dismiss the
     * dialog themselves.
     */
    private fun showNotificationConsentDialogs() {
        val dialog = MaterialOptionDialog()
        dialog
            .setHorizontalButtonStyle(true)
            .setMessageText(resources.getString(R.string.notification_consent_message))
            .setHeaderText(getString(R.string.notification_consent_title))
            ?.setPositiveButton(getString(R.string.notification_button_ok)) { fragment ->
                PushNotificationEventTracker.trackCustomPushPermissionAcceptance()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    pushNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    PushNotificationEventTracker.trackSystemPushPermissionDialogView()
                } else
                    viewModel.onPushNotificationPermissionAccepted()
                fragment?.dismiss()
            }
            ?.setNegativeButton(getString(R.string.notification_button_not_now)) { fragment ->
                PushNotificationEventTracker.trackCustomPushPermissionRejection()
                viewModel.onPushNotificationPermissionDenied()
                fragment?.dismiss()
            }
        dialog.isCancelable = false
        dialog.show(childFragmentManager, PUSH_CONSENT_DIALOG_TAG)
        PushNotificationEventTracker.trackCustomPushPermissionDialogView()
    }

    /**
     * The local `binding` shadows the fragment's property from here on. `binding.homeContent` in
     * the inflate arguments still means the fragment's container, because the local is not in
     * scope inside its own initializer.
     */
    private fun nearYouMapView() {
        val binding = ViewHomeNearYouItemBinding.inflate(
            LayoutInflater.from(context),
            binding.homeContent,
            true
        )
        // Compose mode uses the second button and the map title. Layout mode shows the other title
        // and re-anchors the map container 16 dp below it.
        var mapButton = binding.viewMapBtn
        if (homeScreenStandardisationEnabled) {
            mapButton = binding.viewMapButtonV2
            binding.mapTitle.setVisible(true)
        } else {
            binding.homeNearYouTitle.setVisible(true)
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.root)
            constraintSet.clear(binding.nearYouMapContainer.id, ConstraintSet.TOP)
            constraintSet.connect(
                binding.nearYouMapContainer.id,
                ConstraintSet.TOP,
                binding.homeNearYouTitle.id,
                ConstraintSet.BOTTOM,
                ViewUtils.dpToPx(16, context)
            )
            constraintSet.applyTo(binding.root)
        }
        toggleMapViewVisibility(binding)
        mapButton.setVisible(true)
        mapButton.setOnClickListener {
            // Track using clean HomeEventTracker
            HomeEventTracker.trackHomeCardClickEvent(componentName = OriginComponent.NEAR_YOU_MAP)
            SearchFlowTracker.searchOriginView = OriginView.HOME
            SearchFlowTracker.searchOriginComponent = OriginComponent.NEAR_YOU_MAP
            // The action is chosen by comparing the button's current text with the strings that
            // `toggleMapViewVisibility` sets, so both methods must use the same resources. Any
            // other text does nothing, but the flow event is still recorded.
            when ((it as TextView).text.toString()) {
                getString(R.string.home_view_map_text) -> {
                    launchSearchMapActivity()
                }
                getString(R.string.enable_location) -> {
                    it.context?.let { ctx ->
                        ctx.startActivity(Intent(Settings.ACTION_SETTINGS))
                    }
                }
            }
            UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeNearYou)
        }
        // Stored only after the listeners are set. `mapFragment` is then cleared and recreated, so
        // the `nearYouLocations` observer draws on this card's new map.
        _nearYouMapBinding = binding
        mapFragment = null
        initializeMap()
    }

    /**
     * Shows the map and the view-map label when location is available, or a placeholder image and
     * the enable-location label when it is not. The map button's click handler relies on these
     * labels.
     */
    private fun toggleMapViewVisibility(binding: ViewHomeNearYouItemBinding) {
        val mapButton = if (homeScreenStandardisationEnabled) binding.viewMapButtonV2 else binding.viewMapBtn
        when (requireContext().isLocationAvailable()) {
            true -> {
                binding.noLocationImage.setVisible(false)
                binding.nearYouMapFragment.setVisible(true)
                mapButton.text = getString(R.string.home_view_map_text)
            }

            false -> {
                binding.noLocationImage.setVisible(true)
                binding.nearYouMapFragment.setVisible(false)
                mapButton.text = getString(R.string.enable_location)
            }
        }
    }

    /**
     * Replaces the container's fragment with a new map and seeds its initial area from the last
     * stored home-map location. Once the map is ready it is cleared and locked: no dragging, no
     * marker clicks and no zoom. The transaction is committed asynchronously, so the map attaches
     * later.
     */
    private fun initializeMap() {
        val mapFragment = MBMapFragment()
        this.mapFragment = mapFragment
        childFragmentManager.beginTransaction()
            .replace(R.id.near_you_map_fragment, mapFragment)
            .commit()
        SharedPreferencesUtils.getLastHomeScreenMapLocation().let { location ->
            mapFragment.setInitialSearchArea(MbLatLng(location.latitude, location.longitude))
        }
        mapFragment.getMbMapAsync { map ->
            mapFragment.run {
                clearMarkers()
                onMbMapReady(map)
                setMapDraggable(false)
                setMbMapOnMarkerClickListener(false)
                setMapZoomable(false)
            }
        }
    }

    /**
     * `take(5)` also handles shorter lists, adding markers for every location when there are fewer
     * than five. The zoom to radius 0.5 runs even when no markers were added.
     */
    private fun addMarkersForBusinessLocations(nearYouLocations: List<Location>) {
        // Show markers for at most 5 locations
        val limitedLocations = nearYouLocations.take(5)
        limitedLocations.map {
            mapFragment?.addBusinessMarker(it)
        }
        mapFragment?.zoomMapToRadius(0.5)
    }

    /**
     * Opens the map search in `CURRENT_MAP` state, centred on the last stored home-map location
     * passed as a `LatLng`. Nothing opens without a context.
     */
    private fun launchSearchMapActivity() {
        context?.let {
            SharedPreferencesUtils.getLastHomeScreenMapLocation().let { location ->
                val intent = Intent(it, SearchLocationMapActivity::class.java)
                intent.putExtra("KEY_BUNDLE_SEARCH_STATE", AbstractSearchActivity.SearchState.CURRENT_MAP)
                intent.putExtra("KEY_BUNDLE_LAT_LNG", LatLng(location.latitude, location.longitude))
                startActivity(intent)
            }
        }
    }
}
