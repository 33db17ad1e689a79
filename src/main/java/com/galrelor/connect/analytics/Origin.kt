/*
 * Describes where an action came from; the default metadata reports the view and component names.
 */
package com.galrelor.connect.analytics

interface Origin {
    val originView: OriginView?
    val originComponent: OriginComponent?
    val metadata: Map<String, Any?>
        get() {
            val originViewValue = originView?.viewName
            val originComponentValue = originComponent?.componentName
            // A null view or component is reported as an empty string, not left out.
            return mapOf(
                "origin_view" to (originViewValue ?: ""),
                "origin_component" to (originComponentValue ?: "")
            )
        }
}
