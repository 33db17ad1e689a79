/*
 * Load status holder: Success carries data, Error a message and optional data, Loading optional
 * data.
 */
package com.galrelor.connect.common

sealed class Resource<T>(val data: T? = null, val message: String? = null) {
    class Success<T>(data: T) : Resource<T>(data)
    class Error<T>(message: String, data: T? = null) : Resource<T>(data, message)
    class Loading<T>(data: T? = null) : Resource<T>(data)
}
