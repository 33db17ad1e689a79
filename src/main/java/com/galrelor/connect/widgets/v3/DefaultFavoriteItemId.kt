/*
 * Item-id function that maps every item, including null, to Long.MIN_VALUE.
 */
package com.galrelor.connect.widgets.v3

object DefaultFavoriteItemId : (Any?) -> Long {
    override fun invoke(item: Any?): Long {
        return Long.MIN_VALUE
    }
}
