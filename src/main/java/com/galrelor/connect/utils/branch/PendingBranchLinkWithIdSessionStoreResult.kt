/*
 * How the store reports its saved result: a failure, nothing saved, or a login-needed or
 * navigation result.
 */
package com.galrelor.connect.utils.branch

sealed class PendingBranchLinkWithIdSessionStoreResult {
    class Error(val e: Throwable) : PendingBranchLinkWithIdSessionStoreResult()
    object NoData : PendingBranchLinkWithIdSessionStoreResult()
    class Data(val branchLinkWithIdResult: HandleBranchLinkWithIdResult) : PendingBranchLinkWithIdSessionStoreResult()
}
