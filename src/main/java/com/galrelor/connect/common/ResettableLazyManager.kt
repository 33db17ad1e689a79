package com.galrelor.connect.common

import java.util.LinkedList

/**
 * Provides management registration and resetting of ResettableLazy delegates.  It can also be used
 * to register other [Resettable] objects that need to be reset in synch with the ResettableLazy
 * objects.
 */
class ResettableLazyManager {
    val managedDelegates = LinkedList<Resettable>()

    fun register(managed: Resettable) {
        synchronized(managedDelegates) {
            managedDelegates.add(managed)
        }
    }

    /**
     * The lock is held while every reset runs. The list is then cleared, and ResettableLazy
     * delegates add themselves back on their next read.
     */
    fun reset() {
        synchronized(managedDelegates) {
            managedDelegates.forEach { it.reset() }
            managedDelegates.clear()
        }
    }
}

fun resettableManager(): ResettableLazyManager = ResettableLazyManager()
