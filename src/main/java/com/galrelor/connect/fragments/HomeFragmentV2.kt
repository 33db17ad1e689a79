/*
 * Renders the home screen: onCreateView inflates the layout, onViewCreated wires listeners and the
 * favorites pager, and observeViewModel then pushes HomeViewModel LiveData (favorites, intro
 * offers, virtual card visibility, category type) into the views. Connection and
 * location-permission callbacks from LocationAwareMainFragment decide whether dynamic pricing is
 * supported, store that choice in memory and in SharedPreferencesUtils, and then ask the view
 * model to refresh last-minute offers, intro offers and flex classes. The view bindings are
 * nullable fields that hold a value only between onCreateView and onDestroyView. Code that reaches
 * them outside that window throws. Favorite locations are paged through the inner
 * FavoritesPagerAdapter, which shows at most MAX_FAV_LOCATIONS_SHOWN cards.
 */
package com.galrelor.connect.fragments

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.common.ConnectionResult
import com.google.android.material.appbar.AppBarLayout
import com.galrelor.android.util.TaskCallback
import com.galrelor.ConnectApp
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.BusinessDetailsActivity
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity
import com.galrelor.connect.activities.details.DealDetailsActivity
import com.galrelor.connect.activities.list.services.RoutineServicesActivity
import com.galrelor.connect.activities.schedule.BusinessScheduleActivity
import com.galrelor.connect.activities.workflow.SearchQueryEntryActivity
import com.galrelor.connect.adapters.FitnessCategoryRecyclerAdapter
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.classes.ClassCategory
import com.galrelor.connect.common.Result
import com.galrelor.connect.common.utilities.SearchUtil
import com.galrelor.connect.common.utilities.setOptionalPadding
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.common.utilities.toCalendar
import com.galrelor.connect.common.viewmodeladapters.IntroOfferCardViewModelAdapter
import com.galrelor.connect.databinding.FragmentHomeV2Binding
import com.galrelor.connect.databinding.HomeFavoriteCardBinding
import com.galrelor.connect.databinding.IntroOfferViewPagerBinding
import com.galrelor.connect.databinding.ViewHomeFitnessCategoriesBinding
import com.galrelor.connect.databinding.ViewHomeIntroOffersCarouselBinding
import com.galrelor.connect.databinding.ViewHomeVirtualClassesSectionBinding
import com.galrelor.connect.fragments.custom.LocationAwareMainFragment
import com.galrelor.connect.home.HomeViewModel
import com.galrelor.connect.home.LmoClassHolder
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.ViewUtils
import com.galrelor.connect.utils.api.dynamicpricing.DynamicPricingApi
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking
import com.galrelor.data.StaticInstance
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.domain.dataModels.SubscriptionLevel
import com.galrelor.framework.abvariant.FeatureFlag
import com.galrelor.views.dialog.BusinessOptionsDialog
import com.galrelor.views.dialog.MaterialOptionDialog
import com.galrelor.views.dialog.sanitizeFilterClassCategory
import com.squareup.picasso.Picasso
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.math.abs

@Suppress("EXPERIMENTAL_API_USAGE")
class HomeFragmentV2 : LocationAwareMainFragment() {

    /**
     * Backing field for the main layout binding; it is set in onCreateView and cleared in
     * onDestroyView, so the fragment holds no view references while its view is gone.
     */
    private var _homeFragmentBinding : FragmentHomeV2Binding? = null
    /**
     * The intro offers carousel binding is inflated into homeIntroOffersPlacement and attached
     * there, so its views live inside the main layout.
     */
    private var _introOffersBinding : ViewHomeIntroOffersCarouselBinding? = null
    private var _virtualClassSectionBinding : ViewHomeVirtualClassesSectionBinding? = null

    /**
     * Non-null accessors: the !! makes any read before onCreateView or after onDestroyView throw
     * NullPointerException, so observers and listeners must only run while the view exists.
     */
    private val homeFragmentBinding: FragmentHomeV2Binding
        get() = _homeFragmentBinding!!

    private val virtualClassesSectionBinding: ViewHomeVirtualClassesSectionBinding
        get() = _virtualClassSectionBinding!!

    private val introOffersBinding: ViewHomeIntroOffersCarouselBinding
        get() = _introOffersBinding!!

    /**
     * The viewModels() delegate scopes the HomeViewModel to this fragment, so its data outlives
     * view recreation and is observed again each time observeViewModel runs.
     */
    private val viewModel : HomeViewModel by viewModels()

    /**
     * Latest inset passed to applyTopOffset; the app bar offset listener subtracts it from the
     * collapsible height only when the app bar fits system windows.
     */
    private var lastTopInset = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Registers every LiveData observer against viewLifecycleOwner, so they stop delivering once
     * the view is destroyed; onViewCreated calls it last, after the pager adapter and listeners
     * are in place.
     */
    private fun observeViewModel() {

        // Three states: a non-empty list shows the pager, an empty list shows the placeholder
        // favorite card, and a null value hides the whole favorites section.
        viewModel.favorites.observe(viewLifecycleOwner, Observer { favorites ->
            if (favorites != null && favorites.isNotEmpty()) {
                (homeFragmentBinding.favoritesPager.adapter as? FavoritesPagerAdapter)?.locations = favorites
                // FavoritesPagerAdapter returns POSITION_NONE from getItemPosition, so this notify
                // makes the ViewPager rebuild every page with the new locations instead of keeping
                // stale ones.
                homeFragmentBinding.favoritesPager.adapter?.notifyDataSetChanged()

                // A tap on the title only clears the search filters and logs events; the other two
                // branches set the listener to null, so a tap does nothing in those states.
                homeFragmentBinding.homeFavoritesTitle.setOnClickListener {
                    SearchUtil.clearAllFilters()
                    UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeFavorites)
                    AnalyticsUtils.logEvent("(Home Screen) | See all Favorites Tapped")
                }

                homeFragmentBinding.homeFavoritesTitle.setVisible(true)
                homeFragmentBinding.favoriteCard.setVisible(false)
                homeFragmentBinding.favoritesPager.setVisible(true)
            } else if (favorites != null && favorites.isEmpty()) {
                homeFragmentBinding.homeFavoritesTitle.setVisible(true)
                homeFragmentBinding.favoriteCard.setVisible(true)
                homeFragmentBinding.favoritesPager.setVisible(false)

                homeFragmentBinding.homeFavoritesTitle.setOnClickListener(null)
            } else {
                homeFragmentBinding.homeFavoritesTitle.setVisible(false)
                homeFragmentBinding.favoriteCard.setVisible(false)
                homeFragmentBinding.favoritesPager.setVisible(false)
                homeFragmentBinding.homeFavoritesTitle.setOnClickListener(null)
            }
        })

        // Success fills the carousel and shows its page indicator. An
        // IntroOfferErrorHideForThisUser error hides the whole placement. Any other error or
        // result keeps the card visible with the fallback title and no title click action.
        viewModel.introOffers.observe(viewLifecycleOwner, Observer {
            when (it) {
                is Result.Success -> {
                    introOffersBinding.homeIntroOffersTitle.setTitle(getString(R.string.intro_offers_header_alt))
                    introOffersBinding.homeIntroOffersTitle.setOnClickListener {
                        SearchUtil.clearAllFilters()
                        AnalyticsUtils.logEvent("(Home Screen) | See All Intro Offers Tapped")
                    }

                    // The click handler set in onViewCreated uses indexOf on this same list to log
                    // the tapped card's index.
                    introOffersBinding.homeIntroOffersPager.viewModels = IntroOfferCardViewModelAdapter.toViewModels(it.value)
                    // The indicator starts hidden in onViewCreated and is revealed only once
                    // offers arrive.
                    IntroOfferViewPagerBinding.bind(introOffersBinding.homeIntroOffersPager).indicator.setVisible(true)
                    showIntroOfferCard(true)
                }
                is Result.Error -> {
                    if (it.error is HomeViewModel.IntroOfferErrorHideForThisUser) {
                        showIntroOfferCard(false)
                    } else {
                        introOffersBinding.homeIntroOffersTitle.setTitle(getString(R.string.intro_offer_card_title))
                        introOffersBinding.homeIntroOffersTitle.setOnClickListener(null)
                        showIntroOfferCard(true)
                    }
                }
                else -> {
                    introOffersBinding.homeIntroOffersTitle.setTitle(getString(R.string.intro_offer_card_title))
                    introOffersBinding.homeIntroOffersTitle.setOnClickListener(null)
                    showIntroOfferCard(true)
                }
            }
        })

        viewModel.showVirtualCard.observe(viewLifecycleOwner, Observer {
            homeFragmentBinding.homeVirtualPlacement.setVisible(it)
        })

        // Each emission binds the category section out of the main layout root and installs a new
        // FitnessCategoryRecyclerAdapter, so a change between Flex and NonFlex replaces the
        // adapter and title together.
        viewModel.categoriesType.observe(viewLifecycleOwner, Observer {

            // bind looks up the category views by ID inside the main layout, so no separate
            // binding field has to be kept for this section.
            val fitnessHomeCategoryBinding: ViewHomeFitnessCategoriesBinding? = ViewHomeFitnessCategoriesBinding.bind(homeFragmentBinding.root)

                when(it) {
                    HomeViewModel.CategoriesType.Flex -> {
                        fitnessHomeCategoryBinding?.fitnessCategoryTitle?.text = context?.getString(R.string.flex_category_title)
                        fitnessHomeCategoryBinding?.homeFitnessCategoryRv?.let { recyclerView ->
                            val adapter = FitnessCategoryRecyclerAdapter()
                            adapter.onCategoryClicked = {
                            }
                            recyclerView.adapter = adapter
                        }
                    }
                    HomeViewModel.CategoriesType.NonFlex -> {
                        fitnessHomeCategoryBinding?.fitnessCategoryTitle?.text = context?.getString(R.string.non_flex_category_title)
                        fitnessHomeCategoryBinding?.homeFitnessCategoryRv?.let { recyclerView ->
                            val adapter = FitnessCategoryRecyclerAdapter()
                            adapter.onCategoryClicked = {
                            }
                            recyclerView.adapter = adapter
                        }
                    }

                }

        })
    }

    /**
     * Maps a fitness tile to a ClassCategory (STRENGTH becomes INTERVAL_TRAINING) and turns that
     * category's localized display name into a set of filter strings through
     * sanitizeFilterClassCategory. The result therefore depends on the current locale's resources,
     * and getString needs the fragment to be attached. The when has no else, so adding a
     * FitnessCategories value needs a new branch here.
     */
    private fun FitnessCategoryRecyclerAdapter.FitnessCategories.getCategoryStrings(): Set<String> {
        val classCategory : ClassCategory = when(this) {
            FitnessCategoryRecyclerAdapter.FitnessCategories.YOGA -> ClassCategory.YOGA
            FitnessCategoryRecyclerAdapter.FitnessCategories.MEDITATION -> ClassCategory.MEDITATION
            FitnessCategoryRecyclerAdapter.FitnessCategories.PILATES -> ClassCategory.PILATES
            FitnessCategoryRecyclerAdapter.FitnessCategories.BARRE -> ClassCategory.BARRE
            FitnessCategoryRecyclerAdapter.FitnessCategories.STRENGTH -> ClassCategory.INTERVAL_TRAINING
        }
        return getString(classCategory.displayNameRes).sanitizeFilterClassCategory().toSet()
    }

    /**
     * Shows at most the first ten classes, for example 10 of 25; a null adapter leaves the list
     * untouched.
     */
    private fun displayFlexTiles(response: List<ClassTypeObject>, lmoRecyclerAdapter: LmoRecyclerAdapter?) {
        lmoRecyclerAdapter?.apply {
            lmos = response.take(10)
            notifyDataSetChanged()
        }
    }

    /**
     * Finds the first class in list order whose start is after the current time and hands its
     * start, as a Calendar, to viewModel.getFlexSearchTimes with the hour window, which returns a
     * start/end pair or null. If no class is still upcoming, it passes null as the time.
     */
    private fun getFlexTimesNotElapsed(
        classes: List<ClassTypeObject>,
        startHour: Int,
        endHour: Int
    ): Pair<Date, Date>? {
        val nextFlexTime = classes.firstOrNull { it.startDate.after(Date()) }?.startDate?.toCalendar()
        return viewModel.getFlexSearchTimes(
            nextFlexTime,
            startHour,
            endHour
        )
    }


    /**
     * Toggles the whole intro offers placement, so the title and pager appear or disappear
     * together.
     */
    private fun showIntroOfferCard(show: Boolean) {
        homeFragmentBinding.homeIntroOffersPlacement.setVisible(show)
    }

    /**
     * The order matters: the carousel inflates into homeIntroOffersPlacement with attachToRoot
     * true, which needs the main binding to exist first. The main root is inflated with
     * attachToRoot false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _homeFragmentBinding = FragmentHomeV2Binding.inflate(inflater, container, false)
        _introOffersBinding = ViewHomeIntroOffersCarouselBinding.inflate(inflater, homeFragmentBinding.homeIntroOffersPlacement, true)
        return homeFragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)



        homeFragmentBinding.homeAppBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val top = if (ViewCompat.getFitsSystemWindows(appBarLayout)) {
                // The inset counts toward the collapsible height only for an app bar that fits
                // system windows; otherwise zero is used.
                lastTopInset
            } else {
                0
            }
            // Example: app bar height 600, minimum height 100 and inset 50 give a collapsible
            // height of 450. With a 200 px tile container, the shadow appears once the absolute
            // offset reaches 200, because both sides of the comparison are divided by the same
            // 450.
            val collapsibleHeight = appBarLayout.height - ViewCompat.getMinimumHeight(appBarLayout) - top

            // Show the shadow once the app bar has scrolled at least the height of the tile container.
            homeFragmentBinding.tileElevationShadow.setVisible((abs(verticalOffset).toFloat() / collapsibleHeight.toFloat()) >= (homeFragmentBinding.tileContainer.root.height.toFloat() / collapsibleHeight.toFloat()))
        })

        homeFragmentBinding.favoritesPager.apply {
            // Example: on a 1080 px wide screen with PAGER_PADDING of 30 px, the pager is 1080 −
            // 60 = 1020 px wide and centered horizontally.
            val containerPadding = 2 * PAGER_PADDING
            val requiredWidth = resources.displayMetrics.widthPixels - containerPadding

            layoutParams = FrameLayout.LayoutParams(requiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_HORIZONTAL

            }

            // Allows for lazy loading of favorite locations. Default is only one before/after the selected pager.
            offscreenPageLimit = MAX_FAV_LOCATIONS_SHOWN
            // The adapter must be installed before observeViewModel runs, so that the favorites
            // observer's cast finds it.
            adapter = FavoritesPagerAdapter()
            // With clipChildren false, pages are not clipped to the pager's bounds, so the next
            // card can show beside the current one.
            clipChildren = false
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

                // Only page selection is logged; the scroll position and scroll state callbacks do
                // nothing.
                override fun onPageSelected(position: Int) {
                    AnalyticsUtils.logEvent("(Home Screen) | Favorites Swiped")
                }

                override fun onPageScrollStateChanged(state: Int) =
                    Unit // we don't need to track the page scrolling progress

            })
        }

        homeFragmentBinding.exploreSearchTerm.setOnClickListener {
            launchSearchQueryActivity()
            AnalyticsUtils.logEvent("(Home Screen) | Search Bar Tapped")
        }

        // The three vertical tiles only log analytics, each with its own category value.
        homeFragmentBinding.tileContainer.homeFitnessButton.setOnClickListener {
            AnalyticsUtils.logEvent("(Home Screen) | Vertical tapped", "Category", "Fitness")
        }
        homeFragmentBinding.tileContainer.homeWellnessButton.setOnClickListener {
            AnalyticsUtils.logEvent("(Home Screen) | Vertical tapped", "Category", "Wellness")
        }
        homeFragmentBinding.tileContainer.homeBeautyButton.setOnClickListener {
            AnalyticsUtils.logEvent("(Home Screen) | Vertical tapped", "Category", "Beauty")
        }

        // A null model is reported through reportOrThrowException and the tap is dropped.
        // Otherwise the deal's jsonTag is passed to DealDetailsActivity. The logged index comes
        // from indexOf on the current view models, which is −1 if the model is no longer in that
        // list.
        introOffersBinding.homeIntroOffersPager.onItemClickListener = TaskCallback { model ->
                if (model == null) {
                    AnalyticsUtils.reportOrThrowException(
                        NullPointerException("Intro offer cannot be null")
                    )
                    return@TaskCallback
                }

                val intent = Intent(context, DealDetailsActivity::class.java)
                    .putExtra("SHOW_BUSINESS_DETAILS", true)
                    .putExtra("KEY_BUNDLE_DEAL", model.jsonTag)
                // If the fragment is detached, activity is null and no screen is started, but the
                // analytics event below is still logged.
                activity?.startActivity(intent)

                AnalyticsUtils.logEvent("(Home Screen) | Intro Offers Card Tapped", "Home Card Index", introOffersBinding.homeIntroOffersPager.viewModels.indexOf(model))
            }
        introOffersBinding.homeIntroOffersPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

            override fun onPageSelected(position: Int) {
                AnalyticsUtils.logEvent("(Home Screen) | Intro Offers Swiped")
            }

            override fun onPageScrollStateChanged(state: Int) =
                Unit // we don't need to track the page scrolling progress

        })
        // The indicator stays hidden until the intro offers observer receives a Success.
        IntroOfferViewPagerBinding.bind(introOffersBinding.homeIntroOffersPager).indicator.setVisible(false)
        // Observing starts only after every adapter and listener above is ready, because the
        // observers use them.
        observeViewModel()
    }

    /**
     * Records the time of each horizontal-only scroll event and posts a check SCROLL_THROTTLE_MS
     * later. That check's condition holds only if no horizontal scroll came in between. Example:
     * scrolls at t=0 and t=1500 post checks at 2000 and 3500; the first sees 500 ms elapsed and
     * fails, the second sees 2000 ms and passes.
     */
    private fun getLmoScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            val SCROLL_THROTTLE_MS = TimeUnit.SECONDS.toMillis(2)
            var lastTimeScrolled = System.currentTimeMillis()
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Events with a vertical component, or with no horizontal movement, are ignored
                // and do not reset the timer.
                if (dy == 0 && dx != 0) {
                    lastTimeScrolled = System.currentTimeMillis()
                    recyclerView.postDelayed({
                        val now = System.currentTimeMillis()
                        if (now - lastTimeScrolled >= SCROLL_THROTTLE_MS) {

                        }
                    }, SCROLL_THROTTLE_MS)
                }
            }
        }
    }

    /**
     * An inner class, so its click handler can call the fragment's startActivity and read its
     * context. displayFlexTiles replaces lmos as a whole and then notifies.
     */
    inner class LmoRecyclerAdapter(
        var lmos: List<ClassTypeObject> = listOf(),
        val isLmoWorkflow: Boolean = false,
        val eventName: String = "",
        val isFlexRecommenderWorkflow: Boolean = false
    ) :
        RecyclerView.Adapter<LmoClassHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LmoClassHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_last_minute_offer, parent, false)
            val holder = LmoClassHolder(view)
            val context = this@HomeFragmentV2.context
            // The listener is set once per holder and reads adapterPosition at click time, so a
            // recycled holder opens the class it now shows. NO_POSITION, which happens during
            // pending layout changes, makes the tap a no-op.
            holder.itemView.setOnClickListener {

                if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val recyclerViewTray: ClassTypeObject =
                    lmos[holder.adapterPosition]

                // The shared static selection is cleared before the details screen starts. The
                // screen gets the site id, class instance id, workflow flag and CLASS type ordinal
                // as extras.
                StaticInstance.selectedClassTypeObject = null
                val intent = Intent(context, ClassTypeDetailsActivity::class.java)
                    .putExtra("KEY_SITE_ID", recyclerViewTray.location?.siteId)
                    .putExtra("KEY_BUNDLE_CLASS_INSTANCE_ID", recyclerViewTray.id.toLong())
                    .putExtra("KEY_BUNDLE_IS_LMO_WORKFLOW", isLmoWorkflow)
                    .putExtra("type", ClassTypeDetailsActivity.Type.CLASS.ordinal)

                startActivity(intent)

                // The rank is 1-based, so the first item logs rank 1. A class without a location
                // logs empty strings for the business id and name.
                AnalyticsUtils.logEvent(eventName,
                    mapOf(
                        "rank" to holder.adapterPosition + 1,
                        "class_id" to recyclerViewTray.id,
                        "class_name" to recyclerViewTray.name,
                        "class_category" to recyclerViewTray.category,
                        "business_id" to (recyclerViewTray.location?.id ?: ""),
                        "business_name" to (recyclerViewTray.location?.name ?: "")
                    )
                )
            }

            return holder
        }

        override fun getItemCount(): Int {
            return lmos.size
        }

        override fun onBindViewHolder(holder: LmoClassHolder, position: Int) {
            // Binding is done entirely by the holder's lastMinuteDeal setter.
            holder.lastMinuteDeal = lmos[position]
        }
    }

    /**
     * An inner class, so the card click handlers can call the fragment's startActivity and reach
     * its activity; the locations array is replaced by the favorites observer.
     */
    inner class FavoritesPagerAdapter(var locations: Array<Location> = emptyArray()) : PagerAdapter() {
        /**
         * The page count is capped, so with 8 favorites only the first 5 pages exist. With
         * offscreenPageLimit equal to this cap, all created pages stay alive.
         */
        override fun getCount() = minOf(locations.size, MAX_FAV_LOCATIONS_SHOWN)

        override fun getPageTitle(position: Int): CharSequence? = locations[position].name ?: ""
        /**
         * Returning POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so
         * each new locations array redraws all cards.
         */
        override fun getItemPosition(any: Any) = POSITION_NONE

        /**
         * Inflates one favorite card, fills in its name and image, wires tap and long-press
         * actions, sizes it for its position, and adds it to the pager.
         */
        override fun instantiateItem(viewPager: ViewGroup, position: Int): Any {
            val layoutInflater = LayoutInflater.from(viewPager.context)
            val view = layoutInflater.inflate(R.layout.home_favorite_card, viewPager, false)
            // The !! throws if the inflated layout lacks favorite_cardview_container.
            val cardView = view.findViewById<CardView>(R.id.favorite_cardview_container)!!
            val cardViewDataBinding = HomeFavoriteCardBinding.bind(cardView)

            val locationAtIndex = locations[position]
            cardViewDataBinding.apply {
                favoriteLocationName.text = locationAtIndex.studioName
                // ConnectListing businesses open BusinessDetailsActivity. All other businesses
                // open a schedule screen chosen by a feature flag when tapped.
                if (locationAtIndex.subscriptionLevel == SubscriptionLevel.ConnectListing) {
                    viewScheduleButtonText.setText(R.string.view_business)
                    cardView.setOnClickListener {
                        val intent = BusinessDetailsActivity.newIntent(it.context, locationAtIndex.toLocationReference())
                        startActivity(intent)
                        AnalyticsUtils.logEvent("(Home Screen) | Favorites Schedule Tapped")
                        AnalyticsUtils.logEvent("(Home Screen) | Favorites Tile Tapped", "Home Card Index", position)
                    }
                } else {
                    cardView.setOnClickListener {
                        // The flag is read on each tap, not when the card is built, so a flag
                        // change takes effect without rebuilding pages.
                        if(FeatureFlag.CLASS_SCHEDULE_UI_REFACTOR.isFeatureEnabled()) {
                            startActivity(
                                BusinessScheduleActivity.newIntent(
                                    cardView.context,
                                    locationAtIndex.toLocationReference(),
                                    originView = OriginView.HOME,
                                    originComponent = OriginComponent.FAVORITE_BUSINESSES_STUDIO_CAROUSEL
                                )
                            )
                        }else {
                            startActivity(
                                RoutineServicesActivity.newIntent(
                                    cardView.context, locationAtIndex.toLocationReference(),
                                    OriginView.HOME,
                                    OriginComponent.FAVORITE_BUSINESSES_STUDIO_CAROUSEL
                                )
                            )
                        }
                        AnalyticsUtils.logEvent("(Home Screen) | Favorites Schedule Tapped")
                        AnalyticsUtils.logEvent("(Home Screen) | Favorites Tile Tapped", "Home Card Index", position)
                    }
                }

                // A long press opens BusinessOptionsDialog through the activity's
                // supportFragmentManager, showing only the go-to-favorites and go-to-business
                // actions. Returning true consumes the event, so no click follows it.
                cardView.setOnLongClickListener {
                    activity?.let { homeActivity ->
                        homeActivity.supportFragmentManager?.run {
                            BusinessOptionsDialog().apply {
                                setLocation(locationAtIndex)
                                setGoToFavoritesButtonVisibility(View.VISIBLE)
                                setRemoveFromFavoritesVisibility(View.GONE)
                                setShareButtonVisibility(View.GONE)
                                setGoToApptsButtonVisible(false)
                                setGoToClassesButtonVisible(false)
                                setGoToBusinessVisible(true)
                            }.show(this, "BusinessOptionsDialog")
                        }
                    }

                    AnalyticsUtils.logBusinessEvent(
                        "(Home Screen) | Favorites business tapped",
                        locationAtIndex, "Long press", true, "View Schedule", false)
                    true
                }


                // The same logo drawable is used while loading and on failure; fit() waits until
                // the image view has been measured before resizing.
                Picasso.get()
                    .load(locationAtIndex.studioImageUrl)
                    .placeholder(R.drawable.no_biz_logo)
                    .error(R.drawable.no_biz_logo)
                    .centerInside()
                    .fit()
                    .into(favoriteBusinessCardImage)

                viewScheduleButtonText.setVisible(true)

                // If this is the last view in the fav locations pager give the card full width. Else, give a bit of padding for the next card on the right side.
                val leftOffset = if (position != count - 1) PAGER_PADDING else 0
                // Example: in a 1020 px pager with PAGER_PADDING 30 and three favorites, positions
                // 0 and 1 get 990 px cards and position 2, the last, gets the full 1020 px.
                val cardWidth = viewPager.measuredWidth - leftOffset

                cardView.layoutParams = FrameLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            }

            // PagerAdapter expects instantiateItem to add its own view and return a key. Here the
            // key is the view itself, which isViewFromObject compares by identity and destroyItem
            // removes.
            viewPager.addView(view)
            return view
        }

        override fun isViewFromObject(view: View, any: Any): Boolean = view === any

        override fun destroyItem(viewPager: ViewGroup, position: Int, any: Any) {
            viewPager.removeView(any as View)
        }
    }

    /**
     * Shown only while SharedPreferencesUtils.shouldShowConsentDialog is true. Both buttons log
     * the choice and mark the dialog as shown. Only accepting enables push notifications in
     * preferences and through AnalyticsUtils.setBrazePushEnabled.
     */
    private fun showGcmConsentDialogs() {
         if (SharedPreferencesUtils.shouldShowConsentDialog()) {
            val materialDialog = MaterialOptionDialog()
            materialDialog.setHorizontalButtonStyle(true)
                .setMessageText(resources.getString(R.string.gcm_consent_message))
                .setHeaderText(getString(R.string.gcm_consent_title))
                .setPositiveButton(getString(R.string.gcm_button_ok)) {
                    val map: MutableMap<String, Any> = HashMap()
                    map["accept"] = true
                    AnalyticsUtils.logEvent("(Push Notification) | Consent Dialog", map)
                    SharedPreferencesUtils.setConsentDialogShown()
                    SharedPreferencesUtils.setPushNotificationsEnabled(true, true)
                    AnalyticsUtils.setBrazePushEnabled(true)
                    it?.dismiss()
                }
                .setNegativeButton(getString(R.string.gcm_button_not_now)) {
                    val map: MutableMap<String, Any> = HashMap()
                    map["accept"] = false
                    AnalyticsUtils.logEvent("(Push Notification) | Consent Dialog", map)
                    SharedPreferencesUtils.setConsentDialogShown()
                    it?.dismiss()
                }
            // Not cancelable, so back press or an outside touch cannot close it and one of the two
            // buttons must be chosen.
            materialDialog.isCancelable = false
            materialDialog.show(childFragmentManager, PUSH_CONSENT_DIALOG_TAG)
        }
    }

    /**
     * Starts the search entry screen with a shared-element transition from the search bar under
     * the name "searchTerm", using LAUNCH_SEARCH_ENTRY_REQUESTCODE as the request code.
     */
    private fun launchSearchQueryActivity() {
        val intent = Intent(activity, SearchQueryEntryActivity::class.java)
        val transitionOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
            requireActivity(), homeFragmentBinding.exploreSearchTerm, "searchTerm"
        )
        startActivityForResult(intent, LAUNCH_SEARCH_ENTRY_REQUESTCODE, transitionOptions.toBundle())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // All three bindings are cleared after super, so any read through the non-null accessors
        // now throws until the next onCreateView.
        _homeFragmentBinding = null
        _virtualClassSectionBinding = null
        _introOffersBinding = null
    }

    /**
     * If permission is granted, the dynamic pricing check runs asynchronously and refreshes
     * last-minute offers when it finishes. If denied, pricing is marked unsupported and offers
     * refresh at once. Intro offers and flex classes refresh in both cases.
     */
    override fun onLocationPermissionAction(accepted: Boolean) {
        super.onLocationPermissionAction(accepted)
        if (accepted) {
            checkAreaSupportsDspos()
        } else {
            setDynamicPricingSupported(false)
            viewModel.updateLastMinuteOffers(dynamicPricingSupported)
        }
        viewModel.updateIntroOffers()
        viewModel.updateFlexClasses()
    }

    /**
     * The consent dialog is offered first. Then last-minute offers follow the same
     * location-dependent path as the permission callback, and flex classes and intro offers
     * refresh in every case.
     */
    override fun onConnected() {
        showGcmConsentDialogs()
        val isLocationServicesAllowed = GeoLocationUtils.locationServicesAllowed(context)
        if (isLocationServicesAllowed) {
            checkAreaSupportsDspos()
        } else {
            setDynamicPricingSupported(false)
            viewModel.updateLastMinuteOffers(dynamicPricingSupported)
        }
        viewModel.updateFlexClasses()
        viewModel.updateIntroOffers()
    }

    /**
     * A failed connection is treated as dynamic pricing being unsupported, and everything is still
     * refreshed so the screen can fill in.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        super.onConnectionFailed(connectionResult)
        viewModel.updateIntroOffers()
        setDynamicPricingSupported(false)
        viewModel.updateLastMinuteOffers(dynamicPricingSupported)
        viewModel.updateFlexClasses()
    }

    /**
     * In-memory copy of the last decision, passed to updateLastMinuteOffers; it starts as false
     * until one of the callbacks sets it.
     */
    private var dynamicPricingSupported = false
    /**
     * Turning support off also turns off the dynamic pricing filter, so a filter enabled earlier
     * does not stay on where pricing is unavailable.
     */
    private fun setDynamicPricingSupported(value: Boolean) {
        dynamicPricingSupported = value
        SharedPreferencesUtils.setDynamicPricingAvailable(value)
        if (!value) {
            SharedPreferencesUtils.setDynamicPricingFilterEnabled(false)
        }
    }

    /**
     * Gets the best known location, then asks DynamicPricingApi whether that point is supported. A
     * null response or the failure callback counts as unsupported, and last-minute offers refresh
     * with the result either way. requireContext throws if the fragment is detached when this
     * runs.
     */
    private fun checkAreaSupportsDspos() {
        GeoLocationUtils.getBestLocation(requireContext()) { location ->
            DynamicPricingApi.getLatLonSupported(location.latitude, location.longitude, {
                val isSupported = it != null && it.isSupported
                setDynamicPricingSupported(isSupported)
                viewModel.updateLastMinuteOffers(dynamicPricingSupported)
            }, {
                setDynamicPricingSupported(false)
                viewModel.updateLastMinuteOffers(dynamicPricingSupported)
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Upcoming visits refresh on every resume, using the StaticInstance.refreshVisits flag.
        viewModel.updateUpcomings(StaticInstance.refreshVisits)
        AnalyticsUtils.logEvent("(Home Screen) | View Home Page")
    }

    /**
     * Saves the inset for the app bar listener and persists it, pads the search bar by it, and
     * sizes the status bar scrim to it. The scrim is only resized for positive offsets, so an
     * offset of 0 leaves its previous height.
     */
    override fun applyTopOffset(topOffset: Int, root: View) {
        lastTopInset = topOffset
        SharedPreferencesUtils.setLastKnownTopOffset(topOffset)
        homeFragmentBinding.homeFragmentSearchBarContainer.setOptionalPadding(top = topOffset)
        if (topOffset > 0) {
            homeFragmentBinding.statusBarScrim.apply {
                val currentParams = layoutParams
                currentParams.height = topOffset
                layoutParams = currentParams
            }
        }
    }
    private fun showLmoCard(show: Boolean) {
    }
    companion object {
        const val PUSH_CONSENT_DIALOG_TAG = "PUSH_CONSENT_DIALOG_TAG"
        /**
         * Computed once, when the companion is first used, from the application instance: 10 dp in
         * pixels, for example 30 px at density 3.0.
         */
        val PAGER_PADDING = ViewUtils.dpToPx(10, ConnectApp.getInstance())
        const val MAX_FAV_LOCATIONS_SHOWN = 5
        /**
         * Hour bounds on a 24-hour clock: early bird runs from 5 to 10 and night owl from 19 to
         * 22.
         */
        const val EARLY_BIRD_START_HOUR = 5
        const val EARLY_BIRD_END_HOUR = 10
        const val NIGHT_OWL_START_HOUR = 19
        const val NIGHT_OWL_END_HOUR = 22
        /**
         * Request code passed to startActivityForResult for the search entry screen; its result
         * comes back to onActivityResult with this code.
         */
        const val LAUNCH_SEARCH_ENTRY_REQUESTCODE = 983
    }
}
