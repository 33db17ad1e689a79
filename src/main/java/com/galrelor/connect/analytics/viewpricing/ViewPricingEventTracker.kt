/*
 * Builds analytics events for the business pricing screens and sends them through
 * AnalyticsLocator.analyticsTracker. Each method turns a Location into business and location data
 * with toBusiness and toLocationData, pairs it with a fixed or caller-given origin view and
 * component in an event object, and passes that object's metadata through filterNullValues into an
 * Event with a name and a type. Clicks use the non-suspending track call. Screen views use
 * trackAsync, either in the caller's coroutine or in a new IO coroutine that the method does not
 * wait for.
 */
package com.galrelor.connect.analytics.viewpricing

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.domain.Location
import com.galrelor.domain.ServiceCategory
import com.galrelor.domain.pos.util.CartItemUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds no state; each method reads the tracker from AnalyticsLocator at call time, so whatever
 * tracker the locator holds then receives the event.
 */
object ViewPricingEventTracker {

    /**
     * Suspends on trackAsync in the caller's coroutine, unlike the other screen-view methods. The
     * origin is fixed to business details plus the view pricing button, and any count the caller
     * omits stays null in the metadata.
     */
    suspend fun trackViewPricingScreenViewedEvent(
        location: Location?,
        appointmentCategoriesCount: Int? = null,
        classCategoriesCount: Int? = null,
        contractsCount: Int? = null
    ) {
        ViewPricingScreenViewedEvent(
            OriginView.BUSINESS_DETAILS,
            OriginComponent.VIEW_PRICING_BUTTON,
            location?.toBusiness(),
            location?.toLocationData(),
            appointmentCategoriesCount,
            classCategoriesCount,
            contractsCount
        ).let { vpsve ->
            AnalyticsLocator.analyticsTracker.trackAsync(
                Event(
                    "business_pricing",
                    EventType.ScreenViewed,
                    data = vpsve.metadata.filterNullValues()
                )
            )
        }
    }

    /**
     * The event name is the caller's key. The origin view is business pricing, and because the
     * later arguments are passed by name, originComponent takes BusinessBaseData's own default.
     */
    @JvmStatic
    fun trackViewPricingTabSelectionEvent(key: String, location: Location?) {
        BusinessBaseData(
            OriginView.BUSINESS_PRICING,
            business = location?.toBusiness(),
            businessLocation = location?.toLocationData()
        ).let {
            AnalyticsLocator.analyticsTracker.track(
                Event(
                    key,
                    EventType.Click,
                    data = it.metadata.filterNullValues()
                )
            )
        }
    }

    /**
     * Starts a coroutine on a fresh IO scope and returns at once; the Job is not kept, so the
     * caller can neither wait for nor cancel the send. The event object is built before the
     * launch, on the calling thread.
     */
    @JvmStatic
    fun trackClassCategoriesViewedEvent(
        originView: OriginView?,
        originComponent: OriginComponent?,
        key: String,
        location: Location?,
        sizeOfLoadedClassCategories: Int
    ) {
        ClassCategoryViewedEvent(
            originView,
            originComponent,
            location?.toBusiness(),
            location?.toLocationData(),
            sizeOfLoadedClassCategories
        ).let { ccve ->
            CoroutineScope(Dispatchers.IO).launch {
                AnalyticsLocator.analyticsTracker.trackAsync(
                    Event(
                        key,
                        EventType.ScreenViewed,
                        data = ccve.metadata.filterNullValues()
                    )
                )
            }
        }
    }

    /**
     * Same flow as trackClassCategoriesViewedEvent, but with ContractsViewedEvent, which reports
     * sizeOfLoadedContracts as results_count.
     */
    @JvmStatic
    fun trackContractsViewedEvent(
        originView: OriginView?,
        originComponent: OriginComponent?,
        key: String,
        location: Location?,
        sizeOfLoadedContracts: Int
    ) {
        ContractsViewedEvent(
            originView,
            originComponent,
            location?.toBusiness(),
            location?.toLocationData(),
            sizeOfLoadedContracts
        ).let { cve ->
            CoroutineScope(Dispatchers.IO).launch {
                AnalyticsLocator.analyticsTracker.trackAsync(
                    Event(
                        key,
                        EventType.ScreenViewed,
                        data = cve.metadata.filterNullValues()
                    )
                )
            }
        }
    }

    /**
     * Sent under the shared key list_item; its origin (business pricing view, class categories
     * list component) is what tells it apart from the other list_item clicks in this object.
     */
    @JvmStatic
    fun trackClassCategoryClickEvent(serviceCategory: ServiceCategory, location: Location?, rank: Int) {
        ClassCategoryInteractedEvent(
            serviceCategory,
            BusinessBaseData(
                OriginView.BUSINESS_PRICING,
                OriginComponent.CLASS_CATEGORIES_LIST,
                location?.toBusiness(),
                location?.toLocationData()
            ),
            rank
        ).let {
            AnalyticsLocator.analyticsTracker.track(
                Event(
                    "list_item",
                    EventType.Click,
                    data = it.metadata.filterNullValues()
                )
            )
        }
    }

    @JvmStatic
    fun trackClassCategoryPricingClickEvent(
        rank: Int,
        catalogItem: CatalogItem,
        location: Location?
    ) {
        // The online price is formatted with the location's locale, which is null when location is
        // null, and the formatted string rather than the raw price goes into the event.
        val onlinePrice = CartItemUtil.getItemOnlinePrice(catalogItem)
        val formattedCurrency = PaymentUtils.getFormattedCurrency(onlinePrice, location?.locale, true)
        ClassSubCategoryInteractedEvent(
            formattedCurrency,
            catalogItem,
            BusinessBaseData(
                OriginView.CLASS_CATEGORY_PRICING,
                OriginComponent.PRICING_LIST,
                location?.toBusiness(),
                location?.toLocationData()
            ),
            rank
        ).let {
            AnalyticsLocator.analyticsTracker.track(
                Event(
                    "list_item",
                    EventType.Click,
                    data = it.metadata.filterNullValues()
                )
            )
        }
    }

    /**
     * Chooses the metadata by whether a category is given. With one, ClassCategoryInteractedEvent
     * carries the category, originComponent and rank; without one, plain BusinessBaseData is used,
     * which drops originComponent and rank. For example, a call with rank 3 and no category sends
     * no rank.
     */
    @JvmStatic
    fun trackViewClassesClickEvent(
        originView: OriginView,
        originComponent: OriginComponent?,
        location: Location?,
        rank: Int? = null,
        category: ServiceCategory? = null
    ) {
        (category?.run {
            ClassCategoryInteractedEvent(
                category,
                BusinessBaseData(
                    originView,
                    originComponent,
                    location?.toBusiness(),
                    location?.toLocationData()
                ),
                rank
            ).metadata
        } ?: BusinessBaseData(
            originView,
            business = location?.toBusiness(),
            businessLocation = location?.toLocationData()
        ).metadata).let {
            AnalyticsLocator.analyticsTracker.track(
                Event(
                    "view_classes_button",
                    EventType.Click,
                    data = it.filterNullValues()
                )
            )
        }
    }

    /**
     * Contract row click under list_item, with business pricing and the contracts list as origin;
     * location goes in both as given and as business data.
     */
    @JvmStatic
    fun trackContractClickEvent(rank: Int, location: Location?, catalogPackage: CatalogPackage?) {
        ContractsInteractedEvent(
            location,
            catalogPackage,
            BusinessBaseData(
                OriginView.BUSINESS_PRICING,
                OriginComponent.CONTRACTS_LIST,
                location?.toBusiness(),
                location?.toLocationData()
            ),
            rank
        ).let {
            AnalyticsLocator.analyticsTracker.track(
                Event(
                    "list_item",
                    EventType.Click,
                    data = it.metadata.filterNullValues()
                )
            )
        }
    }

    /**
     * No rank and no origin component are passed, so ContractsInteractedEvent and BusinessBaseData
     * fall back to their defaults for them.
     */
    @JvmStatic
    fun trackContractDetailsNextClickEvent(location: Location?, catalogPackage: CatalogPackage?) {
        ContractsInteractedEvent(
            location,
            catalogPackage,
            BusinessBaseData(
                OriginView.CONTRACT_DETAILS,
                business = location?.toBusiness(),
                businessLocation = location?.toLocationData()
            )
        ).let {
            AnalyticsLocator.analyticsTracker.track(
                Event(
                    "next_button",
                    EventType.Click,
                    data = it.metadata.filterNullValues()
                )
            )
        }
    }

    /**
     * Same shape as the next-button event, only with the terms and conditions origin view and the
     * agree_button key.
     */
    @JvmStatic
    fun trackContractTNCAgreeClickEvent(location: Location?, catalogPackage: CatalogPackage?) {
        ContractsInteractedEvent(
            location,
            catalogPackage,
            BusinessBaseData(
                OriginView.CONTRACT_TERMS_AND_CONDITIONS,
                business = location?.toBusiness(),
                businessLocation = location?.toLocationData()
            )
        ).let {
            AnalyticsLocator.analyticsTracker.track(
                Event(
                    "agree_button",
                    EventType.Click,
                    data = it.metadata.filterNullValues()
                )
            )
        }
    }
}
