/*
 * Version number parts, each nullable so a missing part stays null.
 */
package com.galrelor.android.api.sales.model

data class Version(
    var Major: Int? = null,
    var Minor: Int? = null,
    var Build: Int? = null,
    var Revision: Int? = null,
    var MajorRevision: Int? = null,
    var MinorRevision: Int? = null
)
