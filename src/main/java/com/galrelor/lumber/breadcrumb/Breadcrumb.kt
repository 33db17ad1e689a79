package com.galrelor.lumber.breadcrumb

import com.galrelor.lumber.Log

/**
 * A trail entry recording what the user or the app did before a failure.
 */
abstract class Breadcrumb(override val tag: String, val message: String) : Log {
    override fun toString(): String = "${javaClass.simpleName}($tag: $message)"
}
