package com.galrelor.pickaspot.api.model

import java.io.IOException

sealed class ApiException(message: String?, cause: Throwable? = null) : IOException(message, cause) {

    /** The server answered with a non-2xx status. */
    class HttpException(val code: Int, message: String?) : ApiException("HTTP $code: $message")

    /** The body of a 2xx answer could not be read. */
    class HttpParseException(cause: Throwable) : ApiException(cause.message, cause)
}
