/*
 * Routes each Log to Timber under the log's tag. Console logs get a level from their subtype,
 * breadcrumbs go to debug with attributes or to error, and any other Log is written at debug via
 * toString. Both error paths share logException.
 */
package com.galrelor.lumber.timber

import com.galrelor.lumber.Log
import com.galrelor.lumber.Logger
import com.galrelor.lumber.breadcrumb.Breadcrumb
import com.galrelor.lumber.breadcrumb.BreadcrumbError
import com.galrelor.lumber.breadcrumb.BreadcrumbLog
import com.galrelor.lumber.console.ConsoleLog
import com.galrelor.lumber.console.Debug
import com.galrelor.lumber.console.ErrorLog
import com.galrelor.lumber.console.Info
import com.galrelor.lumber.console.Warn
import timber.log.Timber

class TimberLogger : Logger {

    override fun log(log: Log) {
        when (log) {
            is ConsoleLog -> consoleLog(log)
            is Breadcrumb -> breadcrumb(log)
            else -> Timber.tag(log.tag).d(log.toString())
        }
    }

    private fun consoleLog(log: ConsoleLog) {
        when (log) {
            is Debug -> Timber.tag(log.tag).d(log.message)
            is Info -> Timber.tag(log.tag).i(log.message)
            is Warn -> Timber.tag(log.tag).w(log.message)
            is ErrorLog -> logException(log.tag, log.exception, log.message)
        }
    }

    private fun breadcrumb(log: Breadcrumb) {
        when (log) {
            is BreadcrumbLog -> with(Timber.tag(log.tag)) {
                // Attributes are appended through their toString, in brackets on an indented new
                // line after the message.
                d(log.message + "\n\t[" + log.attributes + "]")
            }
            is BreadcrumbError -> logException(log.tag, log.throwable, log.message)
        }
    }

    private fun logException(tag: String, e: Throwable?, message: String) {
        when {
            // With a throwable, a blank message is dropped so only the throwable is logged.
            // Without one, the message is logged as is.
            e != null && message.isNotBlank() -> Timber.tag(tag).e(e, message)
            e != null -> Timber.tag(tag).e(e)
            else -> Timber.tag(tag).e(message)
        }
    }

    /**
     * Accepts every log, so this logger never filters.
     */
    override fun accepts(log: Log): Boolean = true
}
