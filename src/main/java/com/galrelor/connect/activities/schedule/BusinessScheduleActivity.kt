/*
 * Shows a business's schedule, with classes from ScheduledClassListViewModel and appointment
 * categories from AppointmentCategoryViewModel, rendered by BusinessScheduleScreen in Compose, or
 * an error screen when the location error is non-null. onCreate reads the location reference and
 * origin extras from the intent, passes them to both view models, then collects their state into
 * the Compose tree. Flags on the view model open the date picker and filter dialogs, and the
 * dialogs' listeners clear those flags again. Tapping a class opens either a confirmation screen,
 * tracked through pendingConfirmationClassId and the result launcher, or class details. The action
 * button runs quick booking, and a successful booking shows the booking dialog and updates the
 * class in the view model.
 */
package com.galrelor.connect.activities.schedule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity
import com.galrelor.connect.activities.viewmodels.ScheduledClassListViewModel
import com.galrelor.connect.activities.workflow.booking.FullScreenConfirmationScreenActivity
import com.galrelor.connect.analytics.EventsPathIdentifier
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.appointment.AppointmentEventTracker
import com.galrelor.connect.analytics.viewschedule.RoutineServiceTracker
import com.galrelor.connect.appointments.AppointmentCategoryViewModel
import com.galrelor.connect.appointments.AppointmentCategoryViewModelFactory
import com.galrelor.connect.common.repository.PerformanceName
import com.galrelor.connect.quickbook.QuickBookDialog
import com.galrelor.connect.quickbook.QuickbookFailureReason
import com.galrelor.connect.utils.AlarmUtils
import com.galrelor.connect.utils.AndroidUtils
import com.galrelor.connect.utils.BookabilitySourceScreen
import com.galrelor.connect.utils.BookingUtils
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.DialogUtils
import com.galrelor.connect.utils.isFamilyAccountType
import com.galrelor.connect.utils.launchBookabilityBlockedInformation
import com.galrelor.connect.utils.MBPhoneUtils
import com.galrelor.connect.utils.analytics.key
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.galrelor.domain.dataModels.schedule.ClassAttributes
import com.galrelor.domain.dataModels.schedule.toClassScheduleState
import com.galrelor.domain.ClassTypeObject
import com.galrelor.connect.adapters.filters.IFilter
import com.galrelor.domain.datamapper.toCto
import com.galrelor.domain.quickbook.CTOQuickBookResponse
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.ui.screen.schedule.BusinessScheduleErrorScreen
import com.galrelor.ui.screen.schedule.BusinessScheduleScreen
import com.galrelor.views.dialog.CalendarDayPickerDialog
import com.galrelor.views.dialog.FilterDialog
import com.galrelor.views.dialog.InAppPurchasesBlockedDialog
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@AndroidEntryPoint
class BusinessScheduleActivity : Hilt_BusinessScheduleActivity() {

    companion object {
        /**
         * Tag under which showFilterDialog adds the FilterDialog to supportFragmentManager.
         */
        const val BUSINESS_SCHEDULE_ACTIVITY_FILTERS_DIALOG_TAG = "BUSINESS_SCHEDULE_ACTIVITY_FILTERS_DIALOG_TAG"

        /**
         * Builds the launch intent, and onCreate reads back the same three extra keys. The
         * location reference is always put. The origin view and component are added only when
         * non-null. If extraction then yields a null origin view, the schedule-opened tracking in
         * onCreate is skipped.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            locationReference: LocationReference,
            originView: OriginView?,
            originComponent: OriginComponent?
        ): Intent {
            val intent = Intent(context, BusinessScheduleActivity::class.java)
                .putExtra("key_bundle_locationReference", locationReference)
            originView?.let { intent.putExtra("key_bundle_origin_view", it) }
            originComponent?.let { intent.putExtra("key_bundle_origin_component", it) }
            return intent
        }
    }

    /**
     * Obtained through the viewModels() delegate, so it lives across configuration changes.
     * onCreate sets its origin fields and calls initialize on it.
     */
    private val scheduledClassListViewModel: ScheduledClassListViewModel by viewModels()
    /**
     * Built in onCreate through AppointmentCategoryViewModelFactory. Reading it before that
     * assignment throws, because it is lateinit.
     */
    private lateinit var appointmentCategoryViewModel: AppointmentCategoryViewModel
    /**
     * Id of the class whose confirmation screen is open. It is set just before that screen is
     * launched and cleared in the launcher callback whatever the result code. It is held only in
     * memory.
     */
    private var pendingConfirmationClassId: Int? = null

       /**
        * Compose-observable category pairs fed from the appointment view model's LiveData. Reading
        * categories.value inside setContent recomposes the screen when it changes. It starts
        * empty, and a null emission also becomes an empty list.
        */
       private val categories = mutableStateOf<List<Pair<String, String>>>(emptyList())
    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. Any result code other than the one checked leaves the
     * class state unchanged.
     */
    private val confirmationScreenLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // The confirmation screen reports an unbooked class with this result code
        if (result.resultCode == 47128) {
            pendingConfirmationClassId?.let { classId ->
                scheduledClassListViewModel.markClassAsUnbooked(classId)
            }
        }
        pendingConfirmationClassId = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The origin fields are set on the view model first, because the tracking call below and
        // the argument bundle for the appointment view model both read them back from it.
        scheduledClassListViewModel.originView = AndroidUtils.extractSerializable(intent, "key_bundle_origin_view", OriginView::class.java)
        scheduledClassListViewModel.originComponent = AndroidUtils.extractSerializable(intent, "key_bundle_origin_component", OriginComponent::class.java)
        // This is null when the intent has no extras. initialize and the appointment bundle then
        // receive null.
        val locationReference = intent.extras?.let {
            AndroidUtils.extractParcelableFromArguments(it, "key_bundle_locationReference", LocationReference::class.java)
        }
        // Tracking fires only when an origin view came in the intent. The origin component passed
        // with it may still be null.
        scheduledClassListViewModel.originView?.let { originView ->
            RoutineServiceTracker.trackViewScheduleOpened(
                originView,
                scheduledClassListViewModel.originComponent,
                scheduledClassListViewModel.location.value
            )
        }


        // The repositories come from the service locator and are handed to the factory below.
        val locationRepository = ServiceLocator.locationRepository
        val appointmentRepository = ServiceLocator.appointmentRepository
        // Arguments for the appointment view model reuse the intent's origin keys, but they store
        // the location reference under a different key than the intent uses.
        val args = Bundle().apply {
            putParcelable("KEY_LOCATION_REFERENCE", locationReference)
            putSerializable("key_bundle_origin_view", scheduledClassListViewModel.originView)
            putSerializable("key_bundle_origin_component", scheduledClassListViewModel.originComponent)
        }
              // ViewModelProvider returns the existing instance for this activity after a
              // recreation. The factory and its arguments therefore only matter the first time the
              // view model is created.
              appointmentCategoryViewModel = ViewModelProvider(this, AppointmentCategoryViewModelFactory(
           this,
           locationRepository,
           appointmentRepository,
           this,
           args
        )).get(AppointmentCategoryViewModel::class.java)
     

              // Starts the class schedule for the given location. A null reference is passed
              // through unchanged.
              scheduledClassListViewModel.initialize(locationReference)

              // Each emission replaces the category tabs and logs the categories-viewed event with
              // the emitted count (three categories log 3, and null logs 0). It then ends the
              // appointments page-load timer that onResume starts.
              appointmentCategoryViewModel.categories.observe(this) {
           categories.value = it.orEmpty()
              AppointmentEventTracker.trackAppointmentCategoriesViewedEvent(
                scheduledClassListViewModel.originView,
                scheduledClassListViewModel.originComponent,
                EventsPathIdentifier.BUSINESS_SCHEDULE_APPOINTMENTS.key,
                appointmentCategoryViewModel.location,
                it?.size ?: 0
            )
            BreadcrumbsUtils.trackScreenLoadEndTime(PerformanceName.BUSINESS_SCHEDULE_APPOINTMENTS_LIST_PAGE_LOAD)
        }

        // The kept view model still holds the screen it launched before a recreation; that one is not launched again.
        val launchedBefore = appointmentCategoryViewModel.activityToLaunch.value
        // The check compares by identity, so an equal but newly created Intent is still launched.
        appointmentCategoryViewModel.activityToLaunch.observe(this) {
            if (it != null && it !== launchedBefore) startActivity(it)
        }

        setContent {
            val showDatePickerDialogState = scheduledClassListViewModel.showDatePickerDialog.collectAsState()
            // Shown once each time the flag turns true. The dialog's listeners clear the flag.
            LaunchedEffect(showDatePickerDialogState.value) {
                if (showDatePickerDialogState.value) {
                    showDatePickerDialog()
                }
            }

            val showFilterDialogState = scheduledClassListViewModel.showFilterDialog.collectAsState()
            // Follows the date picker's pattern. The dialog's save and dismiss listeners set the
            // flag back to false, which lets the next true open it again.
            LaunchedEffect(showFilterDialogState.value) {
                if (showFilterDialogState.value) {
                    showFilterDialog()
                }
            }

            // The schedule is read with .value, so this block recomposes on each new schedule. The
            // click lambdas below capture this same snapshot, so a position is looked up in the
            // list that was on screen.
            val schedule = scheduledClassListViewModel.scheduleState.collectAsState().value
            // This stays null until the flow emits. Until then the timezone, locale and
            // class/appointment flags fall back to device defaults and false.
            val locationState = scheduledClassListViewModel.locationWithDetails.collectAsState(initial = null)
            val locationErrorState = scheduledClassListViewModel.locationError.collectAsState()
            val locationError = locationErrorState.value

            // Any non-null location error replaces the whole schedule with the error screen. Its
            // back action goes through the dispatcher, just like the schedule's back button.
            if (locationError != null) {
                BusinessScheduleErrorScreen { onBackPressedDispatcher.onBackPressed() }
            } else {
                // Example: before the location loads, a device set to Europe/Paris yields
                // "Europe/Paris". Once the location arrives, its own timezone id replaces that
                // value on recomposition.
                val timezone = locationState.value?.location?.getTimezoneId()
                    ?: TimeZone.getDefault().getID()
                val locale = locationState.value?.location?.getLocale() ?: Locale.getDefault()
                val hasClasses = locationState.value?.details?.hasClasses ?: false
                // Menu items are shown only when the location details report classes. With null
                // details, hasClasses is false and the list is empty.
                val menuItems = if (hasClasses) scheduledClassListViewModel.menuItems else emptyList()
                val emptyTitle = getString(R.string.no_classes_results)
                val emptySubtitle = getString(R.string.tap_different_day_text)
                val categoryTabs = categories.value
                val scheduleState = schedule.toClassScheduleState()
                // goToDate holds the user's picked day. When it is unset, the screen starts at the
                // current time in the location's timezone, and this fallback is recomputed on each
                // recomposition rather than stored.
                val selectedDate = scheduledClassListViewModel.goToDate.value
                    ?: Calendar.getInstance(TimeZone.getTimeZone(timezone))

                // Item and action clicks use getOrNull, so a position outside the captured list
                // does nothing. Appointment clicks are passed to the appointment view model with
                // this activity.
                BusinessScheduleScreen(
                    onBackClick = { onBackPressedDispatcher.onBackPressed() },
                    timezoneId = timezone,
                    locale = locale,
                    emptyTitle = emptyTitle,
                    emptySubtitle = emptySubtitle,
                    menuItems = menuItems,
                    canShareSWS = locationState.value?.details?.hasClasses == true,
                    canShareAppointment = locationState.value?.details?.hasAppointments == true,
                    onItemClick = { position ->
                        schedule.classScheduleItems.getOrNull(position)?.let { onClassItemClick(it) }
                    },
                    onActionClick = { position ->
                        schedule.classScheduleItems.getOrNull(position)?.let { onActionButtonClick(it) }
                    },
                    scheduleState = scheduleState,
                    categories = categoryTabs,
                    onAppointmentItemClick = { id -> appointmentCategoryViewModel.handleItemClick(this@BusinessScheduleActivity, id) },
                    onDateSelected = { start, end -> scheduledClassListViewModel.onDateRangeSelected(start, end) },
                    goToDate = selectedDate,
                    onTabSelected = { tabId ->
                        trackTabSelections(tabId)
                    }
                )
            }
        }
    }

    /**
     * Starts three load timers on every resume. In this class, only the appointments timer is
     * ended, by the categories observer in onCreate.
     */
    override fun onResume() {
        super.onResume()
        BreadcrumbsUtils.trackScreenLoadStartTime(PerformanceName.BUSINESS_SCHEDULE_TABS_DISPLAY_LOAD)
        BreadcrumbsUtils.trackScreenLoadStartTime(PerformanceName.BUSINESS_SCHEDULE_CLASSES_LIST_PAGE_LOAD)
        BreadcrumbsUtils.trackScreenLoadStartTime(PerformanceName.BUSINESS_SCHEDULE_APPOINTMENTS_LIST_PAGE_LOAD)
    }

    /**
     * Only the two known tab ids are tracked, and any other id is ignored. The classes tab reports
     * the schedule view model's location, and the appointments tab reports the appointment view
     * model's location.
     */
    private fun trackTabSelections(tabId: String) {
        if(tabId == "classes_tab"){
            RoutineServiceTracker.trackTabSelected(
                OriginView.BUSINESS_SCHEDULE,
                null,
                scheduledClassListViewModel.location.value,
                "classes_tab"
            )
        } else if (tabId == "appointments_tab"){
            RoutineServiceTracker.trackTabSelected(
                OriginView.BUSINESS_SCHEDULE,
                null,
                appointmentCategoryViewModel.location,
                "appointments_tab"
            )
         }
    }


    /**
     * Chooses between doing nothing, quick booking, and showing why booking is blocked. A status
     * id of 15 returns at once. If the converted class is null or not blocked, it books directly.
     * If it is blocked, family accounts with status id 2, 12, 14 or 16 and no flex option still
     * quick-book. Every other blocked case shows the blocked information.
     */
    private fun onActionButtonClick(classObj: ClassAttributes) {
        val isBookingStatusReserved = classObj.status?.getId() == 15
        if (isBookingStatusReserved) {
            return
        }

        val clsRef: ClassTypeObject? = classObj.toCto()
        if (clsRef != null && clsRef.bookabilityIsBlocked()) {
            val status = clsRef.getStatus()
            // A missing status maps to -1, which matches none of the ids below, so such a class
            // goes to the blocked information.
            val statusId = status?.getId() ?: -1
            if (isFamilyAccountType() && (statusId == 2
                        || statusId == 12
                        || statusId == 16
                        || statusId == 14)
            ) {
                if (!clsRef.isFlexOptionEnabled()) {
                    // The callbacks are, in order: show the quick-book dialog, handle a failure,
                    // and handle success. The dialog tag falls back to "QuickBookDialog" when
                    // SELECTED_USER_TAG is null.
                    scheduledClassListViewModel.quickBookClass(
                        classObj,
                        null,
                        { qbDialog -> qbDialog.show(supportFragmentManager, QuickBookDialog.SELECTED_USER_TAG ?: "QuickBookDialog") },
                        { qbFailureReason ->
                            val iPhoneNumber = MBPhoneUtils.getInternationalPhoneNumber(classObj.location, ServiceLocator.deviceRepository.getNetworkCountryCode(false))
                            // Only the IAP reason shows the in-app-purchases-blocked dialog, with
                            // a phone number built from the class location and the network country
                            // code. Other failure reasons produce nothing here.
                            if (qbFailureReason == QuickbookFailureReason.IAP) {
                                InAppPurchasesBlockedDialog.newInstance(iPhoneNumber).show(supportFragmentManager, null)
                            }
                        },
                        { quickBookResponse ->
                            onSuccessfulClassBooking(quickBookResponse)
                            // Runs after the booking dialog is shown. It syncs the class from the
                            // response rather than the tapped row, and a null response or class
                            // skips syncing.
                            quickBookResponse?.classTypeObject?.let { classTypeObject ->
                                scheduledClassListViewModel.syncCalendarForClassBooking(this, classTypeObject)
                            }
                        }
                    )
                    return
                }
                // Fall through to bookability blocked info for flex options on family accounts.
            }
            // Reached for every blocked class except family accounts with a matching status and no
            // flex option.
            BreadcrumbsUtils.breadcrumbBookabilityBlocker(clsRef, BookabilitySourceScreen.FavoriteClassList)
            launchBookabilityBlockedInformation(supportFragmentManager, clsRef, this)
        } else {
            // The unblocked path, also taken when toCto returns null. It uses the same three
            // callbacks as the family branch above.
            scheduledClassListViewModel.quickBookClass(
                classObj,
                null,
                { qbDialog -> qbDialog.show(supportFragmentManager, QuickBookDialog.SELECTED_USER_TAG ?: "QuickBookDialog") },
                { qbFailureReason ->
                    val iPhoneNumber = MBPhoneUtils.getInternationalPhoneNumber(classObj.location, ServiceLocator.deviceRepository.getNetworkCountryCode(false))
                    if (qbFailureReason == QuickbookFailureReason.IAP) {
                        InAppPurchasesBlockedDialog.newInstance(iPhoneNumber).show(supportFragmentManager, null)
                    }
                },
                { quickBookResponse ->
                    onSuccessfulClassBooking(quickBookResponse)
                    quickBookResponse?.classTypeObject?.let { classTypeObject ->
                        scheduledClassListViewModel.syncCalendarForClassBooking(this, classTypeObject)
                    }
                }
            )
        }
    }

    /**
     * Preselects the current goToDate. A null picked date keeps the old date but still clears the
     * flag. Dismissing also clears it, so the flag may be set to false twice and simply stays
     * false.
     */
    private fun showDatePickerDialog() {
        val calendarDayPickerDialog = CalendarDayPickerDialog()
        val cal = scheduledClassListViewModel.goToDate.value
        calendarDayPickerDialog.manualSelect(cal)
        calendarDayPickerDialog.setDateSelectedListener { newDate: Calendar? ->
            if (newDate != null) {
                scheduledClassListViewModel.goToDate.value = newDate
            }
            scheduledClassListViewModel.showDatePickerDialog(false)
        }
        calendarDayPickerDialog.setDismissListener { scheduledClassListViewModel.showDatePickerDialog(false) }
        calendarDayPickerDialog.show(supportFragmentManager, "CalendarDayPicker")
        // Tracking fires after the dialog has been handed to the fragment manager.
        RoutineServiceTracker.trackCalendarDialogOpened(
            OriginView.BUSINESS_SCHEDULE,
            null,
            scheduledClassListViewModel.location.value
        )

    }

    /**
     * The opened event is tracked before the dialog is built. The dialog gets all filters plus the
     * current selection. Saving a non-null set replaces the current filters, and both saving and
     * dismissing clear the flag that opened the dialog.
     */
    private fun showFilterDialog() {
        RoutineServiceTracker.trackFilterDialogOpened(
            OriginView.BUSINESS_SCHEDULE,
            null,
            scheduledClassListViewModel.location.value
        )
        val filterDialog = FilterDialog<ClassTypeObject>()
        filterDialog.setFilters(
            scheduledClassListViewModel.allFilters,
            scheduledClassListViewModel.currentFilters
        )
        filterDialog.setSaveFiltersCallback { filterSet: Set<IFilter<ClassTypeObject>>? ->
            if (filterSet != null) {
                scheduledClassListViewModel.setCurrentFilters(filterSet)
            }
            scheduledClassListViewModel.showFilterDialog(false)
        }
        filterDialog.setDismissListener { scheduledClassListViewModel.showFilterDialog(false) }
        filterDialog.show(supportFragmentManager, BUSINESS_SCHEDULE_ACTIVITY_FILTERS_DIALOG_TAG)
    }

    /**
     * Booked, signed-in or waitlisted classes that have not passed open the confirmation screen,
     * but only when the AB flag is on and the account is not a family account. Everything else
     * opens class details, including a class whose conversion returned null. An enrolment uses
     * EVENT_CARD as its origin component, and other items use CLASS_TIME_CARD.
     */
    private fun onClassItemClick(classTimeAvailabilityObj: ClassAttributes) {
        val classTypeObject = classTimeAvailabilityObj.toCto()
        val originComponent = if (classTimeAvailabilityObj.isEnrolment) {
            OriginComponent.EVENT_CARD
        } else {
            OriginComponent.CLASS_TIME_CARD
        }
        val isBookedOrSignedIn = classTypeObject != null &&
            (classTypeObject.isBooked() || classTypeObject.isSignedIn || classTypeObject.onTheWaitlist())
        val hasClassPassed = classTypeObject != null && classTypeObject.hasClassPassed()
        if (isBookedOrSignedIn &&
            !hasClassPassed &&
            ABHelperUtils.showConfirmationScreenForBookedClasses() &&
            !isFamilyAccountType()
        ) {
            // The selected class is stored in StaticInstance before launching, in both branches.
            StaticInstance.selectedClassTypeObject = classTypeObject
            val intent = FullScreenConfirmationScreenActivity.newCTOIntent(
                this,
                classTypeObject,
                null,
                null,
                null,
                classTypeObject?.location,
                false,
                0L,
                null,
                null
            )
            intent.putExtra("KEY_BUNDLE_IS_UPCOMING", true)
            intent.putExtra("key_bundle_origin_view", OriginView.BUSINESS_SCHEDULE_CLASSES.viewName)
            intent.putExtra("key_bundle_origin_component", originComponent.componentName)
            // Recorded right before the launch, so the result callback knows which class to mark
            // unbooked. classTypeObject is non-null here, because isBookedOrSignedIn required it.
            pendingConfirmationClassId = classTypeObject?.id
            confirmationScreenLauncher.launch(intent)
        } else {
            val classDetailsIntent = Intent(this, ClassTypeDetailsActivity::class.java)
            StaticInstance.selectedClassTypeObject = classTypeObject
            // The type extra carries the enum's ordinal, so whatever reads it depends on the
            // declaration order of ClassTypeDetailsActivity.Type.
            if (classTimeAvailabilityObj.isEnrolment) {
                classDetailsIntent.putExtra("type", ClassTypeDetailsActivity.Type.ENROLLMENT.ordinal)
            } else {
                classDetailsIntent.putExtra("type", ClassTypeDetailsActivity.Type.CLASS.ordinal)
            }
            classDetailsIntent.putExtra("key_bundle_origin_view", OriginView.BUSINESS_SCHEDULE_CLASSES.viewName)
            classDetailsIntent.putExtra("key_bundle_origin_component", originComponent.componentName)
            startActivityForResult(classDetailsIntent, 1337)
        }
    }

    /**
     * Accepts a null response. In that case the dialog is still shown with null fields, a false
     * survey flag and order id 0, and selectedLocation stays null. With a class present,
     * notifications are scheduled only when it has visits, and its location becomes the selected
     * location.
     */
    private fun onSuccessfulClassBooking(quickBookResponse: CTOQuickBookResponse?) {
        var selectedLocation: Location? = null
        val safeCTO = quickBookResponse?.classTypeObject
        if (quickBookResponse != null && safeCTO != null) {
            if (safeCTO.hasVisits()) {
                AlarmUtils.scheduleNotificationsForClass(safeCTO)
            }
            selectedLocation = safeCTO.location
        }

        DialogUtils.showSuccessfulClassBookingDialog(
            this,
            quickBookResponse?.classTypeObject,
            quickBookResponse?.cart,
            quickBookResponse?.paymentMethod,
            quickBookResponse?.pricingReference,
            selectedLocation,
            quickBookResponse?.showAttributionSurvey ?: false,
            quickBookResponse?.orderId ?: 0L,
            quickBookResponse?.paymentType,
            quickBookResponse?.qbViewState
        )
        // The booked class's new status is pushed into the schedule view model, so the list
        // reflects the booking.
        quickBookResponse?.classTypeObject?.let { classTypeObject ->
            scheduledClassListViewModel.updateClassStatus(classTypeObject)
        }
        // Called directly after the dialog is shown, with the same location the dialog received.
        BookingUtils.onBookingConfirmationDialogClosed(this, selectedLocation)
    }

}
