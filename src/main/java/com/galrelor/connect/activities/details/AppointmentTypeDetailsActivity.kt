/*
 * Shows one appointment type of a business and starts its booking. onCreate reads the location
 * reference and appointment reference that newIntent puts in the intent, closes the screen if
 * either is missing, and otherwise registers the observers and has the view model load the data.
 * The observers turn the view model's LiveData into views: the appointment type sets the title and
 * description, the staff list builds one row per staff member, and view states drive the book
 * button, the header and the no-staff text. Every booking is started with REQUEST_CODE_BOOK, and
 * onActivityResult handles only that code.
 */
package com.galrelor.connect.activities.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.galrelor.AppointmentTypeViewModelFactory
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.activities.custom.MBCompatActivity
import com.galrelor.connect.activities.details.viewmodels.AppointmentTypeDetailsViewModel
import com.galrelor.connect.activities.details.viewmodels.AppointmentTypeDetailsViewModel.AppointmentStaffSelectorEvents
import com.galrelor.connect.common.components.TextCardViewModel
import com.galrelor.connect.databinding.ActivityAppointmentTypeDetailsBinding
import com.galrelor.connect.utils.CheckoutConfirmationUtils
import com.galrelor.connect.utils.Constants
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.Utils
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.framework.abvariant.FeatureFlag
import com.galrelor.views.ObservableSimpleExpandableTextView
import com.galrelor.views.appointments.AppointmentStaffRow

/**
 * One appointment type of a business: its description, the staff who give it and the way to book
 * it. A booking made from here ends on its confirmation and is returned with RESULT_OK and the booking screen's data.
 */
class AppointmentTypeDetailsActivity : MBCompatActivity() {

    /**
     * Set first in onCreate; every later step reads its views.
     */
    private lateinit var binding: ActivityAppointmentTypeDetailsBinding
    private lateinit var viewModel: AppointmentTypeDetailsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppointmentTypeDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The factory is given the application, the location and appointment repositories and this
        // activity.
        viewModel = ViewModelProvider(this, AppointmentTypeViewModelFactory(application,
            ServiceLocator.locationRepository, ServiceLocator.appointmentRepository, this))
            .get(AppointmentTypeDetailsViewModel::class.java)

        @Suppress("DEPRECATION")
        val locationReference = intent.getParcelableExtra<LocationReference>(KEY_BUNDLE_LOCATION_REFERENCE)
        // Both extras are required; if either is missing the screen closes before any observer or
        // loading starts.
        val appointmentRef = intent.getStringExtra(KEY_BUNDLE_APPOINTMENT_SERVICE_REF)
        if (locationReference == null || appointmentRef == null) {
            MBLog.w(TAG, "Missing location or appointment reference")
            finish()
            return
        }
        // Only the value 9 shows the not-booked toast; an absent extra reads as 0 and shows
        // nothing.
        if (intent.getIntExtra("KEY_BUNDLE_APPT_RESPONSE", 0) == 9) {
            ToastUtils.show(getString(R.string.appointment_not_booked))
        }

        initObservers()
        binding.bookAppointmentButton.setOnClickListener {
            // The main button records BookSelected with index 0 and no staff reference, then the
            // view model decides what follows.
            viewModel.sendAppointmentDetailsEvent(AppointmentStaffSelectorEvents.BookSelected(0))
            viewModel.bookButtonClickAction()
        }
        binding.appointmentDetailsDescription.setOnExpandedListener(object : ObservableSimpleExpandableTextView.OnExpandedListener {
            override fun onExpanded(expanded: Boolean) {
                viewModel.triggerExpansionEvent(expanded)
            }
        })
        // The loading view stays until the first appointment type arrives; that observer hides it
        // whether the type is null or not.
        binding.appointmentTypeDetailsLoadingView.show()
        viewModel.initialize(locationReference, appointmentRef)
    }

    private fun initObservers() {
        // A null location means the business is gone: a toast, then the screen closes.
        viewModel.location.observe(this) { location ->
            if (location == null) {
                ToastUtils.show(getString(R.string.business_no_longer_listed_message))
                finish()
            }
        }
        viewModel.appointmentType.observe(this) { appointmentType ->
            binding.appointmentTypeDetailsLoadingView.hide()
            // A null appointment type shows a server error and closes the screen without building
            // any views.
            if (appointmentType == null) {
                ToastUtils.showServerErrorToast(TAG)
                finish()
                return@observe
            }
            setActionBarTitle(appointmentType.name)
            val description = appointmentType.description
            if (description.isNullOrBlank()) {
                binding.appointmentDetailsDescription.visibility = View.GONE
            } else {
                // A null name gives an empty header; the description is unescaped and stripped of
                // HTML before it is shown.
                binding.appointmentDetailsDescription.setViewModel(TextCardViewModel(appointmentType.name ?: "",
                    Utils.unescapeAndStripHtml(description)))
            }
            viewModel.sendAppointmentDetailsEvent(AppointmentStaffSelectorEvents.StaffSelectorShown)
        }
        viewModel.memberStaffForAppointment.observe(this) { staffList ->
            binding.staffLoadingText.visibility = View.GONE
            // Old rows are removed first, so each emission replaces the list; a null list leaves
            // it empty.
            binding.availableStaffLayout.removeAllViews()
            staffList?.forEachIndexed { index, staff ->
                val row = AppointmentStaffRow(this)
                row.setStaffData(staff.avatar, staff.name, staff.bio, false, index)
                row.setItemClickListener {
                    viewModel.sendAppointmentDetailsEvent(AppointmentStaffSelectorEvents.StaffSelected(index, staff.staffRefJson))
                    // The event is sent even for staff without a reference, but then no details
                    // screen opens; nor does one open if the view model returns no intent.
                    staff.staffRefJson?.let { ref -> viewModel.getStaffDetailsIntent(this, ref) }?.let { startActivity(it) }
                }
                row.setQuickBookClickListener {
                    viewModel.sendAppointmentDetailsEvent(AppointmentStaffSelectorEvents.BookSelected(index, staff.staffRefJson))
                    // Quick booking goes through startBooking, so its result is handled like any
                    // other booking.
                    viewModel.getBookAppointmentIntent(this, staff.staffRefJson)?.let { startBooking(it) }
                }
                binding.availableStaffLayout.addView(row)
            }
        }
        viewModel.bookButtonViewState.observe(this) { state ->
            binding.bookAppointmentButton.text = state.buttonText
            binding.bookAppointmentButton.isEnabled = state.enabled
            binding.bookAppointmentButton.visibility = state.visibility
        }
        viewModel.noStaffViewState.observe(this) { state ->
            binding.noStaffAvailableTextView.visibility = if (state.showView) View.VISIBLE else View.GONE
        }
        viewModel.headerViewState.observe(this) { state ->
            binding.appointmentBookingHeaderStatus.visibility = if (state.showView) View.VISIBLE else View.GONE
            binding.appointmentBookingHeaderStatus.setText(state.stringId)
        }
        // Null emissions are ignored; each dialog's tag is its class's simple name.
        viewModel.dialogFragment.observe(this) { it?.show(supportFragmentManager, it.javaClass.simpleName) }
        viewModel.intentData.observe(this) { data ->
            if (data.requestCode != null) {
                @Suppress("DEPRECATION")
                startActivityForResult(data.intent, data.requestCode)
            } else {
                startBooking(data.intent)
            }
        }
    }

    private fun startBooking(intent: Intent) {
        @Suppress("DEPRECATION")
        startActivityForResult(intent, REQUEST_CODE_BOOK)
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
        // A successful booking is passed on as this activity's result and the screen then closes,
        // whichever confirmation path runs.
        if (requestCode == REQUEST_CODE_BOOK && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
            // the time picker (updated calendar) shows the confirmation itself
            if (!FeatureFlag.UPDATED_APPT_CALENDAR.isFeatureEnabled()) {
                // With data missing, the survey flag reads as false, the order id as 0 and the
                // payment type as null.
                CheckoutConfirmationUtils.showAppointmentCheckoutConfirmationScreen(this, data, viewModel.location.value,
                    data?.getBooleanExtra("key_bundle_show_attribution_survey", false) ?: false, data?.getLongExtra("key_bundle_order_id", 0L) ?: 0L,
                    data?.getSerializableExtra("KEY_BUNDLE_PAYMENT_TYPE") as? Constants.CashlessPaymentType)
            }
            finish()
        }
    }

    companion object {
        private const val TAG = "AppointmentTypeDetails"
        private const val REQUEST_CODE_BOOK = 717
        const val KEY_BUNDLE_LOCATION_REFERENCE = "key_bundle_locationReference"
        const val KEY_BUNDLE_APPOINTMENT_SERVICE_REF = "KEY_BUNDLE_APPOINTMENT_SERVICE_REF"

        /**
         * Both arguments may be null; a null value reads back as null and makes onCreate close the
         * screen.
         */
        @JvmStatic
        fun newIntent(context: Context, locationReference: LocationReference?, appointmentServiceRefJson: String?): Intent =
            Intent(context, AppointmentTypeDetailsActivity::class.java)
                .putExtra(KEY_BUNDLE_LOCATION_REFERENCE, locationReference)
                .putExtra(KEY_BUNDLE_APPOINTMENT_SERVICE_REF, appointmentServiceRefJson)
    }
}
