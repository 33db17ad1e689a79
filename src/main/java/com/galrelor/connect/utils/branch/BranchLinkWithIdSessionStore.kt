/*
 * Holds one pending link result in a singleton and hands it to one registered callback, whether
 * the result is saved or the callback is registered first; the callback receives it as a
 * PendingBranchLinkWithIdSessionStoreResult.
 */
package com.galrelor.connect.utils.branch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BranchLinkWithIdSessionStore @Inject constructor() {
    private var result: HandleBranchLinkWithIdResult? = null
    private var callback: (suspend (result: PendingBranchLinkWithIdSessionStoreResult) -> Unit)? = null

    suspend fun saveState(result: HandleBranchLinkWithIdResult) {
        this.result = result
        // Runs the callback in the caller's coroutine, so saveState suspends until it returns;
        // with no callback the result just waits.
        callback?.invoke(getResult())
    }

    // A result saved before registration is delivered right away in the given scope.
    fun registerDeferredCallback(scope: CoroutineScope, callback: (suspend (result: PendingBranchLinkWithIdSessionStoreResult) -> Unit)) {
        // A new registration replaces any earlier callback.
        this.callback = callback
        if (result != null) {
            scope.launch {
                callback.invoke(getResult())
            }
        }
    }

    fun getResult(): PendingBranchLinkWithIdSessionStoreResult {
        return when (val r = result) {
            is HandleBranchLinkWithIdResult.RequireLogin,
            is HandleBranchLinkWithIdResult.Navigation -> PendingBranchLinkWithIdSessionStoreResult.Data(r)
            is HandleBranchLinkWithIdResult.Error -> PendingBranchLinkWithIdSessionStoreResult.Error(r.e)
            // Nothing saved yet, or cleared by reset.
            null -> PendingBranchLinkWithIdSessionStoreResult.NoData
        }
    }

    fun reset() {
        result = null
        callback = null
    }
}
