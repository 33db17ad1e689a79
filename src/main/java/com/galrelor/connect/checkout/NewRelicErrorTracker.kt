/*
 * Sends checkout errors to New Relic. track ignores null. For an MBException it first logs the
 * error and records a breadcrumb with its steps, type and message. Every non-null throwable is
 * then recorded as a handled exception.
 */
package com.galrelor.connect.checkout

import com.lorrenor.featurecheckout.application.error.CheckoutErrorTracker
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.utils.BreadcrumbName
import com.galrelor.error.MBException
import com.newrelic.agent.android.NewRelic

class NewRelicErrorTracker : CheckoutErrorTracker {
    override fun track(e: Throwable?) {
        if (e == null) return
        if (e is MBException) trackMBException(e)
        NewRelic.recordHandledException(e)
    }

    /**
     * Breadcrumbs are reversed before being joined with "->", so the last step comes first. The
     * type is the simple class name of the wrapped original exception, not of MBException itself.
     */
    private fun trackMBException(e: MBException) {
        val breadcrumb = e.breadCrumbs.reversed().joinToString(separator = "->")
        val errorType = e.originalException.javaClass.simpleName
        val message = e.message
        val eventAttrs = mapOf(
            BREADCRUMB_TAG to breadcrumb,
            EXCEPTION_TYPE_TAG to errorType,
            MESSAGE_TAG to message
        )
        MBLog.e("CheckoutErrorTracker", "$errorType error occurred when $breadcrumb: $message")
        NewRelic.recordBreadcrumb(BreadcrumbName.CHECKOUT_ERROR.displayName, eventAttrs)
    }
}

private const val BREADCRUMB_TAG = "breadcrumb"
private const val EXCEPTION_TYPE_TAG = "exception_type"
private const val MESSAGE_TAG = "message"
