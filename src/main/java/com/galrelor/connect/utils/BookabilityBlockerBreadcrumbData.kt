package com.galrelor.connect.utils

/**
 * This class trys to maintain some reusability and cohesiveness where
 * possible when sending booking blocker breadcrumbs.
 *
 * The idea is that you just need to supply a few pieces of information
 * and the data fields and values for the breadcrumb can be generated
 * automatically.
 *
 * @param blockingReason
 * @param source
 */
class BookabilityBlockerBreadcrumbData(
    blockingReason: BookingBlockerValue, source: BookabilityScreenSource
) : DataFieldsMapping() {
    /**
     * Fields are the blocking reason, the page name, then type BOOKING_BLOCKER, which every
     * instance carries.
     */
    init {
        dataFields = (
            listOf(
                blockingReason,
                source,
                BreadcrumbTypeValue(BreadcrumbType.BOOKING_BLOCKER)
            )
        )
    }
}
