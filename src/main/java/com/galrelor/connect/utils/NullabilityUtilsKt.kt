/*
 * Runs a callback only when every argument is non-null, handing them over as non-null types, and
 * returns null otherwise. The extension forms pass the receiver as the first argument, and
 * @JvmName gives them a separate name for Java.
 */
package com.galrelor.connect.utils

fun <T, R> runIfNotNull(first: T?, second: R?, callback: (T, R) -> Unit): Unit? {
    return try {
        // require throws IllegalArgumentException on a null, which is caught below; that catch
        // also catches the same exception if the callback throws it.
        require(first != null && second != null)
        callback(first, second)
    } catch (e: IllegalArgumentException) {
        null
    }
}

fun <T, R, S> runIfNotNull(first: T?, second: R?, third: S?, callback: (T, R, S) -> Unit): Unit? {
    return try {
        require(first != null && second != null && third != null)
        callback(first, second, third)
    } catch (e: IllegalArgumentException) {
        null
    }
}

@JvmName("runIfNotNullWith")
fun <T, R> T?.runIfNotNull(second: R?, callback: (T, R) -> Unit): Unit? =
    com.galrelor.connect.utils.runIfNotNull(this, second, callback)

@JvmName("runIfNotNullWith")
fun <T, R, S> T?.runIfNotNull(second: R?, third: S?, callback: (T, R, S) -> Unit): Unit? =
    com.galrelor.connect.utils.runIfNotNull(this, second, third, callback)
