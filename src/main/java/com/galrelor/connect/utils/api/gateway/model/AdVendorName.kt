/*
 * Ad vendor names, each matched by Gson from a lowercase JSON string.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.google.gson.annotations.SerializedName

enum class AdVendorName { @SerializedName("rokt") Rokt, @SerializedName("disco") Disco, @SerializedName("none") None }
