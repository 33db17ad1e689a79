package com.galrelor.connect.analytics.appointment

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.adapters.AppointmentServiceListAdapter
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.addAttributes
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.analytics.viewpricing.BusinessBaseData
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffAttributes
import com.galrelor.domain.AppointmentType
import com.galrelor.domain.AppointmentTypeVisit
import com.galrelor.domain.Location

import java.util.Date

import kotlin.jvm.JvmStatic

/**
 * Collection of functions which are responsible for tracking appointment feature analytics.
 */
object AppointmentEventTracker {

    /**
     * Event which gets triggered upon loading appointment categories
     *
     * @param originView Current location of this user in app flow. Values are dictated by analytics spec
     * @param sizeOfLoadedAppointments Number of appointments which will be displayed on appointment categories listing page.
     */
    fun trackAppointmentCategoriesViewedEvent(originView: OriginView?,
                                              originComponent: OriginComponent?,
                                              key: String,
                                              location: Location?,
                                              sizeOfLoadedAppointments: Int) {

        // The event name is the caller's key, not a fixed string, so one builder serves whichever
        // screen passes it. A null location leaves both business and item null, and origin view
        // and component go through as given, null included.
        AppointmentCategoryViewedEvent(originView = originView,
                originComponent = originComponent,
                business = location?.toBusiness(),
                businessLocation = location?.let { it.toLocationData() },
                sizeOfLoadedAppointments = sizeOfLoadedAppointments)
        .apply {
            // Inside apply, metadata is the property of the event built just above. The built
            // event is not kept after it is tracked.
            AnalyticsLocator.analyticsTracker
                    .track(Event(name = key,
                            type = EventType.ScreenViewed,
                            data = metadata.filterNullValues()))
        }
    }

    /**
     * The origin component is always APPOINTMENT_CATEGORIES_LIST, and origin view defaults to null
     * when the caller omits it. categoryData is passed through as a pair of two strings.
     */
    fun trackAppointmentCategoryInteractedEvent(categoryData: Pair<String, String>?,
                                                location: Location?,
                                                rank: Int,
                                                originView: OriginView? = null) {
        AppointmentCategoryInteractedEvent(categoryData = categoryData,
                businessBaseData = BusinessBaseData(originView = originView,
                        originComponent = OriginComponent.APPOINTMENT_CATEGORIES_LIST,
                        business = location?.toBusiness(),
                        businessLocation = location?.let {
                            it.toLocationData()
                        }),
                rank = rank)
        .apply {
            AnalyticsLocator.analyticsTracker
                    .track(Event(name = "list_item",
                            type = EventType.Click,
                            data = metadata.filterNullValues()))
        }
    }

    /**
     * The same "list_item" name is used by the category, staff and slot clicks. Only the fixed
     * APPOINTMENT_CATEGORY view and APPOINTMENTS_LIST component mark this one as a tap on an
     * appointment row.
     */
    fun trackAppointmentInteractedEvent(appointment: AppointmentServiceListAdapter.AppointmentServiceRowData,
                                        location: Location?,
                                        rank: Int) {

        AppointmentPriceItemBaseEvent(appointment = appointment,
                businessBaseData = BusinessBaseData(originView = OriginView.APPOINTMENT_CATEGORY,
                        originComponent = OriginComponent.APPOINTMENTS_LIST,
                        business = location?.toBusiness(),
                        businessLocation = location?.let { it.toLocationData() }),
                rank = rank)
        .apply {
            AnalyticsLocator.analyticsTracker
                    .track(Event(name = "list_item",
                            type = EventType.Click,
                            data = metadata.filterNullValues()))
        }
    }

    /**
     * Event which gets triggered upon loading appointment staff members
     *
     * @param appointment An instance of Appointment in Lorrenor, in format AppointmentType
     */
    @JvmStatic
    fun trackAppointmentStaffViewedEvent(appointment: AppointmentType?,
                                         location: Location?,
                                         availableStaffCount: Int) {

        // The origin fields name the category list that led here, not the staff screen itself. The
        // event name comes from APPOINTMENT_STAFF_SELECTION.viewName, so changing that enum value
        // renames this event. availableStaffCount travels as the number of available staff
        // members, and no rank is set.
        AppointmentItemBaseEvent(appointment = appointment,
                businessBaseData = BusinessBaseData(originView = OriginView.APPOINTMENT_CATEGORY,
                        originComponent = OriginComponent.APPOINTMENTS_LIST,
                        business = location?.toBusiness(),
                        businessLocation = location?.let { it.toLocationData() }),
                serviceAvailabilityEvent = ServiceAvailabilityEvent(availableStaffCount = availableStaffCount))
        .apply {
            // The event is sent as a screen view even though the origin fields describe the
            // previous list.
            AnalyticsLocator.analyticsTracker
                    .track(Event(name = OriginView.APPOINTMENT_STAFF_SELECTION.viewName,
                    type = EventType.ScreenViewed,
                    data = metadata.filterNullValues()))
        }
    }

    /**
     * Event which gets triggered when staff member was selected.
     *
     * @param staff Object which holds staff info
     * @param appointment An instance of AppointmentType in Lorrenor, which represents appointment which was interacted with during this event
     */
    @JvmStatic
    fun trackAppointmentStaffInteractedEvent(staff: AppointmentStaffAttributes,
                                             appointment: AppointmentType?,
                                             location: Location?,
                                             rank: Int) {
        // Here staff is non-null and rank is the position in the staff list. Two origin fields
        // tell this click apart from the other "list_item" events: the APPOINTMENT_STAFF_SELECTION
        // view and the STAFFS_LIST component.
        AppointmentStaffEvent(
                staff = staff,
                appointmentEvent = AppointmentItemBaseEvent(
                        businessBaseData = BusinessBaseData(originView = OriginView.APPOINTMENT_STAFF_SELECTION,
                                originComponent = OriginComponent.STAFFS_LIST,
                                business = location?.toBusiness(),
                                businessLocation = location?.let { it.toLocationData() }),
                        appointment = appointment,
                        rank = rank)
        )
        .apply {
            AnalyticsLocator.analyticsTracker
                    .track(Event(name = "list_item",
                            type = EventType.Click,
                            data = metadata.filterNullValues()))
        }
    }

    /**
     * Event which gets triggered when user press book button from staff listing
     *
     * @param staff Selected staff member
     * @param appointment An instance of AppointmentType in Lorrenor, which represents appointment which was interacted with during this event
     * @param rank Position of staff member which was interacted with.
     */
    @JvmStatic
    fun trackAppointmentStaffBookInteractedEvent(staff: AppointmentStaffAttributes,
                                                 appointment: AppointmentType?,
                                                 location: Location?,
                                                 rank: Int) {
        // The payload is built exactly as in trackAppointmentStaffInteractedEvent. Only the event
        // name "book_button" separates a book press from a row tap, so keep both builders in step.
        AppointmentStaffEvent(staff = staff,
                appointmentEvent = AppointmentItemBaseEvent(businessBaseData = BusinessBaseData(originView = OriginView.APPOINTMENT_STAFF_SELECTION,
                        originComponent = OriginComponent.STAFFS_LIST,
                        business = location?.toBusiness(),
                        businessLocation = location?.let { it.toLocationData() }),
                        appointment = appointment,
                        rank = rank))
        .apply {
            AnalyticsLocator.analyticsTracker
                    .track(Event(name = "book_button",
                            type = EventType.Click,
                            data = metadata.filterNullValues()))
        }
    }

    /**
     * Event which gets triggered when user presses view availability button from staff bio screen
     *
     * @param staff Selected staff member
     * @param appointment An instance of AppointmentType in Lorrenor, which represents appointment which was interacted with during this event
     */
    fun trackAppointmentStaffViewAvailabilityInteractedEvent(staff: AppointmentStaffAttributes?,
                                                             appointment: AppointmentType?,
                                                             location: Location?) {
        // Staff may be null here. There is no origin component and no rank, only the STAFF_BIO
        // view.
        AppointmentStaffEvent(staff = staff,
                appointmentEvent = AppointmentItemBaseEvent(businessBaseData = BusinessBaseData(originView = OriginView.STAFF_BIO,
                        business = location?.toBusiness(),
                        businessLocation = location?.let {
                            it.toLocationData()
                        }),
                        appointment = appointment))
        .apply {
            AnalyticsLocator.analyticsTracker
                    .track(Event(name = "view_availability_button",
                            type = EventType.Click,
                            data = metadata.filterNullValues()))
        }

    }

    /**
     * Event which gets triggered upon loading slots of selected staff
     *
     * @param appointment An instance of AppointmentType in Lorrenor, which represents appointment which was interacted with during this event
     */
    fun trackAppointmentSlotScreenViewedEvent(staff: AppointmentStaffAttributes? = null,
                                              appointment: AppointmentType?,
                                              location: Location?,
                                              isSlotAvailable: Boolean? = null) {

        // staff and isSlotAvailable default to null, so callers may leave them out. A null
        // isSlotAvailable sends no availability answer rather than false. The origin fields point
        // at the staff list this screen is reached from.
        AppointmentStaffEvent(staff = staff,
                appointmentEvent = AppointmentItemBaseEvent(businessBaseData = BusinessBaseData(originView = OriginView.APPOINTMENT_STAFF_SELECTION,
                        originComponent = OriginComponent.STAFFS_LIST,
                        business = location?.toBusiness(),
                        businessLocation = location?.let {
                            it.toLocationData()
                        }),
                        appointment = appointment,
                        serviceAvailabilityEvent = ServiceAvailabilityEvent(isSlotAvailable = isSlotAvailable)))
        .apply {
            AnalyticsLocator.analyticsTracker
                    .track(Event(name = "appointment_slot_selection",
                            type = EventType.ScreenViewed,
                            data = metadata.filterNullValues()))
        }
    }

    /**
     * Event which gets triggered upon selecting slot of staff from slot selection screen
     *
     * @param appointment An instance of AppointmentType in Lorrenor, which represents appointment which was interacted with during this event
     * @param startTime The start date and time of an appointment.
     * @param endTime The end date and time of an appointment
     */
    fun trackAppointmentSlotInteractedEvent(staff: AppointmentStaffAttributes?,
                                            appointment: AppointmentType?,
                                            location: Location?,
                                            startTime: Date,
                                            endTime: Date) {
        // Start and end time are required here, because a slot tap always has both. Later booking
        // steps accept them as null.
        AppointmentStaffEvent(
                staff = staff,
                appointmentEvent = AppointmentItemBaseEvent(businessBaseData = BusinessBaseData(originView = OriginView.APPOINTMENT_SLOT_SELECTION,
                        originComponent = OriginComponent.TIME_SLOTS_LIST_ITEM,
                        business = location?.toBusiness(),
                        businessLocation = location?.let { it.toLocationData() }),
                        appointment = appointment,
                        startTime = startTime,
                        endTime = endTime))
        .apply {
            AnalyticsLocator.analyticsTracker
                    .track(Event(name = "list_item",
                            type = EventType.Click,
                            data = metadata.filterNullValues()))
        }
    }

    /**
     * Event which gets triggered upon loading appointments confirmation fragment
     *
     * @param appointment An instance of AppointmentType in Lorrenor, which represents appointment which will be confirmed for payment action
     * @param startTime The start date and time of an appointment.
     * @param endTime The end date and time of an appointment
     */
    fun trackConfirmAppointmentViewedEvent(staff: AppointmentStaffAttributes?,
                                           appointment: AppointmentType?,
                                           location: Location?,
                                           bookingFlowType: BookingFlowType,
                                           startTime: Date?,
                                           endTime: Date?) {

        // The origin stays on slot selection, which is the step that opens this screen. The event
        // name is APPOINTMENT_BOOKING.viewName, so this is a screen view of the booking screen.
        // Start and end time may be null at this step, unlike in
        // trackAppointmentSlotInteractedEvent.
        AppointmentStaffEvent(staff = staff,
                appointmentEvent = AppointmentItemBaseEvent(bookingFlowType = bookingFlowType,
                        appointment = appointment,
                        businessBaseData = BusinessBaseData(originView = OriginView.APPOINTMENT_SLOT_SELECTION,
                                originComponent = OriginComponent.TIME_SLOTS_LIST_ITEM,
                                business = location?.toBusiness(),
                                businessLocation = location?.let { it.toLocationData() }),
                        startTime = startTime,
                        endTime = endTime))
        .apply {
            AnalyticsLocator.analyticsTracker
                    .track(Event(name = OriginView.APPOINTMENT_BOOKING.viewName,
                            type = EventType.ScreenViewed,
                            data = metadata.filterNullValues()))
        }
    }

    /**
     * Event which gets triggered when a button on the appointment booking screen is pressed
     *
     * @param buttonName Name of the pressed button, used as event name
     * @param appointment An instance of AppointmentType in Lorrenor, which represents appointment which will be confirmed for payment action
     * @param startTime The start date and time of an appointment.
     * @param endTime The end date and time of an appointment
     */
    @JvmStatic
    fun trackConfirmAppointmentBookButtonInteractedEvent(buttonName: String,
                                                         staff: AppointmentStaffAttributes?,
                                                         appointment: AppointmentType?,
                                                         location: Location?,
                                                         bookingFlowType: BookingFlowType,
                                                         startTime: Date?,
                                                         endTime: Date?) {
        // buttonName becomes the event name as given, so every button on the booking screen sends
        // its own event name over one shared payload. There is no origin component, and origin
        // view is APPOINTMENT_BOOKING.
        AppointmentStaffEvent(staff = staff,
                appointmentEvent = AppointmentItemBaseEvent(bookingFlowType = bookingFlowType,
                        appointment = appointment,
                        businessBaseData = BusinessBaseData(originView = OriginView.APPOINTMENT_BOOKING,
                                business = location?.toBusiness(),
                                businessLocation = location?.let { it.toLocationData() }),
                        startTime = startTime,
                        endTime = endTime))
        .apply {
            // The eventType is always Click, whatever buttonName is passed.
            AnalyticsLocator.analyticsTracker
                    .track(Event(name = buttonName,
                            type = EventType.Click,
                            data = metadata.filterNullValues()))
        }
    }

    /**
     * Event which gets triggered upon loading Billing and Payment routed screen
     */
    fun trackAddPaymentMethodScreenViewedEvent(originView: OriginView,
                                               originComponent: OriginComponent,
                                               bookingFlowType: BookingFlowType,
                                               staff: AppointmentStaffAttributes?, appointment: AppointmentType?, location: Location?, startTime: Date?, endTime: Date?) {

        // Origin view and component come from the caller, since this screen can be reached from
        // more than one place. The eventType is always ScreenViewed.
        AppointmentStaffEvent(staff = staff,
                appointmentEvent = AppointmentItemBaseEvent(bookingFlowType = bookingFlowType,
                        appointment = appointment,
                        businessBaseData = BusinessBaseData(originView = originView,
                                originComponent = originComponent,
                                business = location?.toBusiness(),
                                businessLocation = location?.let { it.toLocationData() }),
                        startTime = startTime,
                        endTime = endTime))
        .apply {
            AnalyticsLocator.analyticsTracker
                    .track(Event(name = "add_credit_card",
                            type = EventType.ScreenViewed,
                            data = metadata.filterNullValues()))
        }
    }

    /**
     * Event which captures goal of either adding card or adding phone number or canceling this operation
     * @param eventType Outcome of the action
     * @param errorCode unique ID related to the error if {@link EventType} holds Fail value. Otherwise, null
     * @param errorDesc Error message for current issue if {@link EventType} holds Fail value. Otherwise, null
     */
    fun trackAddCreditCardActionEvent(eventType: EventType,
                                      originView: OriginView,
                                      bookingFlowType: BookingFlowType,
                                      staff: AppointmentStaffAttributes?,
                                      appointment: AppointmentType?,
                                      location: Location?,
                                      errorCode: Int? = null,
                                      errorDesc: String? = null,
                                      startTime: Date?,
                                      endTime: Date?) {

        // The two error attributes are added to the metadata before filterNullValues, so they pass
        // through the same filtering as the base fields. Callers leave errorCode and errorDesc at
        // their null defaults unless eventType is a failure.
        AppointmentStaffEvent(staff = staff,
                appointmentEvent = AppointmentItemBaseEvent(bookingFlowType = bookingFlowType,
                        appointment = appointment,
                        businessBaseData = BusinessBaseData(originView = originView,
                                business = location?.toBusiness(),
                                businessLocation = location?.let { it.toLocationData() }),
                        startTime = startTime,
                        endTime = endTime))
        .apply {
            // This shares the "add_credit_card" name with the screen-view event above. Only the
            // caller-supplied eventType tells the screen view apart from its outcome.
            AnalyticsLocator.analyticsTracker
                    .track(Event(name = "add_credit_card",
                            type = eventType,
                            data = metadata
                                    .addAttributes("error_code", errorCode)
                                    .addAttributes("error_desc", errorDesc)
                                    .filterNullValues()))
        }
    }

    /**
     * Event which gets triggered upon updating phone number
     * @param originView Location of this screen from app's perspective
     */
    fun trackUpdatePhoneNumberEvent(originView: OriginView,
                                    bookingFlowType: BookingFlowType,
                                    staff: AppointmentStaffAttributes?,
                                    appointment: AppointmentType?,
                                    location: Location?,
                                    startTime: Date?,
                                    endTime: Date?) {

        // This always reports ActionSuccess, so call it only after the phone number has actually
        // been saved. No failure variant exists here.
        AppointmentStaffEvent(staff = staff,
                appointmentEvent = AppointmentItemBaseEvent(businessBaseData = BusinessBaseData(originView = originView,
                        business = location?.toBusiness(),
                        businessLocation = location?.let { it.toLocationData() }),
                        bookingFlowType = bookingFlowType,
                        appointment = appointment,
                        startTime = startTime,
                        endTime = endTime))
        .apply {
            // There is no origin component, unlike the screen-view events.
            AnalyticsLocator.analyticsTracker
                    .track(Event(name = "phone_number_update",
                            type = EventType.ActionSuccess,
                            data = metadata.filterNullValues()))
        }
    }

    /**
     * Event which gets triggered upon showing the booking confirmation bottom sheet
     */
    fun trackAppointmentConfirmationBottomSheetViewedEvent(bookingFlowType: BookingFlowType,
                                                           staff: AppointmentStaffAttributes?, appointment: AppointmentType?,
                                                           location: Location?, startTime: Date?,
                                                           endTime: Date?) {

        // The origin records the book button on the booking screen as what opened the confirmation
        // sheet.
        AppointmentStaffEvent(staff = staff,
                appointmentEvent = AppointmentItemBaseEvent(bookingFlowType = bookingFlowType,
                        appointment = appointment,
                        businessBaseData = BusinessBaseData(originView = OriginView.APPOINTMENT_BOOKING,
                                originComponent = OriginComponent.BOOK_BUTTON,
                                business = location?.toBusiness(),
                                businessLocation = location?.let { it.toLocationData() }),
                        startTime = startTime,
                        endTime = endTime))
        .apply {
            // Start and end time may be null and are sent as given.
            AnalyticsLocator.analyticsTracker
                    .track(Event(name = "service_booked_confirmation",
                            type = EventType.ScreenViewed,
                            data = metadata.filterNullValues()))
        }
    }


    /**
     * Event which gets triggered upon viewing details of an individual appointment
     * @param originView current screen from apps perspective which led to watching current appointment screen
     * @param originComponent current component button or other view element which was clicked and led to watching current appointment screen
     * @param appointmentVisit Visit which represents current appointment
     */
    @JvmStatic
    fun trackAppointmentDetailsViewedEvent(originView: OriginView?,
                                           originComponent: OriginComponent?,
                                           appointmentVisit: AppointmentTypeVisit,
                                           location: Location?) {
        // This is the only tracker here that skips BusinessBaseData and keeps the event in a
        // local. Staff is read from appointmentVisit.Staff instead of being passed in, so the
        // visit must already carry its staff for that field to be filled.
        val event = AppointmentDetailsViewedEvent(
                appointmentVisit = appointmentVisit,
                originView = originView,
                originComponent = originComponent,
                business = location?.toBusiness(),
                businessLocation = location?.let { it.toLocationData() },
                staff = appointmentVisit.Staff
        )

        // The event name comes from APPOINTMENT_DETAILS.viewName. Renaming that view renames the
        // event.
        AnalyticsLocator.analyticsTracker.track(
                Event(name = OriginView.APPOINTMENT_DETAILS.viewName,
                        type = EventType.ScreenViewed,
                        data = event.metadata.filterNullValues())
        )
    }
}
