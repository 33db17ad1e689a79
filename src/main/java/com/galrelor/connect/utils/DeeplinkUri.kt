/*
 * Wraps a deeplink string as a breadcrumb value stored under "deeplinkUri".
 */
package com.galrelor.connect.utils

class DeeplinkUri(value: String) : BreadcrumbsDataLayerValue("deeplinkUri", value)
