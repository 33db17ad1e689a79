/*
 * Breadcrumb data field that stores the value under the key "screenClassName".
 */
package com.galrelor.connect.utils

class ScreenClassName(value: String) : BreadcrumbsDataLayerValue(fieldKey = "screenClassName", value = value)
