/*
 * Shows one intro-offer deal and leads to the services it pays for. onCreate draws the deal from
 * its JSON extra, then loads the business by master location id, either from DealDetailsUtils'
 * cache or from the location repository. onLocationLoaded fills the business card and map and
 * tracks the view. Without a deal extra, onLocationLoaded first looks the deal up by product id
 * and calls itself again once found, or opens the business's deals list and closes. viewServices
 * starts a services list for a result, and a RESULT_OK from it is passed back and closes this
 * screen.
 */
package com.galrelor.connect.activities.details

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.util.SafeGson
import com.galrelor.android.util.api.model.ProgramType
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.viewmodels.DealDetailsViewModel
import com.galrelor.connect.activities.details.viewmodels.DealDetailsViewModel.DealDetailsEvents
import com.galrelor.connect.activities.list.services.BusinessDealsListActivity
import com.galrelor.connect.activities.list.services.classes.QualifiedClassesListActivity
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.appointments.AppointmentServiceListActivity
import com.galrelor.connect.common.components.TextCardViewModel
import com.galrelor.connect.common.viewmodeladapters.BusinessDetailCardViewModelAdapter
import com.galrelor.connect.databinding.ActivitySearchItemDetailsBinding
import com.galrelor.connect.login.AccountWorkflow
import com.galrelor.connect.utils.DealDetailsUtils
import com.galrelor.connect.utils.DeepLinkUtils
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.Utils
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.galrelor.views.DisplayMode
import com.galrelor.views.ObservableSimpleExpandableTextView
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

/**
 * One deal (intro offer), given as JSON in KEY_BUNDLE_DEAL: its terms, its business (shown when
 * SHOW_BUSINESS_DETAILS is set) and the way to the services it can be used for. A link names the
 * deal by product id and master location id: it is found among the business's deals, which open
 * instead when it isn't one of them.
 */
@AndroidEntryPoint
class DealDetailsActivity : Hilt_DealDetailsActivity() {

    private lateinit var binding: ActivitySearchItemDetailsBinding
    private lateinit var viewModel: DealDetailsViewModel
    /**
     * Set from the extra or from the link lookup; viewServices needs both this and the location.
     */
    private var deal: Deal? = null
    private var location: Location? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchItemDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        viewModel = ViewModelProvider(this)[DealDetailsViewModel::class.java]

        deal = intent.getStringExtra(KEY_BUNDLE_DEAL)?.let { SafeGson.fromJson(it, Deal::class.java) }
        // The deal's own location comes first, then the link's extra; with neither, the id is 0.
        val masterLocationId = deal?.location?.masterLocationId ?: intent.getIntExtra("location_master_id", 0)
        deal?.let { showDeal(it) }
        // Shown by default; only an explicit false hides the business section.
        binding.dealDetailsBusinessContainer.visibility =
            if (intent.getBooleanExtra(KEY_SHOW_BUSINESS_DETAILS, true)) View.VISIBLE else View.GONE

        // The overlay stays until the location loads or fails.
        binding.dealDetailsOverlay.show()
        val cached = DealDetailsUtils.getLocationFromMasterLocationId(masterLocationId)
        if (cached != null) {
            onLocationLoaded(cached)
        } else {
            // Both callbacks hop to runOnUiThread, so view updates happen on the main thread
            // whichever thread the repository calls back on.
            ServiceLocator.locationRepository.getLocation(masterLocationId, { runOnUiThread { onLocationLoaded(it) } }, {
                MBLog.w(TAG, "No location for the deal", it)
                runOnUiThread {
                    binding.dealDetailsOverlay.hide()
                    ToastUtils.show(getString(R.string.business_no_longer_listed_message))
                    finish()
                }
            })
        }
    }

    private fun showDeal(deal: Deal) {
        setActionBarTitle(deal.name)
        binding.dealDetailsName.text = deal.name
        // The price is formatted in the deal's locale, falling back to the default; a null price
        // leaves the text null.
        binding.dealDetailsPrice.text = deal.price?.let {
            PaymentUtils.getFormattedCurrency(it, deal.locale ?: Locale.getDefault(), true)
        }
        binding.dealDetailsSessionCount.text = DealDetailsUtils.getSessionCountString(this, deal)
        binding.dealDetailsOfferType.text = deal.introOfferType?.let { getString(it.descriptionStringRes) }
        binding.dealDetailsExpiration.text = getString(R.string.deal_expiry_date_formatter, deal.expirationString)
        binding.dealDetailsLocation.text = deal.combinedSiteLocationName
        binding.eventTag.visibility = if (deal.programType == ProgramType.ENROLLMENT) View.VISIBLE else View.GONE
        binding.dealDetailsBanner.visibility = View.GONE
        val description = deal.description
        if (description.isNullOrBlank()) {
            binding.dealDetailsDescriptionContainer.visibility = View.GONE
        } else {
            binding.dealDetailsDescription.setViewModel(TextCardViewModel(
                getString(R.string.business_details_description_text), Utils.unescapeAndStripHtml(description)))
            binding.dealDetailsDescription.setOnExpandedListener(object : ObservableSimpleExpandableTextView.OnExpandedListener {
                override fun onExpanded(expanded: Boolean) {
                    // The location is read when the user expands the text, so it is null if the
                    // business has not loaded yet.
                    if (expanded) viewModel.sendClassDetailsEvent(DealDetailsEvents.ReadMoreSelected, location, deal)
                }
            })
        }
        // Both buttons share one label; only the bottom one also tracks a buy.
        val servicesText = getString(DealDetailsUtils.getQualifiedServiceStringResource(deal))
        binding.dealDetailsViewServicesButton.text = servicesText
        binding.dealDetailsBottomButton.text = servicesText
        binding.dealDetailsViewServicesButton.setOnClickListener { viewServices() }
        binding.dealDetailsBottomButton.setOnClickListener {
            viewModel.sendClassDetailsEvent(DealDetailsEvents.BuySelected, location, deal)
            viewModel.trackDealDetailsBuyButtonInteracted(deal)
            viewServices()
        }
    }

    private fun onLocationLoaded(loaded: Location) {
        location = loaded
        // Copied to a val so that it smart-casts and stays fixed in the listeners below.
        val currentDeal = deal
        if (currentDeal == null) {
            // A link names the deal by product id; the business's deals stand in when it has no such deal.
            DealDetailsUtils.fetchDealByProductId(this, loaded.id, intent.getIntExtra("KEY_BUNDLE_PRODUCT_ID", 0)) { linked ->
                if (linked != null) {
                    deal = linked
                    showDeal(linked)
                    // Called again with the deal now set, so the second pass skips this branch and
                    // fills the business card.
                    onLocationLoaded(loaded)
                } else {
                    // No matching deal: the business's deals list replaces this screen.
                    startActivity(BusinessDealsListActivity.newIntent(this, loaded))
                    finish()
                }
            }
            return
        }
        // Hidden only here, so the overlay stays up while a link's deal lookup runs.
        binding.dealDetailsOverlay.hide()
        binding.businessDetailCard.setViewModel(BusinessDetailCardViewModelAdapter.adapt(loaded))
        binding.businessDetailCard.setOnClickListener {
            viewModel.sendClassDetailsEvent(DealDetailsEvents.DetailsChevronSelected, loaded, currentDeal)
            viewModel.trackDealDetailsBusinessCardInteracted(currentDeal)
            startActivity(BusinessDetailsActivity.newIntent(this, loaded.toLocationReference(),
                OriginView.DEAL_DETAILS, OriginComponent.DEAL_DETAILS_BUSINESS_CARD))
        }
        binding.dealDetailsMiniLocation.setLocation(loaded)
        binding.dealDetailsMiniLocation.setMapPassThroughClickListener {
            viewModel.sendClassDetailsEvent(DealDetailsEvents.MapSelected, loaded, currentDeal)
            viewModel.trackDealDetailsMapInteracted(currentDeal)
        }
        binding.dealDetailsMiniLocation.setAddressPassThroughClickListener {
            viewModel.sendClassDetailsEvent(DealDetailsEvents.AddressSelected, loaded, currentDeal)
        }
        // Reached once per successful load, since the lookup path returns before this point on its
        // first pass.
        viewModel.sendClassDetailsEvent(DealDetailsEvents.DealDetailsShown, loaded, currentDeal)
        viewModel.trackDealDetailsViewed(getOriginView(), getOriginComponent(), currentDeal)
    }

    /** The classes, events or appointments the deal pays for; a booking made there ends this screen. */
    private fun viewServices() {
        val currentDeal = deal ?: return
        val business = location ?: return
        viewModel.sendClassDetailsEvent(DealDetailsEvents.QualifyingServicesSelected, business, currentDeal)
        // Guests must log in for classes and events; appointments open without login.
        if (MBAuth.isGuestUser() && currentDeal.programType != ProgramType.APPOINTMENT) {
            AccountWorkflow.showLoginRequiredDialog(this,
                DeepLinkUtils.getProductDetailsUri(business.id, currentDeal.subscriberProductId), "Intro Offers")
            return
        }
        // Any other program type maps to null, and nothing opens.
        val intent = when (currentDeal.programType) {
            ProgramType.CLASS, ProgramType.ENROLLMENT -> {
                val isEvent = currentDeal.programType == ProgramType.ENROLLMENT
                if (!isEvent) viewModel.trackDealDetailsQualifyingClassesInteracted(currentDeal)
                // The list gets the deal's catalog item id, a title, a display mode, and
                // FinishOnceBooked.
                QualifiedClassesListActivity.newIntent(this, business)
                    .putExtra("KEY_BUNDLE_CATALOG_ITEM_ID", currentDeal.subscriberProductId)
                    .putExtra("QualifiedClassesActionBarTitle", getString(
                        if (isEvent) R.string.qualified_events_list_action_bar_title_intro_offers
                        else R.string.qualified_classes_list_action_bar_title_intro_offers))
                    .putExtra("FinishOnceBooked", true)
                    .putExtra("KEY_BUNDLE_DISPLAY_MODE",
                        if (isEvent) DisplayMode.QUALIFIED_EVENTS_FOR_DEAL else DisplayMode.QUALIFIED_CLASSES_FOR_DEAL)
            }
            ProgramType.APPOINTMENT -> {
                viewModel.trackDealDetailsQualifyingAppointmentsInteracted(currentDeal)
                AppointmentServiceListActivity.newIntent(this, business.toLocationReference(),
                    currentDeal.metadata?.get("ServiceCategoryName"), null)
            }
            else -> null
        } ?: return
        // Started for a result so that a booking there can close this screen.
        @Suppress("DEPRECATION")
        startActivityForResult(intent, REQUEST_CODE_SERVICES)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for this request code counts; its data is passed on unchanged.
        if (requestCode == REQUEST_CODE_SERVICES && resultCode == RESULT_OK) {
            deal?.let { viewModel.logDealDetailsOptimizelyPurchasedEvent() }
            setResult(RESULT_OK, data)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        // The up arrow simply closes the screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The extra may hold the enum or its viewName; an unknown string or type gives null.
     */
    private fun getOriginView(): OriginView? =
        when (val view = intent.extras?.get(KEY_BUNDLE_ORIGIN_VIEW)) {
            is OriginView -> view
            is String -> OriginView.values().firstOrNull { it.viewName == view }
            else -> null
        }

    private fun getOriginComponent(): OriginComponent? =
        when (val component = intent.extras?.get(KEY_BUNDLE_ORIGIN_COMPONENT)) {
            is OriginComponent -> component
            is String -> OriginComponent.values().firstOrNull { it.componentName == component }
            else -> null
        }

    companion object {
        private const val TAG = "DealDetailsActivity"
        /**
         * Only needs to be distinct from this activity's other request codes.
         */
        private const val REQUEST_CODE_SERVICES = 213
        const val KEY_BUNDLE_DEAL = "KEY_BUNDLE_DEAL"
        const val KEY_SHOW_BUSINESS_DETAILS = "SHOW_BUSINESS_DETAILS"
        const val KEY_BUNDLE_ORIGIN_VIEW = "key_bundle_origin_view"
        const val KEY_BUNDLE_ORIGIN_COMPONENT = "key_bundle_origin_component"
    }
}
