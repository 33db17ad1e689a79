/*
 * Holds either a non-null value or a Throwable. The companion factories are static so Java code
 * can call them.
 */
package com.galrelor.connect.common

sealed class Result<T : Any> {
    class Success<T : Any>(val value: T) : Result<T>()
    class Error<T : Any>(val error: Throwable) : Result<T>()

    companion object {
        @JvmStatic
        fun <T : Any> success(value: T) = Result.Success(value)

        @JvmStatic
        fun <T : Any> error(error: Throwable) = Result.Error<T>(error)
    }
}
