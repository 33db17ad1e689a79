/*
 * Hosts the app's bottom-navigation shell. It wires a FragmentNavController and a
 * MainActivityNavigationAdapter into binding.navTabs. Requests from NavigationViewModel, launch
 * intent extras and the StaticInstance.selectedFragment handoff are then turned into
 * binding.navTabs.navigate calls. Back-button state lives in curFragment, which the nav controller
 * reports, and in backButtonForceDeals, which records a jump from deals to search; the back
 * callback reads both. Before the search fragment is shown, filter choices are written to
 * SharedPreferencesUtils and then pushed into the ExploreFragmentV2 arguments.
 * MainActivityViewModel supplies deep-link, nearby-visit and dialog events, which the activity
 * observes and turns into activities or dialogs.
 */
package com.galrelor.connect.activities

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.galrelor.android.util.SafeGson
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.TooltipPresenter
import com.galrelor.connect.activities.details.BusinessDetailsActivity
import com.galrelor.connect.activities.list.search.BusinessListActivity
import com.galrelor.connect.activities.list.search.SearchDealsListActivity
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.favorites.trackFavoritesTabViewed
import com.galrelor.connect.analytics.search.SearchEventTracker
import com.galrelor.connect.analytics.search.SearchFlowTracker
import com.galrelor.connect.common.repository.UserDataSource
import com.galrelor.connect.common.utilities.convertToString
import com.galrelor.connect.common.utilities.resetTimePeriod
import com.galrelor.connect.common.utilities.setDefaultTimeRangeInSharedPreference
import com.galrelor.connect.common.utilities.showLightStatusBarOverlay
import com.galrelor.connect.common.utilities.SearchUtil
import com.galrelor.connect.databinding.ActivityMainBinding
import com.galrelor.connect.deals.DealsFragment
import com.galrelor.connect.explore.home.ExploreHomeFragment
import com.galrelor.connect.explore.result.ExploreResultActivity
import com.galrelor.connect.favorites.FavoritesFragment
import com.galrelor.connect.fragments.custom.LocationAwareMainFragment
import com.galrelor.connect.fragments.search.ExploreFragmentV2
import com.galrelor.connect.navigation.ActivityNavigationRequest
import com.galrelor.connect.navigation.FragmentNavController
import com.galrelor.connect.navigation.FragmentNavigationRequest
import com.galrelor.connect.navigation.MainActivityNavigationAdapter
import com.galrelor.connect.navigation.NavigationViewModel
import com.galrelor.connect.profile.ScheduleProfileContainerFragment
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.AppLaunchTracker
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.DialogUtils
import com.galrelor.connect.utils.KeyboardUtils
import com.galrelor.connect.utils.LoginTrackingUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.Switches
import com.galrelor.connect.utils.api.RecommenderType
import com.galrelor.connect.utils.api.gateway.model.refs.LocationRefJson
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.connect.utils.branch.BranchLinkResultResolver
import com.galrelor.connect.utils.branch.BranchLinkWithIdSessionStore
import com.galrelor.connect.utils.promptQuickSignInDialog
import com.galrelor.connect.utils.time.DateFormatUtils
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.MBNotificationService
import com.galrelor.data.services.MBStaticCache
import com.galrelor.data.services.http.MbDataService
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.user.action.UserActionContext
import com.galrelor.framework.abvariant.DevelopmentFlag
import com.galrelor.framework.interfaces.InAppMessageDisplayer
import com.galrelor.views.dialog.SignIntoClassDialog
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), InAppMessageDisplayer {
    /**
     * Created in onResume only while Switches.FAVORITE_SERVICES_ENABLED is false, and unregistered
     * and nulled in onPause; null means nothing is registered.
     */
    private var refreshReceiver: WeekPagerRefreshReceiver? = null
    /**
     * Set when search is opened while the deals fragment is current; while true, back returns to
     * deals instead of following the other back rules. It is cleared at the start of every tab
     * switch and after goToDealsHomeScreen.
     */
    private var backButtonForceDeals: Boolean = false
    /**
     * Last fragment reported by FragmentNavController through updateCurrentFragment.
     * goToHomeScreen resets it to null, which onResumeFragments reads as nothing shown yet and the
     * back handler reads as a reason to leave the app.
     */
    private var curFragment: Fragment? = null
    /**
     * Limits trackSearchHomePageView to one call per activity instance, on the first switch to the
     * explore tab.
     */
    private var searchHomePageViewTracked: Boolean = false
    private lateinit var binding: ActivityMainBinding

    /**
     * Read inside the lazy viewModel factory, so viewModel must not be touched before Hilt has
     * injected this field; onCreate first touches it after super.onCreate.
     */
    @Inject
    lateinit var branchLinkWithIdSessionStore: BranchLinkWithIdSessionStore

    /**
     * Fragment tags that receive permission results in onRequestPermissionsResult. A tag whose
     * fragment is absent, or is not a LocationAwareMainFragment, is skipped.
     */
    private val locationFragmentTags = arrayOf(
        "com.galrelor.connect.fragments.HomeFragment",
        "com.galrelor.connect.fragments.ExploreFragment",
        DealsFragment::class.java.name
    )

    /**
     * Built lazily on first access. The resolver needs the repository cast to UserDataSource,
     * while the factory receives it uncast.
     */
    private val viewModel: MainActivityViewModel by viewModels {
        val deepLinkResolver =
            BranchLinkResultResolver(ServiceLocator.userRepository as UserDataSource)
        MainActivityViewModelFactory(
            application,
            ServiceLocator.userRepository,
            branchLinkWithIdSessionStore,
            deepLinkResolver,
            this,
            null
        )
    }

    /**
     * Enabled from creation and never disabled in this class, so the dispatcher's default of
     * finishing the activity does not run; leaving goes through exitApp instead.
     */
    private val backPressedCallBack = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // A fragment's own nested back stack is popped first. With two child entries, for
            // example, two back presses pop them before any tab-level rule applies.
            if (curFragment?.childFragmentManager?.backStackEntryCount ?: 0 > 0) {
                curFragment?.childFragmentManager?.popBackStack()
                return
            }
            when {
                // The branches are checked in order, so the deals flag wins even when the current
                // fragment is home or a tooltip presenter.
                backButtonForceDeals -> {
                    goToDealsHomeScreen()
                }
                // On the home fragment, or with no current fragment, back sends the task to the
                // launcher; the activity itself is not finished here.
                curFragment == null || curFragment == supportFragmentManager.findFragmentByTag("com.galrelor.connect.fragments.HomeFragment") -> {
                    exitApp()
                }
                // A tooltip presenter gets one back press to dismiss its tooltips; if none were
                // showing, hideToolTips goes home.
                curFragment is TooltipPresenter -> {
                    hideToolTips()
                }
                else -> {
                    goToHomeScreen()
                }
            }
        }
    }

    /**
     * A null value leaves the status bar untouched.
     */
    private val setLightStatusBarOverlay: ((Boolean?) -> Unit) = {
        it?.let { isLight -> showLightStatusBarOverlay(isLight) }
    }

    /**
     * Handed to FragmentNavController so it can report the fragment now shown.
     */
    private val updateCurrentFragment: ((Fragment?) -> Unit) = {
        curFragment = it
    }

    /**
     * Passed to MainActivityNavigationAdapter and called with a tab id. Every branch records a
     * flow event and stores a fragment tag in SharedPreferencesUtils, and an unknown or null id
     * counts as the home tab.
     */
    private val preTabSwitchActions: ((Int?) -> Unit) = { setId ->
        backButtonForceDeals = false

        when (setId) {
            R.id.container_nav_explore -> {
                SearchFlowTracker.searchOriginView = OriginView.SEARCH_TAB
                UserCheckoutFlowTracking.addUserFlowEvent(
                    UserCheckoutFlowTracking.UserFlowEvent.SearchTab
                )
                if (searchHomePageViewTracked.not()) {
                    SearchEventTracker.trackSearchHomePageView()
                    searchHomePageViewTracked = true
                }

                // Switching to search from the deals tab: back returns to deals
                if (curFragment == supportFragmentManager.findFragmentByTag(DealsFragment::class.java.name))
                {
                    backButtonForceDeals = true
                }
                // The stored tag is ExploreHomeFragment's class name, not the "ExploreFragment"
                // tag that other lookups in this class use.
                SharedPreferencesUtils.storeCurrentFragmentTag(ExploreHomeFragment::class.java.name)
            }

            R.id.container_nav_fav -> {
                // trackFavoritesTabView takes its origin from curFragment as it stands when this
                // runs.
                trackFavoritesTabView()
                UserCheckoutFlowTracking.addUserFlowEvent(
                    UserCheckoutFlowTracking.UserFlowEvent.FavoritesTab
                )
                SharedPreferencesUtils.storeCurrentFragmentTag("com.galrelor.connect.fragments.FavoritesFragment")
            }

            R.id.container_nav_deals -> {
                UserCheckoutFlowTracking.addUserFlowEvent(
                    UserCheckoutFlowTracking.UserFlowEvent.DealsTab
                )
                // Search-id tracking is switched off for the deals and profile tabs only, not for
                // favorites or home.
                MbDataService.setSearchIdActive(false)
                SharedPreferencesUtils.storeCurrentFragmentTag(DealsFragment::class.java.name)
            }

            R.id.container_nav_profile -> {
                UserCheckoutFlowTracking.addUserFlowEvent(
                    UserCheckoutFlowTracking.UserFlowEvent.ProfileTab
                )
                MbDataService.setSearchIdActive(false)
                // Opening the profile tab drops every pending notification held by
                // MBNotificationService.
                MBNotificationService.get().removeAllPending()
                SharedPreferencesUtils.storeCurrentFragmentTag(ScheduleProfileContainerFragment::class.java.name)
            }

            else -> {
                UserCheckoutFlowTracking.addUserFlowEvent(
                    UserCheckoutFlowTracking.UserFlowEvent.HomeTab
                )
                SharedPreferencesUtils.storeCurrentFragmentTag("com.galrelor.connect.fragments.HomeFragment")
            }
        }

        SearchUtil.clearAllFilters()
    }

    /**
     * Used only by the back handler when backButtonForceDeals is set. It clears the flag after
     * navigating, so the next back press follows the normal rules.
     */
    private fun goToDealsHomeScreen() {
        UserCheckoutFlowTracking.addUserFlowEvent(
            UserCheckoutFlowTracking.UserFlowEvent.DealsTab
        )
        binding.navTabs.navigate(DealsFragment::class.java.name, null, null)
        backButtonForceDeals = false
    }

    private fun hideToolTips() {
        // A false result means nothing was dismissed, so the press falls through to the home
        // screen.
        if ((curFragment as TooltipPresenter).dismissTooltipsIfShown().not()) {
            goToHomeScreen()
        }
    }

    /**
     * Navigates to home, then nulls curFragment. Until updateCurrentFragment sets it again, the
     * next back press takes the exit branch.
     */
    private fun goToHomeScreen() {
        UserCheckoutFlowTracking.addUserFlowEvent(
            UserCheckoutFlowTracking.UserFlowEvent.HomeTab
        )
        binding.navTabs.navigate("com.galrelor.connect.fragments.HomeFragment", null, null)
        curFragment = null
    }

    private fun exitApp() {
        val homeIntent = Intent(Intent.ACTION_MAIN)
        homeIntent.addCategory(Intent.CATEGORY_HOME)
        homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(homeIntent)
    }

    /**
     * Maps curFragment's tag to an analytics origin. A missing tag, or a tag outside the four
     * listed, sends no event; leaving DealsFragment, for example, yields OriginView.DEALS_HOME
     * with BOTTOM_NAVIGATION_BAR.
     */
    private fun trackFavoritesTabView() {
        if (curFragment?.tag == null || curFragment?.tag == null) {
            return
        }

        val origin: OriginView = when (curFragment!!.tag) {
            "com.galrelor.connect.fragments.HomeFragment" -> {
                OriginView.HOME
            }
            ExploreHomeFragment::class.java.name -> {
                OriginView.SEARCH_HOME
            }
            DealsFragment::class.java.name -> {
                OriginView.DEALS_HOME
            }
            ScheduleProfileContainerFragment::class.java.name -> {
                OriginView.PROFILE
            }
            else -> {
                return
            }
        }

        // The favorites fragment gets the origin first. If that fragment is not in the manager,
        // this step is skipped, but the viewed event is still sent.
        setTrackingDataToFavorites(origin, OriginComponent.BOTTOM_NAVIGATION_BAR)
        trackFavoritesTabViewed(origin, OriginComponent.BOTTOM_NAVIGATION_BAR)
    }

    /**
     * Does nothing when no fragment carries the favorites tag, so tracking data is only set on a
     * fragment that already exists.
     */
    private fun setTrackingDataToFavorites(
        originView: OriginView,
        originComponent: OriginComponent,
    ) {
        val fragment =
            supportFragmentManager.findFragmentByTag("com.galrelor.connect.fragments.FavoritesFragment") as FavoritesFragment?
                ?: return
        fragment.initializeTrackingData(originView, originComponent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MBLog.d(
            "MBDBranch",
            "Main Activity onCreate() started, deep link data: ${StaticInstance.deepLinkedData}"
        )
        super.onCreate(savedInstanceState)
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.MAIN_ACTIVITY_ON_CREATE)

        // Window features must be requested before setContentView adds content, which is why this
        // comes before inflating the binding.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The first flow event is the home tab, matching the home default that onResumeFragments
        // uses when nothing is selected.
        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeTab)

        // Registered with this activity as the lifecycle owner, so the dispatcher removes it when
        // the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallBack)

        // Set up before any navigate call in this method; handleExploreDeepLink below navigates
        // through the same bar.
        setUpBottomNavigationBar()
        initNavigationObservers()
        // Only records selections in StaticInstance or shows a dialog. The recorded fragment is
        // opened later, in onResume or onResumeFragments.
        checkIntentActions()

        StaticInstance.refreshDataAfterBooking()
        MBStaticCache.getInstance().setFavoritesChanged(true)

        // Runs after the nav bar setup and looks up the tab fragments by tag with non-null casts,
        // so each of the five tags must already resolve to a fragment of the cast type.
        addFragmentsToContainer()

        trackApplicationOpen()

        // Collects while lifecycleScope is alive and ignores null values. The collector is started
        // before resolvePendingBranchDeeplink is called.
        lifecycleScope.launch {
            viewModel.pendingBranchLinkNavigationState.collect {
                it?.let { uac -> processUserActionContext(uac) }
            }
        }

        viewModel.resolvePendingBranchDeeplink()
        // Runs after addFragmentsToContainer, so an explore fragment it finds already has the
        // intent extras in its arguments.
        handleExploreDeepLink()
        viewModel.setStravaSyncListeners()
        viewModel.setupFitbitContextHelperData()
        viewModel.startListeningForGeofencing()
        initNearbyVisitObserver()
        initFitbitDialogObserver()
    }

    /**
     * Only a signed-in user is sent; with no user, neither analytics call runs.
     */
    private fun trackApplicationOpen() {
        val user = MBAuth.getUser()
        user?.let {
            AnalyticsUtils.setBaseUserInformation(it, false)
            LoginTrackingUtils.setBrazePushNotification()
        }
    }

    /**
     * Does nothing unless the intent carries a fragment tag, and the tab index defaults to 0. The
     * search is run only when the tag resolves to an ExploreFragmentV2.
     */
    private fun handleExploreDeepLink() {
        val fragmentTag: String? = intent?.getStringExtra("KEY_BUNDLE_EXPLORE_PARAMETER_FRAGMENT_TAG")
        fragmentTag?.let { navigateTag ->
            val defaultTab = intent?.getIntExtra("selectedTab", 0)
            binding.navTabs.navigate(navigateTag, defaultTab, null)
            // a search link (DeepLinkUtils) lands on the results of its term
            (supportFragmentManager.findFragmentByTag(navigateTag) as? ExploreFragmentV2)?.collapseAllRunSearch()
        }
    }

    /**
     * The nav controller reports status bar style and the shown fragment back through the two
     * lambdas, and the adapter runs preTabSwitchActions. The profile avatar is set last.
     */
    private fun setUpBottomNavigationBar() {
        val fragmentNavController = FragmentNavController(
            supportFragmentManager,
            setLightStatusBarOverlay,
            updateCurrentFragment,
        )
        binding.navTabs.setUpWithAdapter(
            MainActivityNavigationAdapter(
                fragmentNavController,
                preTabSwitchActions,
            ),
        )
        checkForSignedInUser()
    }

    /**
     * A null visit is ignored. Confirming the quick sign-in prompt opens the profile tab, then
     * shows the sign-in dialog for the visit's site and name.
     */
    private fun initNearbyVisitObserver() {
        viewModel.nearbyVisit.observe(this) { nearbyVisit ->
            nearbyVisit?.let { visit ->
                promptQuickSignInDialog(this, supportFragmentManager, visit) {
                    binding.navTabs.navigate(ScheduleProfileContainerFragment::class.java.name, null, null)
                    showDialogAndSignIn(visit.siteId, visit.visitName)
                }
            }
        }
    }

    /**
     * Only an explicit true shows the confirmation dialog; false and null do nothing.
     */
    private fun initFitbitDialogObserver() {
        viewModel.shouldShowFitbitDialog.observe(this) { isFitbitDialogEnable ->
            if (isFitbitDialogEnable == true) {
                DialogUtils.showConfirmationDialog(
                    supportFragmentManager,
                    R.drawable.fitbit_lg,
                    getString(R.string.fitbit_connected_message),
                    null,
                )
            }
        }
    }

    /**
     * Uses the activity-scoped NavigationViewModel, so fragments that obtain it with
     * activityViewModels share this instance and can post requests here.
     */
    private fun initNavigationObservers() {
        val navigationViewModel: NavigationViewModel by viewModels()
        navigationViewModel.fragmentNavigationRequest.observe(this) { fragmentNavigationRequest ->
            handleFragmentNavigationRequest(fragmentNavigationRequest)
        }
        navigationViewModel.activityNavigationRequest.observe(this) { activityNavigationRequest ->
            handleActivityNavigationRequest(activityNavigationRequest, navigationViewModel)
        }
        // Only true pushes new distance filters into the explore fragment, and a missing fragment
        // is skipped.
        navigationViewModel.updateDistanceFilters.observe(this) { updateDistance ->
            if (updateDistance) {
                val exploreFragment =
                    supportFragmentManager.findFragmentByTag("com.galrelor.connect.fragments.ExploreFragment") as ExploreFragmentV2?
                exploreFragment?.updateDistanceFilters()
            }
        }
        // Only true refreshes the tab avatar through checkForSignedInUser.
        navigationViewModel.checkForSignedInUser.observe(this) { signedInUser ->
            if (signedInUser) {
                checkForSignedInUser()
            }
        }
    }

    /**
     * Null requests are dropped. Preparation for the destination runs before the bar navigates.
     */
    private fun handleFragmentNavigationRequest(fragmentNavigationRequest: FragmentNavigationRequest?) {
        fragmentNavigationRequest?.let { request ->
            preFragmentNavigationActions(request)
            binding.navTabs.navigate(
                request.destinationFragmentTag,
                request.selectedTabIndex,
                request.showSecondaryTab,
            )
        }
    }

    /**
     * Favorites opened this way is tracked as coming from the home favorite-businesses carousel.
     * Search gets its filters and dates applied and its query run. Other destinations need no
     * preparation.
     */
    private fun preFragmentNavigationActions(fragmentNavigationRequest: FragmentNavigationRequest) {
        if (fragmentNavigationRequest.destinationFragmentTag == "com.galrelor.connect.fragments.FavoritesFragment") {
            setTrackingDataToFavorites(
                OriginView.HOME,
                OriginComponent.FAVORITE_BUSINESSES_STUDIO_CAROUSEL,
            )
            trackFavoritesTabViewed(
                OriginView.HOME,
                OriginComponent.FAVORITE_BUSINESSES_STUDIO_CAROUSEL,
            )
        } else if (fragmentNavigationRequest.destinationFragmentTag == "com.galrelor.connect.fragments.ExploreFragment") {
            // Switching to search from the deals tab: back returns to deals
            backButtonForceDeals = curFragment == supportFragmentManager.findFragmentByTag(
                DealsFragment::class.java.name
            )
            // A request without filters still clears and reruns the search with nulls, which
            // resets the search field, date and time.
            val searchFilters = fragmentNavigationRequest.searchFilters
            clearAndRunExploreSearch(
                filterValues = searchFilters?.exploreFilterValues,
                startDate = searchFilters?.startDate,
                endDate = searchFilters?.endDate,
                recommenderType = searchFilters?.recommenderType,
            )
        }
    }

    /**
     * FITNESS, WELLNESS and BEAUTY open results for that vertical at the last stored location,
     * with no term. SEARCH_RESULT uses the term and location held in the view model, with an empty
     * vertical. Null and any other value do nothing.
     */
    private fun handleActivityNavigationRequest(
        activityNavigationRequest: ActivityNavigationRequest?,
        navigationViewModel: NavigationViewModel,
    ) {
        when (activityNavigationRequest) {
            ActivityNavigationRequest.FITNESS_SEARCH_RESULT -> {
                goToSearchResult(
                    null,
                    SharedPreferencesUtils.getLastLocationQuery(),
                    "Fitness",
                )
            }

            ActivityNavigationRequest.WELLNESS_SEARCH_RESULT -> {
                goToSearchResult(
                    null,
                    SharedPreferencesUtils.getLastLocationQuery(),
                    "Wellness",
                )
            }

            ActivityNavigationRequest.BEAUTY_SEARCH_RESULT -> {
                goToSearchResult(
                    null,
                    SharedPreferencesUtils.getLastLocationQuery(),
                    "Beauty",
                )
            }

            ActivityNavigationRequest.SEARCH_RESULT -> {
                goToSearchResult(
                    navigationViewModel.searchTerm,
                    navigationViewModel.globalLocationText,
                    "",
                )
            }

            ActivityNavigationRequest.DEALS_SEARCH_RESULT -> {
                goToDealsSearchResult(navigationViewModel.homeIntroOfferContext)
            }

            else -> {}
        }
    }

    private fun goToSearchResult(
        searchTerm: String?,
        location: String?,
        verticalName: String,
    ) {
        val resultIntent = ExploreResultActivity.newInstance(
            this@MainActivity,
            "",
            searchTerm,
            null,
            location,
            verticalName,
            null,
        )
        startActivity(resultIntent)
    }

    /**
     * Filters are cleared before the deals list starts.
     */
    private fun goToDealsSearchResult(homeIntroOfferContext: String?) {
        SearchUtil.clearAllFilters()
        val dealsIntent = Intent(this, SearchDealsListActivity::class.java)
        dealsIntent.putExtra("KEY_BUNDLE_DEFAULT_SEARCH", true)
        dealsIntent.putExtra("HOME_INTRO_OFFER_CONTEXT", homeIntroOfferContext)
        startActivity(dealsIntent)
    }

    /**
     * Sets the tab avatar only for a non-guest who has a user record; otherwise the bar is left as
     * it is.
     */
    private fun checkForSignedInUser() {
        if (MBAuth.isGuestUser().not() && MBAuth.getUser() != null) {
            binding.navTabs.setUserProfileFromUri(MBAuth.getUser()?.profileImageUrl)
        }
    }

    /**
     * Called when an activity launched with a shared-element transition returns to this one; the
     * result is passed on only to the explore fragment.
     */
    override fun onActivityReenter(resultCode: Int, data: Intent) {
        super.onActivityReenter(resultCode, data)
        handleIntentData(resultCode, data)
    }

    /**
     * Only a current explore fragment receives the data, and only with RESULT_OK.
     */
    private fun handleIntentData(resultCode: Int, data: Intent) {
        (curFragment as? ExploreFragmentV2)?.let { exploreFragment ->
            if (resultCode == Activity.RESULT_OK) {
                exploreFragment.onActivityReentry(data)
            }
        }
    }

    /**
     * Records choices in StaticInstance for onResume or onResumeFragments to act on; neither extra
     * navigates here.
     */
    private fun checkIntentActions() {
        // The activity notification's tap opens the profile tab on its activity dashboard.
        if (intent.getBooleanExtra("KEY_BUNDLE_SHOW_ACTIVITY_DASHBOARD", false)) {
            StaticInstance.selectedFragment = ScheduleProfileContainerFragment::class.java.name
            StaticInstance.selectedFragmentTabIndex = ScheduleProfileContainerFragment.POSITION_ACTIVITY
        }
        // The site id defaults to -1 when absent. The extra is then set to false, so a later read
        // of this activity's intent does not show the dialog again.
        if (intent.getBooleanExtra("KEY_BUNDLE_TRIGGER_SIGN_IN", false)) {
            StaticInstance.selectedFragment = ScheduleProfileContainerFragment::class.java.name
            val signInDialog = SignIntoClassDialog.newInstance(
                intent.getIntExtra("KEY_SITE_ID", -1),
                intent.getStringExtra("KEY_CLASS_NAME"),
            )

            signInDialog.show(supportFragmentManager, SignIntoClassDialog::class.java.name)

            intent.putExtra("KEY_BUNDLE_TRIGGER_SIGN_IN", false)
        }
    }

    /**
     * MasterLocId takes priority over StudioId. MasterLocId 12 with StudioId 3 opens details only;
     * 0 and 3 opens the business list; 0 and 0 opens nothing. The site-link step below runs in
     * every case.
     */
    private fun processUserActionContext(uac: UserActionContext) {
        if (uac.MasterLocId != 0) { // Go to Business Details
            startActivity(getBusinessDetailsIntent(uac))
        } else if (uac.StudioId != 0) { // Go to Business List
            startActivity(getBusinessListIntent(uac))
        }
        // Check if user is authenticated
        if (!MBAuth.isGuestUser() && uac.User != null) {
            // Posting the link also needs a verified user and a non-empty stored deeplink guid;
            // TextUtils.isEmpty treats null as empty.
            val userData = MBAuth.getUser()
            if (userData != null && userData.isVerified && !TextUtils.isEmpty(
                    SharedPreferencesUtils.getDeeplinkGuid(),
                )
            ) {
                // Only use the deeplink guid with a verified user
                MbDataService.getServiceInstance().loadUserService()
                    .postUserSiteLink(MBAuth.getUser())
            }
        }
    }

    /**
     * Opens business details flagged as coming from a user action link. Auto-favorite is on when
     * the development flag is enabled or the context has a user. The location reference wraps the
     * JSON form of a LocationRefJson built from the studio and master location ids.
     */
    private fun getBusinessDetailsIntent(uac: UserActionContext): Intent {
        return Intent(this, BusinessDetailsActivity::class.java).apply {
            putExtra("location_master_id", uac.MasterLocId)
            putExtra("fromUserActionLink", true)
            putExtra(
                "userActionLinkAutoFavorite",
                DevelopmentFlag.DEVELOPMENT_AUTO_FAVORITE_BUSINESS_DEEP_LINK.isFeatureEnabled() ||
                    uac.User != null,
            )
            putExtra("key_bundle_origin_component", OriginComponent.USER_ACTION_LINK.componentName)
            putExtra(
                "key_bundle_locationReference",
                LocationReference(
                    "MB",
                    SafeGson.toJson(
                        LocationRefJson(
                            null,
                            uac.StudioId,
                            null,
                            uac.MasterLocId,
                            "MB",
                        ),
                    ),
                ),
            )
        }
    }

    /**
     * Carries only the site id and the same link and auto-favorite flags, with no origin component
     * or location reference.
     */
    private fun getBusinessListIntent(uac: UserActionContext): Intent {
        return Intent(this, BusinessListActivity::class.java).apply {
            putExtra("KEY_SITE_ID", uac.StudioId)
            putExtra("fromUserActionLink", true)
            putExtra(
                "userActionLinkAutoFavorite",
                DevelopmentFlag.DEVELOPMENT_AUTO_FAVORITE_BUSINESS_DEEP_LINK.isFeatureEnabled() ||
                    uac.User != null,
            )
        }
    }

    /**
     * Copies the launch intent's extras into the explore fragment's arguments, merging them when
     * it already has a bundle, so applyDefaultSearchFromArguments sees them. It then hides the
     * search, explore home, favorites, deals and profile fragments in one committed transaction;
     * the home fragment is not hidden here.
     */
    private fun addFragmentsToContainer() {
        supportFragmentManager.beginTransaction().apply {
            (supportFragmentManager.findFragmentByTag("com.galrelor.connect.fragments.ExploreFragment") as ExploreFragmentV2).also {
                it.arguments?.let { args -> args.putAll(intent.extras) }
                    ?: run { it.arguments = intent.extras }
                it.applyDefaultSearchFromArguments()
                hide(it)
            }

            (supportFragmentManager.findFragmentByTag(ExploreHomeFragment::class.java.name) as ExploreHomeFragment)
                .also {
                    hide(it)
                }

            (supportFragmentManager.findFragmentByTag("com.galrelor.connect.fragments.FavoritesFragment") as FavoritesFragment)
                .also {
                    hide(it)
                }

            (supportFragmentManager.findFragmentByTag(DealsFragment::class.java.name) as DealsFragment)
                .also {
                    hide(it)
                }

            (supportFragmentManager.findFragmentByTag(ScheduleProfileContainerFragment::class.java.name) as ScheduleProfileContainerFragment)
                .also { fragment ->
                    hide(fragment)
                }
            commit()
        }
    }

    /**
     * Forwards each permission result, after the superclass has handled it, to the fragments
     * listed in locationFragmentTags.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        for (tag in locationFragmentTags) {
            val fragment = supportFragmentManager.findFragmentByTag(tag)
            if (fragment is LocationAwareMainFragment) {
                (fragment as LocationAwareMainFragment).onRequestPermissionsResult(
                    requestCode,
                    permissions,
                    grantResults,
                )
            }
        }
    }

    /**
     * Filter values go to preferences first, before the fragment steps that follow.
     * Fragment.setArguments throws once the fragment's state is saved. A saved fragment therefore
     * gets the flag added to its existing bundle, which does nothing if it has none. Otherwise a
     * fresh bundle replaces, and so discards, any earlier arguments.
     */
    private fun clearAndRunExploreSearch(
        filterValues: ExploreFragmentV2.ExploreFilterValues?,
        startDate: Date? = null,
        endDate: Date? = null,
        recommenderType: RecommenderType?
    ) {
        setExploreFilterValues(filterValues)
        (supportFragmentManager.findFragmentByTag("com.galrelor.connect.fragments.ExploreFragment") as ExploreFragmentV2)
            .also { exploreFragment ->
                exploreFragment.setSearchQueryField()
                if (exploreFragment.isStateSaved) {
                    exploreFragment.arguments?.putBoolean(
                        "KEY_BUNDLE_IS_FROM_NEW_SEARCH_HOMEPAGE",
                        true,
                    )
                } else {
                    exploreFragment.arguments = Bundle().apply {
                        putBoolean("KEY_BUNDLE_IS_FROM_NEW_SEARCH_HOMEPAGE", true)
                    }
                }
                // Dates are stored in the arguments as ISO datetime strings.
                if (startDate != null) {
                    exploreFragment.arguments?.putString(
                        "KEY_BUNDLE_CLASS_START_TIME",
                        DateFormatUtils.ISO_DATETIME_FORMAT.format(startDate),
                    )
                }
                if (endDate != null) {
                    exploreFragment.arguments?.putString(
                        "KEY_BUNDLE_CLASS_END_TIME",
                        DateFormatUtils.ISO_DATETIME_FORMAT.format(endDate),
                    )
                }
                exploreFragment.updateSearchTextViewForCategory(
                    filterValues?.classTypes.convertToString(),
                )
                exploreFragment.setHomeCarouselRecommenderType(recommenderType?.type)
                exploreFragment.setLocationForSelectedCategory(
                    SharedPreferencesUtils.getLastLocationQuery(),
                )
                // Only a start date switches to applying the search from the arguments. An end
                // date alone is stored, but the search field, date and time filters are still
                // reset.
                if (startDate != null) {
                    exploreFragment.applyDefaultSearchFromArguments()
                } else {
                    exploreFragment.resetNewSearchField()
                    exploreFragment.resetDateFilter()
                    exploreFragment.resetTimeFilter()
                }
                exploreFragment.collapseAllRunSearch()
            }
    }

    /**
     * Starts from defaults: distance 25, the default time range, a reset time period and
     * favorites-only off. flexOnly true or virtualOnly true raises the distance to 51; flexOnly
     * false with virtualOnly true, for example, gives 51 with flex off and virtual on. A null
     * field leaves that preference unchanged, but null filterValues still stores null class types.
     */
    private fun setExploreFilterValues(
        filterValues: ExploreFragmentV2.ExploreFilterValues?,
    ) {
        SharedPreferencesUtils.setLastSelectedDistanceValue(25.0f)
        setDefaultTimeRangeInSharedPreference()
        resetTimePeriod()
        filterValues?.flexOnly?.let { flexOnly ->
            SharedPreferencesUtils.setFlexOnlyFilterEnabled(flexOnly)
            if (flexOnly) {
                SharedPreferencesUtils.setLastSelectedDistanceValue(51.0f)
            }
        }
        filterValues?.dynamicPricingOnly?.let { dynamicPricingOnly ->
            SharedPreferencesUtils.setDynamicPricingFilterEnabled(dynamicPricingOnly)
        }
        filterValues?.virtualOnly?.let { virtualOnly ->
            if (virtualOnly) {
                SharedPreferencesUtils.setLastSelectedDistanceValue(51.0f)
            }
            SharedPreferencesUtils.setVirtualOnlyFilterEnabled(virtualOnly)
        }

        SharedPreferencesUtils.setFavoritesOnlyFilterEnabled(false)
        SharedPreferencesUtils.setSelectedFitnessClassTypes(filterValues?.classTypes)
    }

    /**
     * FragmentActivity calls this after onResume, so a selection that onResume already opened has
     * been cleared by then. This branch handles the case where nothing is current, defaulting to
     * home, and clears the three StaticInstance fields so the selection runs once.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()

        // Navigate to the pending selected fragment when nothing is shown yet
        if (curFragment == null) {
            val selectedFragmentName =
                StaticInstance.selectedFragment ?: "com.galrelor.connect.fragments.HomeFragment"

            binding.navTabs.navigate(
                selectedFragmentName,
                StaticInstance.selectedFragmentTabIndex,
                StaticInstance.selectedFragmentShowSecondTab,
            )
            StaticInstance.selectedFragmentTabIndex = null
            StaticInstance.selectedFragment = null
            StaticInstance.selectedFragmentShowSecondTab = null
        }
    }

    override fun onResume() {
        super.onResume()

        KeyboardUtils.hideKeyboard(this)

        // A signed-in user whose record is missing or unverified triggers a user fetch whose two
        // callbacks do nothing.
        val userData = MBAuth.getUser()
        if (MBAuth.isGuestUser().not() && (userData == null || userData.isVerified.not())) {
            (ServiceLocator.userRepository as UserDataSource).getUser(
                {},
                {},
                true,
                false,
            )
        }

        // A pending selection is opened and cleared, along with scheduleType. The early return
        // skips the midnight receiver and the view model setup below for this resume.
        val selectedFragmentName = StaticInstance.selectedFragment
        if (selectedFragmentName != null) {
            binding.navTabs.navigate(
                selectedFragmentName,
                StaticInstance.selectedFragmentTabIndex,
                StaticInstance.selectedFragmentShowSecondTab,
            )
            StaticInstance.selectedFragmentTabIndex = null
            StaticInstance.selectedFragment = null
            StaticInstance.selectedFragmentShowSecondTab = null
            StaticInstance.scheduleType = null
            return
        }

        if (!Switches.FAVORITE_SERVICES_ENABLED) {
            /*
             * We need to refresh the current page if the day changes at midnight.
             * Go ahead and register a watcher here and unregister it in onPause().
             */
            refreshReceiver = WeekPagerRefreshReceiver()
            // ACTION_TIME_TICK is sent once a minute and is delivered only to receivers registered
            // in code; the receiver checks for midnight on each tick.
            registerReceiver(refreshReceiver, IntentFilter(Intent.ACTION_TIME_TICK))
        }
        viewModel.setupFitbitContextHelperData()

    }

    override fun onPause() {
        super.onPause()

        // Mirrors the condition in onResume, so only a receiver that was actually registered is
        // unregistered.
        if (!Switches.FAVORITE_SERVICES_ENABLED && refreshReceiver != null) {
            unregisterReceiver(refreshReceiver)
            refreshReceiver = null
        }
    }

    override fun onDestroy() {
        // Set before the superclass teardown, so first use counts as over once this activity is
        // destroyed.
        StaticInstance.firstTimeUse = false
        super.onDestroy()
    }

    /**
     * Cancelling the dialog calls the profile container's onResume directly, if that fragment is
     * present.
     */
    private fun showDialogAndSignIn(siteId: Int, serviceName: String?) {
        val signInDialog = SignIntoClassDialog.newInstance(siteId, serviceName)

        // handle discard
        signInDialog.setCancelCallback {
            (supportFragmentManager.findFragmentByTag(ScheduleProfileContainerFragment::class.java.name) as? ScheduleProfileContainerFragment)?.also {
                it.onResume()
            }
        }
        signInDialog.show(supportFragmentManager, "SignIntoClassDialog")
    }

    /**
     * An inner class so it can read curFragment. On a tick at midnight it refreshes the favorites
     * fragment if that fragment is current, and it ignores all other ticks.
     */
    inner class WeekPagerRefreshReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (CalendarUtils.isMidnight(Calendar.getInstance())) {
                if (curFragment is FavoritesFragment) {
                    (curFragment as FavoritesFragment).refresh()
                }
            }
        }
    }
}
