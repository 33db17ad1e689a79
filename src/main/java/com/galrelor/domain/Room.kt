package com.galrelor.domain

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The room a class takes place in; id 0 when unknown.
 */
data class Room(
    @SerializedName("ID") val id: Int = 0,
    @SerializedName("Name") val name: String? = null
) : Serializable
