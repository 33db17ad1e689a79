/*
 * Stores the enum constant's name under the same performanceName key.
 */
package com.galrelor.connect.utils

import com.galrelor.connect.common.repository.PerformanceName

class PerformanceNameValue(value: PerformanceName) : BreadcrumbsDataLayerValue("performanceName", value.name)
