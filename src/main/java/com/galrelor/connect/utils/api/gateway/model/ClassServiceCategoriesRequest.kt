/*
 * Gson request body whose single nullable field is serialized as location_ref_json.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.google.gson.annotations.SerializedName

data class ClassServiceCategoriesRequest(@SerializedName("location_ref_json") var locationRefJson: String?)
