/*
 * Maps keys to values that expire timeoutMs after they are set. Expired entries are purged on
 * every set and get, so they read as null.
 */
package com.galrelor.connect.common

class Cache<K, V>(private val timeoutMs: Long) {
    private val cacheData = LinkedHashMap<K, Pair<V, Long>>()
    operator fun set(key: K, value: V) {
        val systemTime = System.currentTimeMillis()
        cacheData[key] = Pair(value, timeoutMs + systemTime)
        clearOldEntries(systemTime)
    }

    operator fun get(key: K): V? {
        clearOldEntries()
        return cacheData[key]?.first
    }

    fun invalidate(key: K) {
        cacheData.remove(key)
    }

    private fun clearOldEntries(systemTime: Long = System.currentTimeMillis()) {
        // Expiry is inclusive: with a 1000 ms timeout, a value set at 5000 is gone at 6000.
        cacheData.keys.removeAll(cacheData.filterValues { it.second <= systemTime }.keys)
    }
}
