/*
 * Stores a list in a Bundle as its size under key, with each item under key plus its index ("k0",
 * "k1"), and reads it back.
 */
package com.galrelor.connect.common.utilities

import android.os.Bundle

inline fun <T: Any> Bundle.putList(key: String, list: List<T>, putter: Bundle.(String, T) -> Unit) {
    putInt(key, list.count())
    list.forEachIndexed { index, item ->
        putter(key + index, item)
    }
}

inline fun <T> Bundle.getList(key: String, getter: Bundle.(String) -> T, list:List<T>): List<T> {
    if (!containsKey(key)) {
        return list
    }

    val resultList = arrayListOf<T>()
    var i = 0

    // Reading stops at the first missing index and ignores the stored count.
    while(containsKey(key + i)) {
        resultList.add(getter(key + i))
        i++
    }

    return resultList
}
