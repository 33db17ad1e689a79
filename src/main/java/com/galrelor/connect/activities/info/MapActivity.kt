/*
 * Shows one location on a map with its address, plus an action-bar item that starts navigation to
 * it. onCreate injects the location repository into the shared factory, gets MapViewModel,
 * observes its location and then asks it to load the LocationReference passed as an extra. A
 * loaded location sets the title, the map fragment and the address fields, and builds
 * navigationIntent; the menu is then rebuilt so the navigate item appears. A null location shows a
 * server error toast and closes the screen.
 */
package com.galrelor.connect.activities.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import com.galrelor.connect.R
import com.galrelor.connect.activities.custom.MBCompatActivity
import com.galrelor.connect.activities.info.viewmodels.MapViewModel
import com.galrelor.connect.activities.info.viewmodels.MapViewModelFactory
import com.galrelor.connect.databinding.ActivityMapBinding
import com.galrelor.connect.fragments.MBMapFragment
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.SourceUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location

class MapActivity : MBCompatActivity() {

    private lateinit var binding: ActivityMapBinding
    private lateinit var viewModel : MapViewModel
    private var navigationIntent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMapBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before the ViewModelProvider call, because the factory's data source is
        // lateinit and create would fail without it.
        MapViewModelFactory.inject(ServiceLocator.locationRepository)
        viewModel = ViewModelProvider(this, MapViewModelFactory).get(MapViewModel::class.java)

        setupActionBar()

        viewModel.location.observe(this) { location ->
            if (location != null) {
                // Trims every leading and trailing character at or below a space, control
                // characters included.
                setActionBarTitle(location.name.trim { it <= ' ' })
                initializeViews(location)
            }
            else {
                ToastUtils.showServerErrorToast(
                    SourceUtils.source(
                        MapActivity::class.java,
                        "onCreate"
                    )
                )
                finish()
            }
        }

        (intent.getParcelableExtra("key_bundle_locationReference") as LocationReference?)?.let {
            // Runs on each onCreate; with no extra, nothing is loaded and the observer above never
            // fires.
            viewModel.initialize(it)
        }
    }

    private fun setupActionBar() {
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.map_activity_menu, menu)

        val itemNavigate = menu.findItem(R.id.action_navigate)
        // Visibility is decided when the menu is built; initializeViews rebuilds the menu once the
        // navigation intent is set.
        itemNavigate.isVisible = navigationIntent != null

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up closes this screen instead of navigating to a parent activity.
            android.R.id.home -> {
                finish()
                true
            }
            R.id.action_navigate -> {
                navigate()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun initializeViews(location: Location) {
        // The fragment is found by its class-name tag and serves as its own map-ready callback; if
        // it is absent, the map steps are skipped but the intent and the address are still set.
        val mapFragment = supportFragmentManager.findFragmentByTag(
            "com.galrelor.connect.fragments.MBMapFragment"
        ) as MBMapFragment?

        mapFragment?.let { fragment ->
            fragment.getMapAsync(fragment)
            fragment.selectBusinessForceMap(location)
        }

        navigationIntent = IntentUtils.getNavigationIntent(this, location)
        invalidateOptionsMenu()

        binding.mapActivityBusinessAddress.text = location.address
        binding.mapActivityBusinessCityStateZip.text = viewModel.cityStateZip(location)
    }

    /**
     * Returns null while no navigation intent exists yet; the menu handler ignores the result.
     */
    private fun navigate(): Unit? {
        return navigationIntent?.let {
            startActivity(it)
        }
    }

    companion object {

        /**
         * The extra key must match the one read in onCreate.
         */
        fun newIntent(context: Context, locationReference:LocationReference): Intent {
            return Intent(context, MapActivity::class.java).putExtra(
                "key_bundle_locationReference",
                locationReference
            )
        }
    }
}
