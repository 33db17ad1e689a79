package com.galrelor.connect.utils.api.fitnessactivity.googlefit

import com.galrelor.connect.utils.api.fitnessactivity.fitbit.FitBitAPI
import java.util.concurrent.TimeUnit

private fun FitBitAPI.IntradayDetailLevel.toBucket() : Pair<Int, TimeUnit> {
    return when (this) {
        FitBitAPI.IntradayDetailLevel.ONE_SECOND -> 1 to TimeUnit.SECONDS
        FitBitAPI.IntradayDetailLevel.FIFTEEN_MIN -> 15 to TimeUnit.MINUTES
        else -> 61 to TimeUnit.SECONDS
    }
}

/**
 * Keeps this only when it is positive and earlier than otherTime, else returns otherTime. For
 * example, 0.takePreferred(500) is 500 and 700.takePreferred(500) is 500.
 */
internal fun Long.takePreferred(otherTime: Long): Long {
    return if (this in 1 until otherTime) {
        this
    } else {
        otherTime
    }
}

/**
 * A null or unlisted period falls back to one day.
 */
private fun FitBitAPI.Period?.toBucket() : Pair<Int, TimeUnit> {
    return when (this) {
        FitBitAPI.Period.ONE_MONTH -> 30 to TimeUnit.DAYS
        FitBitAPI.Period.ONE_WEEK -> 7 to TimeUnit.DAYS
        FitBitAPI.Period.THIRTY_DAYS -> 30 to TimeUnit.DAYS
        FitBitAPI.Period.SEVEN_DAYS -> 7 to TimeUnit.DAYS
        else -> 1 to TimeUnit.DAYS
    }
}
