package com.galrelor.connect.sca

/**
 * Configuration for cart polling behavior.
 *
 * @property initialDelayMs Delay before first poll
 * @property retryDelayMs Interval between subsequent poll attempts
 * @property maxAttempts Maximum number of polling attempts before timeout
 */
data class CartPollingConfig(
    val initialDelayMs: Long,
    val retryDelayMs: Long,
    val maxAttempts: Int
)
