/*
 * Shows one business's details screen. onCreate wires the binding's details view to a
 * BusinessViewModel and registers the observers, and only then asks the view model to load the
 * location. The location observer fills the view, tracks the view once, and, when a deal is
 * present, fetches that deal's catalog item. The deal comes from a JSON extra or, when only an id
 * is given, from DealDetailsUtils, so in that case initialize waits for the deal lookup to return.
 * The heart, schedule and pricing buttons read the view model's current location and do nothing
 * until it is loaded. The companion's newIntent overloads write the extras that onCreate and
 * getLocationReference read.
 */
package com.galrelor.connect.activities.details

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.galrelor.android.api.sales.MBSalesApi
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.util.SafeGson
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.viewmodels.BusinessViewModel
import com.galrelor.connect.activities.details.viewmodels.BusinessViewModelFactory
import com.galrelor.connect.activities.list.services.PricingListActivity
import com.galrelor.connect.activities.list.services.RoutineServicesActivity
import com.galrelor.connect.activities.schedule.BusinessScheduleActivity
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.businessdetails.BusinessDetailsViewModel
import com.galrelor.connect.databinding.ActivityBusinessDetailsBinding
import com.galrelor.connect.login.AccountWorkflow
import com.galrelor.connect.utils.DealDetailsUtils
import com.galrelor.connect.utils.DeepLinkUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.api.gateway.model.refs.LocationRefJson
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.galrelor.framework.abvariant.ABHelperUtils
import dagger.hilt.android.AndroidEntryPoint

/**
 * A business's details: BusinessDetailsView draws them once the location named by the
 * locationReference extra (or a master location id) is loaded. With a deal extra (or a link's deal
 * id) it shows the business-focused deal details.
 */
@AndroidEntryPoint
class BusinessDetailsActivity : Hilt_BusinessDetailsActivity() {

    /**
     * Set in onCreate before anything else touches it; the confirmation launcher's callback also
     * reads it.
     */
    private lateinit var binding: ActivityBusinessDetailsBinding
    private lateinit var businessViewModel: BusinessViewModel
    /**
     * Starts as plain business details and becomes the deal-focused type once showDeal runs; every
     * click-tracking call passes it, so analytics record which of the two screens the click came
     * from.
     */
    private var screenType = BusinessDetailsViewModel.ScreenType.BUSINESS_DETAILS

    /**
     * Handed to the details view, which starts screens through it; their results are not used
     * here.
     */
    private val dealDetailsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    /**
     * Result launchers have to be registered before the activity starts, hence a field
     * initializer; the confirmation screen's result code is passed straight back to the details
     * view.
     */
    private val confirmationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            binding.businessDetailsActivityMainView.handleConfirmationScreenResult(result.resultCode)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBusinessDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        businessViewModel = ViewModelProvider(
            this,
            BusinessViewModelFactory(ServiceLocator.locationRepository, ServiceLocator.getFavoriteLocationRepository(), this)
        ).get(BusinessViewModel::class.java)

        val detailsView = binding.businessDetailsActivityMainView
        // elapsedRealtime is monotonic, so the open time is unaffected by changes to the wall
        // clock.
        detailsView.setOpenTime(SystemClock.elapsedRealtime())
        detailsView.setActivityResultLauncher(dealDetailsLauncher)
        detailsView.setConfirmationScreenLauncher(confirmationLauncher)
        // A var because the link path below may assign it later; the location observer reads
        // whatever value it holds when the location arrives.
        var deal = intent.getStringExtra(KEY_BUNDLE_DEAL)?.let { SafeGson.fromJson(it, Deal::class.java) }
        // Shared by the extra path and the link path, so both switch screenType before the view
        // gets the deal.
        fun showDeal(it: Deal) {
            screenType = BusinessDetailsViewModel.ScreenType.BUSINESS_FOCUSSED_DEAL_DETAILS
            detailsView.setScreenType(screenType)
            detailsView.setDeal(it)
        }
        deal?.let { showDeal(it) }
        detailsView.setEventsListener(object : BusinessViewModel.BusinessDetailsEventsListener {
            override fun onBusinessDetailsEvent(businessDetailsEvent: BusinessViewModel.BusinessDetailsEvents) {
                businessViewModel.sendBusinessDetailsEvent(businessDetailsEvent)
            }

            override fun onBusinessDetailsClickEvent(clickEvent: BusinessViewModel.BusinessDetailsClickEvent) {
                businessViewModel.trackBusinessDetailsClick(clickEvent, screenType)
            }
        })

        // Read before observing: if the retained view model already holds a location, such as
        // after a configuration change, view tracking and auto-favourite are skipped, so they
        // happen once per screen rather than once per recreation.
        val locationShown = businessViewModel.location.value != null
        businessViewModel.location.observe(this) { location ->
            if (location == null) {
                MBLog.w(TAG, "No location for the given reference")
                detailsView.stopLoading()
                ToastUtils.show(getString(R.string.business_no_longer_listed_message))
                finish()
                return@observe
            }
            // The studio name is preferred and the location name is the fallback.
            setActionBarTitle(location.studioName ?: location.name)
            detailsView.stopLoading()
            detailsView.setBusiness(location)
            // The deal's card, once its purchase option is in (the card's qualified services take it)
            deal?.let {
                // Eligibility is set before the catalog item arrives; if that fetch fails, only a
                // warning is logged and the offer layout is never initialized.
                detailsView.setDealEligibilityStatus(it.qualificationStatus.isQualified)
                MBSalesApi.getCatalogItemById(location.siteId, it.subscriberProductId, { catalogItem ->
                    detailsView.setCatalogItem(catalogItem)
                    detailsView.initDealDetailsOfferLayout()
                }, { error -> MBLog.w(TAG, "No purchase option for the deal", error) })
            }
            if (!locationShown) businessViewModel.trackBusinessDetailsView(
                intent.getStringExtra(KEY_BUNDLE_ORIGIN_VIEW),
                getOriginComponent(),
                location
            )
            // The auto-favourite link flag applies only to signed-in users and only on the first
            // delivery of the location.
            if (!locationShown && intent.getBooleanExtra("userActionLinkAutoFavorite", false) && !MBAuth.isGuestUser()) {
                businessViewModel.addFavorite(location)
            }
            // Refetched on every location delivery, so the heart observer below has a list to
            // compare against the loaded id.
            businessViewModel.fetchFavoriteBusinesses()
        }
        val heart = findViewById<View>(R.id.business_details_favorite_heart)!!
        businessViewModel.favoriteBusinesses.observe(this) { favorites ->
            heart.isActivated = favorites?.any { it.id == businessViewModel.location.value?.id } == true
        }
        // Taps before the location loads are ignored.
        heart.setOnClickListener { businessViewModel.location.value?.let { onFavoriteClicked(heart, it) } }
        binding.businessDetailsScheduleButton.setOnClickListener {
            val location = businessViewModel.location.value ?: return@setOnClickListener
            businessViewModel.sendBusinessDetailsEvent(BusinessViewModel.BusinessDetailsEvents.ViewScheduleSelected)
            businessViewModel.trackBusinessDetailsClick(BusinessViewModel.BusinessDetailsClickEvent.ViewSchedule, screenType)
            startActivity(
                if (ABHelperUtils.showClassScheduleNewUI()) {
                    BusinessScheduleActivity.newIntent(this, location.toLocationReference(), OriginView.BUSINESS_DETAILS, null)
                } else {
                    RoutineServicesActivity.newIntent(this, location.toLocationReference(), OriginView.BUSINESS_DETAILS, null)
                }
            )
        }
        binding.businessDetailsPricingButton.setOnClickListener {
            val location = businessViewModel.location.value ?: return@setOnClickListener
            businessViewModel.sendBusinessDetailsEvent(BusinessViewModel.BusinessDetailsEvents.ViewPricingSelected)
            businessViewModel.trackBusinessDetailsClick(BusinessViewModel.BusinessDetailsClickEvent.ViewPricing, screenType)
            // Guests are asked to log in first, as a pricing link asks them.
            if (MBAuth.isGuestUser()) {
                AccountWorkflow.showLoginRequiredDialog(this, Uri.parse(DeepLinkUtils.buildLocationPricingUri(location.id)), "Business details")
            } else {
                startActivity(PricingListActivity.newIntent(this, location.toLocationReference()))
            }
        }
        // (without the business at hand, the link gives the id as the deal details screen takes it)
        val dealId = intent.getIntExtra(KEY_BUNDLE_DEAL_ID, intent.getIntExtra("KEY_BUNDLE_PRODUCT_ID", 0))
        // dealId comes from KEY_BUNDLE_DEAL_ID, else from "KEY_BUNDLE_PRODUCT_ID", else 0. For
        // example, a link with only product id 42 gives 42 and takes the lookup path, while
        // neither extra gives 0 and initialize runs at once. A deal extra always wins.
        if (deal == null && dealId != 0) {
            // A link names the deal by product id: it is found among the business's deals before the business shows.
            DealDetailsUtils.fetchDealByProductId(this, intent.getIntExtra("location_master_id", 0), dealId) { linked ->
                linked?.let { deal = it; showDeal(it) }
                // Runs whether or not a deal was found, so the business still loads; any found
                // deal is already set before the location observer can fire.
                businessViewModel.initialize(getLocationReference())
            }
        } else {
            businessViewModel.initialize(getLocationReference())
        }
    }

    /** The heart adds the business to the user's favourites, or removes it when it is one; guests are asked to log in. */
    private fun onFavoriteClicked(heart: View, location: Location) {
        // Guests get the login dialog with the location's share link, and the favourite state is
        // left unchanged.
        if (MBAuth.isGuestUser()) {
            AccountWorkflow.showLoginRequiredDialog(this, DeepLinkUtils.getLocationShareUri(location.id, location.inventorySource), "Business details")
            return
        }
        // The heart's activated state decides the toggle; it is flipped right away, and the event
        // reports the new state.
        if (heart.isActivated) businessViewModel.removeFavorite(location) else businessViewModel.addFavorite(location)
        heart.isActivated = !heart.isActivated
        businessViewModel.sendBusinessDetailsEvent(BusinessViewModel.BusinessDetailsEvents.FavoritedSelected(heart.isActivated))
    }

    /**
     * The extra may hold an OriginComponent or a String; newIntent writes the componentName
     * string, and any other type gives null.
     */
    private fun getOriginComponent(): String? =
        when (val component = intent.extras?.get(KEY_BUNDLE_ORIGIN_COMPONENT)) {
            is OriginComponent -> component.componentName
            else -> component as? String
        }

    /** The reference extra, or one made from the master location id a link gives. */
    private fun getLocationReference(): LocationReference? {
        // A parcelled reference wins; otherwise one is built from a link's master location id, and
        // 0 means none, so initialize receives null.
        @Suppress("DEPRECATION")
        intent.getParcelableExtra<LocationReference>(KEY_BUNDLE_LOCATION_REFERENCE)?.let { return it }
        val masterLocationId = intent.getIntExtra("location_master_id", 0)
        if (masterLocationId == 0) return null
        // The built reference's JSON carries only the master location id, with its other fields
        // left null.
        return LocationReference(
            "MB",
            SafeGson.toJson(LocationRefJson(null, null, null, masterLocationId, "MB"))
        )
    }

    companion object {
        private const val TAG = "BusinessDetailsActivity"
        const val KEY_BUNDLE_LOCATION_REFERENCE = "key_bundle_locationReference"
        const val KEY_BUNDLE_ORIGIN_VIEW = "key_bundle_origin_view"
        const val KEY_BUNDLE_ORIGIN_COMPONENT = "key_bundle_origin_component"
        const val KEY_BUNDLE_DEAL = "KEY_BUNDLE_DEAL"
        const val KEY_BUNDLE_DEAL_ID = "KEY_BUNDLE_DEAL_ID"

        /**
         * JvmOverloads gives Java callers versions of this overload without the defaulted origin
         * parameters.
         */
        @JvmStatic
        @JvmOverloads
        fun newIntent(
            context: Context,
            locationReference: LocationReference?,
            originView: OriginView? = null,
            originComponent: OriginComponent? = null,
        ): Intent = Intent(context, BusinessDetailsActivity::class.java).apply {
            // Stored even when null; getLocationReference then falls back to the master location
            // id.
            putExtra(KEY_BUNDLE_LOCATION_REFERENCE, locationReference)
            // Origins are stored as strings, which is why getOriginComponent also accepts a
            // String.
            originView?.let { putExtra(KEY_BUNDLE_ORIGIN_VIEW, it.viewName) }
            originComponent?.let { putExtra(KEY_BUNDLE_ORIGIN_COMPONENT, it.componentName) }
        }

        /** The business-focused details of one deal. */
        @JvmStatic
        fun newIntent(
            context: Context,
            locationReference: LocationReference?,
            deal: Deal?,
            originView: OriginView?,
            originComponent: OriginComponent?,
        ): Intent = newIntent(context, locationReference, originView, originComponent).apply {
            // Serialized with SafeGson, the same library onCreate parses it back with.
            deal?.let { putExtra(KEY_BUNDLE_DEAL, SafeGson.toJson(it)) }
        }

        /** From a link naming a deal by id. */
        @JvmStatic
        fun newIntent(
            context: Context,
            locationReference: LocationReference?,
            dealId: Int,
            originComponent: OriginComponent?,
        ): Intent = newIntent(context, locationReference, null, originComponent).apply {
            putExtra(KEY_BUNDLE_DEAL_ID, dealId)
            // The master location id is copied out of the reference's JSON so that the deal lookup
            // in onCreate can use it; nothing is added when the reference is null or its JSON has
            // no such id.
            locationReference?.let { SafeGson.fromJson(it.location_ref_json, LocationRefJson::class.java) }?.mb_master_location_id?.let { putExtra("location_master_id", it) }
        }
    }
}
