/*
 * Lists the upcoming times of one class so the user can book it again. onCreate first looks up the
 * location by its master id, and only then does loadClasses fetch the site location's classes. It
 * keeps those with the wanted class description id and hands them to the view model for pricing.
 * The view model's classList feeds the adapter and the empty state. The looked-up location is
 * state shared by the adapter and the schedule button, and it stays null if the lookup fails. A
 * class is passed to the details screen through StaticInstance, and a successful result or a quick
 * booking reloads the list.
 */
package com.galrelor.connect.activities.list.services.classes

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity
import com.galrelor.connect.activities.list.services.viewmodels.RebookClassViewModel
import com.galrelor.connect.activities.list.services.viewmodels.RebookClassViewModelFactory
import com.galrelor.connect.activities.schedule.BusinessScheduleActivity
import com.galrelor.connect.adapters.ClassListAdapter
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.common.components.ClassDetailViewModel
import com.galrelor.connect.databinding.ActivityRebookClassListBinding
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.http.MbDataService
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Enrollment
import com.galrelor.domain.Location
import com.galrelor.views.DisplayMode
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar

/**
 * The upcoming times of a class the user has been to ("book again"): the class description named
 * by KEY_BUNDLE_CLASS_DESCRIPTION_ID at the site location of the past visit.
 */
@AndroidEntryPoint
class RebookClassListActivity : Hilt_RebookClassListActivity() {

    private lateinit var binding: ActivityRebookClassListBinding
    private lateinit var viewModel: RebookClassViewModel
    private val adapter = ClassListAdapter()
    /**
     * Null until the location lookup succeeds; while null, the schedule button does nothing.
     */
    private var location: Location? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRebookClassListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val title = intent.getStringExtra("KEY_BUNDLE_CLASS_TITLE") ?: ""
        setActionBarTitle(title)
        binding.classDetailCard.setViewModel(
            ClassDetailViewModel(title, intent.getStringExtra("KEY_BUNDLE_LOCATION_NAME"), null, null, null)
        )

        // The factory receives this activity as well as the API instance.
        viewModel = ViewModelProvider(this, RebookClassViewModelFactory(SwamisAPI.getInstance(), this))
            .get(RebookClassViewModel::class.java)

        adapter.displayMode = DisplayMode.REBOOK
        adapter.onClassSelectedCallback = com.galrelor.android.util.TaskCallback { openClass(it) }
        // A finished quick booking changes what can be booked, so the list is fetched again.
        adapter.onQuickbookCompletedCallback = com.galrelor.android.util.TaskCallback { loadClasses() }
        binding.classList.layoutManager = LinearLayoutManager(this)
        binding.classList.adapter = adapter

        binding.viewScheduleButton.setOnClickListener {
            location?.let {
                startActivity(BusinessScheduleActivity.newIntent(this, it.toLocationReference(),
                    OriginView.REBOOK_CLASSES, null))
            }
        }

        viewModel.classList.observe(this) { classes ->
            binding.classLoadingOverlay.hide()
            // setData returns how many rows it shows, so the empty state follows what is on screen
            // rather than the raw list size. A null list counts as zero rows.
            val shown = if (classes == null) 0 else adapter.setData(classes, location)
            binding.noItemsContainer.visibility = if (shown == 0) View.VISIBLE else View.GONE
        }

        binding.classLoadingOverlay.show()
        // A missing extra makes the lookup use id 0. Both callbacks switch to the UI thread before
        // touching location or views, and both go on to load the classes. On failure the load runs
        // with location still null.
        ServiceLocator.locationRepository.getLocation(intent.getIntExtra("location_master_id", 0), {
            runOnUiThread {
                location = it
                loadClasses()
            }
        }, {
            MBLog.w(TAG, "No location for the class", it)
            runOnUiThread { loadClasses() }
        })
    }

    private fun loadClasses() {
        binding.classLoadingOverlay.show()
        // Fetches at most MAX_CLASSES_QUERIED classes starting from now. Missing site or site
        // location extras fall back to 0.
        MbDataService.getServiceInstance().loadLocationService().getClassesForSpecificLocation(
            intent.getIntExtra("KEY_SITE_ID", 0),
            intent.getIntExtra("KEY_SITE_LOCATION_ID", 0),
            MAX_CLASSES_QUERIED,
            Calendar.getInstance(),
            null,
            null,
            { classes ->
                val descriptionId = intent.getIntExtra("KEY_BUNDLE_CLASS_DESCRIPTION_ID", 0)
                // Only times of the same class description are kept. For example, with
                // descriptionId 42, rows with ids 42, 7 and 42 keep two. A null response becomes
                // an empty list, which still goes to the view model.
                viewModel.fetchPricingInfo(classes?.filter { it.classDescriptionId == descriptionId } ?: emptyList())
            },
            { error ->
                MBLog.e(TAG, "Loading the class times failed", error)
                // On failure the observer never runs, so the overlay and empty state are set here.
                binding.classLoadingOverlay.hide()
                binding.noItemsContainer.visibility = View.VISIBLE
            })
    }

    private fun openClass(classTypeObject: ClassTypeObject?) {
        classTypeObject ?: return
        // The chosen class goes to the details screen through this static field rather than in the
        // intent, so it must be set before that screen starts.
        StaticInstance.selectedClassTypeObject = classTypeObject
        // The type travels as its ordinal, so reordering the Type enum changes what the receiver
        // reads.
        val type = if (classTypeObject is Enrollment) ClassTypeDetailsActivity.Type.ENROLLMENT else ClassTypeDetailsActivity.Type.CLASS
        val intent = Intent(this, ClassTypeDetailsActivity::class.java)
            .putExtra("type", type.ordinal)
            .putExtra("key_bundle_origin_view", OriginView.REBOOK_CLASSES.viewName)
            .putExtra("key_bundle_origin_component", OriginComponent.CLASS_TIME_CARD.componentName)
        @Suppress("DEPRECATION")
        startActivityForResult(intent, REQUEST_CODE_CLASS_DETAILS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        // Results from other request codes, or a cancelled details screen, leave the list
        // unchanged.
        if (requestCode == REQUEST_CODE_CLASS_DETAILS && resultCode == RESULT_OK) {
            loadClasses()
        }
    }

    companion object {
        private const val TAG = "RebookClassListActivity"
        private const val REQUEST_CODE_CLASS_DETAILS = 1337
        private const val MAX_CLASSES_QUERIED = 1000
    }
}
