/*
 * Property delegate that computes its value lazily and can discard it. reset swaps in a fresh
 * Lazy, so the next read runs init again. Each computation first registers with the manager, if
 * one is given, so the manager can reset it.
 */
package com.galrelor.connect.common

import kotlin.reflect.KProperty

class ResettableLazy<PROPTYPE>(val manager: ResettableLazyManager? = null, val init: () -> PROPTYPE) : Resettable {
    fun makeInitBlock(): Lazy<PROPTYPE> = lazy {
        manager?.let { it.register(this@ResettableLazy) }
        init()
    }

    @Volatile
    var lazyHolder: Lazy<PROPTYPE> = makeInitBlock()

    operator fun getValue(thisRef: Any?, property: KProperty<*>) = lazyHolder.value

    override fun reset() {
        lazyHolder = makeInitBlock()
    }
}

fun <PROPTYPE> resettableLazy(manager: ResettableLazyManager, init: () -> PROPTYPE): ResettableLazy<PROPTYPE> =
    ResettableLazy(manager, init)
