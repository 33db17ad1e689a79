package com.galrelor.data.dataModels.schedule

/**
 * Staff model
 */
data class StaffDTO(

    val avatar: String?,

    val bio: String?,

    val gender: GenderDTO?,

    val name: String?,

    val inventoryRefJson: String?
)
