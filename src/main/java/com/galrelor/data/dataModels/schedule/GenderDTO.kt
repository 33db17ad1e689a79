/*
 * Pairs a nullable integer code with a nullable name.
 */
package com.galrelor.data.dataModels.schedule

data class GenderDTO(
    val code: Int?,
    val name: String?
)
