/*
 * An autocomplete response whose data array holds the result resources.
 */
package com.galrelor.connect.utils.api.gateway.model

open class AutoCompleteJsonApiDocument(
    val data: Array<AutoCompleteDataResource>
)
