/*
 * Shows the appointment services of one category at one location. onCreate builds the view model
 * from ServiceLocator repositories, feeds it the location reference and category from the extras
 * written by newIntent, and wires the adapter and observers to it. A row click updates the
 * optional passed schedule event and hands the item to the view model. Intents the view model
 * emits start with request code 716, and a cancelled result closes this screen when the calendar
 * flag is on. newIntent and onCreate share extra keys, so the two must change together.
 */
package com.galrelor.connect.appointments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.lifecycle.ViewModelProvider

import com.galrelor.connect.R
import com.galrelor.connect.activities.custom.MBLightCompatActivity
import com.galrelor.connect.activities.list.services.viewmodels.RoutineServicesViewModel
import com.galrelor.connect.adapters.AppointmentServiceListAdapter
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ActivityAppointmentServiceListBinding
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.framework.abvariant.FeatureFlag

class AppointmentServiceListActivity : MBLightCompatActivity() {
    private lateinit var viewModel: AppointmentServiceListViewModel

    private val adapter = AppointmentServiceListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAppointmentServiceListBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // The action bar can be absent, so the up button is only set up when one exists.
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        moveToolbarBelowStatusBar()

        val locationRepository = ServiceLocator.locationRepository
        val appointmentRepository = ServiceLocator.appointmentRepository
        val walletRepository = ServiceLocator.walletRepository

        val serviceListViewModel =
            AppointmentServiceListViewModelFactory(
                locationRepository,
                appointmentRepository,
                walletRepository,
                this,
                null
            )
        viewModel =
            ViewModelProvider(this, serviceListViewModel)[AppointmentServiceListViewModel::class.java]

        // The category may be missing. The title falls back to services_pricing_title when it is
        // null or blank.
        val categoryName = intent?.getStringExtra(KEY_BUNDLE_CATEGORY)
        // This literal key must match the one newIntent writes, or the view model gets a null
        // reference.
        viewModel.init(
            intent?.getParcelableExtra("key_bundle_locationReference"),
            categoryName
        )

        // The adapter needs the view model before rows render, so it is assigned ahead of the list
        // observer.
        adapter.viewModel = viewModel
        setActionBarTitle(categoryName?.takeIf { it.isNotBlank() }
            ?: getString(R.string.services_pricing_title))

        binding.noResultsView.setText(
            imageRes = 0,
            headerRes = R.string.coming_soon,
            bodyRes = R.string.booking_not_available_text
        )

        binding.appointmentRecycler.addItemDecoration(
            DividerItemDecoration(
                applicationContext,
                DividerItemDecoration.VERTICAL
            )
        )
        binding.appointmentRecycler.adapter = adapter
        // Each emission replaces the whole list and redraws it. The no-results view shows for null
        // or empty lists, and the loading overlay hides on any emission, including an empty one.
        viewModel.serviceList.observe(this) { appointmentList ->
            adapter.data = appointmentList
            adapter.notifyDataSetChanged()
            binding.noResultsView.setVisible(appointmentList.isNullOrEmpty())
            binding.loadingOverlay.hide()
        }

        adapter.onItemClickListener = { serviceAttributes ->
            intent?.getParcelableExtra<RoutineServicesViewModel.ServicesScheduleEvents>(
                KEY_BUNDLE_CALLING_CLASS
            )?.apply {
                // The event is only updated and sent when the caller passed one. handleItemClicked
                // runs for every click either way.
                selectedIndex = serviceAttributes?.indexOfCategory
                viewModel.sendSubCategorySelectedEvent(this)
            }
            viewModel.handleItemClicked(
                this,
                serviceAttributes?.categorySelectedIdentifier
            )
        }

        // The request code here must match the check in onActivityResult.
        viewModel.intentSender.observe(this) { intent ->
            startActivityForResult(intent, 716)
        }

        viewModel.dialogSender.observe(this) { dialog ->
            dialog.show(supportFragmentManager, dialog::class.java.name)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for 716 never reach super; an OK result, or any result with the flag off, is
        // ignored.
        if (requestCode == 716) {
            if (FeatureFlag.UPDATED_APPT_CALENDAR.isFeatureEnabled() && resultCode == RESULT_CANCELED) {
                finish()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up button behaves like the back button.
        return if (item.itemId == android.R.id.home) {
            super.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {
        private const val KEY_BUNDLE_CATEGORY = "KEY_BUNDLE_CATEGORY"
        private const val KEY_BUNDLE_CALLING_CLASS = "KEY_BUNDLE_CALLING_CLASS"

        @JvmStatic
        fun newIntent(
            context: Context,
            locationReference: LocationReference,
            category: String?,
            passedEvent: RoutineServicesViewModel.ServicesScheduleEvents?
        ): Intent {
            return Intent(context, AppointmentServiceListActivity::class.java)
                .putExtra("key_bundle_locationReference", locationReference)
                .putExtra(KEY_BUNDLE_CATEGORY, category)
                .also {
                    // The event extra is left out when null, so later reads of it return null and
                    // row clicks skip the event step.
                    if (passedEvent != null) {
                        it.putExtra(KEY_BUNDLE_CALLING_CLASS, passedEvent)
                    }
                }
        }
    }
}
