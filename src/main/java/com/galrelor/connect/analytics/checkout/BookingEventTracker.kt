/*
 * Turns checkout and quick-book UI actions into analytics events and sends them to the shared
 * tracker from AnalyticsLocator. Each public method takes domain objects such as a location, a
 * class, an appointment type, a catalog item, a package or a cart. It converts them into the
 * matching event type and then calls its metadata getter. The metadata then passes through
 * filterNullValues and is wrapped in an Event with a fixed or caller-given name and an event type.
 * The object holds no state of its own, so calls may come in any order.
 */
package com.galrelor.connect.analytics.checkout

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.getOrderData
import com.galrelor.connect.analytics.toAppointmentTypeService
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toClassService
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.analytics.toService
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.domain.AppointmentBookabilityStatus
import com.galrelor.domain.AppointmentType
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.domain.connv1.Visit

import java.util.Calendar

/**
 * Stateless singleton; every method reads AnalyticsLocator.analyticsTracker at call time, so that
 * tracker must be set up before any tracking call.
 */
object BookingEventTracker {

    @JvmStatic
    fun trackCtoBookTap(
        originView: OriginView?,
        originComponent: OriginComponent,
        classTypeObject: ClassTypeObject
    ) {
        // Both the business and the business location come from the class's own location rather
        // than from a separately passed location.
        val event = BookTapEvent(
            originView = originView,
            originComponent = originComponent,
            service = classTypeObject.toClassService(),
            business = classTypeObject.location.toBusiness(),
            businessLocation = classTypeObject.location.toLocationData()
        )

        trackBookTap(event)
    }

    fun trackVisitBookTap(
        originView: OriginView,
        originComponent: OriginComponent,
        visit: Visit
    ) {
        // A visit gives no location data, so business_location is always null here, and business
        // is null when the visit has no location.
        val event = BookTapEvent(
            originView = originView,
            originComponent = originComponent,
            service = visit.toService(),
            business = visit.location?.toBusiness(),
            businessLocation = null
        )
        trackBookTap(event)
    }

    /**
     * Shared sink for both book-tap entry points, so every book tap is recorded under the same
     * "book_button" click name whatever its origin.
     */
    private fun trackBookTap(
        bookTapEvent: BookTapEvent
    ) {
        AnalyticsLocator.analyticsTracker.track(
            Event(
                "book_button",
                EventType.Click,
                bookTapEvent.metadata.filterNullValues()
            )
        )
    }

    /**
     * Every quick-book "viewed" method records a ScreenViewed event named after
     * OriginView.QUICK_BOOK_DIALOG, so the event type is told apart only by its metadata. A null
     * cart gives null order data, and a null location gives null business fields.
     */
    @JvmStatic
    fun trackClassQuickBookDialogViewedEvent(
        originView: OriginView?,
        originComponent: OriginComponent?,
        location: Location?,
        classTypeObject: ClassTypeObject?,
        cart: Cart?
    ) {
        val event =
            QuickBookDialogCTOViewedEvent(
                originView = originView,
                originComponent = originComponent,
                business = (location)?.toBusiness(),
                businessLocation = location?.toLocationData(),
                classTypeObject = classTypeObject,
                order = cart?.getOrderData(location)
            )
        AnalyticsLocator.analyticsTracker.track(
            Event(
                OriginView.QUICK_BOOK_DIALOG.viewName,
                EventType.ScreenViewed,
                event.metadata.filterNullValues()
            )
        )
    }

    /**
     * Unlike the class and appointment variants, the raw location is handed to the event instead
     * of being converted to business and location data here.
     */
    @JvmStatic
    fun trackContractQuickBookDialogViewedEvent(
        originView: OriginView?,
        originComponent: OriginComponent?,
        location: Location?,
        catalogPackage: CatalogPackage?,
        cart: Cart?
    ) {
        val event =
            QuickBookDialogContractViewedEvent(
                originView = originView,
                originComponent = originComponent,
                location = location,
                catalogPackage = catalogPackage,
                order = cart?.getOrderData(location)
            )
        AnalyticsLocator.analyticsTracker.track(
            Event(
                OriginView.QUICK_BOOK_DIALOG.viewName,
                EventType.ScreenViewed,
                event.metadata.filterNullValues()
            )
        )
    }

    /**
     * Follows the same pattern as the contract variant, with a single catalog item in place of a
     * package.
     */
    @JvmStatic
    fun trackAlaCarteQuickBookDialogViewedEvent(
        originView: OriginView?,
        originComponent: OriginComponent?,
        location: Location?,
        catalogItem: CatalogItem?,
        cart: Cart?
    ) {
        val event = QuickBookDialogAlaCarteViewedEvent(
            originView = originView,
            originComponent = originComponent,
            location = location,
            catalogItem = catalogItem,
            order = cart?.getOrderData(location)

        )
        AnalyticsLocator.analyticsTracker.track(
            Event(
                OriginView.QUICK_BOOK_DIALOG.viewName,
                EventType.ScreenViewed,
                event.metadata.filterNullValues()
            )
        )
    }

    /**
     * The calendar pair becomes the start and end Dates of the appointment service. For example, a
     * null timeRange passes null for both dates. A null appointmentType leaves no service at all,
     * even when a range and status are given.
     */
    @JvmStatic
    fun trackAppointmentQuickBookDialogViewedEvent(
        originView: OriginView?,
        originComponent: OriginComponent?,
        location: Location?,
        appointmentType: AppointmentType?,
        timeRange: Pair<Calendar, Calendar>?,
        appointmentBookabilityStatus: AppointmentBookabilityStatus?,
        cart: Cart?
    ) {
        val event = QuickBookDialogAppointmentViewedEvent(
            originView = originView,
            originComponent = originComponent,
            business = location?.toBusiness(),
            businessLocation = location?.toLocationData(),
            appointmentTypeService = appointmentType?.toAppointmentTypeService(
                appointmentBookabilityStatus,
                timeRange?.first?.time,
                timeRange?.second?.time
            ),
            order = cart?.getOrderData(location)
        )
        AnalyticsLocator.analyticsTracker.track(
            Event(
                OriginView.QUICK_BOOK_DIALOG.viewName,
                EventType.ScreenViewed,
                event.metadata.filterNullValues()
            )
        )
    }

    /**
     * Every quick-book CTA method uses the caller's key as the event name with a Click type. The
     * origin view is always QUICK_BOOK_DIALOG and no origin component is sent.
     */
    fun trackClassQuickBookDialogCTAInteractedEvent(
        key: String,
        location: Location?,
        classTypeObject: ClassTypeObject?,
        cart: Cart?
    ) {
        val event = QuickBookDialogClassCTAInteractedEvent(
            originView = OriginView.QUICK_BOOK_DIALOG,
            business = location?.toBusiness(),
            businessLocation = location?.toLocationData(),
            classTypeObject = classTypeObject,
            order = cart?.getOrderData(location)
        )
        AnalyticsLocator.analyticsTracker.track(
            Event(
                key,
                EventType.Click,
                event.metadata.filterNullValues()
            )
        )
    }

    /**
     * Unlike the appointment "viewed" method, this one passes the raw appointment type, time range
     * and status to the event instead of building the service here.
     */
    fun trackAppointmentQuickBookDialogCTAInteractedEvent(
        key: String,
        location: Location?,
        appointmentType: AppointmentType?,
        timeRange: Pair<Calendar, Calendar>?,
        appointmentBookabilityStatus: AppointmentBookabilityStatus?,
        cart: Cart?
    ) {
        val event = QuickBookDialogAppointmentCTAInteractedEvent(
            originView = OriginView.QUICK_BOOK_DIALOG,
            business = location?.toBusiness(),
            businessLocation = location?.toLocationData(),
            appointmentType = appointmentType,
            timeRange = timeRange,
            appointmentBookabilityStatus = appointmentBookabilityStatus,
            order = cart?.getOrderData(location)
        )
        AnalyticsLocator.analyticsTracker.track(
            Event(
                key,
                EventType.Click,
                event.metadata.filterNullValues()
            )
        )
    }

    /**
     * Takes the contract CTA path, handing the raw location and package to the event just as the
     * contract "viewed" method does.
     */
    @JvmStatic
    fun trackContractQuickBookDialogCTAInteractedEvent(
        key: String,
        location: Location?,
        catalogPackage: CatalogPackage?,
        cart: Cart?
    ) {
        val event = QuickBookDialogContractCTAInteractedEvent(
            originView = OriginView.QUICK_BOOK_DIALOG,
            location = location,
            catalogPackage = catalogPackage,
            order = cart?.getOrderData(location)
        )
        AnalyticsLocator.analyticsTracker.track(
            Event(
                key,
                EventType.Click,
                event.metadata.filterNullValues()
            )
        )
    }

    /**
     * Takes the à la carte CTA path, mirroring the contract one with a catalog item.
     */
    fun trackAlaCarteQuickBookDialogCTAInteractedEvent(
        key: String,
        location: Location?,
        catalogItem: CatalogItem?,
        cart: Cart?
    ) {
        val event = QuickBookDialogAlaCarteCTAInteractedEvent(
            originView = OriginView.QUICK_BOOK_DIALOG,
            location = location,
            catalogItem = catalogItem,
            order = cart?.getOrderData(location)
        )
        AnalyticsLocator.analyticsTracker.track(
            Event(
                key,
                EventType.Click,
                event.metadata.filterNullValues()
            )
        )
    }

    /**
     * Records a "payment_method_selection" click carrying no origin view or component. Only the
     * business, location, method name and order data derived from the cart are sent.
     */
    @JvmStatic
    fun trackPaymentMethodSelectEvent(
        paymentMethodName: String,
        location: Location?,
        cart: Cart?
    ) {
        val event = SelectPaymentMethodEvent(
            business = location?.toBusiness(),
            businessLocation = location?.toLocationData(),
            paymentMethodName = paymentMethodName,
            order = cart?.getOrderData(location)
        )
        AnalyticsLocator.analyticsTracker.track(
            Event(
                "payment_method_selection",
                EventType.Click,
                event.metadata.filterNullValues()
            )
        )
    }
}
