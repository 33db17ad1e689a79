/*
 * Breadcrumb data-layer value, keyed isGuestUser, that records whether the user is a guest.
 */
package com.galrelor.connect.utils

class GuestUser(value: Boolean) : BreadcrumbsDataLayerValue("isGuestUser", value)
