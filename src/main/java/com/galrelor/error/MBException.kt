package com.galrelor.error

/**
 * The wrapped exception is kept as a field rather than passed as the cause, so cause stays null.
 * breadCrumbs lists tags from innermost to outermost.
 */
class MBException(
    val originalException: Exception,
    override val message: String,
    val breadCrumbs: List<String>
) : Exception()
