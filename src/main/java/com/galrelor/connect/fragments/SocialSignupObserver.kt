package com.galrelor.connect.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a Kotlin function to a LiveData [Observer]; two adapters are equal when they wrap the same function.
 */
internal class SocialSignupObserver<T>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: T) = function(t)

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is Observer<*> || other !is FunctionAdapter)
            return false
        // Only the wrapped delegates are compared, so adapters around the same function value are
        // treated as one observer.
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    /**
     * Hashing the wrapped function keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int = function.hashCode()

}
