/*
 * Event passed to the activity; timeStamp defaults to creation time in milliseconds.
 */
package com.galrelor.connect.utils.api.common

import java.util.Calendar

data class GlobalApiErrorEvent(
        val errorReason: APIErrorReason,
        var timeStamp: Long = Calendar.getInstance().timeInMillis
)
