/*
 * Console line at debug level; only its type sets it apart.
 */
package com.galrelor.lumber.console

class Debug(tag: String, message: String) : ConsoleLog(tag, message)
