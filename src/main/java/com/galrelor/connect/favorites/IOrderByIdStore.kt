/*
 * Contract for saving and reading back an ordering of long ids.
 */
package com.galrelor.connect.favorites

interface IOrderByIdStore {
    fun getStoreOrdering(): LongArray?
    fun setStoreOrdering(order: LongArray)
}
