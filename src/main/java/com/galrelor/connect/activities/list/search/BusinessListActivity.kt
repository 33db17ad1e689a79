/*
 * Lists every location of one site and sends a tap to the right next screen. onCreate reads banner
 * text, site id and user action link flags from the launching intent, and takes any pending
 * session from StaticInstance, clearing it there. It then observes the view model and asks it to
 * search. Each result is given distances and sorted when a device location is known, then bound to
 * a new adapter. The result also sets the tap behaviour: go straight to details for a single
 * auto-favorite result, open the pass's classes, enrollments or appointments when a session was
 * passed, or open business details otherwise.
 */
package com.galrelor.connect.activities.list.search

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.LatLng
import com.galrelor.connect.R
import com.galrelor.connect.activities.custom.MBCompatActivity
import com.galrelor.connect.activities.details.BusinessDetailsActivity
import com.galrelor.connect.activities.list.services.classes.QualifiedClassesListActivity
import com.galrelor.connect.adapters.FilteredBusinessAdapter
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.appointments.AppointmentCategoryListActivity
import com.galrelor.connect.common.repository.dto.PassInformation
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ActivityBusinessListBinding
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.ViewUtils
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.galrelor.domain.dataModels.SortType
import com.galrelor.views.DisplayMode
import java.util.Locale

class BusinessListActivity : MBCompatActivity() {

    /**
     * A new adapter is built for each emitted array, so it stays uninitialised until the first
     * result arrives; onResume checks that before using it.
     */
    private lateinit var adapter: FilteredBusinessAdapter
    /**
     * Set at most once in onCreate from StaticInstance.selectedSession; when non-null, list taps
     * follow the pass flow instead of opening business details.
     */
    private var session: PassInformation? = null
    /**
     * Both flags stay false when the activity starts without these extras; they are read later
     * inside the click handler and the auto-open branch.
     */
    private var fromUserActionLink: Boolean = false
    private var autoAddFavorite: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityBusinessListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The header becomes the list's first row, so the click handlers subtract one from the
        // position when headerViewsCount is 1; if the header is removed below, positions map
        // straight onto the data.
        val headerView = ViewUtils.attachBannerHeaderToListView(this, binding.businessListView)

        // Show the Up button in the action bar.
        supportActionBar?.run {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.back_gray)
        }

        // The factory gets this activity as its saved-state owner; ViewModelProvider hands back
        // the same view model instance across configuration changes.
        val viewModel = ViewModelProvider(
            this,
            BusinessListViewModelFactory(ServiceLocator.locationRepository, this)
        )[BusinessListViewModel::class.java]

        moveToolbarBelowStatusBar()

        // Each of these vals is assigned in both branches of the intent check, so every later use
        // has a value.
        val classQualificationBannerTitle: String?
        val businessListQualificationBarTitle: String?
        val siteId: Int

        val startIntent = intent
        if (startIntent != null) {
            classQualificationBannerTitle = startIntent.getStringExtra("QualifiedClassesActionBanner")
            businessListQualificationBarTitle = startIntent.getStringExtra(KEY_BUSINESS_LIST_ACTIVITY_BANNER_TEXT)
            // Defaults to 0 when the extra is missing, and that value is passed unchanged to
            // searchLocations.
            siteId = startIntent.getIntExtra("KEY_SITE_ID", 0)
            fromUserActionLink = startIntent.getBooleanExtra("fromUserActionLink", false)
            autoAddFavorite = startIntent.getBooleanExtra("userActionLinkAutoFavorite", false)
        } else {
            classQualificationBannerTitle = null
            businessListQualificationBarTitle = null
            siteId = 0
        }

        when {
            // Banner title can be set using the intent passed to BusinessListActivity.
            businessListQualificationBarTitle != null -> headerView.text = businessListQualificationBarTitle

            // Banner title is optionally passed via the intent passed to BusinessListActivity.
            !classQualificationBannerTitle.isNullOrEmpty() -> headerView.text = getString(R.string.businesslist_selection_banner, getString(R.string.pass))
            else -> binding.businessListView.removeHeaderView(headerView)
        }

        // Extract the passed session if it exists
        StaticInstance.selectedSession?.let { session ->
            StaticInstance.selectedSession = null
            // The shared slot is cleared before the copy is kept, so the session is handed over
            // once; the pass click handler puts it back just before it navigates.
            this.session = session
        }

        setActionBarTitle(resources.getString(R.string.business_list_activity_title))

        // Search results reach the screen only through the observer registered here; nothing else
        // reads viewModel.locations.
        observeLiveData(viewModel, binding)
        viewModel.searchLocations(siteId)
    }

    private fun observeLiveData(viewModel: BusinessListViewModel, binding: ActivityBusinessListBinding) {
        // Every emitted array starts a device location lookup, and all list binding runs inside
        // that callback, so the loading overlay stays visible until the lookup answers.
        viewModel.locations.observe(this, Observer { locations ->
            GeoLocationUtils.getCurrentLocation(this@BusinessListActivity) { location ->
                if (location != null) {
                    // Only entries whose distance is exactly 0.0 are recomputed; others keep their
                    // existing value. The map turns the rest into nulls, which are skipped, and
                    // distances are written into the same Location objects the array holds.
                    locations.map { if (it.distanceInMiles == 0.0) it else null }.forEach {
                        if (it != null) {
                            val destinationLatLng = LatLng(it.latitude, it.longitude)
                            it.distanceInMiles =
                                GeoLocationUtils.distanceBetweenLatLngsInMiles(GeoLocationUtils.toLatLng(location), destinationLatLng)
                        }
                    }

                    // Sorting happens only when a location was found; with no location the list
                    // keeps the repository's order and the zero distances.
                    locations.sortWith(SortType.DISTANCE_LOCATION)
                }

                // The adapter gets its own Location? array built from the same objects, with null
                // as the second argument.
                adapter = FilteredBusinessAdapter(arrayOf<Location?>(*locations), null)
                binding.businessListView.adapter = adapter
                // The no-businesses message shows whenever the adapter is empty, which includes
                // the empty array the view model posts on failure.
                binding.noBusinessesErrorMessage.setVisible(adapter.count <= 0)

                when {
                    // Only exactly one result with auto-favorite jumps to details. The activity
                    // then finishes and returns before a click listener is set or the overlay is
                    // hidden; two or more results fall through to the other branches.
                    autoAddFavorite && locations.size == 1 -> {
                        BusinessDetailsActivity.newIntent(this, locations[0].toLocationReference()).run {
                            putExtra("userActionLinkAutoFavorite", true)
                            putExtra("key_bundle_origin_component", OriginComponent.USER_ACTION_LINK.componentName)
                            startActivity(this)
                        }
                        finish()
                        // Returns from the location callback only, ending this emission's work.
                        return@getCurrentLocation
                    }
                    session != null -> {
                        binding.businessListView.onItemClickListener =
                            AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->

                                val selectedLocation = if (binding.businessListView.headerViewsCount == 1) {
                                    // With one header row, a tap at position 1 selects
                                    // locations[0]; this reads the observed array directly rather
                                    // than the adapter.
                                    locations[position - 1]
                                } else {
                                    locations[position]
                                }

                                // The session is published again so the screen started below can
                                // read it.
                                StaticInstance.selectedSession = session

                                AnalyticsUtils.logEvent(
                                    "(My Passes) | Location was selected"
                                )

                                // Program types are lowercased with Locale.ROOT, so "Class" and
                                // "CLASS" both match. A null or unknown type matches no branch, so
                                // the tap only logs the analytics event.
                                when (session!!.programType?.lowercase(Locale.ROOT)) {
                                    "class" -> {
                                        // if from passes applicable classes
                                        startActivity(
                                            QualifiedClassesListActivity.newIntent(
                                                this,
                                                selectedLocation
                                            ).apply {
                                                // The pass name becomes the banner on the qualified
                                                // classes screen; the same key is read by this
                                                // activity's own onCreate.
                                                putExtra(
                                                    "QualifiedClassesActionBanner",
                                                    session?.name ?: null
                                                )
                                                putExtra(
                                                    "QualifiedClassesActionBarTitle",
                                                    this@BusinessListActivity.resources.getString(R.string.banner_classes)
                                                )
                                                // Classes and enrollments open the same activity and
                                                // differ only in the title string and this display
                                                // mode.
                                                putExtra(
                                                    "KEY_BUNDLE_DISPLAY_MODE",
                                                    DisplayMode.QUALIFIED_CLASSES_FROM_PASS
                                                )
                                            }
                                        )
                                    }
                                    "enrollment" -> {
                                        // If from passes applicable events
                                        startActivity(
                                            QualifiedClassesListActivity.newIntent(
                                                this,
                                                selectedLocation
                                            ).apply {
                                                putExtra(
                                                    "QualifiedClassesActionBanner",
                                                    session?.name ?: null
                                                )
                                                putExtra(
                                                    "QualifiedClassesActionBarTitle",
                                                    this@BusinessListActivity.resources.getString(R.string.banner_enrollments)
                                                )
                                                putExtra(
                                                    "KEY_BUNDLE_DISPLAY_MODE",
                                                    DisplayMode.QUALIFIED_EVENTS_FROM_PASS
                                                )
                                            }
                                        )
                                    }
                                    "appointment" -> {
                                        // if from passes applicable appointments
                                        startActivity(AppointmentCategoryListActivity.newIntent(this, selectedLocation.toLocationReference()).apply {
                                            // Appointments get a fixed banner string rather than
                                            // the session name.
                                            this.putExtra(
                                                "QualifiedClassesActionBanner",
                                                resources.getString(R.string.banner_appointments)
                                            )
                                        })
                                    }
                                }
                            }

                    }
                    else -> {
                        binding.businessListView.onItemClickListener =
                            AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
                                val index = if (binding.businessListView.headerViewsCount == 1) {
                                    // Same header adjustment as the pass flow, but the item is
                                    // read through the adapter instead of the locations array.
                                    position - 1
                                } else {
                                    position
                                }

                                val selectedBusiness = adapter.getItem(index)

                                // Only launches from a user action link log this event, tagged
                                // with the referral channel, feature and campaign held in
                                // StaticInstance.
                                if (fromUserActionLink) {
                                    AnalyticsUtils.logBusinessEvent(
                                        "(UAL) | Selected Location",
                                        selectedBusiness,
                                        "UAL Type", "Business",
                                        "Channel", StaticInstance.referralChannel,
                                        "Feature", StaticInstance.referralFeature,
                                        "Campaign", StaticInstance.referralCampaign
                                    )
                                }

                                // The !! throws if the adapter returns null for the computed
                                // index.
                                BusinessDetailsActivity.newIntent(this, selectedBusiness!!.toLocationReference()).run {
                                    // pass in this optional argument if we came from an user action link
                                    putExtra("userActionLinkAutoFavorite", autoAddFavorite)
                                    putExtra("fromUserActionLink", fromUserActionLink)
                                    // The origin view and component extras tell the details screen
                                    // this business was picked from this list's business card.
                                    putExtra("key_bundle_origin_view", OriginView.SELECT_A_BUSINESS.viewName)
                                    putExtra("key_bundle_origin_component", OriginComponent.BUSINESS_CARD.componentName)
                                    startActivity(this)
                                }
                            }
                    }
                }

                // Reached after every branch except the auto-open one, which has already finished
                // the activity.
                binding.loadingOverlay.setVisible(false)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // onResume can run before the first result arrives, when the adapter does not exist yet.
        if (::adapter.isInitialized) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The Up button simply closes this screen rather than navigating to a parent
                // activity.
                finish()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Callers set the header text with this key; onCreate checks it before the class banner,
         * so it wins when both are present.
         */
        const val KEY_BUSINESS_LIST_ACTIVITY_BANNER_TEXT = "BusinessListActivityBanner"
    }
}
