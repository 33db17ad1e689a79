/*
 * An Exception that also carries a DiscoErrorCode for callers to branch on.
 */
package com.zalvilin.discosdk

class DiscoException(val code: DiscoErrorCode, message: String) : Exception(message)
