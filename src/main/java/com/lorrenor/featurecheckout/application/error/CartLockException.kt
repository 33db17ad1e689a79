/*
 * Exception whose error text also becomes its standard message.
 */
package com.lorrenor.featurecheckout.application.error

data class CartLockException(
    val error: String
) : Exception(error)
