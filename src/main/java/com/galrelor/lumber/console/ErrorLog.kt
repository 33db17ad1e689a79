/*
 * Console line at error level, optionally carrying the exception that caused it.
 */
package com.galrelor.lumber.console

class ErrorLog(tag: String, message: String, val exception: Throwable? = null) : ConsoleLog(tag, message)
