/*
 * Connects a map fragment, a pager of business cards and a view model. A submitted search goes to
 * the view model, and each locations list it emits redraws the markers and the cards together.
 * Selecting a card selects its marker, and tapping a marker moves the pager to that business's
 * card. The first search starts when location services connect or fail. searchedOnce stops later
 * location callbacks from searching again, and it keeps the search-this-area button hidden until
 * results have been shown once.
 */
package com.galrelor.connect.activities.workflow

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.galrelor.android.util.TaskCallback
import com.galrelor.connect.R
import com.galrelor.connect.activities.custom.AbstractSearchActivity
import com.galrelor.connect.activities.details.BusinessDetailsActivity
import com.galrelor.connect.activities.workflow.viewmodels.SearchLocationMapViewModel
import com.galrelor.connect.activities.workflow.viewmodels.SearchLocationMapViewModelFactory
import com.galrelor.connect.adapters.BusinessHeaderSlidePagerAdapter
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.databinding.ActivitySearchMapBinding
import com.galrelor.connect.fragments.MBMapFragment
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.domain.Location
import com.galrelor.domain.dataModels.ConnectSearchModel
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.maps.model.LatLng

/**
 * Businesses on a map around the place the search names (the map position the caller passes for
 * CURRENT_MAP), with a pager of their cards below; "search this area" searches again around the
 * map's centre. A card opens the business's details.
 */
class SearchLocationMapActivity : AbstractSearchActivity() {

    private lateinit var binding: ActivitySearchMapBinding
    private lateinit var viewModel: SearchLocationMapViewModel
    private lateinit var mapFragment: MBMapFragment
    private lateinit var pagerAdapter: BusinessHeaderSlidePagerAdapter
    /**
     * Set by the first delivered result. Until then, moving the map doesn't offer the
     * search-nearby button, and location-service callbacks may still start a search.
     */
    private var searchedOnce = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBarDefaultText(getString(R.string.businesses_page_title), getString(R.string.search_for))
        setContentView(R.layout.activity_search_map)
        // The binding is attached to the map_content_root view in the inflated layout, so the
        // layout must contain that id; without it, the !! throws.
        binding = ActivitySearchMapBinding.bind(findViewById<View>(R.id.map_content_root)!!)
        viewModel = ViewModelProvider(this, SearchLocationMapViewModelFactory(SwamisAPI.getInstance(), this))
            .get(SearchLocationMapViewModel::class.java)

        mapFragment = MBMapFragment()
        supportFragmentManager.beginTransaction().replace(R.id.activity_search_map_map, mapFragment).commit()
        // An initial area is set only when the base activity has a map position; when it is null,
        // no area is set.
        mapLatLng?.let { mapFragment.setInitialSearchArea(it) }
        mapFragment.getMbMapAsync { map ->
            mapFragment.onMbMapReady(map)
            Unit
        }
        mapFragment.setMarkerClickedCallback(TaskCallback { business ->
            business ?: return@TaskCallback
            // A negative position is skipped, so a marker with no card leaves the pager where it
            // is.
            val position = pagerAdapter.getPositionOfBusiness(business)
            if (position >= 0) binding.mbmapBusinessesViewpager.currentItem = position
        })
        mapFragment.setViewBoundsChangedCallback(TaskCallback {
            // Before any results arrive, map moves keep the button hidden.
            binding.mbmapSearchNearbyBtn.visibility = if (searchedOnce) View.VISIBLE else View.GONE
        })

        pagerAdapter = BusinessHeaderSlidePagerAdapter(supportFragmentManager)
        pagerAdapter.setHeaderClickListeners { _, business -> openBusiness(business); Unit }
        binding.mbmapBusinessesViewpager.adapter = pagerAdapter
        // Paging keeps the map in step: the card that becomes current selects its marker.
        binding.mbmapBusinessesViewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mapFragment.selectBusinessMarker(pagerAdapter.getBusinessAtPosition(position))
            }
        })

        binding.mbmapSearchNearbyBtn.visibility = View.GONE
        binding.mbmapSearchNearbyBtn.setOnClickListener {
            // If the map has no centre yet, the tap does nothing.
            val center: LatLng = mapFragment.mapViewCenter ?: return@setOnClickListener
            viewModel.consumeSearchedMapBounds(center.latitude, center.longitude)
            // The centre is stored in mapLatLng and the state switched to CURRENT_MAP before
            // triggerSearch runs, so both are already in place when the search starts.
            mapLatLng = center
            setCurrentSearchState(SearchState.CURRENT_MAP, viewModel.searchedMapLocationGeocodedName())
            // Hidden again until the next view-bounds change shows it.
            binding.mbmapSearchNearbyBtn.visibility = View.GONE
            triggerSearch()
        }
        binding.myLocationButton.setOnClickListener { mapFragment.returnToMyCurrentLocation(null) }
        binding.searchTerm.setOnClickListener { showSearch(currentSearchText) }
        binding.searchTerm.text = currentSearchText

        viewModel.locations.observe(this) { showLocations(it) }
    }

    private fun showLocations(locations: Array<Location>) {
        binding.activitySearchMapProgressbar.visibility = View.GONE
        // Set on every delivered result. This enables the search-nearby button and stops the
        // location callbacks from starting another search.
        searchedOnce = true
        mapFragment.clearMarkers()
        locations.forEach { mapFragment.addBusinessMarker(it) }
        // Zooming to fit is skipped for an empty result because there are no markers to fit.
        if (viewModel.zoomToShowAllMarkers && locations.isNotEmpty()) mapFragment.showAllMarkers()
        pagerAdapter.setBusinesses(locations)
        pagerAdapter.notifyDataSetChanged()
        binding.mbmapBusinessContainer.visibility = if (locations.isEmpty()) View.GONE else View.VISIBLE
        // An empty array hides the card container and shows the no-results view; any result does
        // the reverse.
        binding.noResultsSpellCorrectView.visibility = if (locations.isEmpty()) View.VISIBLE else View.GONE
        // Selects the first business's marker; with no results, nothing is selected.
        locations.firstOrNull()?.let { mapFragment.selectBusinessMarker(it) }
    }

    private fun openBusiness(business: Location) {
        startActivity(BusinessDetailsActivity.newIntent(this, business.toLocationReference(),
            OriginView.MAP, OriginComponent.BUSINESS_CARD))
    }

    /**
     * Edits before a submit leave the screen unchanged; only a submit searches.
     */
    override fun onSearchModelChange(searchModel: ConnectSearchModel?) {
    }

    override fun onSearchModelSubmit(searchModel: ConnectSearchModel?) {
        // A null model is ignored. Otherwise the shown term updates, and the progress bar stays
        // visible until showLocations hides it.
        searchModel ?: return
        binding.searchTerm.text = searchModel.query
        binding.activitySearchMapProgressbar.visibility = View.VISIBLE
        viewModel.runConnectSearchApi(searchModel)
    }

    override fun onLocationServicesConnected(connectionHint: Bundle?) {
        // Either outcome of connecting starts the first search, so the screen searches even
        // without a location fix.
        if (!searchedOnce) triggerSearch()
    }

    override fun onLocationServicesConnectionFailed(result: ConnectionResult) {
        if (!searchedOnce) triggerSearch()
    }
}
