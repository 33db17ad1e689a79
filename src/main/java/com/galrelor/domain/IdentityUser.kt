/*
 * Holds an optional username and identity key, mapped by Gson from PascalCase JSON keys.
 */
package com.galrelor.domain

import com.google.gson.annotations.SerializedName

class IdentityUser(@SerializedName("Username") val username: String? = null, @SerializedName("IdentityKeyToLink") val identityKeyToLink: String? = null)
