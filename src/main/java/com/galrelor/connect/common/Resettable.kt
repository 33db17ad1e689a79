package com.galrelor.connect.common

/**
 * ResettableLazyManager calls this on every registered object and then drops its references.
 */
interface Resettable {
    /**
     * Place all your cleanup code here and be sure to avoid retaining references longer than
     * it is strictly necessary
     */
    fun reset()
}
