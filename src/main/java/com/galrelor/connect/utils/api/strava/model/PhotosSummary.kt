/*
 * Photo count plus an optional primary photo; both start as null.
 */
package com.galrelor.connect.utils.api.strava.model

class PhotosSummary(
    var count: Int? = null,
    var primary: PhotosSummaryPrimary? = null
)
