/*
 * Stores an integer performance time under the performanceTime breadcrumb key.
 */
package com.galrelor.connect.utils

class PerformanceTimeValue(value: Int) : BreadcrumbsDataLayerValue("performanceTime", value)
