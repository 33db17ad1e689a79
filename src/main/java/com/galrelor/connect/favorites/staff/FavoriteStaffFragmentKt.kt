package com.galrelor.connect.favorites.staff

/**
 * Exchanges two elements in place. Equal positions leave the list unchanged, and a bad index
 * throws before any write.
 */
fun <E> MutableList<E>.swap(fromPos: Int, toPos: Int) {
    val fromData: E = get(fromPos)
    val toData: E = get(toPos)
    set(fromPos, toData)
    set(toPos, fromData)
}
