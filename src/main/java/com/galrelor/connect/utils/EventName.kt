/*
 * Breadcrumb data-layer value that holds a string under the key eventName.
 */
package com.galrelor.connect.utils

class EventName(value: String): BreadcrumbsDataLayerValue("eventName", value)
