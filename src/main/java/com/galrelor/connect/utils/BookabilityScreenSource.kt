/*
 * Wraps a screen name as a breadcrumb value under "page_name".
 */
package com.galrelor.connect.utils

class BookabilityScreenSource(value: String) :
    BreadcrumbsDataLayerValue(fieldKey = "page_name", value = value)
