/*
 * Keeps an id ordering as one comma-joined string under a fixed SharedPreferences key and parses
 * it back into a LongArray.
 */
package com.galrelor.connect.favorites

import android.content.SharedPreferences

class SharedPreferencesOrderStore(
    private val orderPreferenceKey: String,
    private val backingStore: SharedPreferences
) : IOrderByIdStore {
    override fun getStoreOrdering(): LongArray? {
        val identifierSeparator = ","
        // A stored "3,1,2" yields [3, 1, 2]; a missing key yields null.
        val preferenceItem = backingStore
            .getString(orderPreferenceKey, null)?.split(identifierSeparator)?.map { it.toLong() }?.toLongArray()

        return preferenceItem
    }

    override fun setStoreOrdering(order: LongArray) {
        val identifierSeparator = ","
        backingStore.edit()
            .putString(
                orderPreferenceKey,
                order.takeIf { it.isNotEmpty() }?.joinToString(separator = identifierSeparator)
            )
            .apply()
    }
}
