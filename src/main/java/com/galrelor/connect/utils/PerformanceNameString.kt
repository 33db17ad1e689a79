/*
 * Stores a free-form string under the performanceName breadcrumb key.
 */
package com.galrelor.connect.utils

class PerformanceNameString(value: String) : BreadcrumbsDataLayerValue("performanceName", value)
