/*
 * Gson-mapped room id and name, read from the "ID" key.
 */
package com.galrelor.domain.connv1

import com.google.gson.annotations.SerializedName

class Room(
        @SerializedName("ID") val id: Int? = null,
        @SerializedName("Name") val name: String? = null)
