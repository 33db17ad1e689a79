package com.galrelor.connect.utils.api.gateway.model

/**
 * Holds a page size and number, each defaulting to zero.
 */
data class PageAttributes(var size: Int = 0, var number: Int = 0)
