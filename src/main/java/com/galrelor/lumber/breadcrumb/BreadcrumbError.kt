/*
 * Breadcrumb for a failure, optionally carrying the Throwable behind it.
 */
package com.galrelor.lumber.breadcrumb

class BreadcrumbError(tag: String, message: String, val throwable: Throwable? = null) : Breadcrumb(tag, message)
