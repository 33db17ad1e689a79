/*
 * Breadcrumb data field that stores the given value under the key "referringParams".
 */
package com.galrelor.connect.utils

class ReferringParams(value: String) : BreadcrumbsDataLayerValue("referringParams", value)
