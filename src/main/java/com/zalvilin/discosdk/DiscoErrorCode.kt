/*
 * Lists the error codes a DiscoException can carry.
 */
package com.zalvilin.discosdk

enum class DiscoErrorCode {
    INIT_NOT_CALLED,
    PLACEMENT_LOAD_ERROR,
}
