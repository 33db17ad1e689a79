/*
 * Each filter carries its lowercase snake_case string in type.
 */
package com.galrelor.connect.utils.api

enum class LmoFilterType (val type: String) {
    NO_FILTER("no_filter"),
    DROP_IN_PRICE("drop_in_price"),
    SURGE("surge")
}
