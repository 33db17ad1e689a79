/*
 * Breadcrumb mapping that pairs an optional, possibly null, enabledFeatures value with the FEATURE
 * type.
 */
package com.galrelor.connect.utils

class EnabledFeaturesBreadcrumbData(enabledFeatures: EnabledFeatures? = null): DataFieldsMapping() {
    init {
        dataFields = listOf(
                enabledFeatures,
                BreadcrumbTypeValue(BreadcrumbType.FEATURE)
        )
    }
}
