/*
 * Maps each EventsPathIdentifier to an analytics key string and, for some identifiers, an
 * OriginView. The JvmName annotation lets Java call these extension getters as static methods of
 * EventPathIdentifierMapper, passing the identifier as the argument. The key mapping has no else
 * branch, so the compiler requires a case for every identifier. originView instead returns null
 * for any identifier it does not list.
 */
@file:JvmName("EventPathIdentifierMapper")

package com.galrelor.connect.utils.analytics

import com.galrelor.connect.analytics.EventsPathIdentifier
import com.galrelor.connect.analytics.OriginView

/**
 * The key need not echo the constant name. For example, CLASS_LISTING_CLASSES yields
 * "class_search_classes".
 */
val EventsPathIdentifier.key: String
    get() = when (this) {
        EventsPathIdentifier.CLASS_LISTING_CLASSES -> {
            "class_search_classes"
        }

        EventsPathIdentifier.FAVORITE_CLASSES -> {
            "favorite_classes"
        }

        EventsPathIdentifier.FAVORITE_BUSINESSES -> {
            "favorite_businesses"
        }

        EventsPathIdentifier.FAVORITE_STAFF -> {
            "favorite_staff"
        }

        EventsPathIdentifier.BUSINESS_SCHEDULE_CLASSES -> {
            "business_schedule_classes"
        }

        EventsPathIdentifier.BUSINESS_SCHEDULE_APPOINTMENTS -> {
            "business_schedule_appointments"
        }

        EventsPathIdentifier.BUSINESS_PRICING_CLASS_CATEGORIES -> {
            "business_pricing_class_categories"
        }

        EventsPathIdentifier.BUSINESS_PRICING_APPOINTMENT_CATEGORIES -> {
            "business_pricing_appointment_categories"
        }

        EventsPathIdentifier.BUSINESS_PRICING_CONTRACTS -> {
            "business_pricing_contracts"
        }

        EventsPathIdentifier.CATEGORY_LIST_APPOINTMENTS -> {
            "category_list_appointments"
        }
    }

/**
 * Only the three favorite identifiers and BUSINESS_SCHEDULE_CLASSES have an origin view.
 * BUSINESS_PRICING_CONTRACTS, for example, gives null.
 */
val EventsPathIdentifier.originView: OriginView?
    get() = when (this) {
        EventsPathIdentifier.FAVORITE_CLASSES -> {
            OriginView.FAVORITE_CLASSES
        }

        EventsPathIdentifier.FAVORITE_BUSINESSES -> {
            OriginView.FAVORITE_BUSINESSES
        }

        EventsPathIdentifier.FAVORITE_STAFF -> {
            OriginView.FAVORITE_STAFF
        }

        EventsPathIdentifier.BUSINESS_SCHEDULE_CLASSES -> {
            OriginView.BUSINESS_SCHEDULE_CLASSES
        }

        else -> null
    }
