/*
 * Top-level document whose non-null data holds one location details resource.
 */
package com.galrelor.connect.utils.api.gateway.model

open class LocationDetailsJsonApiDocument(
    val data: LocationDetailsDataResource
)
