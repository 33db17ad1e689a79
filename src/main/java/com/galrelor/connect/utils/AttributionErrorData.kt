/*
 * Builds the fields for an attribution error breadcrumb: the optional referring params, which may
 * be null, and an ERROR type tag.
 */
package com.galrelor.connect.utils

class AttributionErrorData(referringParams: ReferringParams? = null) : DataFieldsMapping() {
    init {
        dataFields = (
            listOf(
                referringParams,
                BreadcrumbTypeValue(BreadcrumbType.ERROR)
            )
        )
    }
}
