/*
 * Drives a business schedule screen. It loads a location and its details, fetches the scheduled
 * classes for a date range and filter set, and builds booking dialogs. initialize fills the
 * location and details flows, and locationWithDetails pairs them. onDateRangeSelected is called
 * directly or through setCurrentFilters; it records analytics and calls fetchClasses, which
 * cancels any running fetch and publishes ScheduleState values with classes that have already
 * started removed. quickBookClass uses an A/B flag to choose between a checkout dialog and the
 * quick-book dialog, then hands the dialog to the caller to show. Results come back through
 * callbacks, and updateClassStatus and markClassAsUnbooked patch single items in the schedule
 * state.
 */
package com.galrelor.connect.activities.viewmodels

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrenor.featurecheckout.CheckoutDialog
import com.lorrenor.featurecheckout.CheckoutResult
import com.lorrenor.featurecheckout.VirtualClassIapBlockedException
import com.lorrenor.featurecheckout.presentation.AnalyticsInfo
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.galrelor.analytics.OriginInfo
import com.galrelor.android.api.sales.MBSalesApi
import com.galrelor.android.api.sales.model.pos.cart.CartAbandonReason
import com.galrelor.connect.R
import com.galrelor.connect.adapters.filters.BookableOnlineClassFilter
import com.galrelor.connect.adapters.filters.FilterUtils
import com.galrelor.connect.adapters.filters.IFilter
import com.galrelor.connect.adapters.filters.QualifiedClassFilter
import com.galrelor.connect.analytics.EventsPathIdentifier
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.getOriginViewFromDisplayMode
import com.galrelor.connect.analytics.getOriginViewFromDisplayModeForCheckout
import com.galrelor.connect.analytics.checkout.BookingEventTracker
import com.galrelor.connect.analytics.classes.trackClassesTabViewedEvent
import com.galrelor.connect.analytics.classes.FilterTracker
import com.galrelor.connect.analytics.classes.extractTrackingNames
import com.galrelor.connect.analytics.classes.isContaining
import com.galrelor.connect.analytics.viewschedule.RoutineServiceTracker
import com.galrelor.connect.checkout.toCTOQuickBookResponse
import com.galrelor.connect.checkout.toDetails
import com.galrelor.connect.checkout.toStudioLocation
import com.galrelor.connect.common.Resource
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.common.repository.PerformanceName
import com.galrelor.connect.quickbook.QuickBookDialog
import com.galrelor.connect.quickbook.QuickbookFailureReason
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.getUserIdForDependentUser
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.analytics.key
import com.galrelor.connect.utils.api.gateway.model.LocationDetailsAttributes
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.connect.utils.calendar.utils.ClassBookingAutoSync
import com.galrelor.connect.utils.time.DateTimeFormatUtilsKt
import com.galrelor.connect.utils.time.DateTimePattern
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.BookabilityStatus
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.domain.LocationWithDetails
import com.galrelor.domain.dataModels.schedule.ClassAttributes
import com.galrelor.domain.dataModels.schedule.ScheduleState
import com.galrelor.domain.dataModels.schedule.ScheduleStateLegacy
import com.galrelor.domain.datamapper.toCto
import com.galrelor.domain.quickbook.CTOQuickBookResponse
import com.galrelor.domain.usecase.FetchScheduledClassesAndEnrolments
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.ui.common.views.TopBarMenuItem
import com.galrelor.views.DisplayMode
import com.galrelor.views.dialog.familyaccounts.FamilyAccount
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch

/**
 * When not injected, the fetch use case and the location repository default to a new use case and
 * the ServiceLocator repository. classBookingAutoSync has no default and must always be supplied.
 */
class ScheduledClassListViewModel @Inject constructor(
    private val fetchScheduledClassesAndEnrolmentsUseCase: FetchScheduledClassesAndEnrolments =
        FetchScheduledClassesAndEnrolments(),
    internal val locationRepository: LocationDataSource = ServiceLocator.locationRepository,
    private val classBookingAutoSync: ClassBookingAutoSync
) : ViewModel() {

    /**
     * Holds the job of the latest fetchClasses call so the next call can cancel it.
     * fetchClassesLegacy does not store its jobs here.
     */
    private var currentFetchClassesJob: Job? = null
    /**
     * Only fetchClassesLegacy writes this state. The new ScheduleState flow below is separate, so
     * the two fetch paths never overwrite each other.
     */
    internal val _scheduleStateLegacy = MutableStateFlow(ScheduleStateLegacy())
    val scheduleStateLegacy: StateFlow<ScheduleStateLegacy> = _scheduleStateLegacy.asStateFlow()

    /**
     * Starts in loading so observers see progress before the first fetch emits anything.
     */
    internal val _scheduleState = MutableStateFlow(ScheduleState(isLoading = true))
    val scheduleState: StateFlow<ScheduleState> = _scheduleState.asStateFlow()

    /**
     * Stays null until initialize finds both the location and its details. onDateRangeSelected
     * reads the current value, so a fetch requested before then publishes the "Business does not
     * exist" error.
     */
    internal val _location = MutableStateFlow<Location?>(null)
    val location: StateFlow<Location?> = _location.asStateFlow()

    /**
     * Set by initialize when the lookup fails or the business offers neither classes nor
     * appointments. Nothing in this class clears it again.
     */
    internal val _locationError = MutableStateFlow<String?>(null)
    val locationError: StateFlow<String?> = _locationError.asStateFlow()

    /**
     * Written together with _location in initialize and exposed only through locationWithDetails.
     */
    internal val _locationDetails = MutableStateFlow<LocationDetailsAttributes?>(null)

    var originView: OriginView? = null
    /**
     * Passed as the origin component of the classes tab viewed event in onDateRangeSelected. It
     * stays null unless the caller assigns it.
     */
    var originComponent: OriginComponent? = null
    /**
     * zip waits for one non-null value from each flow and pairs them in order. Each pairing emits
     * one LocationWithDetails and records the end time of the tabs display load measure.
     */
    val locationWithDetails: Flow<LocationWithDetails> = _location
        .filterNotNull()
        .zip(_locationDetails.filterNotNull()) { location, details ->
            BreadcrumbsUtils.trackScreenLoadEndTime(PerformanceName.BUSINESS_SCHEDULE_TABS_DISPLAY_LOAD)
            LocationWithDetails(
                location,
                details
            )
        }

    /**
     * Becomes true after the first Success or Error from fetchClasses. From then on,
     * onDateRangeSelected restarts the list load timer before each refetch.
     */
    internal var firstClassListLoadComplete = false

    /**
     * Compose state that receives a clone of the start date on each range selection. Later changes
     * to the startDate object therefore do not reach it.
     */
    var goToDate = mutableStateOf<Calendar?>(null)

    /**
     * Both dates are "now" at construction. onDateRangeSelected replaces a date only when it is
     * given a non-null argument.
     */
    private var startDate: Calendar = Calendar.getInstance()
    private var endDate: Calendar = Calendar.getInstance()

    private val _showDatePickerDialog = MutableStateFlow(false)
    val showDatePickerDialog: StateFlow<Boolean> = _showDatePickerDialog.asStateFlow()

    private val _showFilterDialog = MutableStateFlow(false)
    val showFilterDialog: StateFlow<Boolean> = _showFilterDialog.asStateFlow()

    /**
     * The cast widens the set of the two concrete filters to the IFilter interface. linkedSetOf
     * keeps insertion order, which fixes the order of the tracked filter names.
     */
    @Suppress("UNCHECKED_CAST")
    val allFilters = linkedSetOf(
        QualifiedClassFilter(),
        BookableOnlineClassFilter()
    ) as Set<IFilter<ClassTypeObject>>

    /**
     * The active filters, replaced in place by setCurrentFilters. fetchClasses copies the set when
     * its coroutine starts, so later edits do not change a fetch that is already running.
     */
    val currentFilters: MutableSet<IFilter<ClassTypeObject>> = mutableSetOf()

    /**
     * Shared with the filter menu item as its badge count. setCurrentFilters keeps it equal to
     * currentFilters.size.
     */
    private val _filterCount: MutableState<Int> = mutableIntStateOf(0)

    fun showDatePickerDialog(show: Boolean) {
        _showDatePickerDialog.value = show
    }

    fun showFilterDialog(show: Boolean) {
        _showFilterDialog.value = show
    }

    fun updateFilterCount(count: Int) {
        _filterCount.value = count
    }

    /**
     * Maps each emitted resource to a fresh legacy state, and a Success with null data becomes an
     * empty list. Every call launches its own collector, and none is cancelled here.
     */
    fun fetchClassesLegacy(location: Location?, startDate: Calendar, endDate: Calendar, filters: Set<IFilter<ClassTypeObject>>) {
        // A null location sets the error on the legacy state flow.
        if (location == null) {
            _scheduleStateLegacy.value = ScheduleStateLegacy(error =  "Business does not exist")
        }
        else {
            viewModelScope.launch(Dispatchers.IO) {
                fetchScheduledClassesAndEnrolmentsUseCase.invokeLegacy(location, startDate, endDate, filters.toMutableSet())
                    .collect { resource ->

                        _scheduleStateLegacy.value = when (resource) {
                            is Resource.Success -> {
                                ScheduleStateLegacy(classScheduleItems = resource.data ?: emptyList())
                            }

                            is Resource.Error -> {
                                ScheduleStateLegacy(error = resource.message)
                            }

                            is Resource.Loading -> {
                                ScheduleStateLegacy(isLoading = true)
                            }
                        }
                    }

            }
        }
    }

    /**
     * Fetches classes for the given range and filters on the IO dispatcher and replaces the whole
     * ScheduleState with each emission. A null location short-circuits to an error state without
     * launching anything.
     */
    private fun fetchClasses(location: Location?, startDate: Calendar, endDate: Calendar, currentFilters: Set<IFilter<ClassTypeObject>>) {
        if (location == null) {
            _scheduleState.value = ScheduleState(error =  "Business does not exist")
        }
        else {
            // Cancelling first stops an older range or filter set from overwriting newer results
            // once the old collector reaches a suspension point.
            currentFetchClassesJob?.cancel()
            currentFetchClassesJob = viewModelScope.launch(Dispatchers.IO) {
                fetchScheduledClassesAndEnrolmentsUseCase.invoke(
                    location,
                    startDate,
                    endDate,
                    currentFilters.toMutableSet()
                )
                    .collect { resource ->

                        val newState = when (resource) {
                            is Resource.Success -> {
                                ScheduleState(
                                    classScheduleItems = (resource.data ?: emptyList()).filter {
                                        try {
                                            // The zone does not change the resulting instant.
                                            // However, ZoneId.of throws for an id it cannot
                                            // resolve, and Instant.parse throws for text that is
                                            // not an ISO-8601 instant such as one ending in Z.
                                            // Both failures land in the catch, which keeps the
                                            // class.
                                            ZonedDateTime.now(ZoneId.of(location.timezoneId))
                                                .toInstant().let { now ->
                                                    val classStartTime = it.startTime
                                                    // A class with no start time cannot be compared, so
                                                    // it is kept.
                                                    if (classStartTime != null) {
                                                        Instant.parse(classStartTime).isAfter(now)
                                                    } else {
                                                        true
                                                    }
                                                }
                                        } catch (e: Exception) {
                                            true
                                        }
                                    }
                                )
                            }

                            is Resource.Error -> {
                                ScheduleState(error = resource.message)
                            }

                            is Resource.Loading -> {
                                ScheduleState(isLoading = true)
                            }
                        }
                        // Every emission, Loading included, replaces the whole state, so a Loading
                        // emission clears the previously shown list.
                        _scheduleState.value = newState
                        // Only terminal results end the list load measure; Loading does not.
                        if (resource is Resource.Success || resource is Resource.Error) {
                            BreadcrumbsUtils.trackScreenLoadEndTime(PerformanceName.BUSINESS_SCHEDULE_CLASSES_LIST_PAGE_LOAD)
                            firstClassListLoadComplete = true
                        }
                    }
            }
        }
    }

    /**
     * Null arguments keep the stored dates. setCurrentFilters calls this with no arguments to
     * refetch the same range with new filters.
     */
    fun onDateRangeSelected(startDate: Calendar? = null, endDate: Calendar? = null) {
        startDate?.let { this.startDate = it }
        endDate?.let { this.endDate = it }

        // The event is sent before the new fetch starts, so resultSize is the count from the
        // previous result, not from the range being requested.
        trackClassesTabViewedEvent(
            originView = getOriginViewFromDisplayMode(DisplayMode.LOCATIONSCHEDULE),
            originComponent = originComponent,
            key = EventsPathIdentifier.BUSINESS_SCHEDULE_CLASSES.key,
            location = location.value,
            filters = allFilters.extractTrackingNames().map {
                // The !! requires every tracking name from allFilters to be non-null; a null name
                // throws NullPointerException here. The flag tells whether that filter is
                // currently active.
                FilterTracker(it!!, currentFilters.isContaining(it))
            },
            startDate = this.startDate.time,
            endDate = this.endDate.time,
            resultSize = scheduleState.value.classScheduleItems.size,
        )
        // The first load is not timed here; this start time is only recorded for reloads after the
        // first completed load.
        if (firstClassListLoadComplete) {
            BreadcrumbsUtils.trackScreenLoadStartTime(PerformanceName.BUSINESS_SCHEDULE_CLASSES_LIST_PAGE_LOAD)
        }
        goToDate.value = this.startDate.clone() as Calendar

        // The outer launch runs on the view model's default dispatcher, and fetchClasses then
        // launches its own IO coroutine.
        viewModelScope.launch {
            fetchClasses(location.value, this@ScheduledClassListViewModel.startDate, this@ScheduledClassListViewModel.endDate, currentFilters)
        }
    }

    /**
     * If toCto returns null, nothing happens: no tracking and no dialog. Otherwise it tracks the
     * book tap and builds one dialog, which showDialogCallback receives; this method never shows
     * it itself.
     */
    fun quickBookClass(
        classAttributes: ClassAttributes,
        selectedFamilyAccount: FamilyAccount? = null,
        showDialogCallback: (DialogFragment) -> Unit,
        onFailureCallback: (QuickbookFailureReason) -> Unit,
        onSuccessCallback: (CTOQuickBookResponse) -> Unit
    ) {
        classAttributes.toCto()?.let { cto ->
            val classCardOpenOrigin = when (classAttributes.isEnrolment) {
                // Enrolment cards and class time cards are tracked with different origin
                // components; only the book tap event uses this value.
                true -> OriginComponent.EVENT_CARD
                false -> OriginComponent.CLASS_TIME_CARD
            }
            BookingEventTracker.trackCtoBookTap(
                originView = getOriginViewFromDisplayMode(DisplayMode.LOCATIONSCHEDULE),
                originComponent = classCardOpenOrigin,
                classTypeObject = cto
            )

            // The A/B flag is read on every call, so the chosen dialog can differ between
            // bookings.
            showDialogCallback(
                if (ABHelperUtils.showRefactoredQuickbookForClass()) showCheckoutDialog(
                    cto = cto,
                    onFailureCallback = onFailureCallback,
                    onSuccessCallback = onSuccessCallback
                ) else showQuickBookDialog(
                    classAttributes = classAttributes,
                    cto = cto,
                    onFailureCallback = onFailureCallback,
                    onSuccessCallback = onSuccessCallback,
                    showDialogCallback = showDialogCallback,
                    selectedFamilyAccount = selectedFamilyAccount
                )
            )
        }
    }

    /**
     * Handles a family member chosen inside the quick-book dialog. A null result leaves the open
     * dialog untouched. Otherwise the dialog is dismissed and quickBookClass builds a new one for
     * the chosen account, reusing the same callbacks.
     */
    private fun onFamilyAccountSelected(
        classAttributes: ClassAttributes,
        quickBook: QuickBookDialog,
        result: Map<String, *>?,
        showDialogCallback: (DialogFragment) -> Unit,
        onFailureCallback: (QuickbookFailureReason) -> Unit,
        onSuccessCallback: (CTOQuickBookResponse) -> Unit
    ) {
        if (result == null) {
            return
        }
        quickBook.dismiss()

        // If the key is missing or holds null, the dialog is already dismissed and no replacement
        // opens.
        val selectedFamilyAccount = result["selectedUser"] as FamilyAccount?
        selectedFamilyAccount?.let { familyAccount ->
            QuickBookDialog.SELECTED_USER_TAG = "QuickBookDialog" + familyAccount.id
            SharedPreferencesUtils.setSelectedUserId(if (familyAccount.isPrimaryUser) "" else familyAccount.id)

            // The rebuild goes through quickBookClass, so the book tap event and the dialog's
            // performance measures are recorded again.
            quickBookClass(
                classAttributes = classAttributes,
                selectedFamilyAccount = familyAccount,
                showDialogCallback = showDialogCallback,
                onFailureCallback = onFailureCallback,
                onSuccessCallback = onSuccessCallback
            )
        }
    }

    /**
     * Null entries are dropped. When logFilterChanges reports a change, the set is replaced, a
     * refetch for the stored range starts, and the badge count is updated.
     */
    fun setCurrentFilters(filters: Set<IFilter<ClassTypeObject>?>) {
        // Only refetch when the set of filters actually changed
        if (FilterUtils.logFilterChanges(currentFilters, filters)) {
            currentFilters.clear()
            currentFilters.addAll(filters.filterNotNull())

            onDateRangeSelected(
                // no changes to startDate or endDate
            )
            updateFilterCount(currentFilters.size)
        }
    }

    /**
     * Copies the status onto every item whose id matches the object's id and leaves other items
     * unchanged. update retries its lambda if another write lands first, so concurrent patches are
     * not lost.
     */
    fun updateClassStatus(cto: ClassTypeObject) {
        _scheduleState.update { currentState ->
            currentState.copy(
                classScheduleItems = currentState.classScheduleItems.map { classAttrs ->
                    if (classAttrs.id == cto.id) {
                        classAttrs.copy(status = cto.status)
                    } else {
                        classAttrs
                    }
                }
            )
        }
    }

    /**
     * Sets the fixed status built below on items with the given id. If no id matches, the list
     * content is unchanged.
     */
    fun markClassAsUnbooked(classId: Int) {
        _scheduleState.update { currentState ->
            currentState.copy(
                classScheduleItems = currentState.classScheduleItems.map { classAttrs ->
                    if (classAttrs.id == classId) {
                        classAttrs.copy(status = BookabilityStatus(1, "Bookable"))
                    } else {
                        classAttrs
                    }
                }
            )
        }
    }

    /**
     * Builds the quick-book dialog, starts two performance measures, and wires its callbacks. It
     * returns the dialog unshown for the caller to display.
     */
    private fun showQuickBookDialog(
        classAttributes: ClassAttributes,
        cto: ClassTypeObject,
        onFailureCallback: (QuickbookFailureReason) -> Unit,
        onSuccessCallback: (CTOQuickBookResponse) -> Unit,
        showDialogCallback: (DialogFragment) -> Unit,
        selectedFamilyAccount: FamilyAccount? = null,
    ): DialogFragment {
        // Read once when the dialog is built; status ids 8 or 17 are the only ones that make the
        // cancel callback delete the cart.
        val waitingClass =
            classAttributes.status?.id == 8 || classAttributes.status?.id == 17

        val quickBook = QuickBookDialog.newInstance(
            cto,
            selectedFamilyAccount,
            getOriginViewFromDisplayMode(DisplayMode.LOCATIONSCHEDULE),
            OriginComponent.CLASS_TIME_CARD
        )

        ServiceLocator.perfMeasureRepo.startPerformanceMeasure(System.currentTimeMillis(), PerformanceName.BOOK_TO_COMPLETE_OR_ABANDON)
        ServiceLocator.perfMeasureRepo.startPerformanceMeasure(System.currentTimeMillis(), PerformanceName.BOOK_TO_QB_READY)
        // Success and failure pass straight through to the caller's callbacks.
        quickBook.setSuccessCallback {
            onSuccessCallback(it)
        }
        // The family-member callback closes over this dialog so that onFamilyAccountSelected can
        // dismiss it before building a replacement.
        quickBook.setSelectedFamilyMemberCallback {
            onFamilyAccountSelected(
                classAttributes = classAttributes,
                quickBook = quickBook,
                result = it,
                showDialogCallback = showDialogCallback,
                onFailureCallback = onFailureCallback,
                onSuccessCallback = onSuccessCallback
            )
        }
        quickBook.setFailureCallback {
            onFailureCallback(it)
        }
        quickBook.setCancelCallback {
            // The cart is deleted only in the waitingClass case and only when the class has a
            // location. The abandon reason and the dependent user's id are passed for that site.
            if (waitingClass) {
                val cartAbandonReason = CartAbandonReason()
                cartAbandonReason.setAsAbandon("User dismissed quickbook")
                classAttributes.location?.let { location ->
                    MBSalesApi.deleteCart(
                        location.siteId,
                        cartAbandonReason,
                        null,
                        null,
                        getUserIdForDependentUser()
                    )
                }
            }
        }
        return quickBook
    }

    /**
     * Builds the checkout dialog for a class booking. The date, start time and end time are
     * formatted in the class's time zone and locale, falling back to the device defaults when
     * either is null.
     */
    private fun showCheckoutDialog(
        cto: ClassTypeObject,
        onFailureCallback: (QuickbookFailureReason) -> Unit,
        onSuccessCallback: (CTOQuickBookResponse) -> Unit,
    ): DialogFragment {
        val checkoutDialog =
            CheckoutDialog.newInstance(
                CheckoutParam.ClassBooking(
                    classDetails = cto.toDetails(
                        date = DateTimeFormatUtilsKt.formatDateWithTimeZone(
                            cto.startDate,
                            DateTimePattern.FULL_DAY_OF_WEEK_SHORT_MONTH_DAY_PATTERN,
                            timeZone = cto.timeZone ?: TimeZone.getDefault(),
                            locale = cto.location?.locale ?: Locale.getDefault(),
                        ),
                        startTime = DateTimeFormatUtilsKt.formatDateWithTimeZone(
                            cto.startDate,
                            DateTimePattern.SHORT_TIME_WITH_PERIOD_NO_AM_PM_PATTERN,
                            timeZone = cto.timeZone ?: TimeZone.getDefault(),
                            locale = cto.location?.locale ?: Locale.getDefault(),
                        ).lowercase(Locale.getDefault()),
                        endTime = DateTimeFormatUtilsKt.formatDateWithTimeZone(
                            cto.endDate,
                            DateTimePattern.SHORT_TIME_WITH_PERIOD_PATTERN,
                            timeZone = cto.timeZone ?: TimeZone.getDefault(),
                            locale = cto.location?.locale ?: Locale.getDefault(),
                        ).lowercase(Locale.getDefault()),
                    ),
                    studioLocation = cto.location.toStudioLocation(),
                    analyticsInfo = AnalyticsInfo(
                        originView = getOriginViewFromDisplayModeForCheckout(DisplayMode.LOCATIONSCHEDULE),
                        originComponent = OriginInfo.OriginComponent.CLASS_TIME_CARD,
                    )
                )
            )
                .setOnResultListener { result ->
                    if (result is CheckoutResult.Success.ClassBooking) {
                        // A successful class booking is converted with the original class object
                        // and passed to the success callback.
                        result.toCTOQuickBookResponse(cto).also(onSuccessCallback)
                        return@setOnResultListener
                    }
                    // An in-app-purchase block maps to IAP, and every other failure maps to OTHER.
                    // Results that are neither this success type nor a failure are ignored.
                    if (result is CheckoutResult.Failure) {
                        when (result.e) {
                            is VirtualClassIapBlockedException -> {
                                onFailureCallback(QuickbookFailureReason.IAP)
                            }

                            else -> {
                                onFailureCallback(QuickbookFailureReason.OTHER)
                            }
                        }
                        return@setOnResultListener
                    }
                }.setOnDismissListener {
                    // On dismissal the cart is deleted whenever the class has a location. Unlike
                    // the quick-book cancel path, the class status is not checked.
                    val cartAbandonReason = CartAbandonReason()
                    cartAbandonReason.setAsAbandon("User dismissed quickbook")
                    cto.location?.let { location ->
                        MBSalesApi.deleteCart(
                            location.siteId,
                            cartAbandonReason,
                            null,
                            null,
                            getUserIdForDependentUser()
                        )
                    }
                }
        return checkoutDialog
    }


    fun syncCalendarForClassBooking(context: Context, classTypeObject: ClassTypeObject) {
        // Delegates directly to the auto-sync use case with the caller's context.
        classBookingAutoSync.invoke(
            context,
            classTypeObject
        )
    }

    /**
     * Looks up the location and then its details, one after the other in a single coroutine. A
     * null reference skips both lookups and ends in the "Business does not exist" error.
     */
    fun initialize(locationReference: LocationReference?) {
        viewModelScope.launch {
            val locationObj = if (locationReference != null){
                locationRepository.getLocation(locationReference, true)
            } else {
                null
            }
            val locationDetails = if (locationReference != null){
                locationRepository.fetchLocationDetails(locationReference)
            } else {
                null
            }

            // Both flows are set only when both lookups succeed, so locationWithDetails never
            // pairs a location with missing details.
            if (locationObj != null && locationDetails != null) {
                _location.value = locationObj
                _locationDetails.value = locationDetails

                // Comparing with != true counts a null flag as absent. The location is still
                // published alongside this error.
                if (locationDetails.hasClasses != true && locationDetails.hasAppointments != true) {
                    _locationError.value = "No services available"
                }
            } else {
                _locationError.value = "Business does not exist"
            }
        }
    }

    /**
     * Built once at construction. The filter item shows _filterCount as its badge, records the
     * dialog opening with the current location, and raises the same flow that showFilterDialog
     * sets; the calendar item raises the date picker flow.
     */
    val menuItems = listOf(
        TopBarMenuItem(
            iconResId = R.drawable.ic_filter_icon,
            badgeCount = _filterCount,
            onClick = {
                RoutineServiceTracker.trackFilterDialogOpened(OriginView.BUSINESS_SCHEDULE, null, location.value)
                _showFilterDialog.value = true
            }
        ),
        TopBarMenuItem(
            iconResId = R.drawable.ic_calendar_bottom_nav_outlined,
            onClick = { _showDatePickerDialog.value = true }
        )
    )
}
