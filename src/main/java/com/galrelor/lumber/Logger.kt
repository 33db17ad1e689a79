package com.galrelor.lumber

/**
 * Writes the logs it accepts somewhere.
 */
interface Logger {
    fun log(log: Log)

    fun accepts(log: Log): Boolean
}
