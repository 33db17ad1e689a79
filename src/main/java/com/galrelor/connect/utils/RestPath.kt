/*
 * Breadcrumb data field that stores a nullable REST path under the key "path".
 */
package com.galrelor.connect.utils

class RestPath(value: String?) : BreadcrumbsDataLayerValue(fieldKey = "path", value = value)
