/*
 * Console line at warning level; only its type sets it apart.
 */
package com.galrelor.lumber.console

class Warn(tag: String, message: String) : ConsoleLog(tag, message)
