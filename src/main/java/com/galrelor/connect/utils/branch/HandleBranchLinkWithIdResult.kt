/*
 * Three outcomes of handling a link id: login needed first, a context ready to open, or a failure.
 */
package com.galrelor.connect.utils.branch

import com.galrelor.domain.user.action.UserActionContext

sealed class HandleBranchLinkWithIdResult {
    class RequireLogin(val navId: String) : HandleBranchLinkWithIdResult()
    class Navigation(val userActionContext: UserActionContext) : HandleBranchLinkWithIdResult()
    class Error(val e: Throwable) : HandleBranchLinkWithIdResult()
}
