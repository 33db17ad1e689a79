/*
 * Breadcrumb data-layer value that holds a string under the key errorMessage.
 */
package com.galrelor.connect.utils

class ErrorMessage(value: String): BreadcrumbsDataLayerValue("errorMessage", value)
