package com.galrelor.connect.utils

/**
 * Pairs an optional deeplink value with the DATA breadcrumb type.
 */
class DeeplinkBreadcrumbData(deepLinkString: DeeplinkUri? = null): DataFieldsMapping() {
    init {
        dataFields = listOf(deepLinkString, BreadcrumbTypeValue(BreadcrumbType.DATA))
    }
}
