/*
 * Turns Volley and generic failures into MBException and resumes coroutine continuations with
 * them. Responses whose first parsed error is a locked cart are wrapped in CartLockException, so
 * callers get a distinct cause.
 */
package com.galrelor.connect.checkout

import com.android.volley.VolleyError
import com.google.common.reflect.TypeToken
import com.lorrenor.featurecheckout.application.error.CartLockException
import com.galrelor.android.api.sales.model.MBApiErrorResponse
import com.galrelor.android.util.SafeGson
import com.galrelor.android.util.log.MBLog
import com.galrelor.error.MBException
import com.galrelor.error.newMBException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

/**
 * Both constants are compared case-insensitively against the first error's Code and Detail.
 */
private const val CART_INVALID_STATE_CODE = "CartInvalidState"
private const val CART_LOCKED_DETAIL = "Locked"

fun VolleyError.toMBException(tag: String): MBException {
    // errorJson is null when there is no network response or no data. Otherwise the body bytes are
    // decoded with the platform's default charset.
    val errorJson = this.networkResponse?.data?.let { String(it) }

    return if (this.isCartLockError()) {
        // Wrap cart lock errors in a CartLockException
        val cartLockException = CartLockException(this.message ?: "Cart is locked")
        newMBException(listOf(tag), errorJson, cartLockException)
    } else {
        newMBException(listOf(tag), errorJson, this)
    }
}

fun <T> Continuation<T>.resumeWithMBException(tag: String, volleyError: VolleyError) {
    resumeWithException(volleyError.toMBException(tag))
}

/**
 * The exception's message is passed where toMBException passes the response body.
 */
fun <T> Continuation<T>.resumeWithMBException(tag: String, exception: Exception) {
    resumeWithException(
        newMBException(listOf(tag), exception.message, exception)
    )
}


fun VolleyError.isCartLockError(): Boolean {
    // Only the first element of the parsed list counts. A missing body, a null or empty list, or a
    // parse exception all give false, and a parse exception is logged first.
    val errorJson = networkResponse?.data?.let { String(it) } ?: return false

    return try {
        val type = object : TypeToken<List<MBApiErrorResponse>>() {}.type
        val errors = SafeGson.fromJson<List<MBApiErrorResponse>>(errorJson, type)
        val firstError = errors?.firstOrNull()
        firstError?.let {
            it.Code.equals(CART_INVALID_STATE_CODE, ignoreCase = true) &&
            it.Detail.equals(CART_LOCKED_DETAIL, ignoreCase = true)
        } ?: false
    } catch (e: Exception) {
        MBLog.w("QuickBookViewModel", "Failed to parse cart error response: ${e.message}")
        false
    }
}
