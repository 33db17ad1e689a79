/*
 * Sealed base for one breadcrumb field: a key and its value.
 */
package com.galrelor.connect.utils

sealed class BreadcrumbsDataLayerValue(val fieldKey: String, val value: Any?)
