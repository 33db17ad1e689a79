/*
 * Breadcrumb data-layer value that holds an integer under the key errorCode.
 */
package com.galrelor.connect.utils

class ErrorCode(value: Int): BreadcrumbsDataLayerValue("errorCode", value)
