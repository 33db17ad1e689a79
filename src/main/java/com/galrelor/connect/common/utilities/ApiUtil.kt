/*
 * Turns callback-based APIs into suspend calls. Each helper gives runApi a success callback that
 * resumes the coroutine with the result, and an error callback that resumes it by throwing the
 * error. The three helpers differ only in the callback types they accept. typeOf builds a Gson
 * reflective Type for a generic T.
 */
package com.galrelor.connect.common.utilities

import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * runApi must call exactly one of the two callbacks, and only once. A second resume throws
 * IllegalStateException, and a call that never comes leaves the caller suspended forever.
 */
@Throws(VolleyError::class)
suspend inline fun <Type> awaitAPIResponse(crossinline runApi : (Response.Listener<Type>, Response.ErrorListener) -> Unit) =
    suspendCoroutine<Type> { cont ->
        runApi(
            { result -> cont.resume(result) },
            { error -> cont.resumeWithException(error) })
    }

@Throws(VolleyError::class)
suspend inline fun <Type> awaitCallbackApiResponse(crossinline runApi : ((Type) -> Unit, Response.ErrorListener) -> Unit) =
    suspendCoroutine<Type> { cont ->
        runApi(
            { result -> cont.resume(result) },
            { error -> cont.resumeWithException(error) })
    }

@Throws(VolleyError::class)
suspend inline fun <Type> awaitCallbackResponse(crossinline runApi : ((Type) -> Unit, (Throwable) -> Unit) -> Unit) =
    suspendCoroutine<Type> { cont ->
        runApi(
            { result -> cont.resume(result) },
            { error -> cont.resumeWithException(error) })
    }

/**
 * The anonymous TypeToken subclass records T in its superclass signature, so generic arguments
 * such as List<String> survive erasure.
 */
inline fun <reified T: Any> typeOf(): Type = object : TypeToken<T>() {}.type
