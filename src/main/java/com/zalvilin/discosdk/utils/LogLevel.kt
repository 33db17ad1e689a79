/*
 * Severity tags for SDK console output and error reports.
 */
package com.zalvilin.discosdk.utils

enum class LogLevel {
    WARNING,
    ERROR;
}
