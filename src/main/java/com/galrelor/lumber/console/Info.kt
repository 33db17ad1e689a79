/*
 * Console line at info level; only its type sets it apart.
 */
package com.galrelor.lumber.console

class Info(tag: String, message: String) : ConsoleLog(tag, message)
