/*
 * Turns an item-id function into a lookup by index over items; an out-of-range index throws.
 */
package com.galrelor.connect.widgets.v3

class FavoriteItemIdAt(
    private val itemId: (Any?) -> Long,
    private val items: Array<Any?>,
) : (Int) -> Long {
    override fun invoke(index: Int): Long {
        return itemId(items[index])
    }
}
