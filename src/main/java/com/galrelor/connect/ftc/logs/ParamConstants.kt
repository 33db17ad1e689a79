/*
 * Attribute keys for breadcrumb maps; the logger keys by constant name, such as USER_ID, not by
 * the lowercase string.
 */
package com.galrelor.connect.ftc.logs

internal enum class ParamConstants(param: String) {
    ACTION("action"),
    STATUS("status"),
    USER_ID("userId"),
    CART_ID("cartId"),
    SOURCE("source"),
    STUDIO_ID("studioId"),
    CONTRACT_ID("contractId"),
    RECORD_ID("recordId"),
    ORDER_ID("orderId"),
    ERROR_MESSAGE("errorMessage"),
    LOCATION("location"),
    ERROR_TYPE("errorType")
    ;
}
