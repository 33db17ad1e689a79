/*
 * Gson-mapped id and name pair, used for both a class's category and its subcategory.
 */
package com.galrelor.domain.connv1

import com.google.gson.annotations.SerializedName

class ClassCategory(
    @SerializedName("Id") val id: Int? = null,
    @SerializedName("Name") val name: String? = null
)
