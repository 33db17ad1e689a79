/*
 * Shows a deals screen made of an intro-offer carousel and a filterable list of last-minute offers
 * (LMOs), all fed by LiveData from DealsFragmentViewModel. onCreateView inflates the binding and
 * an empty LMO adapter. onViewCreated wires click handlers, registers the purchase-result
 * launcher, attaches observers through initObservers and finally calls viewModel.initialize.
 * onResume, a granted location permission and location-provider changes each call updateCarousels.
 * The emptyStateReason stream drives setEmptyViewsVisibility, which switches whole groups of views
 * per EmptyState. Tapping an LMO opens a booking confirmation screen when a matching upcoming
 * visit exists, otherwise class details, and cancellations reported back are remembered in
 * cancelledClassKeys.
 */
package com.galrelor.connect.deals

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.galrelor.android.util.TaskCallback
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity
import com.galrelor.connect.activities.details.DealDetailsActivity
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.search.SearchFlowTracker
import com.galrelor.connect.common.Result
import com.galrelor.connect.common.utilities.setOptionalPadding
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.common.viewmodeladapters.IntroOfferCardViewModelAdapter
import com.galrelor.connect.databinding.FragmentDealsBinding
import com.galrelor.connect.databinding.ViewDealsExploreClassesBinding
import com.galrelor.connect.databinding.ViewHomeVirtualClassesSectionBinding
import com.galrelor.connect.deals.DealsFragmentViewModel.EmptyState
import com.galrelor.connect.fragments.custom.LocationAwareMainFragment
import com.galrelor.connect.navigation.NavigationViewModel
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.DealDetailsUtils
import com.galrelor.connect.utils.DialogUtils
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.addGapItemDecoration
import com.galrelor.connect.utils.isFamilyAccountType
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.domain.connv1.Visit
import com.galrelor.framework.abvariant.ABHelperUtils
import kotlinx.coroutines.launch

class DealsFragment : LocationAwareMainFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws because of the !! below.
     */
    private var _binding: FragmentDealsBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned once in onViewCreated and reused across view recreations; the business-focused
     * intro-offer path launches through it so a purchase result comes back here.
     */
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    /**
     * The factory receives the recommended repository, this fragment and null as its arguments.
     */
    val viewModel: DealsFragmentViewModel by viewModels {
        DealsFragmentViewModelFactory(
            ServiceLocator.recommendedRepository, this, null
        )
    }

    private val dealsPerformanceTracker: DealsPerformanceTrackerImpl by lazy {
        DealsPerformanceTrackerImpl(
            ServiceLocator.perfMeasureRepo,
        )
    }

    /**
     * Passes a function reference rather than a Boolean, so the tracker reads the dynamic pricing
     * flag whenever it needs it instead of once at construction.
     */
    internal val dealsPageLoadTracker: DealsPageLoadTracker by lazy {
        DealsPageLoadTracker(
            dealsPerformanceTracker,
            viewModel::isDynamicPricingEnhancementsEnabled,
        )
    }

    private val navigationViewModel: NavigationViewModel by activityViewModels()

    /**
     * Holds the LMO whose confirmation screen is open, set just before launch and cleared when any
     * result returns.
     */
    private var pendingConfirmationClassTypeObject: ClassTypeObject? = null
    /**
     * Keys are (class id, site id) pairs of classes whose visit was reported cancelled;
     * findMatchingUpcomingVisits skips these so a later tap opens class details instead. Kept only
     * in memory for this fragment instance.
     */
    private val cancelledClassKeys = mutableSetOf<Pair<Int, Int>>()

    /**
     * Registered as a property initializer, so registration happens during construction, well
     * before the fragment reaches STARTED.
     */
    private val confirmationScreenLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // Result code sent back by the confirmation screen when the visit was cancelled
            if (result.resultCode == 47128) {
                // The visit is removed from the view model either way, but the cancelled key is
                // recorded only when the class has a site id.
                pendingConfirmationClassTypeObject?.let { cto ->
                    viewModel.removeUpcomingVisit(cto)
                    cto.location?.siteId?.let { siteId ->
                        cancelledClassKeys.add(cto.id to siteId)
                    }
                }
            }
            // Cleared for every result code, including a plain back press, so a stale offer is
            // never reused on the next result.
            pendingConfirmationClassTypeObject = null
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        _binding = FragmentDealsBinding.inflate(inflater, container, false)

        binding.dealsIntroOffersTitle.setRightCaretVisibility(true)
        binding.dealLmoTitle.setRightCaretVisibility(true)

        binding.dealsLmoRecyclerview.apply {
            // Starts with an empty list; handleLmos swaps in real data when lastMinuteOffers
            // emits.
            adapter = DealsLmoRecyclerAdapter(emptyList(), context)
            val lmoAdapter = (adapter as? DealsLmoRecyclerAdapter)
            // The reported rank is one-based: tapping the third card (pos 2) tracks rank 3.
            lmoAdapter?.onLMOCardClickListener = { lmos, pos, dealFilter ->
                onWeeklyDealsLmoClick(lmos[pos], dealFilter, pos + 1)
            }
            addGapItemDecoration(1)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The tap is tracked first, then navigation is delegated to the activity-scoped
        // NavigationViewModel.
        binding.dealsIntroOffersTitle.setOnClickListener {
            viewModel.trackIntroOffersSeeAllTapped()
            navigationViewModel.onIntroOfferButtonClicked()
        }

        //region LMO filters
        binding.lmoDealsFiltersRecyclerview.adapter =
            DealsFilterCategoryAdapter().apply {
                // Asks the view model to apply the filter, shows the LMO loading state straight
                // away, and gives the adapter the category's toString as its filter key.
                onItemClickListener = {
                    viewModel.dealFilterSelected(it)
                    setEmptyViewsVisibility(DealsFragmentViewModel.EmptyState.LOADING_LMOS)
                    (binding.dealsLmoRecyclerview.adapter as? DealsLmoRecyclerAdapter)?.filter =
                        it.toString()

                    AnalyticsUtils.logEvent("(Deals) | LMO filter tapped")
                }
            }
        //endregion

        val emptyGroupUsOnlyBinding = ViewDealsExploreClassesBinding.bind(binding.root)
        // Search-origin fields on SearchFlowTracker are set before navigating so the search that
        // follows is attributed to the deals page; trueSearchFlow is false for these entry points.
        emptyGroupUsOnlyBinding.noLmoCta.setOnClickListener {
            SearchFlowTracker.searchOriginView = OriginView.DEALS_HOME
            SearchFlowTracker.searchOriginComponent = OriginComponent.EXPLORE_CLASSES
            SearchFlowTracker.trueSearchFlow = false
            navigationViewModel.onExploreClassesButtonClicked()
        }
        // Bound to globalEmptyBanners rather than the root, so the virtual-classes CTA lives
        // inside the banner view that setEmptyViewsVisibility shows or hides.
        val virtualBinding = ViewHomeVirtualClassesSectionBinding.bind(binding.globalEmptyBanners)
        virtualBinding.virtualClassesCta.setOnClickListener {
            SearchFlowTracker.searchOriginView = OriginView.DEALS_HOME
            SearchFlowTracker.searchOriginComponent = OriginComponent.EXPLORE_VIRTUAL_CLASSES
            SearchFlowTracker.trueSearchFlow = false
            navigationViewModel.onSearchVirtualClicked()
        }


        binding.dealIntroOffersPager.apply {
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                }

                override fun onPageSelected(position: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }

        // Registered on the first view creation only. It must still happen before the fragment
        // reaches STARTED, or registration throws.
        if (!::activityResultLauncher.isInitialized) {
        // Only a RESULT_OK result opens the purchase confirmation dialog; other result codes are
        // ignored.
        activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // result.data may be null, and each extra may be absent; every decoded value
                    // then becomes null. orderId is null when data is null but 0 when only the
                    // extra is missing.
                    val data: Intent? = result.data
                    val domainLocation =
                        data?.getStringExtra("KEY_BUNDLE_LOCATION")?.let { itData ->
                            SafeGson.fromJson(itData, Location::class.java)
                        }
                    val paymentMethod =
                        data?.getStringExtra("KEY_BUNDLE_PAYMENT_METHOD")?.let { itData ->
                            SafeGson.fromJson(itData, PaymentMethod::class.java)
                        }
                    val cart = data?.getStringExtra("KEY_BUNDLE_CART")?.let { itData ->
                        SafeGson.fromJson(itData, Cart::class.java)
                    }
                    val showAttributionSurvey =
                        data?.getBooleanExtra("key_bundle_show_attribution_survey", false)
                    val orderId = data?.getLongExtra("key_bundle_order_id", 0L)

                    // The decoded location, payment method, cart, survey flag and order id are
                    // handed to the dialog together with fixed values for the remaining
                    // parameters.
                    DialogUtils.showItemPurchasedConfirmationDialog(
                        context,
                        activity?.supportFragmentManager,
                        5,
                        domainLocation,
                        null,
                        null,
                        paymentMethod,
                        cart,
                        null,
                        showAttributionSurvey,
                        orderId,
                        null,
                        null
                    )
                }
            }
        }

        // The card model's jsonTag carries the deal as JSON. With the business-focused flag on, it
        // is decoded into a Deal and launched for a result; otherwise the raw JSON is forwarded to
        // DealDetailsActivity, started without a result.
        binding.dealIntroOffersPager.onItemClickListener = TaskCallback { model ->
            viewModel.trackIntroOfferCardTapped(model)
            if (ABHelperUtils.showBusinessFocussedDealDetailsScreen()) {
                val deal = SafeGson.fromJson(model?.jsonTag, Deal::class.java)

                val intent: Intent? =
                    DealDetailsUtils.getBusinessFocusedDealDetailsIntent(
                        context,
                        deal,
                        OriginView.DEALS_HOME,
                        OriginComponent.INTRO_OFFERS,
                    )
                // When no intent can be built, the tap does nothing beyond the tracking call
                // above.
                intent?.let { activityResultLauncher.launch(it) }
            } else {
                val intent = Intent(context, DealDetailsActivity::class.java)
                    .putExtra("SHOW_BUSINESS_DETAILS", true)
                    .putExtra("KEY_BUNDLE_DEAL", model?.jsonTag)
                    .putExtra("key_bundle_origin_view", OriginView.DEALS_HOME)
                    .putExtra("key_bundle_origin_component", OriginComponent.INTRO_OFFERS)

                activity?.startActivity(intent)
            }
        }

        // Observers are attached before viewModel.initialize at the end of this method.
        initObservers()

        // We need to load more LMOs when the user scrolls near the bottom of the page if the
        // dynamic pricing enhancements are enabled.
        if (viewModel.isDynamicPricingEnhancementsEnabled()) {
            // When the scroll view comes within this many pixels of the bottom, loadMoreLmos is
            // requested. The check on the flag happens once per view creation.
            val loadScrollThresholdPx = resources.getDimensionPixelSize(R.dimen.deals_lmo_load_more_scroll_threshold)
            binding.contentScrollView.setLmoLoadMoreOnNearBottom(
                loadScrollThresholdPx,
            ) { viewModel.loadMoreLmos() }
        }

        viewModel.initialize()
    }

    override fun onResume() {
        super.onResume()
        // The page-load tracker starts in a coroutine on the fragment's lifecycleScope, then
        // carousels refresh on every resume.
        lifecycleScope.launch {
            dealsPageLoadTracker.start()
        }
        viewModel.updateCarousels()
    }

    private fun initObservers() {
        // The adapter filter starts at the first category, so this path requires a non-empty
        // category list.
        viewModel.lmoFilterCategories.observe(viewLifecycleOwner) { filterCategories ->
            (binding.lmoDealsFiltersRecyclerview.adapter as? DealsFilterCategoryAdapter)?.setDealFilters(
                filterCategories
            )
            (binding.dealsLmoRecyclerview.adapter as? DealsLmoRecyclerAdapter)?.filter =
                filterCategories[0].toString()
        }

        viewModel.emptyStateReason.observe(viewLifecycleOwner) { reason ->
            handleEmptyState(reason)
        }

        // The intro-offer group is hidden only for an error; any other result leaves it visible.
        viewModel.introOffers.observe(viewLifecycleOwner) { result ->
            binding.introOfferGroup.visibility =
                if (result is Result.Error<*>) View.GONE else View.VISIBLE

            // Only the first five offers are shown: eight offers become five cards. Display
            // tracking fires only while the fragment is visible, and an empty success is tracked
            // as no intro offers.
            if (result is Result.Success) {
                val viewModels = IntroOfferCardViewModelAdapter
                    .toViewModels(result.value.take(5).toTypedArray())
                binding.dealIntroOffersPager.viewModels = viewModels
                if (isVisible) {
                    val nonNull = viewModels.takeIf { it.isNotEmpty() }
                    if (nonNull != null) {
                        viewModel.trackIntroOfferCarouselDisplayed(nonNull)
                    } else {
                        viewModel.trackNoIntroOffersDisplayed()
                    }
                }
            } else if (isVisible) {
                viewModel.trackNoIntroOffersDisplayed()
            }
        }

        // A null state or one without data clears the list via orEmpty. Only a Data state
        // additionally runs loadLmoDataState on the fragment's lifecycleScope.
        viewModel.lastMinuteOffers.observe(viewLifecycleOwner) { dataState ->
            handleLmos(dataState?.data.orEmpty())
            when (dataState) {
                is LmoDataState.Data -> {
                    lifecycleScope.launch { loadLmoDataState(this@DealsFragment) }
                }

                is LmoDataState.Reset, null -> {}
            }
        }

        // Comparing with true treats a null value as not loading, so the indicator is hidden.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (loading == true) {
                binding.dealsLoadingIndicator.show()
            } else {
                binding.dealsLoadingIndicator.hide()
            }
        }

        initLocationAwareObservers()
    }

    override fun onLocationPermissionAction(accepted: Boolean) {
        super.onLocationPermissionAction(accepted)
        // A denied permission only runs the base handling; no refresh is requested.
        if (accepted) {
            viewModel.updateCarousels()
        }
    }

    private fun initLocationAwareObservers() {
        // Each change reported by the location provider triggers a fresh carousel load.
        super.observeLocationProviderChanges().observe(viewLifecycleOwner) {
            viewModel.updateCarousels()
        }
    }

    override fun onConnected() {}

    override fun applyTopOffset(topOffset: Int, root: View) {
        // Only the title bar receives the top offset, as top padding.
        binding.titleBar.setOptionalPadding(top = topOffset)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree, which is gone after onDestroyView.
        _binding = null
    }

    private fun handleEmptyState(emptyStateAction: EmptyState?) {
        // A null reason leaves the current views unchanged. For non-null reasons the message falls
        // back to the empty_string resource for states other than the two empty-page cases.
        if (emptyStateAction != null) {
            setEmptyViewsVisibility(emptyStateAction)
            binding.dealsEmptyStateMessage.text = getString(
                when (emptyStateAction) {
                    EmptyState.EMPTY_FOR_LOCATION -> R.string.enable_location_for_deals
                    EmptyState.EMPTY_FOR_OTHER -> R.string.deals_empty_state_alt_message
                    else -> R.string.empty_string
                }
            )
        }
    }

    private fun setEmptyViewsVisibility(emptyState: EmptyState) {
        // The two page-empty states and EMPTY_STATE_BEGONE switch page-level groups. The three LMO
        // states touch only the LMO section and leave the intro-offer and empty-page groups as
        // they are.
        when (emptyState) {
            EmptyState.EMPTY_FOR_LOCATION, EmptyState.EMPTY_FOR_OTHER -> {
                binding.introOfferGroup.visibility = View.GONE
                binding.lmoContentGroup.visibility = View.GONE
                binding.emptyGroupUsOnly.visibility = View.VISIBLE
                binding.globalEmptyBanners.setVisible(true)
                binding.dealsLmosEmptyGroup.visibility = View.GONE
            }

            EmptyState.EMPTY_STATE_BEGONE -> {
                binding.introOfferGroup.visibility = View.VISIBLE
                binding.lmoContentGroup.visibility = View.VISIBLE
                binding.emptyGroupUsOnly.visibility = View.GONE
                binding.globalEmptyBanners.setVisible(false)
                binding.dealsLmosEmptyGroup.visibility = View.GONE
            }

            EmptyState.EMPTY_LMOS -> {
                binding.dealsLmosEmptyGroup.visibility = View.VISIBLE
                binding.dealsLmoRecyclerview.visibility = View.GONE
                binding.dealLmoTitle.setVisible(true)
                binding.lmoDealsFiltersRecyclerview.setVisible(true)
                binding.dealsLmoLoading.setVisible(false)
            }

            EmptyState.NON_EMPTY_LMOS -> {
                binding.dealsLmosEmptyGroup.visibility = View.GONE
                binding.dealsLmoRecyclerview.visibility = View.VISIBLE
                binding.dealLmoTitle.setVisible(true)
                binding.lmoDealsFiltersRecyclerview.setVisible(true)
                binding.dealsLmoLoading.setVisible(false)
            }

            // The LMO title and filters are left as they were, so filters stay usable while a
            // filtered list loads.
            EmptyState.LOADING_LMOS -> {
                binding.dealsLmosEmptyGroup.visibility = View.GONE
                binding.dealsLmoRecyclerview.setVisible(false)
                binding.dealsLmoLoading.setVisible(true)
            }
        }
    }

    private fun handleLmos(nonNullLmos: List<ClassTypeObject>) {
        (binding.dealsLmoRecyclerview.adapter as? DealsLmoRecyclerAdapter)?.apply {
            // The whole list is replaced, and notifyDataSetChanged redraws every item.
            lmos = nonNullLmos
            notifyDataSetChanged()
        }
    }

    private fun onWeeklyDealsLmoClick(
        lastMinuteOffer: ClassTypeObject,
        filter: String?,
        rank: Int
    ) {
        // With the flag on, a booked class whose visits satisfy shouldNavigateToConfirmation opens
        // the confirmation screen. The early return skips class details, and the tap is tracked on
        // both paths.
        if (ABHelperUtils.showConfirmationScreenForBookedClassesV2()) {
            val matchingVisits = findMatchingUpcomingVisits(lastMinuteOffer)
            if (matchingVisits.isNotEmpty() && shouldNavigateToConfirmation(matchingVisits)) {
                // Without a context, or if no intent is built, nothing launches, yet the tap is
                // still tracked.
                context?.let { ctx ->
                    val intent = IntentUtils.getConfirmationScreenIntent(
                        ctx,
                        DomainObjectUtils.convertToBaseVisit(matchingVisits.first()),
                        OriginView.DEALS_HOME,
                        OriginComponent.LAST_MINUTE_OFFERS_LIST_ITEM,
                    )
                    intent?.let {
                        pendingConfirmationClassTypeObject = lastMinuteOffer
                        confirmationScreenLauncher.launch(it)
                    }
                }
                viewModel.trackLMOCardTapped(lastMinuteOffer, filter, rank)
                return
            }
        }
        launchClassDetailsForLmo(lastMinuteOffer)
        viewModel.trackLMOCardTapped(lastMinuteOffer, filter, rank)
    }

    private fun launchClassDetailsForLmo(lastMinuteOffer: ClassTypeObject) {
        // The shared selection in StaticInstance is cleared before the details screen opens.
        StaticInstance.selectedClassTypeObject = null
        context?.let {
            // The class id is widened to Long, the type is passed as the ordinal of CLASS, and the
            // origin is sent as name strings.
            val intent = Intent(it, ClassTypeDetailsActivity::class.java)
                .putExtra("KEY_SITE_ID", lastMinuteOffer.location?.siteId)
                .putExtra(
                    "KEY_BUNDLE_CLASS_INSTANCE_ID", lastMinuteOffer.id.toLong()
                )
                .putExtra("KEY_BUNDLE_IS_LMO_WORKFLOW", true)
                .putExtra(
                    "type", ClassTypeDetailsActivity.Type.CLASS.ordinal
                )
                .putExtra("key_bundle_origin_view", OriginView.DEALS_HOME.viewName)
                .putExtra(
                    "key_bundle_origin_component",
                    OriginComponent.LAST_MINUTE_OFFERS_LIST_ITEM.componentName,
                )
            it.startActivity(intent)
        }
    }

    private fun findMatchingUpcomingVisits(classTypeObject: ClassTypeObject): List<Visit> {
        // A cancelled (id, site) key short-circuits to no matches, as does a view model without an
        // upcomingVisits value.
        val siteId = classTypeObject.location?.siteId
        if (siteId != null && cancelledClassKeys.contains(classTypeObject.id to siteId)) {
            return emptyList()
        }
        val allUpcomingVMs = viewModel.upcomingVisits.value ?: return emptyList()
        // A visit matches when its classInstanceId equals the offer's id and its site id equals
        // the offer's. Visits lacking classVisitDetails never match, and a null offer site id
        // matches only visits whose site id is also null.
        return allUpcomingVMs.filter { visitVM ->
            val classVisitDetails = visitVM.classVisitDetails ?: return@filter false
            classVisitDetails.classInstanceId == classTypeObject.id
                    && visitVM.location?.siteId == siteId
        }
    }

    private fun shouldNavigateToConfirmation(matchingVisits: List<Visit>): Boolean {
        // A non-family account navigates on any match.
        if (!isFamilyAccountType()) return true
        // The family count is the associated users plus the current user. With 2 associated users
        // the count is 3; visits for user ids 10, 11 and 11 give 2 distinct ids, so class details
        // open instead. Visits without a userId are not counted.
        val familyMembersCount = SharedPreferencesUtils.getAssociatedUsersForCurrentUser().size + 1
        val distinctUserIds = matchingVisits.mapNotNull { it.userId }.distinct().size
        return distinctUserIds == familyMembersCount
    }

}
