/*
 * Open document that wraps an array of schedule resources as its data.
 */
package com.galrelor.connect.utils.api.gateway.model

open class BusinessScheduleJsonApiDocument (
    val data: Array<BusinessScheduleDataResource>
)
