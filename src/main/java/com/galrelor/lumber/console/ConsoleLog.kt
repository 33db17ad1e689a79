package com.galrelor.lumber.console

import com.galrelor.lumber.Log

/**
 * A line for the developer's console.
 */
abstract class ConsoleLog(override val tag: String, val message: String) : Log {
    override fun toString(): String = "${javaClass.simpleName}($tag: $message)"
}
