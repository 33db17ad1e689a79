/*
 * Breadcrumb for an ordinary step, with key-value attributes, none by default.
 */
package com.galrelor.lumber.breadcrumb

class BreadcrumbLog(
    tag: String,
    message: String,
    val attributes: Map<String, Any?> = emptyMap()
) : Breadcrumb(tag, message)
