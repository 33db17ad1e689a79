/*
 * Outcome of a user-existence check, with a Default state that observers can be reset to.
 */
package com.galrelor.connect.fragments.viewmodel

import com.android.volley.VolleyError

sealed class DoesUserExistResponse {
    object Default : DoesUserExistResponse()
    object Success : DoesUserExistResponse()
    data class Failure(val error: VolleyError?) : DoesUserExistResponse()
}
