/*
 * Maps each APM event kind to the string sent as the analytics event name.
 */
package com.galrelor.connect.analytics.payment

enum class APMKey(val key: String) {
    APM_SELECTION("apm_selection"),
    APM_PAYMENT_STATUS("apm_payment_status");
}
