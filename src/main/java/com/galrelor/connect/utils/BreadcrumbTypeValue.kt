/*
 * Tags a breadcrumb with its BreadcrumbType name under "breadcrumbType".
 */
package com.galrelor.connect.utils

class BreadcrumbTypeValue(value: BreadcrumbType) : BreadcrumbsDataLayerValue(
    fieldKey = "breadcrumbType", value = value.name
)
