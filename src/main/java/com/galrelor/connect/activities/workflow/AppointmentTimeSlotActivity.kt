/*
 * Hosts a Compose screen where the user picks a time for an appointment. onCreate reads location,
 * appointment and optional staff references from the launching intent, builds the view model from
 * service-locator repositories, initializes it, and renders SelectTimeScreen from the view model's
 * state. Screen events either go to the view model or finish the activity with a result. Picking a
 * time asks the view model for booking data, then starts one of two follow-up activities with
 * request code 716. onActivityResult passes certain results back to the caller.
 */
package com.galrelor.connect.activities.workflow

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.galrelor.connect.activities.custom.MBCompatActivity
import com.galrelor.connect.activities.workflow.booking.ComposableBookingActivity
import com.galrelor.connect.activities.workflow.viewmodels.AppointmentTimeSlotEvents
import com.galrelor.connect.activities.workflow.viewmodels.AppointmentTimeSlotViewModel
import com.galrelor.connect.activities.workflow.viewmodels.AppointmentTimeSlotViewModelFactory
import com.galrelor.connect.common.repository.AppointmentDataSource
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.utils.CheckoutConfirmationUtils
import com.galrelor.connect.utils.Constants
import com.galrelor.connect.utils.runIfNotNull
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.ui.screen.appointment.SelectTimeScreen
import com.galrelor.ui.screen.appointment.SelectTimeScreenEvents
import android.content.Context
import java.util.Date
import androidx.compose.runtime.Composable
import com.galrelor.ui.theme.LorrenorTheme

class AppointmentTimeSlotActivity : MBCompatActivity() {

    companion object {
        const val TAG = "AppointmentTimeslotActivity"
        /**
         * Used as gateway_id in the placeholder staff reference that onCreate builds when no staff
         * extra is present.
         */
        const val ANY_STAFF_GATEWAY_ID = -1
        /**
         * Has the same value, 0, as Activity.RESULT_CANCELED, so callers see a back press the same
         * way as a cancel.
         */
        const val RESULT_APPT_FLOW_BACK = 0
        const val RESULT_APPT_EXIT_FLOW = 986432
        /**
         * The extra keys must match the ones onCreate reads. The cast to Parcelable picks the
         * Parcelable putExtra overload, and a null staffReference makes onCreate use the any-staff
         * placeholder.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            locationReference: LocationReference,
            appointmentReference: String,
            staffReference: String?
        ): Intent {
            return Intent(context, AppointmentTimeSlotActivity::class.java)
                .putExtra("KEY_BUNDLE_LOCATION", locationReference as Parcelable)
                .putExtra("APPOINTMENT_TYPE_ID", appointmentReference)
                .putExtra("KEY_BUNDLE_STAFF_ID", staffReference)
        }
    }

    /**
     * Assigned early in onCreate, before any screen callback can reach it.
     */
    private lateinit var viewModel: AppointmentTimeSlotViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val locationRepository: LocationDataSource = ServiceLocator.locationRepository as LocationDataSource
        val appointmentRepository: AppointmentDataSource = ServiceLocator.appointmentRepository as AppointmentDataSource
        val swamiApi: SwamiApiDataSource = SwamisAPI.getInstance() as SwamiApiDataSource
        val viewModelFactory = AppointmentTimeSlotViewModelFactory(
            locationRepository,
            appointmentRepository,
            swamiApi,
            this
        )
        viewModel = ViewModelProvider(this, viewModelFactory).get(AppointmentTimeSlotViewModel::class.java)

        // Initialization goes through runIfNotNull with the location and appointment extras.
        // setContentView below runs whether or not initialize was called.
        runIfNotNull(
            intent.getParcelableExtra<LocationReference>("KEY_BUNDLE_LOCATION"),
            intent.getStringExtra("APPOINTMENT_TYPE_ID")
        ) { locationRef, appointmentRef ->
            // Without a chosen staff member, fall back to "any staff"
            val staff = intent.getStringExtra("KEY_BUNDLE_STAFF_ID") ?: run {
                // The placeholder staff reference has gateway_id -1 and the location's inventory
                // source, serialized with toString.
                AppointmentStaffRefJsonModel().apply {
                    gateway_id = ANY_STAFF_GATEWAY_ID
                    inventory_source = locationRef.inventory_source
                }.toString()
            }

            viewModel.initialize(
                locationReference = locationRef,
                appointmentServiceRefJson = appointmentRef,
                staffRefJson = staff
            )
        }

        setContentView(
            ComposeView(this).apply {
                setContent {
                    // collectAsState recomposes the screen each time the view model emits a new
                    // uiState.
                    val uiState by viewModel.uiState.collectAsState()
                    SelectTimeScreen(
                        state = uiState,
                        events = SelectTimeScreenEvents(
                            onBackClick = ::onBackClicked,
                            onCloseClick = ::onCloseClicked,
                            onTimeClick = ::onTimeClicked,
                            onLoadMoreClick = viewModel::fetchAvailableBookingTimes,
                            onDayClicked = ::onDayClicked,
                            onNoTimesAvailableCtaClick = ::onNoTimesAvailableClicked
                        )
                    )
                }
            }
        )

        // Runs on every onCreate, so the event is sent again after the activity is recreated.
        onScreenFirstShown()
    }

    private fun onBackClicked() {
        // Returns the original launch intent as result data, so the caller gets back the same
        // extras it sent.
        setResult(RESULT_APPT_FLOW_BACK, intent)
        finish()
    }

    private fun onCloseClicked() {
        setResult(RESULT_APPT_EXIT_FLOW, intent)
        finish()
    }

    /**
     * The view model calls onIntentReady with the booking data. Native checkout is ruled out when
     * the location's country or studio fails the RWCC checks. Otherwise it is allowed only when
     * requireClientPaymentForBookedAppointments is exactly false, so null also rules it out.
     * Example: country and studio pass, the flag is false and inventory_source is not "BOOKER", so
     * ComposableBookingActivity starts. If the flag is null, or inventory_source is "BOOKER",
     * ConfirmAppointmentActivity starts.
     */
    private fun onTimeClicked(slotId: Date) {
        viewModel.timeSlotSelected(
            dateSelected = slotId,
            onIntentReady = {
                val isNativeCheckoutAllowed =
                    if ((ABHelperUtils.isCountrySupportedByRWCC(viewModel.location?.countryCode, viewModel.location?.country)
                        && ABHelperUtils.isStudioSupportedByRWCC(viewModel.location?.siteId)).not()) false
                    else
                    it.locationAppointmentSettingsAttributes.requireClientPaymentForBookedAppointments == false

                val intent = if ((it.locationReference?.inventory_source == "BOOKER"
                                || isNativeCheckoutAllowed.not())) {
                    // Chosen for "BOOKER" locations, or when native checkout is not allowed.
                    ConfirmAppointmentActivity.newIntent(
                        this,
                        it.startTime,
                        it.durationMinutes,
                        it.locationReference,
                        it.appointmentServiceRefJson,
                        it.staffRefJson,
                        it.displayStaffRefJson
                    )

                } else {
                    // Chosen only for locations other than "BOOKER" where native checkout is
                    // allowed.
                    ComposableBookingActivity.newIntent(
                        context = this,
                        startTime = it.startTime,
                        durationMinutes = it.durationMinutes,
                        locationReference = it.locationReference,
                        appointmentServiceRefJson = it.appointmentServiceRefJson,
                        staffRefJson = it.staffRefJson,
                        displayStaffRefJson = it.displayStaffRefJson
                    )
                }

                startActivityForResult(
                    intent,
                    716
                )
            }
        )
    }

    private fun onDayClicked(datesRowItemIndex: Int) {
        viewModel.sendAppointmentTimeSlotEvent(
            AppointmentTimeSlotEvents.DayPillSelectedEvent(selectedIndex = datesRowItemIndex)
        )
    }

    private fun onNoTimesAvailableClicked() {
        viewModel.sendAppointmentTimeSlotEvent(
            AppointmentTimeSlotEvents.EmptyStateSelected
        )
    }

    private fun onScreenFirstShown() {
        viewModel.sendAppointmentTimeSlotEvent(AppointmentTimeSlotEvents.ScreenPresentedEvent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results for the request code used in onTimeClicked are handled here. Any other
        // request goes to super.
        if (requestCode == 716) {
            if (resultCode == 47128) {
                // Passes this result code and its data back to the caller and closes the screen.
                setResult(resultCode, data)
                finish()
                return
            } else if (resultCode == Activity.RESULT_OK) {
                // On success, the follow-up activity's data becomes this activity's result.
                setResult(resultCode, data)
                // The confirmation screen shows only when data is present and the hide flag is
                // false or absent. If data is null, the comparison is null == false, which is
                // false, so nothing is shown, but the activity still finishes.
                if (data?.getBooleanExtra("KEY_BUNDLE_HIDE_APPOINTMENT_BOOKING_CONFIRMATION_DIALOG", false) == false) {
                    val siteId = viewModel.location
                    // A missing survey flag defaults to false, and a missing order id defaults to
                    // 0.
                    val showSurvey = data?.getBooleanExtra("key_bundle_show_attribution_survey", false) ?: false
                    val orderId = data?.getLongExtra("key_bundle_order_id", 0L) ?: 0L
                    // The safe cast gives null when the extra is missing or is not a
                    // CashlessPaymentType.
                    val paymentType = data?.getSerializableExtra("KEY_BUNDLE_PAYMENT_TYPE") as? Constants.CashlessPaymentType
                    CheckoutConfirmationUtils.showAppointmentCheckoutConfirmationScreen(
                        context = this,
                        data = data,
                        location = siteId,
                        showAttributionSurvey = showSurvey,
                        orderId = orderId,
                        paymentType = paymentType
                    )
                }
                // Finishes after the confirmation screen is launched, so the caller receives the
                // forwarded result.
                finish()
                return
            }
        }
        // Other result codes from request 716 reach super, and the activity stays open for another
        // pick.
        super.onActivityResult(requestCode, resultCode, data)
    }
}

/**
 * Renders SelectTimeScreen with its default arguments inside LorrenorTheme, with no view model
 * involved.
 */
@Composable
fun AppointmentTimeSlotActivityPreview() {
    LorrenorTheme {
        SelectTimeScreen()
    }
}
