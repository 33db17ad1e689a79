/*
 * Breadcrumb data-layer value, keyed haveUser, that records whether a user is present.
 */
package com.galrelor.connect.utils

class HaveUser(value: Boolean) : BreadcrumbsDataLayerValue("haveUser", value)
