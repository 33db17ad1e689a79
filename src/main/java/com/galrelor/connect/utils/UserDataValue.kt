/*
 * Breadcrumb data-layer value that carries the given string under the userDataValue key.
 */
package com.galrelor.connect.utils

class UserDataValue(value: String) : BreadcrumbsDataLayerValue("userDataValue", value)
