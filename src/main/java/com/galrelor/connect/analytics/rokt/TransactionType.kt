/*
 * Lists the transaction kinds, each carrying the lowercase string sent as transaction_type.
 */
package com.galrelor.connect.analytics.rokt

enum class TransactionType(val type: String) {
    BOOKING("booking"),
    PURCHASE("purchase"),
    NONE("none")
}
